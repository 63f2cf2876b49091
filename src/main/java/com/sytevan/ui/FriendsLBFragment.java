/*
 * Shows a friends leaderboard that merges the user's locally stored Facebook friends with the
 * overall leaderboard rows. onActivityCreated first fills the list from the friends table with
 * placeholder ranks, attaches the adapter and an invite footer, then starts a cursor loader.
 * onLoadFinished rebuilds the list from the leaderboard rows, fills in friend names, and appends
 * friends missing from the rows below them. Scrolling down hides the sponsor container and
 * scrolling up shows it again, while the footer button opens a Facebook request dialog.
 */
package com.sytevan.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.sytevan.R;
import com.sytevan.adapter.OverAllLBAdapter;
import com.sytevan.application.LivePlayApplication;
import com.sytevan.beans.GameBean;
import com.sytevan.beans.LbFriendsDetail;
import com.sytevan.interfaces.FacebookPostListner;
import com.sytevan.provider.DatabaseOps;
import com.sytevan.provider.LivePlayContract;
import com.sytevan.utils.Constants;
import com.sytevan.utils.PrefrenceUtils;
import com.sytevan.views.TypeFaceButton;

import java.util.ArrayList;

public class FriendsLBFragment extends BaseFragment implements Constants,
		LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {
	/**
	 * Friend entries and their ids are filled in the same loop, so one index refers to the same
	 * friend in both lists.
	 */
	private ArrayList<LbFriendsDetail> mFriendsList = new ArrayList<LbFriendsDetail>();
	private ArrayList<String> mFbId = new ArrayList<String>();
	private OverAllLBAdapter adapter;
	private ListView mListView;
	private FacebookPostListner mFBPostListner;
	private TypeFaceButton mFacebookInviteBtn;
	private static final int ID_OVERALL_LB_LOADER = 132;
	/**
	 * The list the adapter shows; its content is replaced by both getFBFriendsList and
	 * onLoadFinished.
	 */
	private ArrayList<LbFriendsDetail> mLbFriendsList = new ArrayList<LbFriendsDetail>();
	/**
	 * True while the sponsor container is hidden by scrolling, so each change of direction plays
	 * its animation only once.
	 */
	private boolean scrollflag = false;

	public FriendsLBFragment() {
	}

	/**
	 * The listener is kept only in this field; an instance made through the empty constructor has
	 * none.
	 */
	public static FriendsLBFragment getInstance(
			FacebookPostListner facebookPOstListner) {
		FriendsLBFragment lbFragment = new FriendsLBFragment();
		lbFragment.mFBPostListner = facebookPOstListner;
		return lbFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_friends_lb, container, false);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs before the adapter is built, so the first list shown already holds the friends.
		getFBFriendsList();
		mListView = (ListView) getView().findViewById(R.id.friends_list);

		adapter = new OverAllLBAdapter(sActivity, mLbFriendsList, mFBPostListner);
		View footerView = ((LayoutInflater) sActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.e_lb_footer, null, false);
		// Added before setAdapter, since older platform versions reject addFooterView once an
		// adapter is set.
		mListView.addFooterView(footerView);
		mListView.setAdapter(adapter);
		
		mFacebookInviteBtn = (TypeFaceButton) footerView.findViewById(R.id.btn_facebook_invite_friends);
		mFacebookInviteBtn.setOnClickListener(this);
		
		getLoaderManager().initLoader(ID_OVERALL_LB_LOADER, null, this);
		
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			private int mLastFirstVisibleItem;
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Comparing the first visible position with the previous callback's gives the
				// direction: a larger one means scrolling down, which hides the container, a
				// smaller one up, which shows it; an equal position changes nothing.
				if (mLastFirstVisibleItem < firstVisibleItem) 
				{
					if(!scrollflag) {
						startHideAnimation();
					}
					scrollflag = true;
				}
				if(mLastFirstVisibleItem > firstVisibleItem) 
				{
					if(scrollflag) {

						startShowAnimation();
					}
					scrollflag = false;
				}
				mLastFirstVisibleItem = firstVisibleItem;
			}
		});
	}

	/**
	 * Returns the user's id followed by each other friend's id, comma-separated: user A with
	 * friends B and C gives "A,B,C".
	 */
	private String getFBFriendsList() {
		String friendsID = PrefrenceUtils.getFacebookId();
		Cursor cursor = LivePlayApplication.getInstance().getContentResolver()
				.query(LivePlayContract.FbFriends.CONTENT_URI, null, null,
						null, null);
		if (cursor.moveToFirst()) {
			mFriendsList.clear();
			mFbId.clear();
			do {

				LbFriendsDetail flist = new LbFriendsDetail();
				// Friends start with score "0" and, below, rank and previous rank 1, until
				// leaderboard rows replace them.
				flist.setScore("0");
				flist.setFbId(cursor.getString(cursor.getColumnIndex("facebookId")));
				
				flist.setFirstName(cursor.getString(cursor.getColumnIndex("firstname")));
				flist.setSecondName(cursor.getString(cursor.getColumnIndex("lastname")));
				flist.setUrl(cursor.getString(cursor.getColumnIndex("imageurl")));
				flist.setGamePlaying(true);
				
				mFriendsList.add(flist);
				mFbId.add(flist.getFbId());
				if (!flist.getFbId().equals(PrefrenceUtils.getFacebookId()))
					friendsID += "," + flist.getFbId();

			} while (cursor.moveToNext());
		}
		cursor.close();
		
		mLbFriendsList.clear();
		for (int j = 0; j < mFriendsList.size(); j++) 
		{
			mFriendsList.get(j).setRank(1);
			mFriendsList.get(j).setPreviousRank(1);
			mLbFriendsList.add(mFriendsList.get(j));
		}
		return friendsID;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) 
	{
		// Builds a loader only when a last ended game exists, otherwise returns null; rows come
		// sorted by rank ascending, so the last row read holds the highest rank number.
		CursorLoader cl = null;
		switch (id) 
		{
		case ID_OVERALL_LB_LOADER:
			
			GameBean lastGame = DatabaseOps.getLastEndedGame();

			if(lastGame != null) 
			{
				cl = new CursorLoader(getActivity(),LivePlayContract.OverAllLeaderBoards.CONTENT_URI, null, null, null, "rank ASC");
			}
			break;
		}
		return cl;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) 
	{
		switch (loader.getId())
		{
		case ID_OVERALL_LB_LOADER:
			mLbFriendsList.clear();
			// Working copies of the friends and their ids; a matched friend is removed from both
			// at the same index, so they stay aligned and only unmatched friends remain.
			ArrayList<LbFriendsDetail> friendsList = new ArrayList<LbFriendsDetail>();
			friendsList.addAll(mFriendsList);
			int rank=0;
			int previousrank=0;
			if (cursor.moveToFirst()) 
			{
				mLbFriendsList.clear();
				ArrayList<String> fbId = new ArrayList<String>();
				fbId.addAll(mFbId);
				do {
					LbFriendsDetail lbObj = new LbFriendsDetail();
					lbObj.setFbId(cursor.getString(cursor.getColumnIndex("facebookId")));
					lbObj.setScore(cursor.getString(cursor.getColumnIndex("points")));
					lbObj.setPrevScore(cursor.getString(cursor.getColumnIndex("prevScore")));
					int index=-1;
					// A row whose facebookId belongs to a friend takes that friend's names; rows
					// for other players get no names here.
					if (fbId.contains(cursor.getString(cursor.getColumnIndex("facebookId")))) 
					{
						index = fbId.indexOf(cursor.getString(cursor.getColumnIndex("facebookId")));
						lbObj.setFirstName(friendsList.get(index).getFirstName());
						lbObj.setSecondName(friendsList.get(index).getSecondName());

					}
					
					lbObj.setRank(cursor.getInt(cursor.getColumnIndex("rank")));
					lbObj.setPreviousRank(cursor.getInt(cursor.getColumnIndex("previousrank")));
					previousrank = cursor.getInt(cursor.getColumnIndex("previousrank"));
					rank=cursor.getInt(cursor.getColumnIndex("rank"));
					
					mLbFriendsList.add(lbObj);
					if (index != -1) {
						fbId.remove(index);
						friendsList.remove(index);

					}

				} while (cursor.moveToNext());
			}
			// Unmatched friends rank one below the last row: a last row with rank 7 and previous
			// rank 5 gives each of them rank 8 and previous rank 5; with no rows they get rank 1
			// and previous rank 0.
			rank=rank+1;
			for (int j = 0; j < friendsList.size(); j++) 
			{
				friendsList.get(j).setRank(rank);
				friendsList.get(j).setPreviousRank(previousrank);
				mLbFriendsList.add(friendsList.get(j));
			}
			
			// A new adapter is set so the list shows the rebuilt entries.
			adapter = new OverAllLBAdapter(sActivity, mLbFriendsList,
					mFBPostListner);
			mListView.setAdapter(adapter);
			break;
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {

	}

	@Override
	public void onClick(View view) 
	{
		switch (view.getId())
		{
			case R.id.btn_facebook_invite_friends:
				sendRequestDialog();
				break;
		}
	}

	/**
	 * Opens a Facebook requests dialog on the active session; the toast reports a cancel, reports
	 * any other error as a network error, and on success checks for a "request" id, treating its
	 * absence as a cancel.
	 */
	private void sendRequestDialog() 
	{
		Bundle params = new Bundle();
		params.putString("message", "YOUR_MESSAGE_HERE");
		WebDialog requestsDialog = (new WebDialog.RequestsDialogBuilder(getActivity(),
				Session.getActiveSession(), params))
				.setOnCompleteListener(new WebDialog.OnCompleteListener() {
					@Override
					public void onComplete(Bundle values,
							FacebookException error) {
						if (error != null) {
							if (error instanceof FacebookOperationCanceledException) {
								Toast.makeText(getActivity()
										.getApplicationContext(),
										"Request cancelled", Toast.LENGTH_SHORT)
										.show();
							} else {
								Toast.makeText(getActivity()
										.getApplicationContext(),
										"Network Error", Toast.LENGTH_SHORT)
										.show();
							}
						} else {
							String requestId = values.getString("request");
							if (requestId != null) {
								Toast.makeText(getActivity()
										.getApplicationContext(),
										"Request sent", Toast.LENGTH_SHORT)
										.show();
							} else {
								Toast.makeText(getActivity()
										.getApplicationContext(),
										"Request cancelled", Toast.LENGTH_SHORT)
										.show();
							}
						}
					}
				}).build();
		requestsDialog.show();
	}
	
	private void startHideAnimation() {
		
		View containerView = getView().findViewById(R.id.sponser_container);
		
		// Only plays the hide animation and leaves visibility as it is, while startShowAnimation
		// sets the container visible before animating it in.
		Animation hideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.hide);
		containerView.startAnimation(hideAnimation);
	}
	
	private void startShowAnimation() {
		View containerView = getView().findViewById(R.id.sponser_container);
		
		containerView.setVisibility(View.VISIBLE);
		Animation showAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.show);
		containerView.startAnimation(showAnimation);
	}
}
