package com.sytevan.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.Session;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytevan.GlobalLeaderBoardActivity;
import com.sytevan.GoogleAnalyticsEventTracker;
import com.sytevan.InboxActivity;
import com.sytevan.LiveQuizActivity;
import com.sytevan.MenuActivity;
import com.sytevan.ProfileActivity;
import com.sytevan.R;
import com.sytevan.beans.GameBean;
import com.sytevan.provider.FacebookDAO;
import com.sytevan.provider.LivePlayContract;
import com.sytevan.utils.Constants;
import com.sytevan.utils.DateUtils;
import com.sytevan.utils.ExceptionAlert;
import com.sytevan.utils.PrefrenceUtils;
import com.sytevan.utils.RequestHandler;
import com.sytevan.utils.Util;
import com.sytevan.views.TypeFaceButton;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends HeaderBaseFragment implements Constants, Animation.AnimationListener, View.OnClickListener
{
	private ImageView mBtnChat;
	private TextView mUpcommingText;
	private TypeFaceButton mLetsPlayBtn;
	private ImageView mLogo;
	private ImageView mBtnLeaderBoard, mBtnProfile;
	private List<GameBean> mGameList;
	private Animation animZoom;
	private static final int ID_GAMELIST_LOADER = 120;
	private static final int ID_LAST_UNREAD_MSG_LOADER = 350;
	private LinearLayout mCountDownLayout, mGameOverLayout;
	private GameCountDownTimer mGameStartTimer = null;
	private TextView mTimerDays;
	private TextView mTimerHours;
	private TextView mTimerMinuts;
	private TextView mFirstMatchTxt, mSecondMatchTxt, mFirstRowGroup, mSecondRowGroup, mFirstRowDay, mSeccondRowDay,
			mFirstRowTime, mSeccondRowTime;
	private ImageView liveplayLogo;
	DialogFragment dFragment;
	BroadcastReceiver bannerBroadcast = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getAction().equals("broadcast_banner_intent"))
			{
				Log.d("HomeFragment", "onReceive(): Broadcast for banner list update");
				updateBanner();
			}
		}
	};


	public static HomeFragment getInstance(Bundle bundle)
	{
		HomeFragment homeFragment = new HomeFragment();
		homeFragment.setArguments(bundle);
		return homeFragment;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args)
	{
		CursorLoader loader = (CursorLoader) super.onCreateLoader(id, args);
		if (id == ID_GAMELIST_LOADER)
		{
			loader = new CursorLoader(sActivity, LivePlayContract.Gamelists.CONTENT_URI, null, null, null,
					"dateTime ASC");
		}
		if (id == ID_LAST_UNREAD_MSG_LOADER)
		{
			loader = new CursorLoader(getActivity(), LivePlayContract.ChatMessage.CONTENT_URI,
					null,
					"_id IN (SELECT lastChat FROM  last_messages  ) AND delivery_status =?",
					new String[] { "5" },
					null);
		}
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor)
	{
		super.onLoadFinished(loader, cursor);
		switch (loader.getId())
		{
		case ID_GAMELIST_LOADER:
			mGameList.clear();
			if (cursor.moveToFirst())
			{
				do
				{
					GameBean gameBean = GameBean.getObjectFromCursor(cursor);
					if (gameBean.getStatus() == 0)
						mGameList.add(gameBean);
					else if (gameBean.getStatus() == 1)
					{
						mGameList.add(0, gameBean);
					}
				} while (cursor.moveToNext());
			}
			if (mGameList != null && mGameList.size() > 0)
			{
				updateHomeUi(mGameList);
			}

			else
			{
				// case for list of 0
				View view = getView();
				if (view != null)
				{
					ImageView appicon = (ImageView) view.findViewById(R.id.appIcon);
					LinearLayout twoGames = (LinearLayout) view.findViewById(R.id.twoGames);
					twoGames.setVisibility(View.GONE);
					LinearLayout oneGame = (LinearLayout) view.findViewById(R.id.OneGame);
					oneGame.setVisibility(View.GONE);
					if (mGameStartTimer != null)
						mGameStartTimer.cancel();
					mCountDownLayout.setVisibility(View.INVISIBLE);
					mGameOverLayout.setVisibility(View.VISIBLE);
					LinearLayout menuLin = (LinearLayout) view.findViewById(R.id.menuLin);
					mUpcommingText.setText("");
					mLetsPlayBtn.setVisibility(View.INVISIBLE);
					if (animZoom != null)
					{
						mLetsPlayBtn.clearAnimation();
					}
				}
			}
			break;
		case ID_LAST_UNREAD_MSG_LOADER:

			onUnreadMessageCountChange(cursor.getCount());
		default:
			break;
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader)
	{
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mGameList = new ArrayList<GameBean>();
		if (savedInstanceState != null)
		{
			String name = savedInstanceState.getString("com.sytevan:PendingAction");
			pendingAction = PendingAction.valueOf(name);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.frag_home, container, false);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		View view = getView();
		if (view != null)
		{
			ImageView mMenuImage = (ImageView) view.findViewById(R.id.menu_btn);
			liveplayLogo = (ImageView) view.findViewById(R.id.appIcon);
			PrefrenceUtils.setUserLiveGamePoints(0L);
			mLetsPlayBtn = (TypeFaceButton) view.findViewById(R.id.btn_play);
			mCountDownLayout = (LinearLayout) view.findViewById(R.id.countdownlyaout);
			mGameOverLayout = (LinearLayout) view.findViewById(R.id.gameoverlyaout);
			mUpcommingText = (TextView) view.findViewById(R.id.upcoming_txt);
			LinearLayout oneGame = (LinearLayout) view.findViewById(R.id.OneGame);
			oneGame.setVisibility(View.GONE);
			LinearLayout twoGames = (LinearLayout) view.findViewById(R.id.twoGames);
			twoGames.setVisibility(View.GONE);
			mTimerDays = (TextView) view.findViewById(R.id.timer_days_text);
			mTimerHours = (TextView) view.findViewById(R.id.timer_hour_text);
			mTimerMinuts = (TextView) view.findViewById(R.id.timer_minuts_text);
			mTimerSeconds = (TextView) view.findViewById(R.id.timer_second_text);
			mFirstMatchTxt = (TextView) view.findViewById(R.id.first_match_txt);
			mSecondMatchTxt = (TextView) view.findViewById(R.id.second_match_txt);
			mFirstRowGroup = (TextView) view.findViewById(R.id.first_group_txt);
			mSecondRowGroup = (TextView) view.findViewById(R.id.second_group_txt);
			mFirstRowDay = (TextView) view.findViewById(R.id.first_day_txt);
			mSeccondRowDay = (TextView) view.findViewById(R.id.second_day_txt);
			mFirstRowTime = (TextView) view.findViewById(R.id.first_time_txt);
			mSeccondRowTime = (TextView) view.findViewById(R.id.second_time_txt);
			mBtnLeaderBoard = (ImageView) view.findViewById(R.id.leaderboard);
			mBtnProfile = (ImageView) view.findViewById(R.id.profile);
			mBtnChat = (ImageView) view.findViewById(R.id.chat);
			mLogo = (ImageView) view.findViewById(R.id.logo);

			getLoaderManager().initLoader(ID_GAMELIST_LOADER, null, HomeFragment.this);
			getLoaderManager().initLoader(ID_LAST_UNREAD_MSG_LOADER, null, this);


			letsPlayAnimation();

			mMenuImage.setOnClickListener(this);
			mLetsPlayBtn.setOnClickListener(this);

			mBtnLeaderBoard.setOnClickListener(this);
			mBtnProfile.setOnClickListener(this);
			mBtnChat.setOnClickListener(this);
		}
	}

	private void onUnreadMessageCountChange(int count)
	{
		TextView unreadMsgCount = (TextView) getView().findViewById(R.id.unread_txt);

		if (count != 0)
		{
			unreadMsgCount.setText("" + count);
			unreadMsgCount.setVisibility(View.VISIBLE);
		}
		else
		{
			unreadMsgCount.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		getLoaderManager().initLoader(ID_GAMELIST_LOADER, null, HomeFragment.this);

		if (Util.isConnectingToInternet(sActivity))
		{
			updateTopBarUI();
			updateLiveScoreUi();

		}
		else
		{
			networkView(false);
		}

		RequestHandler.requestBannerList();
		updateBanner();

		if (getActivity() != null)
		{
			IntentFilter intentFilter = new IntentFilter("broadcast_banner_intent");
			getActivity().registerReceiver(bannerBroadcast, intentFilter);
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		if (getActivity() != null)
			getActivity().unregisterReceiver(bannerBroadcast);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (mGameStartTimer != null)
			mGameStartTimer.cancel();
	}

	public void updateHomeUi(List<GameBean> mGameList)
	{
		View view = getView();
		if (view != null)
		{
			ImageView appicon = (ImageView) view.findViewById(R.id.appIcon);
			LinearLayout twoGames = (LinearLayout) view.findViewById(R.id.twoGames);
			LinearLayout oneGame = (LinearLayout) view.findViewById(R.id.OneGame);
			// time left until the first game starts
			long diff = DateUtils.convertDateTomillis(mGameList.get(0).getDateTime())
					- PrefrenceUtils.getServerCurrentTime();
			if (mGameList.size() > 0)
			{
				updateLiveScoreUi();
				if (diff > 0 && mGameList.get(0).getStatus() == 0)
				{
					mCountDownLayout.setVisibility(View.VISIBLE);

					// if time is more than zero
					if (mGameStartTimer != null)
						mGameStartTimer.cancel();
					mGameStartTimer = new GameCountDownTimer(diff, 1000);
					mGameStartTimer.start();
					mLetsPlayBtn.setVisibility(View.INVISIBLE);
					if (animZoom != null)
					{
						mLetsPlayBtn.clearAnimation();
					}
				}
				else
				{

					if (mGameStartTimer != null)
						mGameStartTimer.cancel();
					mCountDownLayout.setVisibility(View.INVISIBLE);
					mLetsPlayBtn.setVisibility(View.VISIBLE);
					if (mGameList.get(0).getStatus() != 2)
					{
						mLetsPlayBtn.setBackgroundResource(R.drawable.btn_letsplay_selector);
						mLetsPlayBtn.startAnimation(animZoom);
					}
					else
					{
						mLetsPlayBtn.setBackgroundResource(R.drawable.btn_view_results);
					}
					LinearLayout menuLin = (LinearLayout) view.findViewById(R.id.menuLin);
					menuLin.setVisibility(View.GONE);
					mUpcommingText.setText("UPCOMING GAMES");
				}
				mGameOverLayout.setVisibility(View.INVISIBLE);
			}
			if (mGameList.size() > 2)
			{
				LinearLayout menuLin = (LinearLayout) view.findViewById(R.id.menuLin);
				menuLin.setVisibility(View.GONE);
				mUpcommingText.setText("UPCOMING GAMES");
				appicon.setVisibility(View.VISIBLE);
				oneGame.setVisibility(View.GONE);
				twoGames.setVisibility(View.VISIBLE);
				mFirstMatchTxt.setText(mGameList.get(1).getTitle());
				mFirstRowGroup.setText("" + mGameList.get(1).getMatchType().toUpperCase());
				mFirstRowDay.setText(Util.getGameDate(mGameList.get(1).getDateTime()));
				mFirstRowTime.setText(DateUtils.convertTime(DateUtils.convertDateTomillis(mGameList.get(1).getDateTime())));
				if (mGameList.size() > 2)
				{
					mSeccondRowTime.setText(DateUtils.convertTime(DateUtils.convertDateTomillis(mGameList.get(2).getDateTime())));
					mSeccondRowDay.setText(Util.getGameDate(mGameList.get(2).getDateTime()));
					mSecondRowGroup.setText("" + mGameList.get(2).getMatchType().toUpperCase());
					mSecondMatchTxt.setText(mGameList.get(2).getTitle());
				}
			}
			else if (mGameList.size() > 1)
			{
				appicon.setVisibility(View.VISIBLE);
				twoGames.setVisibility(View.GONE);
				oneGame.setVisibility(View.VISIBLE);
				TextView mExtraInfoText = (TextView) view.findViewById(R.id.Extra_Info_Text);
				mExtraInfoText.setText("" + mGameList.get(1).getMatchType().toUpperCase());
				TextView mDayText = (TextView) view.findViewById(R.id.day_text);
				mDayText.setText(Util.getGameDate(mGameList.get(1).getDateTime()));
				TextView mtimeText = (TextView) view.findViewById(R.id.time_text);
				mtimeText.setText(DateUtils.convertTime(DateUtils.convertDateTomillis(mGameList.get(1).getDateTime())));
				TextView mTeamText = (TextView) view.findViewById(R.id.team_text);
				mTeamText.setText(mGameList.get(1).getTitle());
				LinearLayout menuLin = (LinearLayout) view.findViewById(R.id.menuLin);
				menuLin.setVisibility(View.GONE);
				mUpcommingText.setText("UPCOMING GAMES");
			}
			else
			{
				appicon.setVisibility(View.VISIBLE);
				twoGames.setVisibility(View.GONE);
				oneGame.setVisibility(View.GONE);
			}
			if (diff > 0 && mGameList.get(0).getStatus() == 0)
			{
				twoGames.setVisibility(View.GONE);
				oneGame.setVisibility(View.GONE);
				LinearLayout menuLin = (LinearLayout) view.findViewById(R.id.menuLin);
				mUpcommingText.setText("");
			}
		}
	}

	private void letsPlayAnimation()
	{
		animZoom = AnimationUtils.loadAnimation(this.sActivity.getApplicationContext(), R.anim.zoom_in);
		animZoom.setAnimationListener(this);
	}

	@Override
	public void onAnimationStart(Animation animation)
	{

	}

	@Override
	public void onAnimationEnd(Animation animation)
	{

	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{

	}

	private class GameCountDownTimer extends CountDownTimer
	{

		public GameCountDownTimer(long millisInFuture, long countDownInterval)
		{
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished)
		{
			if (getView() != null)
			{
				if (isAdded())
				{
					int seconds = (int) (millisUntilFinished / 1000) % 60;
					int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
					int hours = (int) ((millisUntilFinished / (1000 * 60 * 60)) % 24);
					int days = (int) ((millisUntilFinished / (1000 * 60 * 60 * 24)) % 365);
					mTimerDays.setText(String.format("%02d", days));
					mTimerHours.setText(String.format("%02d", hours));
					mTimerMinuts.setText(String.format("%02d", minutes));
					mTimerSeconds.setText(String.format("%02d", seconds));
				}
			}
		}

		@Override
		public void onFinish()
		{
			if (mGameStartTimer != null)
				mGameStartTimer.cancel();
			mUpcommingText.setText("UPCOMING GAMES");
			mCountDownLayout.setVisibility(View.INVISIBLE);
			mLetsPlayBtn.setVisibility(View.VISIBLE);
			mLetsPlayBtn.startAnimation(animZoom);
			RequestHandler.requestGameList();
			if (getView() != null)
			{
				ImageView appicon = (ImageView) getView().findViewById(R.id.appIcon);
				LinearLayout twoGames = (LinearLayout) getView().findViewById(R.id.twoGames);
				LinearLayout oneGame = (LinearLayout) getView().findViewById(R.id.OneGame);
				LinearLayout menuLin = (LinearLayout) getView().findViewById(R.id.menuLin);
				menuLin.setVisibility(View.GONE);
				if (mGameList.size() > 2)
				{
					appicon.setVisibility(View.VISIBLE);
					oneGame.setVisibility(View.GONE);

				}
				else if (mGameList.size() > 1)
				{
					appicon.setVisibility(View.VISIBLE);
					twoGames.setVisibility(View.GONE);
				}
				else
				{
					appicon.setVisibility(View.VISIBLE);
					twoGames.setVisibility(View.GONE);
					oneGame.setVisibility(View.GONE);
				}
			}

		}
	}

	@Override
	public void onClick(View v)
	{

		switch (v.getId())
		{
		case R.id.profile:
			if (!PrefrenceUtils.getFacebookId().equals("0"))
			{
				Intent pIntent = new Intent(sActivity, ProfileActivity.class);
				getActivity().startActivity(pIntent);
				sActivity.overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
			}
			else
			{
				ExceptionAlert.ExceptionAlert("Login Required", "Please login with Facebook before proceeding.",
						sActivity);
			}
			break;
		case R.id.leaderboard:
			if (!PrefrenceUtils.getFacebookId().equals("0"))
			{
				Intent lbIntent = new Intent(sActivity, GlobalLeaderBoardActivity.class);
				getActivity().startActivity(lbIntent);
				sActivity.overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
			}
			else
			{
				ExceptionAlert.ExceptionAlert("Login Required", "Please login with Facebook before proceeding.",
						sActivity);
			}
			break;
		case R.id.chat:
			if (!PrefrenceUtils.getFacebookId().equals("0"))
			{
				Intent pIntent = new Intent(sActivity, InboxActivity.class);
				getActivity().startActivity(pIntent);
				sActivity.overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
			}
			else
			{
				ExceptionAlert.ExceptionAlert("Login Required", "Please login with Facebook before proceeding.",
						sActivity);
			}
			break;
		case R.id.menu_btn:
			Intent menuIntent = new Intent(sActivity, MenuActivity.class);
			getActivity().startActivity(menuIntent);
			sActivity.overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
			break;
		case R.id.btn_play:
			if (mGameList.get(0).getStatus() != 2)
			{
				if (PrefrenceUtils.getFacebookId().equals("0"))
				{
					FragmentManager fm = getActivity().getSupportFragmentManager();
					dFragment = LoginOnLetsPlayDialog.newInstance(false);
					// Show DialogFragment
					dFragment.setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent);
					dFragment.setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
					dFragment.setCancelable(false);
					dFragment.setTargetFragment(this, 250);
					dFragment.show(fm, "FbLogin");
				}
				else
					onLetPlayClick();
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 250)
		{
			onLetPlayClick();
		}

	}

	public void onLetPlayClick()
	{
		if (dFragment != null && dFragment.isVisible())
		{
			dFragment.dismiss();
		}
		if (!PrefrenceUtils.getFacebookId().equals("0"))
		{
			// Request server for current top friends score
			RequestHandler.requestFriendScore();

			// Send Facebook Friend ids and Request for facebook app friends
			FacebookDAO.sendFriendList(PrefrenceUtils.getFacebookId(), FacebookDAO.getFaceBookFriendsIds());
			FacebookDAO.requestMyAppFacebookFriends(Session.getActiveSession());

			if (PrefrenceUtils.getSettingState("autopost"))
			{
				String message = getString(R.string.lets_play_autopost_text, mGameList.get(0).getTitle(), mGameList.get(0)
						.getMatchType().toUpperCase());
				facebookAutopost(message);
			}

		}
		RequestHandler.requestQuestionUpdates();
		RequestHandler.requestLivePlayers();
		GoogleAnalyticsEventTracker.sendLetsPlay(mGameList.get(0).getGameID());
		Intent livequizIntent = new Intent(sActivity, LiveQuizActivity.class);
		PrefrenceUtils.setUserPlayedLiveGameid(mGameList.get(0).getGameID());
		getActivity().startActivity(livequizIntent);
		getActivity().finish();
		sActivity.overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
	}

	private void updateBanner()
	{
		if (liveplayLogo != null)
			ImageLoader.getInstance().displayImage(PrefrenceUtils.getBannerHome(), liveplayLogo,
					new DisplayImageOptions.Builder()
							.showImageOnLoading(R.drawable.sponser_ads)
							.showImageForEmptyUri(R.drawable.sponser_ads)
							.cacheInMemory(true)
							.cacheOnDisc(true)
							.build()
			);
		else
			Log.d("HomeFragment", "updateBanner(): liveplayLogo is null");

		if (mLogo != null)
			ImageLoader.getInstance().displayImage(PrefrenceUtils.getLogoHome(), mLogo,
					new DisplayImageOptions.Builder()
							.showImageOnLoading(R.drawable.woohoo_sheild_logo_home)
							.cacheInMemory(true)
							.showImageForEmptyUri(R.drawable.woohoo_sheild_logo_home)
							.cacheOnDisc(true)
							.build()
			);
		else
			Log.d("HomeFragment", "updateBanner(): logo is null");

	}

}
