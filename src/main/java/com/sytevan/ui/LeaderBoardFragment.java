/*
 * Shows a leaderboard, or a high-score view when the isViewHightScore argument is set, built from
 * two tables. A CursorLoader reads LiveGameBoard by points descending, and onLoadFinished passes
 * that cursor to getRankWithFriends. That method also queries FbFriends, assigns tie-aware ranks,
 * adds names and images to scored players and appends the current user if unscored. Remaining
 * friends follow after a separator. Each load wraps the result in a new LiveFriendsAdapter, while
 * scrolling down hides the sponsor container and scrolling up shows it again.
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

public class LeaderBoardFragment extends HeaderBaseFragment implements Constants,
        View.OnClickListener, FacebookPostListner {

    /**
     * Identifies the LiveGameBoard loader in onCreateLoader and onLoadFinished.
     */
    private static final int ID_FRIENDSCORE_LOADER = 129;

    private ListView mListView;
    private LiveFriendsAdapter adapter;
    /**
     * Read from the arguments; it changes the header title and is passed to every adapter built
     * here.
     */
    private boolean isViewHightScore;
    /**
     * Scored players from the latest LiveGameBoard load, kept in points order.
     */
    private ArrayList<FriendsDetail> mLiveFriendsList = new ArrayList<FriendsDetail>();
    /**
     * Friends from FbFriends; entries are removed as they are matched to scored players or to the
     * current user, leaving friends who are not on the board.
     */
    private ArrayList<FriendsDetail> mFriendsList = new ArrayList<FriendsDetail>();
    /**
     * The list on screen; after a non-empty board load it is the same object as mLiveFriendsList.
     */
    private ArrayList<FriendsDetail> mFriendsTotalList = new ArrayList<FriendsDetail>();

    /**
     * True while the sponsor container is hidden by scrolling down; it stops each animation from
     * replaying on every scroll callback.
     */
    private boolean scrollflag = false;

    public static LeaderBoardFragment getInstance(Bundle args) {
        LeaderBoardFragment menuFragment = new LeaderBoardFragment();
        menuFragment.setArguments(args);
        return menuFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Without arguments isViewHightScore stays false.
        if (getArguments() != null) {
            isViewHightScore = getArguments().getBoolean("isViewHightScore");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        return inflater.inflate(R.layout.frag_leaderboard, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        // init runs first, so mListView and its footer exist before a load result is delivered.
        getLoaderManager().initLoader(ID_FRIENDSCORE_LOADER, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {

        // Other loader ids keep whatever loader the base class creates.
        CursorLoader loader = (CursorLoader) super.onCreateLoader(loaderId, args);

        if (loaderId == ID_FRIENDSCORE_LOADER)
            loader = new CursorLoader(sActivity, LivePlayContract.LiveGameBoard.CONTENT_URI,
                    null, null, null, "points DESC");

        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        super.onLoadFinished(loader, cursor);
        switch (loader.getId()) {
            case ID_FRIENDSCORE_LOADER:

                // Rebuilds the whole list from the board cursor and the friends table on every
                // load.
                mFriendsTotalList = getRankWithFriends(cursor);

                // A new adapter per load; the footer added in init stays on the ListView across
                // setAdapter calls.
                adapter = new LiveFriendsAdapter(sActivity, mFriendsTotalList, isViewHightScore,
                        this);
                mListView.setAdapter(adapter);
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    private void init() {
        View view = getView();
        // getView() is non-null here because init is only called from onActivityCreated, after
        // onCreateView has returned the layout.
        mListView = (ListView) view.findViewById(R.id.live_friends_list);
        ImageView closeButton = (ImageView) view.findViewById(R.id.menu_btn);
        closeButton.setImageResource(R.drawable.btn_cross_slector);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sActivity.finish();
            }
        });
        adapter = new LiveFriendsAdapter(sActivity, mFriendsTotalList, isViewHightScore, this);
        LayoutInflater inflater = (LayoutInflater) sActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footerView = inflater.inflate(R.layout.e_lb_footer, null, false);
        // The footer is added before setAdapter, which older Android versions require for footers
        // to be shown.
        mListView.addFooterView(footerView);
        mListView.setAdapter(adapter);
        TypeFaceButton mFacebookInviteBtn = (TypeFaceButton) footerView
                .findViewById(R.id.btn_facebook_invite_friends);
        mFacebookInviteBtn.setOnClickListener(this);

        if (isViewHightScore) {
            TextView header = (TextView) view.findViewById(R.id.live_leader);
            // Only the high-score view replaces the header title; otherwise the layout's text
            // stays.
            header.setText("HIGH SCORES");
        }
        // Hide the sponsor bar while scrolling down, show it again when scrolling up
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // First visible row at the previous callback, starting at 0; only the direction of
            // change is used.
            private int mLastFirstVisibleItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                // Example: the first visible row going 0→2 hides the bar once and sets scrollflag,
                // 2→4 does nothing more, and 4→3 shows it and clears the flag; an unchanged index
                // leaves everything as is.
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
    public void onResume() {
        super.onResume();
        if (Util.isConnectingToInternet(sActivity))
            updateTopBarUI();
        else
            networkView(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_facebook_invite_friends:
                // Opens the invite dialog provided by the base class.
                sendRequestDialog();
                break;
        }
    }

    private void startHideAnimation() {
        View containerView = getView().findViewById(R.id.sponser_container);
        Animation hideAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.hide);
        containerView.startAnimation(hideAnimation);
    }

    private void startShowAnimation() {
        View containerView = getView().findViewById(R.id.sponser_container);
        // Set to VISIBLE before animating, so the show animation is drawn even if the container's
        // visibility had been changed.
        containerView.setVisibility(View.VISIBLE);
        Animation showAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.show);
        containerView.startAnimation(showAnimation);
    }

    /**
     * Returns the list to display and resets the three list fields along the way; the FbFriends
     * table is queried on the calling thread, while the board cursor comes from the loader.
     */
    private ArrayList<FriendsDetail> getRankWithFriends(Cursor cursor) {

        // Becomes true when the current user's Facebook id is among the scored rows.
        boolean isLive = false;
        // Each load starts a new list, so an empty board does not append to the previous one.
        mFriendsTotalList = new ArrayList<FriendsDetail>();

        Cursor cursor2 = LivePlayApplication.getInstance().getContentResolver()
                .query(LivePlayContract.FbFriends.CONTENT_URI,
                        null, null, null, null);

        if (cursor2.moveToFirst()) {
            mFriendsList.clear();
            do {
                FriendsDetail flist = new FriendsDetail();
                // Every friend starts with score "0" and not playing; those matching a scored row
                // are taken out below.
                flist.setScore("0");
                flist.setFbId(cursor2.getString(cursor2.getColumnIndex("facebookId")));
                flist.setFirstName(cursor2.getString(cursor2.getColumnIndex("firstname")));
                flist.setSecondName(cursor2.getString(cursor2.getColumnIndex("lastname")));
                flist.setUrl(cursor2.getString(cursor2.getColumnIndex("imageurl")));
                flist.setGamePlaying(false);
                mFriendsList.add(flist);
            } while (cursor2.moveToNext());
        }

        // With an empty board, the fresh empty list created above is kept, and only the user and
        // non-playing friends are added to it.
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                mLiveFriendsList.clear();
                do {
                    FriendsDetail flist = new FriendsDetail();
                    flist.setScore(cursor.getString(cursor.getColumnIndex("points")));
                    flist.setFbId(cursor.getString(cursor.getColumnIndex("facebookId")));
                    mLiveFriendsList.add(flist);
                } while (cursor.moveToNext());
            }

            // rank counts positions from 1; prevScore starts at 0 but is never compared for the
            // first row, which always gets rank 1.
            int rank = 1;
            int prevScore = 0;
            for (int i = 0; i < mLiveFriendsList.size(); i++) {

                if (mLiveFriendsList.get(i).getFbId().equals(PrefrenceUtils.getFacebookId()))
                    isLive = true;

                // Equal scores share the rank of the previous entry
                if (i == 0) {
                    mLiveFriendsList.get(i).setRank(rank);

                } else {
                    // Example: points 50, 50, 30 give ranks 1, 1, 3, because a tied row copies its
                    // predecessor's rank while the counter still advances. A null score counts as
                    // 0, and a non-numeric one makes parseInt throw NumberFormatException.
                    if (Integer.parseInt(mLiveFriendsList.get(i).getScore() == null ? "0"
                            : mLiveFriendsList.get(i).getScore()) == prevScore) {
                        mLiveFriendsList.get(i).setRank(mLiveFriendsList.get(i - 1).getRank());
                    } else {
                        mLiveFriendsList.get(i).setRank(rank);
                    }

                }
                prevScore = Integer.parseInt(mLiveFriendsList.get(i).getScore() == null ? "0"
                        : mLiveFriendsList.get(i).getScore());
                rank++;
                // Copies first name, surname and image from the matching friend, marks the player
                // as playing, and removes the friend so it is not listed again among non-playing
                // friends.
                for (int j = 0; j < mFriendsList.size(); j++) {
                    if (mLiveFriendsList.get(i).getFbId().equals(mFriendsList.get(j).getFbId())) {
                        mLiveFriendsList.get(i).setFirstName(mFriendsList.get(j).getFirstName());
                        mLiveFriendsList.get(i).setSecondName(mFriendsList.get(j).getSecondName());
                        mLiveFriendsList.get(i).setUrl(mFriendsList.get(j).getUrl());
                        mLiveFriendsList.get(i).setGamePlaying(true);
                        mFriendsList.remove(j);

                    }
                }

            }
            // Assigns the same list object rather than a copy, so later appends to
            // mFriendsTotalList also land in mLiveFriendsList.
            mFriendsTotalList = mLiveFriendsList;
        }

        // An unscored current user is still listed, taken from the friends table with score "0".
        if (!isLive) {
            int preuserrank = 1;
            for (int k = 0; k < mFriendsList.size(); k++) {
                if (PrefrenceUtils.getFacebookId().equals(mFriendsList.get(k).getFbId())) {
                    FriendsDetail fobj = new FriendsDetail();
                    fobj.setFbId(mFriendsList.get(k).getFbId());
                    fobj.setFirstName(mFriendsList.get(k).getFirstName());
                    fobj.setSecondName(mFriendsList.get(k).getSecondName());
                    fobj.setUrl(mFriendsList.get(k).getUrl());
                    fobj.setGamePlaying(true);
                    // The rank is one past the last scored row, so a last rank of 3 gives 4; with
                    // no scored rows, or a null last rank, it stays 1.
                    if (mFriendsTotalList != null && mFriendsTotalList.size() > 0
                            && mLiveFriendsList != null && mLiveFriendsList.size() > 0
                            && mFriendsTotalList.get(mLiveFriendsList.size() - 1).getRank() != null)
                        preuserrank = mFriendsTotalList.get(mLiveFriendsList.size() - 1).getRank() + 1;

                    fobj.setScore("0");
                    fobj.setRank(preuserrank);
                    mFriendsTotalList.add(fobj);
                    // Removed so the user is not also listed among the non-playing friends.
                    mFriendsList.remove(k);
                }
            }

        }

        // Friends not playing follow a separator entry with fbId "0"
        for (int k = 0; k < mFriendsList.size(); k++) {
            // Only the first iteration adds the separator, so it appears once, and only when at
            // least one friend remains.
            if (k == 0) {
                FriendsDetail obj = new FriendsDetail();
                obj.setFbId("0");
                mFriendsTotalList.add(obj);
            }
            mFriendsTotalList.add(mFriendsList.get(k));
        }
        // Closed after the last read of friends data; the board cursor belongs to the loader and
        // is not closed here.
        cursor2.close();
        return mFriendsTotalList;
    }

    @Override
    public void onFaceBookPost(String posttype) {
        // Called back through the listener passed to LiveFriendsAdapter; hands the post type to
        // the base class's postStatusUpdate.
        postStatusUpdate(posttype);

    }

}
