/*
 * Lists the badges that are complete and whose status is not 3, loaded through a CursorLoader.
 * Each load rebuilds the list the adapter reads and then notifies it. While the list scrolls, a
 * sponsor container is animated out when rows move up and back in when they move down. The scroll
 * listener's flag keeps each direction from restarting its animation.
 */
package com.sytevan.ui;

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

import com.sytevan.R;
import com.sytevan.adapter.BadgesAdapter;
import com.sytevan.beans.BadgesBean;
import com.sytevan.provider.LivePlayContract;
import com.sytevan.utils.Constants;

import java.util.ArrayList;

public class BadgesFragment extends BaseFragment implements Constants, LoaderManager.LoaderCallbacks<Cursor> {
	/**
	 * This is the only id onCreateLoader builds a loader for; any other id gets null.
	 */
	private static final int ID_BADGELIST_LOADER = 141;
	private ArrayList<BadgesBean> mBadgeList = new ArrayList<>();
	private BadgesAdapter mAdapter;
	private ListView mListView;
	private boolean scrollflag = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public static BadgesFragment getInstance(Bundle args) {
		BadgesFragment bFragment = new BadgesFragment();
		bFragment.setArguments(args);
		return bFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return inflater.inflate(R.layout.frag_badges, container, false);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		View view = getView();
		if (view != null) {
			mListView = (ListView) view.findViewById(R.id.badges_list);
			// The adapter holds mBadgeList itself, so onLoadFinished only refills the list and
			// notifies.
			mAdapter = new BadgesAdapter(sActivity, mBadgeList);
			mListView.setAdapter(mAdapter);
			
		}
		// initLoader reuses an existing loader after recreation and hands back its last cursor
		// instead of querying again.
		getLoaderManager().initLoader(ID_BADGELIST_LOADER, null, this);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			// This starts at 0, so the first scroll to a later row counts as moving down.
			private int mLastFirstVisibleItem;
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// For example, first visible 0 then 2 runs hide once and sets the flag, 2 then 4
				// runs nothing, and 4 then 3 runs show and clears it.
				if (mLastFirstVisibleItem < firstVisibleItem) {

					if (!scrollflag) {
						startHideAnimation();
					}
					scrollflag = true;
				}
				if (mLastFirstVisibleItem > firstVisibleItem) {

					if (scrollflag) {

						startShowAnimation();
					}
					scrollflag = false;
				}
				mLastFirstVisibleItem = firstVisibleItem;
			}
		});

	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		CursorLoader loader = null;
		if (id == ID_BADGELIST_LOADER) {
			// The selection keeps rows with isComplete 1 and status other than 3, with no
			// arguments or sort order.
			loader = new CursorLoader(sActivity, LivePlayContract.BadgesList.CONTENT_URI, null, "isComplete =1 and status!=3", null, null);
		}
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
		switch (cursorLoader.getId()) {
		case ID_BADGELIST_LOADER:

			// Each load rebuilds mBadgeList, so an empty cursor clears the previous load's rows.
			mBadgeList.clear();
			if (cursor.moveToFirst()) {
				do {
					BadgesBean badgesBean = BadgesBean.getObjectFromCursor(cursor);
					mBadgeList.add(badgesBean);
				} while (cursor.moveToNext());
			
			}
			// This runs even when the cursor was empty, so the list then shows no rows.
			mAdapter.notifyDataSetChanged();
			break;
		}

	}

	@Override
	public void onLoaderReset(Loader<Cursor> cursorLoader) {

	}

	/**
	 * Start hide sponsor container animation
	 */
	private void startHideAnimation() {
		// Unlike startShowAnimation, this only runs the animation and leaves the container's
		// visibility unchanged.
		View containerView = getView().findViewById(R.id.sponser_container);
		Animation hideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.hide);
		containerView.startAnimation(hideAnimation);
	}

	/**
	 * Start show sponsor container
	 */
	private void startShowAnimation() {
		View containerView = getView().findViewById(R.id.sponser_container);
		// The container is made visible before the show animation runs, so the animation plays on
		// a visible view.
		containerView.setVisibility(View.VISIBLE);
		Animation showAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.show);
		containerView.startAnimation(showAnimation);
		
	}

}
