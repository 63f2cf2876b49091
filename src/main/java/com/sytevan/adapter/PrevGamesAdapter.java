/*
 * Shows past games in a list capped at the first 30 entries. Each row shows the title and match
 * type, a formatted date, the game's non-empty lines joined, and either the score or a not-played
 * label.
 */
package com.sytevan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytevan.R;
import com.sytevan.beans.GameBean;
import com.sytevan.utils.DateUtils;
import com.sytevan.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class PrevGamesAdapter extends BaseAdapter {
	private final Context context;
	private List<GameBean> pList = new ArrayList<GameBean>();
	private static final int MAX_PREV_GAMES = 30;
	
	public PrevGamesAdapter(Context context, ArrayList<GameBean> pList) {
		this.context = context;
		this.pList = pList;
		try {
			
			
			// A list of 45 games shows only its first 30; subList is a view backed by the caller's
			// list, not a copy.
			if(pList.size() > MAX_PREV_GAMES)
			{
				this.pList = pList.subList(0, MAX_PREV_GAMES);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		return pList.size();
	}

	@Override
	public Object getItem(int position) {
		return pList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if (view == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			view = layoutInflater.inflate(R.layout.e_prev_games, parent, false);
			holder = new ViewHolder();
			holder.countryText = (TextView) view.findViewById(R.id.country_txt);
			holder.matchTypetText = (TextView) view
					.findViewById(R.id.group_txt);
			holder.dateText = (TextView) view.findViewById(R.id.date_txt);
			holder.winGameText = (TextView) view.findViewById(R.id.win_txt);
			holder.pointsText = (TextView) view.findViewById(R.id.points_txt);
			holder.notPlayedText = (TextView) view
					.findViewById(R.id.not_play_txt);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.countryText.setText(pList.get(position).getTitle() + ",");
		
		// The leading space follows the comma appended to the title, so title and match type read
		// as one phrase.
		holder.matchTypetText.setText(" "+ pList.get(position).getMatchType().toUpperCase());

		// The stored date-time is turned into milliseconds, formatted for the past-games screen,
		// then upper-cased.
		String date = DateUtils.convertTimePrevGames(DateUtils
				.convertDateTomillis(pList.get(position).getDateTime()));
		
		
		holder.dateText.setText(date.toUpperCase());

		holder.winGameText.setText(winningGameStr(position));
		
		// A score counts as played only when it is non-null, non-empty and not "-1"; any other
		// value shows the not-played label.
		if (pList.get(position).getScore() != null
				&& !pList.get(position).getScore().equals("-1")&& pList.get(position).getScore().length() != 0) {
			holder.pointsText.setText(""+pList.get(position).getScore());
			Util.setColor(	holder.pointsText,pList.get(position).getScore()+"p","p" ,context.getResources()
					.getColor(R.color.color_blue));
			// INVISIBLE keeps each view's space, and both views are set every time because rows
			// are recycled.
			holder.notPlayedText.setVisibility(View.INVISIBLE);
			holder.pointsText.setVisibility(View.VISIBLE);
		} else {
			holder.notPlayedText.setVisibility(View.VISIBLE);
			holder.pointsText.setVisibility(View.INVISIBLE);
		}

		return view;
	}

	private String winningGameStr(int pos) {
		String gameStr = "";
		GameBean gameBean = pList.get(pos);
		if (!StringUtils.isEmpty(gameBean.getLine1())) {
			gameStr = gameStr + gameBean.getLine1() + " ";
		}
		if (!StringUtils.isEmpty(gameBean.getLine2())) {
			gameStr = gameStr + gameBean.getLine2() + " ";
		}
		if (!StringUtils.isEmpty(gameBean.getLine3())) {
			gameStr = gameStr + gameBean.getLine3() + " ";
		}
		return gameStr.trim();
	}

	
	public class ViewHolder {
		TextView countryText, dateText, winGameText, pointsText,
				matchTypetText, notPlayedText;		
	}
	
}
