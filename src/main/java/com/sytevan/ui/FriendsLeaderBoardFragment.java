/*
 * Shows a ranked leaderboard list loaded from a content provider, and hides or shows a container
 * view as the list scrolls. onActivityCreated attaches an adapter over the shared mGlobalLbList
 * and starts the cursor loader. onLoadFinished refills that list from the cursor and attaches a
 * fresh adapter. The posting listener passed to getInstance is handed to every adapter built here,
 * so it must be set before the view is created. The scroll listener and the two animation helpers
 * share scrollflag, so each animation starts only once per change of scroll direction.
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
import com.sytevan.adapter.GlobalLBAdapter;
import com.sytevan.beans.LeaderBoard;
import com.sytevan.interfaces.FacebookPostListner;
import com.sytevan.provider.LivePlayContract;
import com.sytevan.utils.Constants;

import java.util.ArrayList;

public class FriendsLeaderBoardFragment extends BaseFragment implements Constants, LoaderManager.LoaderCallbacks<Cursor> {

    // We use some distinct Loader Ids
    private static final int ID_GLOBAL_LB_LOADER = 131;

    private ListView mListView;

    private GlobalLBAdapter adapter;

    /**
     * List backing the adapter: created empty, then cleared and refilled in onLoadFinished.
     */
    private ArrayList<LeaderBoard> mGlobalLbList = new ArrayList<LeaderBoard>();

    /**
     * Set only through getInstance; it is a plain field, not an argument, so it stays null when
     * the fragment is built any other way.
     */
    private FacebookPostListner mFBPostListner;

    /**
     * True from the moment the hide animation starts until the show animation runs, which stops
     * repeated scroll callbacks from restarting either animation.
     */
    private boolean scrollflag = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static FriendsLeaderBoardFragment getInstance(FacebookPostListner facebookPostListner) {
        FriendsLeaderBoardFragment lbFragment = new FriendsLeaderBoardFragment();

        lbFragment.mFBPostListner = facebookPostListner;

        return lbFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_friends_lb, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mListView = (ListView) getView().findViewById(R.id.friends_list);

        // The adapter is attached over the still-empty list so the ListView has one before the
        // loader delivers rows.
        adapter = new GlobalLBAdapter(sActivity, mGlobalLbList, mFBPostListner);

        mListView.setAdapter(adapter);

        // initLoader reuses an existing loader with this id and redelivers its last cursor rather
        // than querying again.
        getLoaderManager().initLoader(ID_GLOBAL_LB_LOADER, null, this);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Starts at 0 and holds the first visible index from the previous callback.
            private int mLastFirstVisibleItem;

            @Override
            public void onScrollStateChanged(AbsListView view,
                                             int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view,
                                 int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // A larger first index means the user scrolled down. For example, going from 3 to
                // 5 hides the container, and later downward moves do nothing until it is shown
                // again.
                if (mLastFirstVisibleItem < firstVisibleItem) {
                    if (!scrollflag)
                        startHideAnimation();
                    scrollflag = true;
                }
                // A smaller first index means the user scrolled up. The show animation runs only
                // if the container was hidden.
                if (mLastFirstVisibleItem > firstVisibleItem) {
                    if (scrollflag)
                        startShowAnimation();
                    scrollflag = false;
                }
                mLastFirstVisibleItem = firstVisibleItem;
            }
        });

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader loader = null;

        if (id == ID_GLOBAL_LB_LOADER) {
            // A null projection returns all columns. Rows are sorted by ascending rank, which is
            // the order the list shows.
            loader = new CursorLoader(getActivity(), LivePlayContract.GlobalLeaderBoards.CONTENT_URI, null, null, null, "rank ASC");
        }

        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        switch (loader.getId()) {
            case ID_GLOBAL_LB_LOADER:
                // An empty cursor leaves the previous list and adapter untouched.
                if (cursor.moveToFirst()) {
                    mGlobalLbList.clear();

                    do {
                        LeaderBoard lbObj = new LeaderBoard();

                        lbObj.setFbId(cursor.getString(cursor.getColumnIndex("facebookId")));
                        lbObj.setCurrentScore(cursor.getString(cursor.getColumnIndex("points")));
                        lbObj.setName(cursor.getString(cursor.getColumnIndex("name")));
                        // Rank and prevRank are read as ints, while points are kept as a string.
                        lbObj.setCurrentRank(cursor.getInt(cursor.getColumnIndex("rank")));
                        lbObj.setPreviousRank(cursor.getInt(cursor.getColumnIndex("prevRank")));

                        mGlobalLbList.add(lbObj);
                    } while (cursor.moveToNext());

                    // A new adapter is built and attached instead of notifying the existing one.
                    adapter = new GlobalLBAdapter(sActivity, mGlobalLbList, mFBPostListner);
                    mListView.setAdapter(adapter);
                }
                break;
        }
    }

    /**
     * Nothing needs releasing, because each row was copied into a LeaderBoard object and no cursor
     * is kept.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {

    }

    private void startHideAnimation() {
        // The view's visibility is not changed here. startShowAnimation sets it to VISIBLE before
        // animating it back in.
        View containerView = getView().findViewById(R.id.sponser_container);
        Animation hideAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.hide);
        containerView.startAnimation(hideAnimation);
    }

    private void startShowAnimation() {
        View containerView = getView().findViewById(R.id.sponser_container);
        containerView.setVisibility(View.VISIBLE);
        Animation showAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.show);
        containerView.startAnimation(showAnimation);
    }
}
