/*
 * Adapts a list of BadgesBean for an AdapterView. Each row is inflated from e_badge_pager only
 * once, with its child views cached in a ViewHolder tag, and recycled rows are rebound by
 * position. Each badge image comes through the shared ImageLoader from BADGES_IMAGE_BASE_URL
 * followed by the bean's imageUrl, with memory and disc caching.
 */
package com.sytevan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytevan.R;
import com.sytevan.beans.BadgesBean;
import com.sytevan.utils.Constants;

import java.util.ArrayList;

/**
 * Lists the badges the user has won: image, name and description.
 */
public class BadgesAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<BadgesBean> badgesList;
	/**
	 * One options object is shared by all rows; the caching means scrolling back to a badge shows
	 * it without fetching the image again.
	 */
	private final DisplayImageOptions mOptionsImage = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();

	public BadgesAdapter(Context context, ArrayList<BadgesBean> badgesList) {
		this.context = context;
		this.badgesList = badgesList;
	}

	@Override
	public int getCount() {
		return badgesList.size();
	}

	@Override
	public Object getItem(int position) {
		return badgesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order and change if the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// Null means there is no recycled view; any view passed in was made here earlier and
		// already carries a ViewHolder tag.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.e_badge_pager, parent, false);
			holder = new ViewHolder();
			holder.badgeImg = (ImageView) view.findViewById(R.id.badge);
			holder.titleText = (TextView) view.findViewById(R.id.title_txt);
			holder.descText = (TextView) view.findViewById(R.id.desc_txt);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		BadgesBean badge = badgesList.get(position);
		// The bean stores only the part of the address after BADGES_IMAGE_BASE_URL, so the two are
		// joined here.
		ImageLoader.getInstance().displayImage(Constants.BADGES_IMAGE_BASE_URL + badge.getImageUrl(), holder.badgeImg, mOptionsImage);
		holder.titleText.setText(badge.getName());
		holder.descText.setText(badge.getDescription());
		return view;
	}

	/**
	 * Caches a row's child views so reused rows skip the findViewById lookups.
	 */
	public class ViewHolder {
		ImageView badgeImg;
		TextView titleText, descText;
	}
}
