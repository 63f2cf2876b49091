/*
 * Shows the end-of-game receipt for the game id passed in the fragment arguments: the user's
 * score, global and friends ranks, the top three global and friends entries, share buttons and a
 * badge dialog. onCreate loads the game row. onActivityCreated runs init (listeners, close button,
 * badge dialog) and then reads several content-provider tables in turn, filling views and writing
 * the user's previous rank back. It ends by calling getFriendsData, which builds the ranked
 * friends list that the share handlers later read from mFriendsTotalList. showUserPoints may
 * animate the header total from the stored previous value to the current one and save it when
 * done, and scroll callbacks slide the sponsor container in and out.
 */
package com.sytevan.ui;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.sytevan.GameReceiptActivity;
import com.sytevan.GoogleAnalyticsEventTracker;
import com.sytevan.HighScoreLeaderBoardActivity;
import com.sytevan.LeaderBoardActivity;
import com.sytevan.R;
import com.sytevan.application.LivePlayApplication;
import com.sytevan.beans.FriendsDetail;
import com.sytevan.beans.GameBean;
import com.sytevan.beans.LbFriendsDetail;
import com.sytevan.provider.DatabaseOps;
import com.sytevan.provider.LivePlayContract;
import com.sytevan.utilities.ImageUtilities;
import com.sytevan.utils.Constants;
import com.sytevan.utils.PrefrenceUtils;
import com.sytevan.utils.Util;
import com.sytevan.views.MyScrollView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Serves as the click listener for the share, high-score and invite buttons and as the scroll
 * listener for the container; most state is loaded once in onActivityCreated and reused later by
 * onClick.
 */
public class GameReceiptFragment extends HeaderBaseFragment implements Constants, View.OnClickListener, MyScrollView.OnScrollingListener {

    /**
     * Non-null only while the total-points animation runs; showUserPoints checks it so a second
     * animation is not started over a running one, and onFinish sets it back to null.
     */
    private CountDownTimer mTotalScoreCountDown;
    private TextView mScore, mRankFriendsGlobal, mPreviousFacebookRank;
    /**
     * Read from the "gameid" argument, defaulting to 0; every provider query below filters on it.
     */
    private int mGameId;
    /**
     * Friends who have an entry in the friends leaderboard for this game, ranked in
     * getFriendsData.
     */
    private ArrayList<FriendsDetail> mLiveFriendsList = new ArrayList<>();
    /**
     * All stored Facebook friends; getFriendsData removes each one matched to a leaderboard entry.
     */
    private ArrayList<FriendsDetail> mFriendsList = new ArrayList<>();
    private GameBean mGame = new GameBean();
    private DisplayImageOptions mOptionsImage;
    private TextView mFriendsName1, mFriendsName2, mFriendsName3;
    private TextView mFriendsScore1, mFriendsScore2, mFriendsScore3;
    private ImageView mFriendsprofileimage1, mFriendsFbImageloader1, mFriendsprofileimage2, mFriendsFbImageloader2, mFriendsprofileimage3, mFriendsFbImageloader3;
    private RelativeLayout mFriendsFirstLayout;
    private LinearLayout mFriendsSecondLayout, mFriendsThirdLayout, mFriendInviteCentreBtn, mFriendInviteSecondBtn;
    /**
     * incrementPoints and incrementTotalPoints hold the values currently shown by the two count-up
     * timers; points is the user's score for this game, parsed from the user-games row.
     */
    long incrementPoints = 0, incrementTotalPoints = 0, points = 0;

    private ImageView mPreviousRankImage;
    /**
     * Global rank from the user-games row, left at 1 when the column is null; used in the share
     * and autopost messages.
     */
    private int userRank = 1;
    private int gloablrank = 1;
    private long userTotalPoints = 0;
    /**
     * Number of rows in the stored friends table, shown as the denominator in the "#n OF total"
     * text.
     */
    private int totalFriends = 0;
    /**
     * mLbFirends and mFbId are paired lists: position i of one belongs to position i of the other,
     * which the rank merge in onActivityCreated relies on when it looks up names by index.
     */
    private ArrayList<LbFriendsDetail> mLbFirends = new ArrayList<>();
    private ArrayList<String> mFbId = new ArrayList<>();
    /**
     * Overall leaderboard rows merged with the friends not on the board; cleared and rebuilt each
     * time onActivityCreated reads a non-empty board.
     */
    private ArrayList<LbFriendsDetail> mLbFriendsList = new ArrayList<>();
    /**
     * After getFriendsData this refers to the same list object as mLiveFriendsList, so adding to
     * either one adds to both.
     */
    ArrayList<FriendsDetail> mFriendsTotalList = new ArrayList<>();

    /**
     * Return the instance of GameReceiptFragment with the provided bundle.
     */
    public static GameReceiptFragment getInstance(Bundle args) {
        GameReceiptFragment menuFragment = new GameReceiptFragment();
        // onCreate reads "gameid" from these arguments and falls back to 0 when it is missing.
        menuFragment.setArguments(args);
        return menuFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null here, so the fragment is expected to be created through
        // getInstance.
        mGameId = getArguments().getInt("gameid", 0);
        // Loaded once; the share messages use its title and match type, and the high-score intents
        // pass it along as an extra.
        mGame = DatabaseOps.getGameBean(mGameId);

        // With no previous game recorded, the user is marked as not playing, which is one of the
        // conditions for showUserPoints to take its own branch instead of the base one.
        if (PrefrenceUtils.getPreviousGameId() == PrefrenceUtils.NO_PREVIOUS_GAME) {
            PrefrenceUtils.setIsUserPlaying(false);
        }

        // Restores the pending Facebook action after recreation; PendingAction.valueOf needs the
        // saved name to match one of the enum's constants.
        if (savedInstanceState != null) {
            String name = savedInstanceState.getString("com.sytevan:PendingAction");
            pendingAction = PendingAction.valueOf(name);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.frag_game_receipt, container, false);

        // Caching in memory and on disc means a profile photo URL already fetched is reused across
        // the six image slots.
        mOptionsImage = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true)
                .build();

        return view;
    }

    /**
     * Counts a TextView from initialValue to finalValue by posting one delayed Runnable per
     * integer in the range. Each delay is round(interpolation(count / difference) * 100) * count,
     * so later values wait longer; for 0 to 10 the value 10 gets round(1.0 * 100) * 10 = 1000 ms.
     * When counting down, finalCount mirrors count, so for 10 to 0 the value posted at delay 0 is
     * 10.
     */
    public void animateTextView(int initialValue, int finalValue, final TextView textview) {

        DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(0.8f);
        final int start = Math.min(initialValue, finalValue);
        final int end = Math.max(initialValue, finalValue);
        final int difference = Math.abs(finalValue - initialValue);
        // The Handler binds to the calling thread's looper, so this must be called from a thread
        // that has one, such as the main thread.
        Handler handler = new Handler();

        for (int count = start; count <= end; count++) {
            int time = Math.round(decelerateInterpolator.getInterpolation(count / (float) difference) * 100) * count;
            final int finalCount = ((initialValue > finalValue) ? initialValue + start - count : count);
            handler.postDelayed(new Runnable() {
                public void run() {
                    textview.setText("" + finalCount);
                }
            }, time);
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init must run first: it binds mScore, which the score timer below writes to, and it may
        // open the badge dialog.
        init();

        LinearLayout mGameScoreLayout = (LinearLayout) getView().findViewById(R.id.gameScore);
        LinearLayout mDidnotPlayLayout = (LinearLayout) getView().findViewById(R.id.gameScore_didnot_play);
        LinearLayout mShareLayout = (LinearLayout) getView().findViewById(R.id.share);

        LinearLayout mViewHighScoreLayout = (LinearLayout) getView().findViewById(R.id.view_highscore_lay);
        // Only when a previous game is recorded does the game-list row decide the layout: a row
        // with status 3 that lacks any of line1, line2 or line3 shows the did-not-play and
        // high-score layouts instead of the score and share layouts.
        if (PrefrenceUtils.getPreviousGameId() != PrefrenceUtils.NO_PREVIOUS_GAME) {
            Cursor cursor = LivePlayApplication.getInstance().getContentResolver().query(LivePlayContract.Gamelists.CONTENT_URI, null, "status=? AND gameId=? ", new String[]{"3", mGameId + ""}, null);
            // With no such row none of the three layouts is changed here; the user-games block
            // below may still set them.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                if (cursor.getString(cursor.getColumnIndex("line1")) == null || cursor.getString(cursor.getColumnIndex("line2")) == null || cursor.getString(cursor.getColumnIndex("line3")) == null) {
                    mShareLayout.setVisibility(View.GONE);
                    mDidnotPlayLayout.setVisibility(View.VISIBLE);
                    mViewHighScoreLayout.setVisibility(View.VISIBLE);
                } else {
                    mGameScoreLayout.setVisibility(View.VISIBLE);
                    mShareLayout.setVisibility(View.VISIBLE);
                }
            }
            cursor.close();
        } else {
            mGameScoreLayout.setVisibility(View.VISIBLE);
            mShareLayout.setVisibility(View.VISIBLE);
        }

        ImageView view = (ImageView) getView().findViewById(R.id.global_rank_increase_decrease);
        mPreviousRankImage = (ImageView) getView().findViewById(R.id.previous_rank_increase_decrease);
        mPreviousFacebookRank = (TextView) getView().findViewById(R.id.previous_facebook_rank);

        // The user-games row supplies the score and the global rank; with no row, points stays 0,
        // userRank stays 1 and the score text is left untouched.
        Cursor userGameCursor = LivePlayApplication.getInstance().getContentResolver().query(LivePlayContract.LiveGameGlobalLeaderBoards.UserGames.CONTENT_URI, null, "gameId=? ", new String[]{"" + mGameId}, null);
        if (userGameCursor.getCount() > 0) {
            userGameCursor.moveToFirst();

            if (userGameCursor.getString(userGameCursor.getColumnIndex("userScore")) != null) {
                points = Integer.parseInt(userGameCursor.getString(userGameCursor.getColumnIndex("userScore")));
            }

            // points / 40 is long division before the float conversion, so for points = 1000 each
            // tick adds 25 and about 40 ticks of 100 ms reach 1000; for points under 40 the step
            // is 0 and only onFinish shows the value.
            final float incrementValue = points / 40;
            // The count-up runs only when the stored previous game id is -2; in every other case
            // the final score is shown at once.
            if (PrefrenceUtils.getPreviousGameId() == -2) {
                new CountDownTimer(4000, 100) {

                    public void onTick(long millisUntilFinished) {
                        incrementPoints = (int) (incrementPoints + incrementValue);
                        mScore.setText("" + incrementPoints);
                    }

                    public void onFinish() {
                        mScore.setText("" + points);
                    }
                }.start();

            } else {
                mScore.setText("" + points);
            }

            // totalFriends counts every stored friend row, not only those with a score for this
            // game.
            Cursor fbFriendCursor = LivePlayApplication.getInstance().getContentResolver().query(LivePlayContract.FbFriends.CONTENT_URI, null, null, null, null);
            totalFriends = fbFriendCursor.getCount();
            fbFriendCursor.close();
            if (userGameCursor.getString(userGameCursor.getColumnIndex("rank")) != null) {
                userRank = Integer.parseInt(userGameCursor.getString(userGameCursor.getColumnIndex("rank")));
            }
            ((TextView) getView().findViewById(R.id.rank_global)).setText("#" + userRank);
            ((TextView) getView().findViewById(R.id.rank_friends)).setText("#1" + " OF " + totalFriends);

            // A null userScore means no score for this game, so the did-not-play layout replaces
            // the share layout; this can override the choice made from the game-list row above.
            if (userGameCursor.getString(userGameCursor.getColumnIndex("userScore")) != null) {
                mGameScoreLayout.setVisibility(View.VISIBLE);
                mShareLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                mShareLayout.setVisibility(View.GONE);
                mDidnotPlayLayout.setVisibility(View.VISIBLE);
                mViewHighScoreLayout.setVisibility(View.VISIBLE);
            }
        }
        userGameCursor.close();
        mRankFriendsGlobal = (TextView) getView().findViewById(R.id.rank_friends_global);
        TextView mFirstName1 = (TextView) getView().findViewById(R.id.firstname1);
        TextView mSecondName1 = (TextView) getView().findViewById(R.id.lastname1);
        TextView mFirstName2 = (TextView) getView().findViewById(R.id.firstname2);
        TextView mSecondName2 = (TextView) getView().findViewById(R.id.lastname2);
        TextView mFirstName3 = (TextView) getView().findViewById(R.id.firstname3);
        TextView mSecondName3 = (TextView) getView().findViewById(R.id.lastname3);
        ImageView mprofileimage1 = (ImageView) getView().findViewById(R.id.profile_pic_image1);
        ImageView mFbImageloader1 = (ImageView) getView().findViewById(R.id.fb_imageloader1);
        ImageView mprofileimage2 = (ImageView) getView().findViewById(R.id.profile_pic_image2);
        ImageView mFbImageloader2 = (ImageView) getView().findViewById(R.id.fb_imageloader2);
        ImageView mprofileimage3 = (ImageView) getView().findViewById(R.id.profile_pic_image3);
        ImageView mFbImageloader3 = (ImageView) getView().findViewById(R.id.fb_imageloader3);
        TextView mGlobalScore1 = (TextView) getView().findViewById(R.id.score1);
        TextView mGlobalScore2 = (TextView) getView().findViewById(R.id.score2);
        TextView mGlobalScore3 = (TextView) getView().findViewById(R.id.score3);
        // The friends slots are kept in fields because getFriendsData fills them after this
        // method's locals are gone; the global slots are locals because only this method fills
        // them.
        mFriendsName1 = (TextView) getView().findViewById(R.id.friends_name1);
        mFriendsName2 = (TextView) getView().findViewById(R.id.friends_name2);
        mFriendsName3 = (TextView) getView().findViewById(R.id.friends_name3);
        mFriendsScore1 = (TextView) getView().findViewById(R.id.score1_friends);
        mFriendsScore2 = (TextView) getView().findViewById(R.id.score2_friends);
        mFriendsScore3 = (TextView) getView().findViewById(R.id.score3_friends);
        TextView mGlobalRank1 = (TextView) getView().findViewById(R.id.index1);
        TextView mGlobalRank2 = (TextView) getView().findViewById(R.id.index2);
        TextView mGlobalRank3 = (TextView) getView().findViewById(R.id.index3);
        mFriendsprofileimage1 = (ImageView) getView().findViewById(R.id.profile_pic_image1_freinds);
        mFriendsFbImageloader1 = (ImageView) getView().findViewById(R.id.fb_imageloader1_freinds);
        mFriendsprofileimage2 = (ImageView) getView().findViewById(R.id.profile_pic_image2_freinds);
        mFriendsFbImageloader2 = (ImageView) getView().findViewById(R.id.fb_imageloader2_freinds);
        mFriendsprofileimage3 = (ImageView) getView().findViewById(R.id.profile_pic_image3_freinds);
        mFriendsFbImageloader3 = (ImageView) getView().findViewById(R.id.fb_imageloader3_freinds);
        RelativeLayout mGlobalFirstLayout = (RelativeLayout) getView().findViewById(R.id.global_first_layout);
        LinearLayout mGlobalSecondLayout = (LinearLayout) getView().findViewById(R.id.global_second_layout);
        LinearLayout mGlobalThirdLayout = (LinearLayout) getView().findViewById(R.id.global_third_layout);
        mFriendsFirstLayout = (RelativeLayout) getView().findViewById(R.id.friends_first_layout);
        mFriendsSecondLayout = (LinearLayout) getView().findViewById(R.id.friends_second_layout);
        mFriendsThirdLayout = (LinearLayout) getView().findViewById(R.id.friends_third_layout);
        mFriendInviteCentreBtn = (LinearLayout) getView().findViewById(R.id.friends_btn_select_first);
        mFriendInviteSecondBtn = (LinearLayout) getView().findViewById(R.id.friends_btn_select_center);

        // Both invite buttons open the Facebook request dialog; getFriendsData decides which one
        // becomes visible.
        mFriendInviteCentreBtn.setOnClickListener(this);
        mFriendInviteSecondBtn.setOnClickListener(this);

        // Sorted by rank, so cursor positions 0, 1 and 2 map to the first, second and third global
        // slots; later rows are stepped over without being shown.
        Cursor liveGameGlobalBoardCursor = LivePlayApplication.getInstance().getContentResolver().query(LivePlayContract.LiveGameGlobalLeaderBoards.CONTENT_URI, null, "gameId=? ", new String[]{"" + mGameId}, "rank");
        // Each slot's layout is shown only if the cursor has that many rows, so two rows reveal
        // the first and second slots only.
        if (liveGameGlobalBoardCursor != null && liveGameGlobalBoardCursor.getCount() > 0) {
            mGlobalFirstLayout.setVisibility(View.VISIBLE);
            if (liveGameGlobalBoardCursor.getCount() > 1) {
                mGlobalSecondLayout.setVisibility(View.VISIBLE);
            }
            if (liveGameGlobalBoardCursor.getCount() > 2) {
                mGlobalThirdLayout.setVisibility(View.VISIBLE);
            }

            for (int i = 0; i < liveGameGlobalBoardCursor.getCount(); i++) {
                liveGameGlobalBoardCursor.moveToPosition(i);
                if (i == 0) {
                    mGlobalRank1.setText("" + liveGameGlobalBoardCursor.getString(liveGameGlobalBoardCursor.getColumnIndex("rank")));
                    // The name is split on single spaces; the first word goes to the first-name
                    // view and the second, if any, to the last-name view, so "Ann Marie Lee" shows
                    // "Ann" and "Marie".
                    String name[] = liveGameGlobalBoardCursor.getString(liveGameGlobalBoardCursor.getColumnIndex("name")).split(" ");
                    facebookImageLoader(liveGameGlobalBoardCursor.getString(liveGameGlobalBoardCursor.getColumnIndex("photoURL")), mprofileimage1, mFbImageloader1);

                    mFirstName1.setText("" + name[0]);
                    if (name.length > 1) {
                        mSecondName1.setText("" + name[1]);
                    }
                    mGlobalScore1.setText("" + liveGameGlobalBoardCursor.getString(liveGameGlobalBoardCursor.getColumnIndex("points")));
                    // The row whose facebookId equals the logged-in user's id is highlighted in
                    // yellow.
                    if (PrefrenceUtils.getFacebookId().equals(liveGameGlobalBoardCursor.getString(liveGameGlobalBoardCursor.getColumnIndex("facebookId")))) {
                        mFirstName1.setTextColor(getResources().getColor(R.color.color_yellow));
                        mSecondName1.setTextColor(getResources().getColor(R.color.color_yellow));
                    }

                } else if (i == 1) {
                    mGlobalRank2.setText("" + liveGameGlobalBoardCursor.getString(liveGameGlobalBoardCursor.getColumnIndex("rank")));
                    facebookImageLoader(liveGameGlobalBoardCursor.getString(liveGameGlobalBoardCursor.getColumnIndex("photoURL")), mprofileimage2, mFbImageloader2);

                    String name[] = liveGameGlobalBoardCursor.getString(liveGameGlobalBoardCursor.getColumnIndex("name")).split(" ");
                    mFirstName2.setText("" + name[0]);
                    if (name.length > 1) {
                        mSecondName2.setText("" + name[1]);
                    }
                    mGlobalScore2.setText("" + liveGameGlobalBoardCursor.getString(liveGameGlobalBoardCursor.getColumnIndex("points")));
                    if (PrefrenceUtils.getFacebookId().equals(liveGameGlobalBoardCursor.getString(liveGameGlobalBoardCursor.getColumnIndex("facebookId")))) {
                        mFirstName2.setTextColor(getResources().getColor(R.color.color_yellow));
                        mSecondName2.setTextColor(getResources().getColor(R.color.color_yellow));
                    }

                } else if (i == 2) {
                    mGlobalRank3.setText("" + liveGameGlobalBoardCursor.getString(liveGameGlobalBoardCursor.getColumnIndex("rank")));
                    facebookImageLoader(liveGameGlobalBoardCursor.getString(liveGameGlobalBoardCursor.getColumnIndex("photoURL")), mprofileimage3, mFbImageloader3);
                    String name[] = liveGameGlobalBoardCursor.getString(liveGameGlobalBoardCursor.getColumnIndex("name")).split(" ");
                    mFirstName3.setText("" + name[0]);
                    if (name.length > 1) {
                        mSecondName3.setText("" + name[1]);
                    }
                    mGlobalScore3.setText("" + liveGameGlobalBoardCursor.getString(liveGameGlobalBoardCursor.getColumnIndex("points")));
                    if (PrefrenceUtils.getFacebookId().equals(liveGameGlobalBoardCursor.getString(liveGameGlobalBoardCursor.getColumnIndex("facebookId")))) {
                        mFirstName3.setTextColor(getResources().getColor(R.color.color_yellow));
                        mSecondName3.setTextColor(getResources().getColor(R.color.color_yellow));
                    }
                }
            }
        }
        liveGameGlobalBoardCursor.close();

        // Rebuilds mLbFriendsList from the overall leaderboard in rank order, attaching names from
        // the paired friend lists where a facebookId matches.
        Cursor rankclaculationcursor = LivePlayApplication.getInstance().getContentResolver().query(LivePlayContract.OverAllLeaderBoards.CONTENT_URI, null, null, null, "rank ASC");
        if (rankclaculationcursor.moveToFirst()) {
            mLbFriendsList.clear();
            int previousrank, rank;
            ArrayList<LbFriendsDetail> friendsList = new ArrayList<>();
            ArrayList<String> fbId = new ArrayList<>();
            // Working copies, so matched entries can be removed without changing mLbFirends and
            // mFbId; whatever is left after the loop are friends with no leaderboard row.
            friendsList.addAll(mLbFirends);
            fbId.addAll(mFbId);
            do {
                LbFriendsDetail lbObj = new LbFriendsDetail();
                lbObj.setFbId(rankclaculationcursor.getString(rankclaculationcursor.getColumnIndex("facebookId")));
                lbObj.setScore(rankclaculationcursor.getString(rankclaculationcursor.getColumnIndex("points")));
                lbObj.setPrevScore(rankclaculationcursor.getString(rankclaculationcursor.getColumnIndex("prevScore")));
                int index = -1;
                // indexOf finds the first match; the same index is used in friendsList because the
                // two copies stay aligned, and both are removed together further down to keep them
                // that way.
                if (fbId.contains(rankclaculationcursor.getString(rankclaculationcursor.getColumnIndex("facebookId")))) {
                    index = fbId.indexOf(rankclaculationcursor.getString(rankclaculationcursor.getColumnIndex("facebookId")));
                    lbObj.setFirstName(friendsList.get(index).getFirstName());
                    lbObj.setSecondName(friendsList.get(index).getSecondName());
                }

                lbObj.setRank(rankclaculationcursor.getInt(rankclaculationcursor.getColumnIndex("rank")));
                lbObj.setPreviousRank(rankclaculationcursor.getInt(rankclaculationcursor.getColumnIndex("previousrank")));

                // These end up holding the last row's values, which with the ascending sort is the
                // highest rank on the board.
                previousrank = rankclaculationcursor.getInt(rankclaculationcursor.getColumnIndex("previousrank"));
                rank = rankclaculationcursor.getInt(rankclaculationcursor.getColumnIndex("rank"));

                mLbFriendsList.add(lbObj);
                if (index != -1) {
                    fbId.remove(index);
                    friendsList.remove(index);
                }
            } while (rankclaculationcursor.moveToNext());
            // Every friend without a board row gets one rank past the last row's rank and that
            // row's previous rank; with a last rank of 12, each unmatched friend gets rank 13.
            rank++;
            for (int i = 0; i < friendsList.size(); i++) {
                friendsList.get(i).setRank(rank);
                friendsList.get(i).setPreviousRank(previousrank);
                mLbFriendsList.add(friendsList.get(i));
            }


        }
        rankclaculationcursor.close();

        // Only the entry for the logged-in user is written back, storing its previous and current
        // rank for this game.
        if (mLbFriendsList.size() > 0) {
            for (int i = 0; i < mLbFriendsList.size(); i++) {
                if (PrefrenceUtils.getFacebookId().equals(mLbFriendsList.get(i).getFbId())) {
                    DatabaseOps.updatePreviousRank(mLbFriendsList.get(i).getPreviousRank(), mLbFriendsList.get(i).getRank(), mGameId);
                }
            }
        }

        // Runs after the global data, so the friends rank text and slots it sets are applied last.
        getFriendsData();


        // The scroll listener is attached last; its callbacks slide the sponsor container.
        MyScrollView scrollView = (MyScrollView) getView().findViewById(R.id.scrollViewContainer);
        scrollView.setOnScrollingListener(this);

    }


    /**
     * Initializes the view
     */
    private void init() {
        // getView is null before onCreateView returns, in which case nothing is bound and mScore
        // stays null.
        View view = getView();
        if (view != null) {
            /**
             * Find the views and set OnClickListeners as needed
             */

            mScore = (TextView) view.findViewById(R.id.score);

            ImageView closeButton = (ImageView) view.findViewById(R.id.menu_btn);
            closeButton.setImageResource(R.drawable.btn_cross_slector);

            ImageView mBtnFacebook = (ImageView) view.findViewById(R.id.facebook);
            ImageView mBtnTwiitter = (ImageView) view.findViewById(R.id.twitter);

            mBtnFacebook.setOnClickListener(this);
            mBtnTwiitter.setOnClickListener(this);

            ImageView mViewHighScore = (ImageView) view.findViewById(R.id.view_highscore);
            mViewHighScore.setOnClickListener(this);
            ImageView mViewHighScorenotPlay= (ImageView) view.findViewById(R.id.view_highscore_not_play);
             mViewHighScorenotPlay.setOnClickListener(this);
            // Closing notifies the hosting activity, which must be a GameReceiptActivity because
            // sActivity is cast to it, and then finishes it.
            closeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    ((GameReceiptActivity) sActivity).gameReceiptViewed();
                    sActivity.finish();
                }

            });

            Cursor badgeCountCursor = LivePlayApplication.getInstance().getContentResolver().query(
                    LivePlayContract.WinBadgesList.CONTENT_URI, null, "gameId=?", new String[]{mGameId + ""}, null);

            // The badge dialog opens only when no previous game is recorded and at least one badge
            // row exists for this game; its result returns through onActivityResult with request
            // code 251.
            if (PrefrenceUtils.getPreviousGameId() == PrefrenceUtils.NO_PREVIOUS_GAME && badgeCountCursor.getCount() > 0) {
                showDialog();
            }

            badgeCountCursor.close();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a connection the header is switched to its offline state instead of being
        // refreshed.
        if (Util.isConnectingToInternet(sActivity)) {
            updateTopBarUI();
        } else {
            networkView(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Builds the tweet from the user's entry in mFriendsTotalList; if several entries
            // share the user's id, the last one's text and rank are kept.
            case R.id.twitter:
                String twittermessage = null;
                if (mFriendsTotalList != null && mFriendsTotalList.size() > 0) {

                    for (int i = 0; i < mFriendsTotalList.size(); i++) {
                        if (PrefrenceUtils.getFacebookId().equals(mFriendsTotalList.get(i).getFbId())) {
                            ((TextView) getView().findViewById(R.id.rank_friends)).setText("#" + mFriendsTotalList.get(i).getRank() + " OF " + totalFriends);
                            // The friends rank text is refreshed from the same entry that supplies
                            // the message values.
                            twittermessage = getString(R.string.game_receipt_post_twitter, mFriendsTotalList.get(i).getRank(), totalFriends, userRank, mGame.getTitle(), mGame.getMatchType().toUpperCase());
                        }
                    }
                }
                // The message is URL-encoded into the web intent URL, and the url parameter is an
                // encoded empty string.
                String tweetUrl = String.format("https://twitter.com/intent/tweet?text=%s&url=%s",
                        Util.urlEncode(twittermessage),
                        Util.urlEncode(""));


                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tweetUrl));

                // If an installed activity's package name starts with com.twitter, the intent is
                // pinned to it so that app handles the link; with several such matches the last
                // one wins, and with none the intent stays generic.
                List<ResolveInfo> matches = sActivity.getPackageManager().queryIntentActivities(intent, 0);
                for (ResolveInfo info : matches) {
                    if (info.activityInfo.packageName.toLowerCase().startsWith("com.twitter")) {
                        intent.setPackage(info.activityInfo.packageName);
                    }
                }
                // The analytics event is sent before the activity starts, whether or not a tweet
                // is then completed.
                GoogleAnalyticsEventTracker.sendTwitterShareEvent();
                startActivity(intent);
                break;
            case R.id.facebook:
                // Unlike the tweet path, nothing is posted when the user has no entry in the
                // friends list.
                if (mFriendsTotalList != null && mFriendsTotalList.size() > 0) {
                    String message = null;
                    for (int i = 0; i < mFriendsTotalList.size(); i++) {

                        if (PrefrenceUtils.getFacebookId().equals(mFriendsTotalList.get(i).getFbId())) {
                            ((TextView) getView().findViewById(R.id.rank_friends)).setText("#" + mFriendsTotalList.get(i).getRank() + " OF " + totalFriends);
                            message = getString(R.string.game_receipt_autopost_text, mFriendsTotalList.get(i).getRank(), totalFriends, userRank, mGame.getTitle(), mGame.getMatchType().toUpperCase());


                            // postStatusUpdate is called once for each entry matching the user's
                            // id.
                            postStatusUpdate(message);
                        }
                    }
                }
                break;
            case R.id.view_highscore:
                // During a live game with no previous game, the live leaderboard opens; in every
                // other state the high-score board opens. Both receive the game id, the GameBean
                // and the view-high-score flag.
                if (PrefrenceUtils.getGameState() == PrefrenceUtils.GAME_STATE_LIVE && PrefrenceUtils.getPreviousGameId() == PrefrenceUtils.NO_PREVIOUS_GAME) {
                    Intent lbIntent = new Intent(sActivity, LeaderBoardActivity.class);
                    lbIntent.putExtra("gameid", mGameId);
                    lbIntent.putExtra("game", mGame);
                    lbIntent.putExtra("isViewHightScore", true);
                    getActivity().startActivity(lbIntent);
                } else {
                    Intent lbIntent = new Intent(sActivity, HighScoreLeaderBoardActivity.class);
                    lbIntent.putExtra("gameid", mGameId);
                    lbIntent.putExtra("game", mGame);
                    lbIntent.putExtra("isViewHightScore", true);
                    getActivity().startActivity(lbIntent);
                }
                sActivity.overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                break;
            // Both invite buttons open the same request dialog.
            case R.id.friends_btn_select_first:
                sendRequestDialog();
                break;
            case R.id.friends_btn_select_center:
                sendRequestDialog();
                break;
            // The did-not-play button always opens the high-score board, whatever the game state.
            case  R.id.view_highscore_not_play:
                Intent lbIntent = new Intent(sActivity, HighScoreLeaderBoardActivity.class);
                lbIntent.putExtra("gameid", mGameId);
                lbIntent.putExtra("game", mGame);
                lbIntent.putExtra("isViewHightScore", true);
                getActivity().startActivity(lbIntent);
                sActivity.overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                break;

        }
    }

    /**
     * Takes over the header total only when the user is not playing and no previous game is
     * recorded; otherwise the base class handles it with the given cursor. The local branch does
     * not read questionCursor.
     */
    @Override
    protected void showUserPoints(Cursor questionCursor) {
        if (!PrefrenceUtils.getIsUserPlaying() && PrefrenceUtils.getPreviousGameId() == PrefrenceUtils.NO_PREVIOUS_GAME) {
            Cursor badgeCountCursor = LivePlayApplication.getInstance().getContentResolver().query(
                    LivePlayContract.WinBadgesList.CONTENT_URI, null, "gameId=?", new String[]{mGameId + ""}, null);

            int badgeCount = badgeCountCursor.getCount();
            badgeCountCursor.close();

            long currentScore = 0;
            long prevScore = 0;
            // Both totals stay 0 when the users table has no row for the logged-in id, so the
            // header then shows 0 without animating.
            Cursor cursor = LivePlayApplication.getInstance().getContentResolver().query(LivePlayContract.Users.CONTENT_URI, new String[]{"userprevScore", "userScore"}, "facebookId =?", new String[]{PrefrenceUtils.getFacebookId()}, null);
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                prevScore = cursor.getInt(cursor.getColumnIndex("userprevScore"));
                currentScore = cursor.getInt(cursor.getColumnIndex("userScore"));
            }
            cursor.close();

            // Animates only when the stored previous total differs from the current one, no
            // animation is running and there are no badges for this game; with badges the previous
            // total is shown instead.
            if (prevScore != currentScore && PrefrenceUtils.getPreviousGameId() == PrefrenceUtils.NO_PREVIOUS_GAME && mTotalScoreCountDown == null && badgeCount == 0) {
                startCountDownAnimation(currentScore, prevScore);
            } else if (badgeCount > 0) {
                mUserTotalPoints.setText("" + prevScore);
            } else {
                mUserTotalPoints.setText("" + currentScore);
            }

        } else {
            super.showUserPoints(questionCursor);
        }
    }

    /**
     * Steps the header total from prevScore toward currentScore in 100 ms ticks. A gap under 20
     * moves by 1 per tick over gap ticks; a larger gap moves by gap / 20 (long division) over 20
     * ticks. For prevScore 100 and currentScore 350 the step is 12 and the timer runs 2000 ms, and
     * onFinish then sets 350 exactly.
     */
    private void startCountDownAnimation(final long currentScore, long prevScore) {
        long scoreDiffForAnimation = currentScore - prevScore;
        final float incrementValue;
        int time;

        incrementTotalPoints = prevScore;
        if (scoreDiffForAnimation < 20) {
            incrementValue = 1;
            time = (int) scoreDiffForAnimation;
        } else {
            incrementValue = scoreDiffForAnimation / 20;
            time = 20;
        }

        // The timer lasts time * 100 ms; onFinish replaces the last ticked value with
        // currentScore, so step rounding never shows at the end.
        mTotalScoreCountDown = new CountDownTimer(time * 100, 100) {

            public void onTick(long millisUntilFinished) {
                incrementTotalPoints = (long) (incrementTotalPoints + incrementValue);
                mUserTotalPoints.setText("" + incrementTotalPoints);
            }

            public void onFinish() {
                mUserTotalPoints.setText("" + currentScore);
                ContentValues values = new ContentValues();
                // Storing currentScore as userprevScore makes the two totals equal, so a later
                // showUserPoints call shows the total without animating again.
                values.put("userprevScore", currentScore);

                LivePlayApplication.getInstance().getContentResolver().update(LivePlayContract.Users.CONTENT_URI, values,
                        "facebookId =?", new String[]{PrefrenceUtils.getFacebookId()});
                // Cleared last, so showUserPoints can start a new animation only after this one
                // has saved its result.
                mTotalScoreCountDown = null;
            }
        }.start();
    }

    @Override
    protected void onSessionStateChange(Session session, SessionState state,
                                        Exception exception) {
        // A cancelled or refused Facebook authorization while an action is pending shows a notice
        // and drops the action; a token update instead runs the pending action. The header is
        // refreshed afterwards in every case.
        if (pendingAction != PendingAction.NONE &&
                (exception instanceof FacebookOperationCanceledException ||
                        exception instanceof FacebookAuthorizationException)) {
            new AlertDialog.Builder(sActivity)
                    .setTitle("Cancel")
                    .setMessage("No permission")
                    .setPositiveButton("Ok", null)
                    .show();
            pendingAction = PendingAction.NONE;
        } else if (state == SessionState.OPENED_TOKEN_UPDATED) {
            handlePendingAction();
        }
        if (Util.isConnectingToInternet(sActivity)) {
            updateTopBarUI();
        } else {
            networkView(false);
        }
    }

    /**
     * Builds the friends ranking for this game: stored friends are read first, then leaderboard
     * entries sorted by currentScore descending are ranked, matched by facebookId to friend names
     * and photos, and written to the three friends slots and the rank text. The rank text and
     * autopost both depend on the user's own entry being in this list.
     */
    public void getFriendsData() {
        int prevScore;
        boolean isLive = false;
        Cursor firendsLeaderBoardcursor = LivePlayApplication.getInstance().getContentResolver().query(LivePlayContract.OverAllFriendsLeaderBoard.CONTENT_URI, null, "gameId=? ", new String[]{"" + mGameId}, "currentScore desc");
        // cursor2 lists every stored friend; each starts with score "0" and marked not playing
        // until matched.
        Cursor cursor2 = LivePlayApplication.getInstance().getContentResolver().query(LivePlayContract.FbFriends.CONTENT_URI, null, null, null, null);
        if (cursor2.moveToFirst()) {
            mFriendsList.clear();
            do {
                FriendsDetail flist = new FriendsDetail();
                flist.setScore("0");
                flist.setFbId(cursor2.getString(cursor2.getColumnIndex("facebookId")));
                flist.setFirstName(cursor2.getString(cursor2.getColumnIndex("firstname")));
                flist.setSecondName(cursor2.getString(cursor2.getColumnIndex("lastname")));
                flist.setUrl(cursor2.getString(cursor2.getColumnIndex("imageurl")));
                flist.setGamePlaying(false);
                mFriendsList.add(flist);
            } while (cursor2.moveToNext());
        }
        cursor2.close();
        // Leaderboard entries carry only scores and ids; names and photo URLs are copied from the
        // friends list in the loop below.
        if (firendsLeaderBoardcursor.moveToFirst()) {
            mLiveFriendsList.clear();
            do {
                FriendsDetail flist = new FriendsDetail();
                flist.setCurrentScore(firendsLeaderBoardcursor.getInt(firendsLeaderBoardcursor.getColumnIndex("currentScore")));
                flist.setPreviousScore(firendsLeaderBoardcursor.getInt(firendsLeaderBoardcursor.getColumnIndex("previousScore")));
                flist.setScore(firendsLeaderBoardcursor.getString(firendsLeaderBoardcursor.getColumnIndex("currentScore")));
                flist.setFbId(firendsLeaderBoardcursor.getString(firendsLeaderBoardcursor.getColumnIndex("facebookId")));
                mLiveFriendsList.add(flist);
            } while (firendsLeaderBoardcursor.moveToNext());
        }
        // Ties share a rank and the next distinct score skips ahead: scores 90, 90, 70 get ranks
        // 1, 1, 3, because rank grows by one per entry while a score equal to the previous one
        // copies the previous rank. A null score counts as 0.
        int rank = 1;
        prevScore = 0;
        for (int i = 0; i < mLiveFriendsList.size(); i++) {
            if (i == 0) {
                mLiveFriendsList.get(i).setRank(rank);
            } else if (Integer.parseInt(mLiveFriendsList.get(i).getScore() == null ? "0" : mLiveFriendsList.get(i).getScore()) == prevScore) {
                mLiveFriendsList.get(i).setRank(mLiveFriendsList.get(i - 1).getRank());
            } else {
                mLiveFriendsList.get(i).setRank(rank);
            }

            prevScore = Integer.parseInt(mLiveFriendsList.get(i).getScore() == null ? "0" : mLiveFriendsList.get(i).getScore());
            rank++;
            // A match copies the friend's name and photo URL, marks the entry as playing and
            // removes the friend from mFriendsList, so friends left there afterwards have no entry
            // for this game.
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

        Collections.sort(mLiveFriendsList, new Comparator<FriendsDetail>() {
            @Override
            public int compare(FriendsDetail friendsDetail, FriendsDetail friendsDetail2) {
                return 0;
            }

        });


        // From here mFriendsTotalList and mLiveFriendsList are the same list object.
        mFriendsTotalList = mLiveFriendsList;
        Collections.sort(mFriendsTotalList, new Comparator<FriendsDetail>() {

            public int compare(FriendsDetail friendsDetail, FriendsDetail friendsDetail2) {
                return 0;
            }
        });

        TextView mFriendsRank1 = (TextView) getView().findViewById(R.id.firend_index1);
        TextView mFriendsRank2 = (TextView) getView().findViewById(R.id.firend_index2);
        TextView mFriendsRank3 = (TextView) getView().findViewById(R.id.firend_index3);
        if (!isLive) {
            int preuserrank = 1;
            for (int i = 0; i < mFriendsList.size(); i++) {

                if (PrefrenceUtils.getFacebookId().equals(mFriendsList.get(i).getFbId())) {
                    FriendsDetail fobj = new FriendsDetail();
                    fobj.setFbId(mFriendsList.get(i).getFbId());
                    fobj.setFirstName(mFriendsList.get(i).getFirstName());
                    fobj.setSecondName(mFriendsList.get(i).getSecondName());
                    fobj.setUrl(mFriendsList.get(i).getUrl());
                    fobj.setGamePlaying(true);
                    if (mFriendsTotalList.size() > 0) {
                        preuserrank = mFriendsTotalList.get(mLiveFriendsList.size() - 1).getRank() + 1;
                    }
                    fobj.setScore("0");
                    fobj.setRank(preuserrank);
                    if (Integer.parseInt(fobj.getScore()) > 0) {
                        mFriendsTotalList.add(fobj);
                    }
                    mFriendsList.remove(i);
                }
            }
        }

        // Sets the user's friends rank text and, when no previous game is recorded and the
        // autopost setting is on, posts the same message as the Facebook share button.
        if (mFriendsTotalList != null && mFriendsTotalList.size() > 0) {
            for (int i = 0; i < mFriendsTotalList.size(); i++) {
                if (PrefrenceUtils.getFacebookId().equals(mFriendsTotalList.get(i).getFbId())) {
                    ((TextView) getView().findViewById(R.id.rank_friends)).setText("#" + mFriendsTotalList.get(i).getRank() + " OF " + totalFriends);
                    if (PrefrenceUtils.getPreviousGameId() == PrefrenceUtils.NO_PREVIOUS_GAME && PrefrenceUtils.getSettingState("autopost")) {
                        String message = getString(R.string.game_receipt_autopost_text, mFriendsTotalList.get(i).getRank(), totalFriends, userRank, mGame.getTitle(), mGame.getMatchType().toUpperCase());
                        facebookAutopost(message);
                    }

                }
            }
        }
        // Slots are revealed by entry count; with fewer than three entries the centre invite
        // button appears, and with no entries only the second invite button appears.
        if (mFriendsTotalList != null && mFriendsTotalList.size() > 0) {
            mFriendsFirstLayout.setVisibility(View.VISIBLE);
            if (mFriendsTotalList.size() > 1) {
                mFriendsSecondLayout.setVisibility(View.VISIBLE);
            }
            if (mFriendsTotalList.size() > 2) {
                mFriendsThirdLayout.setVisibility(View.VISIBLE);
            } else {
                mFriendInviteCentreBtn.setVisibility(View.VISIBLE);
            }

            // Only the first three entries fill slots; each shows first name, score and rank, and
            // the user's own entry is highlighted in yellow.
            for (int i = 0; i < mFriendsTotalList.size(); i++) {
                if (i == 0) {
                    String name = mFriendsTotalList.get(i).getFirstName();
                    facebookImageLoader(mFriendsTotalList.get(i).getUrl(), mFriendsprofileimage1, mFriendsFbImageloader1);
                    mFriendsName1.setText("" + name);
                    mFriendsScore1.setText("" + mFriendsTotalList.get(i).getScore());

                    if (PrefrenceUtils.getFacebookId().equals(mFriendsTotalList.get(i).getFbId())) {
                        mFriendsName1.setTextColor(getResources().getColor(R.color.color_yellow));
                    }
                    mFriendsRank1.setText("" + mFriendsTotalList.get(i).getRank());

                } else if (i == 1) {
                    String name = mFriendsTotalList.get(i).getFirstName();
                    facebookImageLoader(mFriendsTotalList.get(i).getUrl(), mFriendsprofileimage2, mFriendsFbImageloader2);
                    mFriendsName2.setText("" + name);
                    mFriendsScore2.setText("" + mFriendsTotalList.get(i).getScore());

                    if (PrefrenceUtils.getFacebookId().equals(mFriendsTotalList.get(i).getFbId())) {
                        mFriendsName2.setTextColor(getResources().getColor(R.color.color_yellow));
                    }
                    mFriendsRank2.setText("" + mFriendsTotalList.get(i).getRank());

                } else if (i == 2) {
                    String name = mFriendsTotalList.get(i).getFirstName();
                    facebookImageLoader(mFriendsTotalList.get(i).getUrl(), mFriendsprofileimage3, mFriendsFbImageloader3);
                    mFriendsName3.setText("" + name);
                    mFriendsScore3.setText("" + mFriendsTotalList.get(i).getScore());

                    if (PrefrenceUtils.getFacebookId().equals(mFriendsTotalList.get(i).getFbId())) {
                        mFriendsName3.setTextColor(getResources().getColor(R.color.color_yellow));
                    }
                    mFriendsRank3.setText("" + mFriendsTotalList.get(i).getRank());
                }
            }
        } else {
            mFriendInviteSecondBtn.setVisibility(View.VISIBLE);
        }
        firendsLeaderBoardcursor.close();
    }

    /**
     * Hands the URL to the shared ImageLoader with mOptionsImage and drives the separate spinner
     * view from the listener callbacks, so the profile view and the spinner must be different
     * views.
     */
    protected void facebookImageLoader(String imageurl, final ImageView profileimage, final ImageView mFbImageloader) {
        ImageLoader.getInstance().displayImage(imageurl, profileimage, mOptionsImage, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // A rotating loader shows while the photo loads. It is hidden and stopped on
                // completion or failure.
                mFbImageloader.setVisibility(View.VISIBLE);
                getImageLoderFbLogin(mFbImageloader);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                mFbImageloader.setVisibility(View.INVISIBLE);
                stopFbLoginLoader(mFbImageloader);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    // The loaded bitmap is center-cropped to a square of the lb_image dimension
                    // before display; a null bitmap leaves the profile view unchanged.
                    profileimage.setImageBitmap(ImageUtilities.getCenterCropImage(loadedImage, (int) (sActivity.getResources().getDimension(R.dimen.lb_image)), (int) (sActivity.getResources().getDimension(R.dimen.lb_image))));
                }
                mFbImageloader.setVisibility(View.INVISIBLE);
                stopFbLoginLoader(mFbImageloader);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

    }

    @Override
    protected void getImageLoderFbLogin(ImageView view) {

        // Rotates about the view's centre (0.5 of its own width and height) once every 1500 ms,
        // linearly and without end, until stopFbLoginLoader clears it.
        RotateAnimation rAnim2 = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rAnim2.setRepeatCount(Animation.INFINITE);
        rAnim2.setInterpolator(new LinearInterpolator());
        rAnim2.setDuration(1500);
        view.startAnimation(rAnim2);
    }

    @Override
    protected void stopFbLoginLoader(ImageView view) {
        view.clearAnimation();
    }

    @Override
    void showDialog() {
        // The dialog targets this fragment with request code 251, which onActivityResult checks to
        // refresh the header total once the dialog reports back.
        FragmentTransaction ft = getFragmentManager().beginTransaction();

        DialogFragment mDialogFragment = BadgesDialogFragment.newInstance(mGameId);
        mDialogFragment.setTargetFragment(this, 251);
        mDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent);
        mDialogFragment.setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
        mDialogFragment.show(ft, "DAILOG");
    }

    /**
     * Plays the hide animation on the sponsor container without changing its visibility, so the
     * lasting effect depends on the animation resource.
     */
    private void startHideAnimation() {
        View containerView = getView().findViewById(R.id.sponser_container);
        Animation hideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.hide);
        containerView.startAnimation(hideAnimation);
    }

    /**
     * Sets the container visible before animating, so it also reappears if it had been made
     * invisible or gone.
     */
    private void startShowAnimation() {
        View containerView = getView().findViewById(R.id.sponser_container);
        containerView.setVisibility(View.VISIBLE);

        Animation showAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.show);
        containerView.startAnimation(showAnimation);
    }

    @Override
    public void onScrollStopped() {

    }

    /**
     * Scrolling up hides the sponsor container and scrolling down shows it; a stop does nothing.
     */
    @Override
    public void onScrollUp() {
        startHideAnimation();
    }

    @Override
    public void onScrollDown() {
        startShowAnimation();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 251 is the request code set in showDialog, so this runs after the badge dialog delivers
        // its result; the local branch of showUserPoints does not read the null cursor passed
        // here.
        if (251 == requestCode) {
            showUserPoints(null);
        }
    }

}
