/*
 * Shows a per-game leaderboard of Facebook friends. A CursorLoader pulls score rows for mGameId,
 * highest currentScore first. When the rows arrive, onLoadFinished reads the stored friends table,
 * ranks the scores, copies each friend's name and image onto the matching score row, and may
 * append the user whose id comes from PrefrenceUtils. It then replaces the list adapter. init must
 * run before the loader starts, because onLoadFinished writes into mListView; a scroll listener
 * slides the banner out and back in.
 */
package com.sytevan.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sytevan.R;
import com.sytevan.adapter.LiveFriendsAdapter;
import com.sytevan.application.LivePlayApplication;
import com.sytevan.beans.FriendsDetail;
import com.sytevan.interfaces.FacebookPostListner;
import com.sytevan.provider.LivePlayContract;
import com.sytevan.utils.Constants;
import com.sytevan.utils.PrefrenceUtils;
import com.sytevan.utils.Util;
import com.sytevan.views.TypeFaceButton;

import java.util.ArrayList;

public class HighScoreFragment extends HeaderBaseFragment implements Constants, View.OnClickListener, FacebookPostListner{
	
	private LinearLayout mBannerContainer;
	private LiveFriendsAdapter adapter;
	private boolean isViewHightScore;
	private ListView mListView;
	/**
	 * Score rows built from the loader cursor; onLoadFinished ranks them and extends them into the
	 * list the adapter shows.
	 */
	private ArrayList<FriendsDetail> mLiveFriendsList = new ArrayList<FriendsDetail>();
	/**
	 * Friends read from the FbFriends table; entries are removed as they are matched, so what
	 * remains has no score row.
	 */
	private ArrayList<FriendsDetail> mFriendsList = new ArrayList<FriendsDetail>();
	/**
	 * Stays empty; it only backs the placeholder adapter created in init.
	 */
	private ArrayList<FriendsDetail> mFriendsTotalList = new ArrayList<FriendsDetail>();
	private int mGameId;
	/**
	 * True while the banner is hidden by the scroll animation, so each direction change animates
	 * only once.
	 */
	private boolean scrollflag = false;
	/**
	 * Loader id checked in onCreateLoader and onLoadFinished; other ids fall through to the base
	 * class.
	 */
	private static final int ID_FRIENDSCORE_LOADER1 = 230;
	
	/**
	 * Reads the boolean "isViewHightScore" and the int "gameid" from args in onCreate.
	 */
	public static HighScoreFragment getInstance(Bundle args) {
		HighScoreFragment highScoreFragment=new HighScoreFragment();
		highScoreFragment.setArguments(args);
		return highScoreFragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments()!=null) {
			// Without arguments isViewHightScore stays false, the header keeps its layout text
			// and mGameId stays 0.
			isViewHightScore = getArguments().getBoolean("isViewHightScore");
			mGameId = getArguments().getInt("gameid");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_leaderboard, container,
				false);
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
		 // Runs after init so that mListView exists before onLoadFinished sets an adapter on it.
		 getLoaderManager().initLoader(ID_FRIENDSCORE_LOADER1, null, this);
		
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The base class loader is kept for ids this fragment does not handle.
		CursorLoader loader = (CursorLoader) super.onCreateLoader(id, args);
		switch (id) {
		case ID_FRIENDSCORE_LOADER1:
            // Filters by the game id and orders by score descending, which the ranking loop in
            // onLoadFinished depends on.
            loader = new CursorLoader(sActivity, LivePlayContract.OverAllFriendsLeaderBoard.CONTENT_URI,
                    null, "gameId=? ", new String[]{"" + mGameId}, "currentScore DESC");
            break;
		}
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		super.onLoadFinished(loader, cursor);
		switch (loader.getId()) {
		case ID_FRIENDSCORE_LOADER1:
		    FriendsDetail flist = null;
		    FriendsDetail fobj = null;
			int prevScore = 0;
			int rank = 1;
			boolean isLive = false;
			ArrayList<FriendsDetail> totalFriendsList=null;
			Cursor cursor2;
			//check friendslist present in database
			cursor2 = LivePlayApplication.getInstance().getContentResolver().query(LivePlayContract.FbFriends.CONTENT_URI,null, null, null, null);
			if(cursor2.moveToFirst()){
				mFriendsList.clear();
				do{
					flist = new FriendsDetail();
					flist.setScore("0");
					flist.setFbId(cursor2.getString(cursor2.getColumnIndex("facebookId")));
					flist.setFirstName(cursor2.getString(cursor2.getColumnIndex("firstname")));
					flist.setSecondName(cursor2.getString(cursor2.getColumnIndex("lastname")));
					flist.setUrl(cursor2.getString(cursor2.getColumnIndex("imageurl")));
					flist.setGamePlaying(false);
					mFriendsList.add(flist);
				}while(cursor2.moveToNext());
			}
			cursor2.close();
		    if(cursor.moveToFirst()){
		    	mLiveFriendsList.clear();
		    	do{
		    		flist = new FriendsDetail();
		    		flist.setCurrentScore(cursor.getInt(cursor.getColumnIndex("currentScore")));
		    		flist.setPreviousScore(cursor.getInt(cursor.getColumnIndex("previousScore")));
		    		flist.setScore(cursor.getString(cursor.getColumnIndex("currentScore")));
		    		flist.setFbId(cursor.getString(cursor.getColumnIndex("facebookId")));
		    		mLiveFriendsList.add(flist);
		    		
		    	}while(cursor.moveToNext());
	    	}
			/*rank the scores (equal scores share a rank) and merge in friend details*/
		    for(int i=0;i<mLiveFriendsList.size();i++)
		    {
		    	if(i==0){
		    		mLiveFriendsList.get(i).setRank(rank);
		    	}else{
		    		// A null score counts as 0. Equal scores share a rank and the counter still
		    		// advances: scores 90, 90, 70 give ranks 1, 1, 3.
		    		if(Integer.parseInt(mLiveFriendsList.get(i).getScore() == null ? "0" : mLiveFriendsList.get(i).getScore()) == prevScore){
		    			mLiveFriendsList.get(i).setRank(mLiveFriendsList.get(i-1).getRank());
		    		}else{
		    			mLiveFriendsList.get(i).setRank(rank);
		    		}
		    	}
		    	prevScore = Integer.parseInt(mLiveFriendsList.get(i).getScore() == null ? "0" : mLiveFriendsList.get(i).getScore());
		    	rank++;
		    	// On an id match the friend's name, url and playing flag are copied onto the score
		    	// row, and the friend is dropped from mFriendsList.
		    	for (int j = 0; j < mFriendsList.size(); j++) {
					if(mLiveFriendsList.get(i).getFbId().equals(mFriendsList.get(j).getFbId())){ 
						mLiveFriendsList.get(i).setFirstName(mFriendsList.get(j).getFirstName());
						mLiveFriendsList.get(i).setSecondName(mFriendsList.get(j).getSecondName());
						mLiveFriendsList.get(i).setUrl(mFriendsList.get(j).getUrl());
						mLiveFriendsList.get(i).setGamePlaying(true);
						mFriendsList.remove(j);
					}
				}
		    }
		    // Both names refer to the same list object, so entries added below also grow
		    // mLiveFriendsList.
		    totalFriendsList = mLiveFriendsList;
		    // isLive is never set to true here, so this block always runs.
		    if(!isLive){
		    	int preuserrank = 1;
		    	for (int k = 0; k < mFriendsList.size(); k++) {
		    		// Only the entry whose id equals the stored Facebook id is appended, which
		    		// covers that user when no score row matched them.
		    		if(PrefrenceUtils.getFacebookId().equals(mFriendsList.get(k).getFbId())){
		    			fobj = new FriendsDetail();
		    			fobj.setFbId(mFriendsList.get(k).getFbId());
		    			fobj.setFirstName(mFriendsList.get(k).getFirstName());
		    			fobj.setSecondName(mFriendsList.get(k).getSecondName());
		    			fobj.setUrl(mFriendsList.get(k).getUrl());
		    			fobj.setGamePlaying(true);
		    			// The appended user ranks one below the last score row: if the last rank
		    			// is 3 they get 4; with no score rows they get 1.
		    			if (totalFriendsList.size() > 0 && mLiveFriendsList.size() > 0) {
		    				preuserrank = totalFriendsList.get(mLiveFriendsList.size() - 1).getRank() + 1;
						}
		    			fobj.setScore("0");
		    			fobj.setRank(preuserrank);
		    			totalFriendsList.add(fobj); 
		    			mFriendsList.remove(k);
		    		}
				}
			}
			/*add the remaining friends who play the game*/
			for (int k = 0; k < mFriendsList.size(); k++) {
				if(mFriendsList.get(k).isGamePlaying()){
					totalFriendsList.add(mFriendsList.get(k));
				}
			}
			// A new adapter replaces the one from init; this fragment is passed as the
			// FacebookPostListner.
			adapter = new LiveFriendsAdapter(sActivity, totalFriendsList,isViewHightScore, this);
			mListView.setAdapter(adapter);
			cursor2.close();
			break;
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		
	}

	private LayoutInflater factory;
	private TypeFaceButton mFacebookInviteBtn;
	/**
	 * Called from onActivityCreated, once the view exists, because getView() must not be null
	 * here.
	 */
	private void init() {
		View view = getView();
		mBannerContainer = (LinearLayout) view.findViewById(R.id.sponser_container);
		mListView = (ListView) view.findViewById(R.id.live_friends_list);
		ImageView closeButton = (ImageView)view.findViewById(R.id.menu_btn);
		closeButton.setImageResource(R.drawable.btn_cross_slector);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The close button ends the whole hosting activity, not just this fragment.
				sActivity.finish();
			}
		});
		// Starts with the empty mFriendsTotalList so the list and its invite footer appear before
		// any data loads.
		adapter = new LiveFriendsAdapter(sActivity, mFriendsTotalList,isViewHightScore, this);
		mListView.setAdapter(adapter);
		factory = (LayoutInflater) sActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View footerView = factory.inflate(R.layout.e_lb_footer, null, false);
		mListView.addFooterView(footerView);
		mFacebookInviteBtn = (TypeFaceButton)footerView.findViewById(R.id.btn_facebook_invite_friends);
		mFacebookInviteBtn.setOnClickListener(this);
		// Without the flag the header keeps the text from the layout.
		if(isViewHightScore){
			((TextView) view.findViewById(R.id.live_leader)).setText("HIGH SCORES");
		}
		/*hide and show the banner while scrolling*/
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			private int mLastFirstVisibleItem;
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// Scrolling down (first visible item grows) hides the banner once; the flag blocks
				// repeats until the user scrolls back up.
				if (mLastFirstVisibleItem < firstVisibleItem) {
					if(!scrollflag) 
						startHideAnimation();
					scrollflag = true;
				}
				// Scrolling up shows the banner again only if it was hidden.
				if (mLastFirstVisibleItem > firstVisibleItem) {
					if(scrollflag) 
						startShowAnimation();
					scrollflag = false;
				}
				mLastFirstVisibleItem = firstVisibleItem;
			}
		});
		/*consume clicks on the banner*/
		mBannerContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// With a connection the top bar is refreshed, otherwise the base class network view is
		// shown.
		if(Util.isConnectingToInternet(sActivity)){
			updateTopBarUI();
		}else{
			networkView(false);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_facebook_invite_friends:
			// The footer invite button is the only view routed here; its listener is set in init.
			sendRequestDialog();
			break;

		default:
			break;
		}
	}
	
	private void startHideAnimation(){
		View containerView = getView().findViewById(R.id.sponser_container);
		Animation hideAnimation = AnimationUtils.loadAnimation(getActivity(),R.anim.hide);
		containerView.startAnimation(hideAnimation);
	}
	
	private void startShowAnimation() {
		View containerView = getView().findViewById(R.id.sponser_container);
		// Made visible before the show animation starts, so the banner can animate in if it was
		// hidden.
		containerView.setVisibility(View.VISIBLE);
		Animation showAnimation = AnimationUtils.loadAnimation(getActivity(),R.anim.show);
		containerView.startAnimation(showAnimation);
	}
	
	@Override
	public void onFaceBookPost(String postType) {
		// Callback from LiveFriendsAdapter, which gets this fragment as its listener; the post
		// type goes straight to the base class.
		postStatusUpdate(postType);
	}
}
