/*
 * Shows the user's friends ordered by a game leaderboard so that one can be picked for chat.
 * fetchFbFriends first reads the friends table into mFriendsList and mFbId. One of two cursor
 * loaders then starts, chosen by whether the user's live game is underway. When it finishes,
 * onLoadFinished merges the board rows with the stored friends, adds friends missing from the
 * board after the ranked rows, and sets a fresh adapter. Tapping any row except the user's own
 * opens ChatActivity for that id and closes the host activity, and scrolling down hides the banner
 * until the user scrolls back up.
 */
package com.sytevan.ui;

import android.content.Context;
import android.content.Intent;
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sytevan.ChatActivity;
import com.sytevan.R;
import com.sytevan.adapter.SelectFriendsAdapter;
import com.sytevan.application.LivePlayApplication;
import com.sytevan.beans.FriendsDetail;
import com.sytevan.provider.LivePlayContract;
import com.sytevan.utils.Constants;
import com.sytevan.utils.PrefrenceUtils;
import com.sytevan.utils.Util;
import com.sytevan.views.TypeFaceButton;

import java.util.ArrayList;

public class SelectFriendFragment extends HeaderBaseFragment implements Constants,
    View.OnClickListener {

  private ListView mListView;
  private LinearLayout mBannerContainer;
  private SelectFriendsAdapter adapter;
  /**
   * The two loader ids tell onCreateLoader and onLoadFinished which query and which merge to use.
   */
  private static final int ID_FRIENDSCORE_LOADER = 129;
  private static final int ID_OVERALL_LB_LOADER = 132;
  /**
   * Rows from the live board, rebuilt on each live load; after that load mFriendsTotalList refers
   * to this same list object.
   */
  private ArrayList<FriendsDetail> mLiveFriendsList = new ArrayList<FriendsDetail>();
  /**
   * Friends read by fetchFbFriends; mFbId holds their ids at the same indexes, which the
   * overall-board merge relies on to find a friend by position.
   */
  private ArrayList<FriendsDetail> mFriendsList = new ArrayList<FriendsDetail>();
  /**
   * The list shown by the adapter; each finished load replaces or refills it.
   */
  private ArrayList<FriendsDetail> mFriendsTotalList = new ArrayList<FriendsDetail>();
  private ArrayList<String> mFbId = new ArrayList<String>();
  /**
   * True while a downward scroll has hidden the banner, so each animation starts once per change
   * of direction rather than on every scroll event.
   */
  private boolean scrollflag = false;

  /**
   * Returns a new fragment that carries the given Bundle as its arguments.
   */
  public static SelectFriendFragment getInstance(Bundle args) {

    SelectFriendFragment menuFragment = new SelectFriendFragment();
    menuFragment.setArguments(args);
    return menuFragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.frag_leaderboard, container, false);
  }


  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    init();
    // The friends are read synchronously before any loader starts, so both lists are filled by the
    // time onLoadFinished merges them.
    fetchFbFriends();
    // Use the live game board only while the user's live game is underway
    if (PrefrenceUtils.getGameState() == PrefrenceUtils.GAME_STATE_LIVE
        && PrefrenceUtils.getLiveGameid() == PrefrenceUtils.getUserPlayedLiveGameId()) {
      getLoaderManager().initLoader(ID_FRIENDSCORE_LOADER, null, this);
    } else {
      getLoaderManager().initLoader(ID_OVERALL_LB_LOADER, null, this);
    }
  }


  @Override
  public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    // The superclass loader is kept as the result for any other id; the two ids here replace it
    // with a query sorted by points descending or rank ascending.
    CursorLoader cLoader = (CursorLoader) super.onCreateLoader(id, args);
    if (id == ID_FRIENDSCORE_LOADER) {
      cLoader =
          new CursorLoader(sActivity, LivePlayContract.LiveGameBoard.CONTENT_URI, null, null, null,
              "points DESC");
    } else if (id == ID_OVERALL_LB_LOADER) {
      cLoader =
          new CursorLoader(getActivity(), LivePlayContract.OverAllLeaderBoards.CONTENT_URI, null,
              null, null, "rank ASC");
    }
    return cLoader;
  }


  @Override
  public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
    super.onLoadFinished(loader, cursor);
    switch (loader.getId()) {
      case ID_FRIENDSCORE_LOADER: {
        // Each load rebuilds the list, so an empty cursor does not keep the previous contents.
        mLiveFriendsList.clear();
        // A working copy, so friends matched here are still in mFriendsList for the next load.
        ArrayList<FriendsDetail> friendsList = new ArrayList<FriendsDetail>(mFriendsList);
        if (cursor.moveToFirst()) {
          do {
            FriendsDetail flist = new FriendsDetail();
            flist.setScore(cursor.getString(cursor.getColumnIndex("points")));
            flist.setFbId(cursor.getString(cursor.getColumnIndex("facebookId")));
            mLiveFriendsList.add(flist);
          } while (cursor.moveToNext());
        }

        // Equal scores share the rank of the previous entry
        int rank = 1;
        int prevScore = 0;
        // Example: points 50, 50, 40 give ranks 1, 1, 3, because rank counts every row and a tie
        // copies the previous row's rank. Points must parse as integers, or parseInt throws.
        for (int i = 0; i < mLiveFriendsList.size(); i++) {
          if(i==0){
            mLiveFriendsList.get(i).setRank(rank);
          }else{
            if(Integer.parseInt(mLiveFriendsList.get(i).getScore()) == prevScore){
              mLiveFriendsList.get(i).setRank(mLiveFriendsList.get(i-1).getRank());  
            }else{
              mLiveFriendsList.get(i).setRank(rank);
            }
          }
          prevScore = Integer.parseInt(mLiveFriendsList.get(i).getScore());
          rank++;
          
          // A matched friend gets name and picture from the friends table and is removed from
          // the working copy, so it is not appended a second time below.
          for (int j = 0; j < friendsList.size(); j++) {
            if (mLiveFriendsList.get(i).getFbId().equals(friendsList.get(j).getFbId())) {
              mLiveFriendsList.get(i).setFirstName(friendsList.get(j).getFirstName());
              mLiveFriendsList.get(i).setSecondName(friendsList.get(j).getSecondName());
              mLiveFriendsList.get(i).setUrl(friendsList.get(j).getUrl());
              mLiveFriendsList.get(i).setGamePlaying(true);
              friendsList.remove(j);
            }
          }
        }
        // After this assignment both fields name one list, so the addAll below also grows
        // mLiveFriendsList; the clear at the next live load empties both.
        mFriendsTotalList = mLiveFriendsList;
        mFriendsTotalList.addAll(friendsList);
        // The adapter built in init still holds the earlier list object, so a new adapter is set
        // over the list built here.
        adapter = new SelectFriendsAdapter(sActivity, mFriendsTotalList);
        mListView.setAdapter(adapter);
      }
      break;

      case ID_OVERALL_LB_LOADER: {

        // Working copies let matches be removed without touching mFriendsList and mFbId, which
        // later loads need. The copies stay index-aligned because every match removes the same
        // index from both.
        ArrayList<FriendsDetail> friendsList = new ArrayList<FriendsDetail>();
        ArrayList<String> fbId = new ArrayList<String>();
        friendsList.addAll(mFriendsList);
        fbId.addAll(mFbId);

        // Each load rebuilds the list, so an empty cursor does not keep the earlier contents.
        mFriendsTotalList.clear();
        if (cursor.moveToFirst()) {
          do {
            FriendsDetail lbObj = new FriendsDetail();
            lbObj.setFbId(cursor.getString(cursor.getColumnIndex("facebookId")));
            lbObj.setScore(cursor.getString(cursor.getColumnIndex("points")));
            // The prevScore column must hold an integer string, or parseInt throws.
            lbObj.setPreviousScore(Integer.parseInt(cursor.getString(cursor
                .getColumnIndex("prevScore"))));
            // An index of -1 means the row's id is not among the friends; that row gets no name
            // but is still listed.
            int index = -1;
            if (fbId.contains(cursor.getString(cursor.getColumnIndex("facebookId")))) {
              index = fbId.indexOf(cursor.getString(cursor.getColumnIndex("facebookId")));
              lbObj.setFirstName(friendsList.get(index).getFirstName());
              lbObj.setSecondName(friendsList.get(index).getSecondName());
            }
            lbObj.setRank(cursor.getInt(cursor.getColumnIndex("rank")));
            lbObj.setGamePlaying(true);
            // The picture address for every board row is built from its id instead of coming from
            // the friends table.
            lbObj.setUrl("http://graph.facebook.com/" + lbObj.getFbId() + "/picture?type=large");

            mFriendsTotalList.add(lbObj);
            if (index != -1) {
              fbId.remove(index);
              friendsList.remove(index);
            }
          } while (cursor.moveToNext());
        }

        // Friends not on the board follow the ranked rows, keeping the score "0" and gamePlaying
        // false set in fetchFbFriends.
        mFriendsTotalList.addAll(friendsList);

        adapter = new SelectFriendsAdapter(sActivity, mFriendsTotalList);
        mListView.setAdapter(adapter);
      }
      break;
      default:
        break;
    }
  }


  /**
   * Nothing to release: only FriendsDetail objects built from the cursor are kept.
   */
  @Override
  public void onLoaderReset(Loader<Cursor> loader) {

  }


  /**
   * Runs only when the view exists; otherwise every listener and view field stays unset.
   */
  private void init() {
    View view = getView();

    if (view != null) {

      ImageView imgGreyView = (ImageView) view.findViewById(R.id.grayview);
      imgGreyView.setVisibility(View.GONE);
      mBannerContainer = (LinearLayout) view.findViewById(R.id.sponser_container);
      mListView = (ListView) view.findViewById(R.id.live_friends_list);
      ImageView closeButton = (ImageView) view.findViewById(R.id.menu_btn);
      closeButton.setImageResource(R.drawable.btn_cross_slector);
      TextView title = (TextView) view.findViewById(R.id.live_leader);
      title.setText("SELECT A FRIEND");
      closeButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          sActivity.finish();
        }
      });

      // The adapter starts on mFriendsTotalList, which is empty until a load finishes.
      adapter = new SelectFriendsAdapter(sActivity, mFriendsTotalList);

      LayoutInflater inflater =
          (LayoutInflater) sActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      View footerView = inflater.inflate(R.layout.e_lb_footer, null, false);

      // The footer is added before setAdapter because older ListView versions accept footers only
      // before an adapter is set.
      mListView.addFooterView(footerView);
      mListView.setAdapter(adapter);
      TypeFaceButton mFacebookInviteBtn = (TypeFaceButton)
          footerView.findViewById(R.id.btn_facebook_invite_friends);
      mFacebookInviteBtn.setOnClickListener(this);

      // Hide the banner while scrolling down, show it again when scrolling up
      mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

        private int mLastFirstVisibleItem;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {}

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
          // Example: the first visible item moving from 3 to 5 hides the banner once, and a later
          // move from 5 to 4 shows it; an unchanged position does neither.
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

      mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
          // The row whose id equals the user's own Facebook id does nothing. The host activity
          // finishes after ChatActivity starts, so going back skips this list.
          if (!PrefrenceUtils.getFacebookId().equals(adapter.getItem(position).getFbId())) {
            Intent pIntent = new Intent(sActivity, ChatActivity.class);
            pIntent.putExtra("friendID", adapter.getItem(position).getFbId());
            getActivity().startActivity(pIntent);
            sActivity.overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
            getActivity().finish();

          }
        }
      });
      // The empty listener makes the banner clickable while giving it no action.
      mBannerContainer.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {

        }

      });
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // The top bar is refreshed only when a connection is available; otherwise networkView(false)
    // is called instead.
    if (Util.isConnectingToInternet(sActivity)) {
      updateTopBarUI();
    } else {
      networkView(false);
    }
  }


  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // The footer's invite button is the only id this listener handles.
      case R.id.btn_facebook_invite_friends:
        sendRequestDialog();
        break;
      default:
        break;
    }

  }

  private void startHideAnimation() {
    // Needs the fragment's view to exist. The banner is only animated here; its visibility is not
    // changed.
    View containerView = getView().findViewById(R.id.sponser_container);
    Animation hideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.hide);
    containerView.startAnimation(hideAnimation);
  }

  private void startShowAnimation() {
    View containerView = getView().findViewById(R.id.sponser_container);
    // Visibility is set before animating, so the show animation is visible even if the banner had
    // been made invisible.
    containerView.setVisibility(View.VISIBLE);
    Animation showAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.show);
    containerView.startAnimation(showAnimation);
  }

  private void fetchFbFriends() {

    android.database.Cursor cursor = LivePlayApplication.getInstance().getContentResolver().query(
        LivePlayContract.FbFriends.CONTENT_URI, null, null, null, null);
    // The query runs on the calling thread. The lists are cleared only when the cursor has rows,
    // so an empty table leaves any earlier contents in place.
    if (cursor.moveToFirst()) {
      mFriendsList.clear();
      mFbId.clear();
      do {
        FriendsDetail flist = new FriendsDetail();
        flist.setScore("0");
        flist.setFbId(cursor.getString(cursor.getColumnIndex("facebookId")));
        flist.setFirstName(cursor.getString(cursor.getColumnIndex("firstname")));
        flist.setSecondName(cursor.getString(cursor.getColumnIndex("lastname")));
        flist.setUrl(cursor.getString(cursor.getColumnIndex("imageurl")));
        flist.setGamePlaying(false);
        mFriendsList.add(flist);
        mFbId.add(flist.getFbId());
      } while (cursor.moveToNext());
    }
    cursor.close();
  }

}
