/*
 * Drives the shared header of the app's screens: Facebook login and profile picture, the user's
 * points and ranks, a red offline banner, and a three-line score board for the current, next or
 * finished game. Most data arrives through cursor loaders that this class creates and handles
 * itself. Preferences from PrefrenceUtils decide which of those results are shown, such as whether
 * the user is playing live and which game is current. Session changes, connectivity broadcasts and
 * game-list broadcasts all lead back to updateTopBarUI or updateLiveScoreUi, which rebuild the
 * views found in onActivityCreated. Sharing goes out through Facebook or Twitter, and a publish
 * request that is waiting is kept in pendingAction across recreation.
 */
package com.sytevan.ui;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.LoginButton;
import com.facebook.widget.WebDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.sytevan.GoogleAnalyticsEventTracker;
import com.sytevan.R;
import com.sytevan.application.LivePlayApplication;
import com.sytevan.beans.ContestBean;
import com.sytevan.beans.FriendsDetail;
import com.sytevan.beans.GameBean;
import com.sytevan.beans.LiveScore;
import com.sytevan.notification.AppNotificationManager;
import com.sytevan.provider.DatabaseOps;
import com.sytevan.provider.FacebookDAO;
import com.sytevan.provider.LivePlayContract;
import com.sytevan.utilities.ImageUtilities;
import com.sytevan.utils.BackgroundRequestsHelper;
import com.sytevan.utils.Constants;
import com.sytevan.utils.DateUtils;
import com.sytevan.utils.PrefrenceUtils;
import com.sytevan.utils.RequestHandler;
import com.sytevan.utils.SingletonVolleyRequestQueue;
import com.sytevan.utils.StaticVariables;
import com.sytevan.utils.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses get the header views as protected fields, bound in onActivityCreated. They also get
 * the loader ids, the share methods and the UiLifecycleHelper, which must receive every lifecycle
 * call this class forwards. Calling a header method before onActivityCreated has bound the views
 * leaves those fields null; updateTopBarUI and updateLiveScoreUi return early when there is no
 * view.
 */
public abstract class HeaderBaseFragment extends BaseFragment implements Constants, LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {
    private static final String                  TAG                               = "HeaderBaseFragment";

    /**
     * Loader ids passed to getLoaderManager(); onCreateLoader and onLoadFinished dispatch on them,
     * so each value must stay distinct among all loaders started on this fragment's LoaderManager.
     */
    protected static final int                   ID_FB_FREIEND_LOADER              = 250;
    protected static final int                   ID_FRIENDS_LADERBOARD             = 251;
    protected static final int                   ID_TOTAL_FRIENDS                  = 853;
    protected static final int                   ID_FRIENDSCORE_LOADER             = 130;
    protected static final int                   ID_USERSCORE_FIRST_INSTALL        = 852;
    protected static final int                   ID_USER_ANSWER                    = 128;
    protected static final int                   ID_LIVE_CONTEST                   = 851;
    protected static final int                   ID_CORRECT_ANSWER_UPDATE          = 228;
    protected static final int                   ID_LIVESCORE_LOADER_QUESTIONVIEW  = 125;
    /**
     * Bundle key under which onSaveInstanceState stores pendingAction.name() and onCreate reads it
     * back with valueOf.
     */
    protected final String                       PENDING_ACTION_BUNDLE_KEY         = "com.sytevan:PendingAction";

    public UiLifecycleHelper                     uiHelper;
    protected RelativeLayout                                  mFacebookLayout;
    protected LinearLayout                                    mRankView;
    protected TextView                                        mNetworkError, mGlobalTxt, mFriendsRank, mTimerSeconds;
    protected RelativeLayout                                  mRedBlueLay;
    protected LoginButton                                     mLoginButton;
    protected ImageView                                       mProfileImage, mFbProgressBar, mFbImageLoader, mLiveStaus;
    protected TextView                                        mProfileName, mUserTotalPoints, mGLobalRankText;
    protected TextView                                        line1, line2, line3, mCurrentTeamName1, mCurrentTeamName2, mScoreCountry1, mScoreCountry2, mOvers, mCurrentScore;
    protected ImageView                                       mcurrentFlag1, mcurrentFlag2;
    /**
     * Publish action waiting to run; handlePendingAction resets it to NONE before dispatching, and
     * postStatusUpdate sets POST_STATUS_UPDATE when it falls back to the web feed dialog.
     */
    protected PendingAction                                   pendingAction                     = PendingAction.NONE;
    /**
     * Set once per view creation in onActivityCreated; when true, postStatusUpdate uses the native
     * share dialog before trying a Graph request or the web feed dialog.
     */
    public boolean                               canPresentShareDialog;
    protected GameBean                           mLiveGame;
    /**
     * Timer that rewrites the offline text; networkView cancels it before starting a new one, and
     * onPause cancels it, so at most one timer writes the banner.
     */
    protected CountDownTimer                     mNetWorkCountDown;
    /**
     * The only permission requested in performPublish; hasPublishPermission checks for the same
     * name.
     */
    String[]                                     PERMISSION                        = new String[] { "publish_actions" };
    /**
     * Filled by the live-score loader from the LiveScores table; updateLiveScoreUi and
     * endGameScoreBoard read its three lines, which stay null until a row arrives.
     */
    protected LiveScore                          livescore                         = new LiveScore();
    protected enum PendingAction {
        NONE,
        POST_PHOTO,
        POST_STATUS_UPDATE
    }
    protected ImageView                          mCrownProfilePic;
    /**
     * Non-null only while a points animation runs; updateLiveUserScore starts no second animation
     * while it is set, and the timer's onFinish clears it.
     */
    private CountDownTimer                       mliveScorecountDownTimer;
    /**
     * Running value shown during the points animation, starting at the previous score.
     */
    private long                                 incrementPoints                   = 0;
    /**
     * myRankwitFriends is written by setUserGlobalRank and reused when the friend count loads;
     * currentLiveRank is written by setLiveRank and put into the live share texts for Facebook and
     * Twitter.
     */
    protected long                               myRankwitFriends, currentLiveRank;
    
    private BroadcastReceiver                    ConnectivityChangeListner         = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any state other than STATE_CONNECT and STATE_DISCONNECT leaves the header unchanged.
            int status = intent.getIntExtra("connectivity_state", -1);
            switch (status) {
            case STATE_CONNECT:
                // updateTopBarUI also hides the offline banner and restores the blue background.
                updateTopBarUI();
                break;
            case STATE_DISCONNECT:
                // Switches to the red banner and starts the offline timer.
                networkView(false);
                break;
            }
        }
    };
    
    /**
     * Contest that showDialog() displays; it is overwritten for every unseen contest row in
     * onLoadFinished, so each posted Runnable puts its own contest back before showing it.
     */
    private ContestBean                          unseenContest;
    
    private BroadcastReceiver                    gameListCompleteListener          = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "Game List API Complete");
            // The game list may have changed the game beans that updateLiveScoreUi reads, so the
            // board is rebuilt from them.
            updateLiveScoreUi();
        }
    };

    /**
     * uiHelper is built with this callback in onCreate, so every session state change reaches
     * onSessionStateChange.
     */
    protected Session.StatusCallback             callback                          = new Session.StatusCallback() {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
            onSessionStateChange(session, state, exception);
        }
    };
    /**
     * Native share dialog results come back through onActivityResult, which hands them to uiHelper
     * with this callback; both outcomes are only logged.
     */
    public FacebookDialog.Callback               dialogCallback                    = new FacebookDialog.Callback() {
        @Override
        public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
            Log.e(TAG, String.format("Facebook Error: %s", error.toString()));
        }

        @Override
        public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
            Log.d(TAG, "Facebook success!");
        }
    };

    private ArrayList<FriendsDetail>             mLiveFriendsList                  = new ArrayList<FriendsDetail>();
    private ArrayList<FriendsDetail>             mFriendsList                      = new ArrayList<FriendsDetail>();
    private ArrayList<FriendsDetail>             mFriendsTotalList                 = new ArrayList<FriendsDetail>();

 
    /**
     * Runs after the first profile fetch. It fetches app friends, stores the user's data, and
     * moves earlier answers to the Facebook id. It then updates the question table, registers with
     * the chat server, requests a background update and finally shows the settings hint. The
     * caller must store the Facebook id in preferences first, because
     * updateUserAnswerDataAfterLogin reads it from there.
     */
    private void onFaceBookLogin() {
        FacebookDAO.requestMyAppFacebookFriends(Session.getActiveSession());
        FacebookDAO.insertUserDataInDBAfterLogin();
        FacebookDAO.updateUserAnswerDataAfterLogin(PrefrenceUtils.getFacebookId());
        FacebookDAO.updateQuestionTableOnLogin();
        RequestHandler.requestChatServerAndRegToken();
        BackgroundRequestsHelper.requestUpdate();
        showAlertDialogeForSetting();
    }

    public void showAlertDialogeForSetting() {
        // The positive button's listener is empty, so tapping it only dismisses the dialog.
        new AlertDialog.Builder(sActivity).setTitle("Login successfull!").setMessage(R.string.setting_text_after_login).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        }).show();
    }

    protected void onSessionStateChange(Session session, SessionState state, Exception exception) {
        // Only a session that is not open, after logout or a failed or cancelled login, is handled
        // here; open sessions are handled by the login button's user-info callback.
        if (!session.isOpened()) {
            // The question table is updated for the logged-out state on every such change.
            FacebookDAO.updateQuestionTableOnLogOut();

            // A cancelled or refused login while a publish action was waiting shows a "No
            // permission" dialog and drops the action, so it is not run later.
            if (pendingAction != PendingAction.NONE && (exception instanceof FacebookOperationCanceledException || exception instanceof FacebookAuthorizationException)) {
                new AlertDialog.Builder(sActivity).setTitle("Cancel").setMessage("No permission").setPositiveButton("Ok", null).show();
                pendingAction = PendingAction.NONE;
            } else if (state == SessionState.OPENED_TOKEN_UPDATED) {
                handlePendingAction();
            }
            // The header is rebuilt when online, otherwise the offline banner is shown.
            if (Util.isConnectingToInternet(sActivity))
                updateTopBarUI();
            else
                networkView(false);
        }

    }

    /**
     * Clears the stored id and name first, so later header updates treat the user as logged out.
     * An existing session that is not yet closed is closed and its token cleared. With no active
     * session, it creates one while online only to clear the cached token, and refreshes the
     * header; offline, it shows the banner instead.
     */
    public void callFacebookLogout(Context context) {
        Session session = Session.getActiveSession();
        PrefrenceUtils.setFacebookId(null);
        PrefrenceUtils.setFacebookName(null);
        if (session != null) {
            if (!session.isClosed()) {
                session.closeAndClearTokenInformation();
            }
        } else {
            if (Util.isConnectingToInternet(sActivity)) {
                session = new Session(context);
                Session.setActiveSession(session);
                session.closeAndClearTokenInformation();
                updateTopBarUI();
            } else {
                networkView(false);
            }

        }

        // Both tables are emptied on every path, whether or not a session existed or the device
        // was online.
        LivePlayApplication.getInstance().getContentResolver().delete(LivePlayContract.FbFriends.CONTENT_URI, null, null);
        LivePlayApplication.getInstance().getContentResolver().delete(LivePlayContract.LiveGameBoard.CONTENT_URI, null, null);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper must be created here and then get onResume, onActivityResult,
        // onSaveInstanceState, onPause and onDestroy, which the methods below forward, so it can
        // follow the session and pending dialogs.
        uiHelper = new UiLifecycleHelper(sActivity, callback);
        uiHelper.onCreate(savedInstanceState);
        // The null check keeps valueOf from getting null on a first creation or when nothing was
        // saved.
        if (savedInstanceState != null && savedInstanceState.getString(PENDING_ACTION_BUNDLE_KEY) != null) {
            pendingAction = PendingAction.valueOf(savedInstanceState.getString(PENDING_ACTION_BUNDLE_KEY));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a view the whole setup is skipped; updateTopBarUI and updateLiveScoreUi guard on
        // getView() for the same reason.
        View view = getView();
        if (view != null) {

            mCrownProfilePic = (ImageView) view.findViewById(R.id.profile_pic_frame);
            mUserTotalPoints = (TextView) view.findViewById(R.id.user_total_points);
            mProfileImage = (ImageView) view.findViewById(R.id.profile_pic_image);
            mLoginButton = (LoginButton) view.findViewById(R.id.fb_login_button);
            mFbProgressBar = (ImageView) view.findViewById(R.id.fb_progress);
            mFbImageLoader = (ImageView) view.findViewById(R.id.fb_imageloader);
            // Both spinners stay hidden until updateTopBarUI or the image loading listener shows
            // them.
            mFbImageLoader.setVisibility(View.GONE);
            mFbProgressBar.setVisibility(View.GONE);
            mProfileName = (TextView) view.findViewById(R.id.profile_name);
            mLiveStaus = (ImageView) view.findViewById(R.id.live_status);
            mFacebookLayout = (RelativeLayout) getView().findViewById(R.id.fblay);
            mNetworkError = (TextView) view.findViewById(R.id.networkerror);
            mRedBlueLay = (RelativeLayout) getView().findViewById(R.id.blue_red_lay);
            line1 = (TextView) getView().findViewById(R.id.line1);
            line2 = (TextView) getView().findViewById(R.id.line2);
            line3 = (TextView) getView().findViewById(R.id.line3);
            mCurrentTeamName1 = (TextView) view.findViewById(R.id.team1_txt);
            mCurrentTeamName2 = (TextView) view.findViewById(R.id.team2_txt);
            mScoreCountry1 = (TextView) view.findViewById(R.id.country1_score);
            mScoreCountry2 = (TextView) view.findViewById(R.id.country2_score);
            mOvers = (TextView) view.findViewById(R.id.current_overplayed);
            mCurrentScore = (TextView) view.findViewById(R.id.current_score);
            mcurrentFlag1 = (ImageView) getView().findViewById(R.id.cntry1_flag);
            mcurrentFlag2 = (ImageView) getView().findViewById(R.id.cntry2_flag);
            mRankView = (LinearLayout) view.findViewById(R.id.rank_view);
            mGlobalTxt=(TextView) view.findViewById(R.id.global_rank_txt);
            mGLobalRankText = (TextView) view.findViewById(R.id.global_rank);
            mFriendsRank = (TextView) getView().findViewById(R.id.frnds_rank);
            // Four loaders start with the view; four more start in onResume, and ID_USER_ANSWER
            // starts only once updateTopBarUI sees a logged-in user.
            getLoaderManager().initLoader(ID_LIVESCORE_LOADER_QUESTIONVIEW, null, this);
            getLoaderManager().initLoader(ID_CORRECT_ANSWER_UPDATE, null, this);
            getLoaderManager().initLoader(ID_FB_FREIEND_LOADER, null, this);
            getLoaderManager().initLoader(ID_LIVE_CONTEST, null, this);
            // Login results are delivered to this fragment, and only the friend-list read
            // permission is asked for; publish permission is requested separately in
            // performPublish.
            mLoginButton.setFragment(this);
            mLoginButton.setReadPermissions(Arrays.asList("user_friends"));
            mLoginButton.setUserInfoChangedCallback(new LoginButton.UserInfoChangedCallback() {

                @Override
                public void onUserInfoFetched(GraphUser user) {
                    // FacebookDAO.user is only replaced while online; offline, the fetch result is
                    // ignored and the banner is shown.
                    if (Util.isConnectingToInternet(sActivity)) {
                        FacebookDAO.user = user;
                        // Login work runs when a user was fetched and the fragment is attached,
                        // and also one of three holds: no id stored (the stored id is "0"), the
                        // "FbLogin" dialog is showing, or the profile was never fetched before.
                        if (user != null && getActivity() != null
                                && (PrefrenceUtils.getFacebookId().equals("0")|| (((DialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag("FbLogin") != null && ((DialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag("FbLogin")).isAdded()) || !PrefrenceUtils.getIsUserFacebookInfoFetch()))) {
                            // On a first login made through the "FbLogin" dialog, the dialog is
                            // closed and, if HomeFragment is in the container, its play flow
                            // continues through onLetPlayClick.
                            if(PrefrenceUtils.getFacebookId().equals("0") && ((DialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag("FbLogin") != null && ((DialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag("FbLogin")).isAdded())) {
                                    ((DialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag("FbLogin")).dismiss();
                                    android.support.v4.app.Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.container);
                                    if (fragment instanceof HomeFragment) {
                                        ((HomeFragment) fragment).onLetPlayClick();
                                    }

                            }
                            // FacebookDAO.user was set above, before sendUserInfoToServer, whose
                            // getParams reads it when Volley sends. The id is stored before
                            // onFaceBookLogin, which reads it back from preferences.
                            PrefrenceUtils.setIsUserFacebookInfoFetch();
                            PrefrenceUtils.setFacebookId(user.getId());
                            sendUserInfoToServer();

                            PrefrenceUtils.setFacebookName(user.getName());
                            FacebookDAO.insertSelfFbDatainDB();
                            onFaceBookLogin();
                        }
                        // The header refresh and pending action run after every fetch, even when
                        // the profile was already known.
                        updateTopBarUI();
                        handlePendingAction();
                    } else {
                        networkView(false);
                    }
                }
            });
            // Loads the first picture only after the image view is laid out, so onLoadingComplete
            // can crop to the measured size rather than the default avatar's size. The listener
            // removes itself, so this runs once per view.
            final View viewImage = getView().findViewById(R.id.profile_pic_image);
            viewImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (!PrefrenceUtils.getFacebookId().equals("0"))
                        facebookImageLoader("http://graph.facebook.com/" + PrefrenceUtils.getFacebookId() + "/picture?type=large");
                    viewImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                }
            });

            // A returning user with a stored id sees the rank row and cached name before the
            // session reports the profile.
            if (!PrefrenceUtils.getFacebookId().equals("0")) {
                mRankView.setVisibility(View.VISIBLE);
                mProfileName.setText(PrefrenceUtils.getFacebookName());
            }
            canPresentShareDialog = FacebookDialog.canPresentShareDialog(sActivity, FacebookDialog.ShareDialogFeature.SHARE_DIALOG);
            // First fill of the score board from preferences and the database.
            updateLiveScoreUi();
        }
    }
    
    /**
     * Non-live rank display. The friends rank is "#rank of total" with the total at least 1; with
     * no friends stored and rank 1 it shows "#1 of 1". The world rank comes from the Users row for
     * the stored id, and the crown frame is set only for rank 1 with a score above 0. The live
     * icon is hidden here and shown by setLiveRank.
     */
    private void setUserGlobalRank(Cursor cursor) {
        
        int totalFriends = FacebookDAO.getFaceBookFriendsCount() == 0 ? 1 : FacebookDAO.getFaceBookFriendsCount();
        myRankwitFriends = getRankWithFriends(cursor);
        mFriendsRank.setText("#" + myRankwitFriends + " of " + totalFriends);
        Cursor usercursor = LivePlayApplication.getInstance().getContentResolver().query(LivePlayContract.Users.CONTENT_URI, null, "facebookId=? ", new String[] { "" + PrefrenceUtils.getFacebookId() }, null);
        mGlobalTxt.setText("WORLD RANK");
        if (usercursor != null && usercursor.getCount() > 0) {
            usercursor.moveToFirst();
            long curGlobalRank = usercursor.getInt(usercursor.getColumnIndex("currentrank"));
            long userScore=usercursor.getInt(usercursor.getColumnIndex("userScore"));
            mGLobalRankText.setText("#"+curGlobalRank);
            if(curGlobalRank==1&&userScore>0)
                mCrownProfilePic.setBackgroundResource(R.drawable.avtar_frame_crown);
        }
        // The cursor is closed whether or not a row was found.
        if (usercursor != null)
            usercursor.close();
        mLiveStaus.setVisibility(View.GONE);
        
    }
    
    /**
     * Live rank display. The rank among friends comes from the live board cursor, which the loader
     * sorts by points descending, and is kept in currentLiveRank for the share texts. Unlike
     * setUserGlobalRank, the total is not raised to 1, so no friends gives "#1 of 0". The second
     * slot shows the live player count, or is blanked when it is below 1.
     */
    private void setLiveRank(Cursor cursor) { 
        currentLiveRank = getRankWithFriends(cursor);
        mFriendsRank.setText("#"+getRankWithFriends(cursor) + " of " + FacebookDAO.getFaceBookFriendsCount());
        Long livePlayers =  PrefrenceUtils.gettLivePlayersCount();
        if(livePlayers>=1){
            mGlobalTxt.setText("LIVE PLAYERS");
            mGLobalRankText.setText(""+PrefrenceUtils.gettLivePlayersCount());
        }else{
            mGlobalTxt.setText("");
            mGLobalRankText.setText("");
        }
        mLiveStaus.setVisibility(View.VISIBLE);
    }

    /**
     * During a live game that this device played, points come from the given cursor and are
     * animated by updateLiveUserScore. Otherwise the stored userScore for the Facebook id is
     * shown, and an empty result shows 0.
     */
    protected void showUserPoints(Cursor mainCursor) {

        if (PrefrenceUtils.getGameState() == PrefrenceUtils.GAME_STATE_LIVE && PrefrenceUtils.getLiveGameid() == PrefrenceUtils.getUserPlayedLiveGameId()) {
            long currentScore = DatabaseOps.getUserTotalPoints(mainCursor);
                updateLiveUserScore(currentScore);
        } else {
            long currentScore = 0;
            Cursor cursor = LivePlayApplication.getInstance().getContentResolver().query(LivePlayContract.Users.CONTENT_URI, new String[] { "userScore" }, new String("facebookId =?"), new String[] { PrefrenceUtils.getFacebookId() }, null);
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                currentScore = cursor.getInt(cursor.getColumnIndex("userScore"));
            }
            cursor.close();
            mUserTotalPoints.setText("" + currentScore );
        }
    }

    /**
     * POSTs the device id, Facebook id and name to the login path on port 8080 of the stored API
     * server; the response is only logged. With no server stored, nothing is sent. A timeout calls
     * Util.resetApiServer, while other errors are only logged.
     */
    private void sendUserInfoToServer() {
        RequestQueue rq = SingletonVolleyRequestQueue.getInstance(LivePlayApplication.getInstance()).getRequestQueue();
        if (PrefrenceUtils.getApiServer() == null) {
            Log.i("APISERVER", "null sendUserInfoToServer ");
        } else {
            StringRequest sr = new StringRequest(com.android.volley.Request.Method.POST, "http://" + PrefrenceUtils.getApiServer() + ":8080/login", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i("result", response + "  response ");

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.i("result", error + "  error ");
                    if (error instanceof TimeoutError) {
                        // reset the API server
                        Util.resetApiServer();
                    }

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // The parameters are built when Volley sends the request, not when it is
                    // queued, so FacebookDAO.user must still be set at that time.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("deviceID", Util.getDeviceId(sActivity));
                    params.put("fbID", FacebookDAO.user.getId());
                    params.put("name", FacebookDAO.user.getName());
                    return params;
                }
            };
            rq.add(sr);
        }

    }

    protected void updateTopBarUI() {

        // A detached fragment or missing view would make the view fields stale or null, so nothing
        // is changed.
        if (getView() == null || !isAdded()) {
            return;
        }
        Session session = Session.getActiveSession();
        boolean enableButtons = (session != null && session.isOpened());

        // Each call starts from the connected look, undoing a red offline banner.
        mRedBlueLay.setBackgroundResource(R.color.color_blue);
        mNetworkError.setVisibility(View.GONE);
        
        // Closed session: spinners stop and the login button returns.
        if (session != null && session.isClosed()) {
            mFbProgressBar.setVisibility(View.GONE);
            mFbImageLoader.setVisibility(View.GONE);
            stopFbLoginLoader(mFbProgressBar);
            stopFbLoginLoader(mFbImageLoader);
            mLoginButton.setVisibility(View.VISIBLE);

        } else if (session != null && session.isOpened()) {
            if (PrefrenceUtils.getFacebookName() == null) {
                mFbProgressBar.setVisibility(View.VISIBLE);
                getLoaderViewFbLogin(mFbProgressBar);
            }
            mFbImageLoader.setVisibility(View.VISIBLE);
            mLoginButton.setVisibility(View.INVISIBLE);
            getImageLoderFbLogin(mFbImageLoader);
            FacebookDAO.requestMyAppFacebookFriends(Session.getActiveSession());
        } else {
            mFbProgressBar.setVisibility(View.GONE);
            mFbImageLoader.setVisibility(View.GONE);
            stopFbLoginLoader(mFbProgressBar);
            stopFbLoginLoader(mFbImageLoader);
            if (!PrefrenceUtils.getFacebookId().equals("0"))
                facebookImageLoader("http://graph.facebook.com/" + PrefrenceUtils.getFacebookId() + "/picture?type=large");
            FacebookDAO.requestMyAppFacebookFriends(Session.getActiveSession());
        }

        // The logged-in header needs both an open session and a fetched user. The name and id are
        // stored again from that user. Starting ID_USER_ANSWER makes the loader send answers still
        // marked isAnswerSend 0; repeated calls reuse the same loader.
        if (enableButtons && FacebookDAO.user != null) {
            mLoginButton.setVisibility(View.INVISIBLE);
            mFacebookLayout.setVisibility(View.GONE);
            mProfileName.setText(FacebookDAO.user.getName());           
            PrefrenceUtils.setFacebookName(FacebookDAO.user.getName());
            PrefrenceUtils.setFacebookId(FacebookDAO.user.getId());
            facebookImageLoader("http://graph.facebook.com/" + FacebookDAO.user.getId() + "/picture?type=large");
            mRankView.setVisibility(View.VISIBLE);
            mFbProgressBar.setVisibility(View.INVISIBLE);
            mFbImageLoader.setVisibility(View.INVISIBLE);
            stopFbLoginLoader(mFbProgressBar);
            stopFbLoginLoader(mFbImageLoader);
            getLoaderManager().initLoader(ID_USER_ANSWER, null, this);
            // Gender is read from the raw Graph map and sent to analytics only when present.
            Object gender = FacebookDAO.user.asMap().get("gender");
            if (gender != null) {
                GoogleAnalyticsEventTracker.sendLoginUserSexEvent(gender.toString());
            }
        } else {
            // Otherwise the login prompt shows with the default avatar; INVISIBLE keeps the rank
            // row's space in the layout.
            mFacebookLayout.setVisibility(View.VISIBLE);
            mProfileName.setText("");
            mProfileImage.setImageResource(R.drawable.avtar_default);
            mRankView.setVisibility(View.INVISIBLE);
        }
        
    }
    
    @Override
    public void onResume() {
        super.onResume();
        uiHelper.onResume();
        // Clears the end-innings popup flag, so launchGameEndPopUp can show the dialog again after
        // the screen returns.
        PrefrenceUtils.setEndinningPopupOpen(false);
        Session session = Session.getActiveSession();
        if (session != null && session.isOpened()) {
            facebookImageLoader("http://graph.facebook.com/" + PrefrenceUtils.getFacebookId() + "/picture?type=large");
        }

        // initLoader reuses a loader that already has this id rather than creating a new one, so
        // repeated resumes keep the existing queries.
        getLoaderManager().initLoader(ID_FRIENDSCORE_LOADER, null, this);
        getLoaderManager().initLoader(ID_FRIENDS_LADERBOARD, null, this);
        getLoaderManager().initLoader(ID_USERSCORE_FIRST_INSTALL, null, this);
        getLoaderManager().initLoader(ID_TOTAL_FRIENDS, null, this);
        showUserPoints(null);
        // Both receivers are registered here and unregistered in onPause, so they only act while
        // the fragment is resumed.
        final LocalBroadcastManager service = LocalBroadcastManager.getInstance(getActivity());
        service.registerReceiver(ConnectivityChangeListner, new IntentFilter("local_connectivity_broadcast"));
        service.registerReceiver(gameListCompleteListener, new IntentFilter("ACTION_GAMELIST_UPDATED"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Login and native share results must pass through uiHelper to reach the session and
        // dialogCallback.
        uiHelper.onActivityResult(requestCode, resultCode, data, dialogCallback);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(PENDING_ACTION_BUNDLE_KEY, pendingAction.name());
        uiHelper.onSaveInstanceState(outState);
    }

    protected String getDisconnectText() {
        String text = null;
        // Time since the disconnect time stored in preferences. Days, hours and minutes only
        // choose the branch: under 60,000 ms the text is in seconds, otherwise in whole minutes
        // overall.
        long difference = (System.currentTimeMillis() - PrefrenceUtils.getNetworkDisconnectTime());
        int days = (int) (difference / (1000 * 60 * 60 * 24));
        int hours = (int) ((difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
        int min = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);
        if (days == 0 && hours == 0 && min == 0) {
            // One second is added so a fresh disconnect never reads 0; 45,000 ms gives "46 sec
            // ago".
            int secs = (int) difference / (1000);
            secs++;
            text = "Network offline since " + secs + " sec ago";
        } else {
            // Total minutes, not the minutes remainder: 2 h 5 min is 7,500,000 / 60,000 = 125,
            // giving "125 min ago".
            text = "Network offline since " + (difference / (1000 * 60)) + " min ago";
        }
        return text;
    }

    private void startCountDownInMinutes() {
        // Once the first minute has passed, the text is rewritten every minute for up to 24 hours.
        mNetWorkCountDown = new CountDownTimer(24 * 60 * 60 * 1000, 1000 * 60) {
            @Override
            public void onTick(long millisUntilFinished) {
                mNetworkError.setText(getDisconnectText());
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }

    protected void networkView(boolean flag) {
        // true cancels the timer and rebuilds the connected header; false switches to the red
        // offline banner and starts timing.
        if (flag) {
            if (mNetWorkCountDown != null)
                mNetWorkCountDown.cancel();
            updateTopBarUI();
        } else {
            if (mNetWorkCountDown != null)
                mNetWorkCountDown.cancel();
            mFacebookLayout.setVisibility(View.GONE);
            mRankView.setVisibility(View.GONE);
            mRedBlueLay.setBackgroundResource(R.color.color_network_red);
            mNetworkError.setVisibility(View.VISIBLE);
            // Example: a disconnect 20,000 ms ago gives min 0, so a seconds timer runs for the
            // remaining 40,000 ms, then switches to minute ticks. A disconnect 5 minutes ago goes
            // straight to minute ticks.
            long difference = (System.currentTimeMillis() - PrefrenceUtils.getNetworkDisconnectTime());
            int min = (int) difference / (1000 * 60);
            if (min < 1) {
                // Count seconds until the first minute is over, then switch to minutes
                mNetWorkCountDown = new CountDownTimer(1000 * 60 - difference, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        mNetworkError.setText(getDisconnectText());
                    }

                    @Override
                    public void onFinish() {
                        startCountDownInMinutes();
                    }
                }.start();
            } else {
                startCountDownInMinutes();
            }

        }
    }

    protected void handlePendingAction() {
        PendingAction previouslyPendingAction = pendingAction;
        // The field is cleared before the switch so an action is handled at most once, even if
        // handling it leads back here.
        pendingAction = PendingAction.NONE;
        switch (previouslyPendingAction) {
            case POST_PHOTO:
                break;
            case POST_STATUS_UPDATE:
                break;
            case NONE:
                break;

        }
    }

    protected void getLoaderViewFbLogin(ImageView mLoader1) {
        // Spinner: one full turn about the view's centre every 1500 ms at constant speed,
        // repeating until stopFbLoginLoader clears it. getImageLoderFbLogin builds the same
        // animation.
        RotateAnimation anim = new RotateAnimation(00f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(1500);
        mLoader1.startAnimation(anim);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // Builds one CursorLoader per known id; any other id returns null. Selection arguments are
        // fixed when the loader is created, and initLoader later reuses that loader.
        CursorLoader cursorLoader = null;
        if (id == ID_LIVE_CONTEST) {
            // Contests with state "0" and hasSeen "0" are treated as unseen and shown as dialogs.
            cursorLoader = new CursorLoader(getActivity(), LivePlayContract.Contestlist.CONTENT_URI, null, "state=? AND hasSeen =?", new String[] { "0", "0" }, null);
        }
        if (id == ID_LIVESCORE_LOADER_QUESTIONVIEW) {
            cursorLoader = new CursorLoader(getActivity(), LivePlayContract.LiveScores.CONTENT_URI, null, null, null, null);
        }
        if (id == ID_USER_ANSWER) {
            // Answers with isAnswerSend "0" and a user id other than "0"; onLoadFinished sends
            // each of them.
            cursorLoader = new CursorLoader(getActivity(), LivePlayContract.UserAnswers.CONTENT_URI, null, "isAnswerSend=? AND userId!=?", new String[] { "0", "0" }, null);
        }
        if (id == ID_FRIENDSCORE_LOADER) {
            // Descending points order is what getRankWithFriends relies on to count ranks.
            cursorLoader = new CursorLoader(sActivity, LivePlayContract.LiveGameBoard.CONTENT_URI, null, null, null, "points DESC");
        }
        if (id == ID_CORRECT_ANSWER_UPDATE) {
            // Questions answered correctly (useranswer equal to a non-zero correctAnswer) in the
            // game the user played live. The game id is read once, when the loader is created, and
            // a reused loader keeps it.
            cursorLoader = new CursorLoader(sActivity, LivePlayContract.Questions.CONTENT_URI, new String[] { "correctAnswer", "questionId" }, new String("correctAnswer=useranswer AND correctAnswer !=?  AND gameid =?"), new String[] { "0", "" + PrefrenceUtils.getUserPlayedLiveGameId() }, null);
        }
        if (id == ID_FB_FREIEND_LOADER) {
            cursorLoader = new CursorLoader(sActivity, LivePlayContract.FbFriends.CONTENT_URI, null, null, null, null);
        }
        if (id == ID_FRIENDS_LADERBOARD) {
            cursorLoader = new CursorLoader(sActivity, LivePlayContract.OverAllLeaderBoards.CONTENT_URI, null, null, null, null);
        }
        if (id == ID_USERSCORE_FIRST_INSTALL) {
            cursorLoader = new CursorLoader(sActivity, LivePlayContract.Users.CONTENT_URI, null, null, null, null);
        }
        if (id == ID_TOTAL_FRIENDS) {
            cursorLoader = new CursorLoader(sActivity, LivePlayContract.FbFriends.CONTENT_URI, null, null, null, null);
        }
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
       
        // Results are split by the playing flag: live rank comes only from ID_FRIENDSCORE_LOADER
        // while playing, and world or friend rank comes from the leaderboard, users and friends
        // loaders while not playing.
        switch (loader.getId()) {
            case ID_LIVE_CONTEST:
                // Every unseen row schedules a dialog; the loop stops once a contest dialog is
                // visible.
                while (cursor.moveToNext()) {
                    Fragment dialogFragment = getFragmentManager().findFragmentByTag("LIVE_CONTEST_DIALOG");
                    if ((dialogFragment != null) && (dialogFragment.isVisible())) {
                        break;
                    }
                    int id = cursor.getInt(cursor.getColumnIndex("contestId"));
                    String title = cursor.getString(cursor.getColumnIndex("name"));
                    String desc = cursor.getString(cursor.getColumnIndex("contestDescription"));
                    String imageURL = cursor.getString(cursor.getColumnIndex("imageUrl"));
                    unseenContest = new ContestBean();
                    unseenContest.setName(title);
                    unseenContest.setDescription(desc);
                    unseenContest.setImageUrl(imageURL);
                    unseenContest.setId(id);
                    // unseenContest is overwritten on the next row, so each Runnable keeps its own
                    // contest and puts it back before showDialog reads the field.
                    final ContestBean contest = unseenContest;
                    // A fragment transaction can't be committed from inside onLoadFinished, so the
                    // dialog is shown from a posted Runnable.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            unseenContest = contest;
                            showDialog();
                        }
                    });
                }
                break;
            case ID_LIVESCORE_LOADER_QUESTIONVIEW:
                // Each row overwrites the previous one, so the last row's lines win; an empty
                // cursor keeps the earlier values.
                while (cursor.moveToNext()) {
                    livescore.setLine1(cursor.getString(cursor.getColumnIndex("line1")));
                    livescore.setLine2(cursor.getString(cursor.getColumnIndex("line2")));
                    livescore.setLine3(cursor.getString(cursor.getColumnIndex("line3")));
                    livescore.setGameId(cursor.getInt(cursor.getColumnIndex("gameId")));
                }

                if (livescore != null) {
                    updateLiveScoreUi();
                }
                break;
            case ID_USER_ANSWER:
                while (cursor.moveToNext()) {
                    // One send per unsent answer, passing its question id, answer and game id.
                    RequestHandler.sendAnswerToServer(getActivity(), cursor.getString(cursor.getColumnIndex("questionId")), cursor.getString(cursor.getColumnIndex("UserAnswer")), cursor.getString(cursor.getColumnIndex("gameId")));
                }
                break;
            case ID_FRIENDSCORE_LOADER:
                if (PrefrenceUtils.getIsUserPlaying()) {
                    setLiveRank(cursor);
                }
                break;
            case ID_CORRECT_ANSWER_UPDATE:
                // An empty result during live play leaves the points as they are; otherwise points
                // are refreshed.
                if (cursor.getCount() != 0 || !PrefrenceUtils.getIsUserPlaying()) {
                    showUserPoints(cursor);
                }
                break;
            case ID_FRIENDS_LADERBOARD:
                if (!PrefrenceUtils.getIsUserPlaying()) {
                    setUserGlobalRank(cursor);
                }
                break;
            case ID_USERSCORE_FIRST_INSTALL:
                if (!PrefrenceUtils.getIsUserPlaying()) {
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        // Shows the first Users row's world rank before the leaderboard result
                        // replaces it.
                        mGLobalRankText.setText("#"+cursor.getInt(cursor.getColumnIndex("currentrank")));
                    }
                  
                }
                break;
            case ID_TOTAL_FRIENDS:
                if (!PrefrenceUtils.getIsUserPlaying()) {
                    if (cursor != null && cursor.getCount() > 0) {
                        // Rewrites the friends line with the stored myRankwitFriends and the
                        // current friend count, without raising the total to 1.
                        mFriendsRank.setText("#" + myRankwitFriends + " of " + FacebookDAO.getFaceBookFriendsCount());
                    }
                  
                }
                break;

        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {


    }

    void showDialog() {
        // The posted Runnable may run after the fragment is detached, so nothing is shown then.
        // The "LIVE_CONTEST_DIALOG" tag is what the contest loader checks to stop showing more.
        // The second setStyle replaces the first, leaving STYLE_NO_FRAME.
        if (isAdded()) {
            DialogFragment mDialogFragment = ContestDialogFragment.newInstance(unseenContest);
            mDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent);
            mDialogFragment.setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
            mDialogFragment.show(getFragmentManager(), "LIVE_CONTEST_DIALOG");
        }

    }

    private void updateLiveUserScore(long currentScore) {
        // A changed score starts an animation only when none is running. The new score is stored
        // first, so later calls compare against it. Otherwise the text is set directly.
        long prevScore = PrefrenceUtils.getUserLiveGamePoints();
        if (prevScore != currentScore && mliveScorecountDownTimer == null) {
            AppNotificationManager.ringtone();
            PrefrenceUtils.setUserLiveGamePoints(currentScore);
            float incrementValue;
            int time;
            incrementPoints = prevScore;
            long scoreDiffForAnimation = currentScore - prevScore;
            mUserTotalPoints.setText("" + prevScore);
            // Under 20 points, one point per 100 ms tick; from 20 up, 20 ticks of diff/20 using
            // whole-number division. Example: 10 to 25 is 15 ticks over 1500 ms. 0 to 105 is a
            // step of 5 over 2000 ms, and onFinish then writes 105.
            if (scoreDiffForAnimation < 20) {
                incrementValue = 1;
                time = (int) scoreDiffForAnimation;
            } else {
                incrementValue = scoreDiffForAnimation / 20;
                time = 20;
            }
            mliveScorecountDownTimer = new CountDownTimer(time * 100, 100) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The cast drops any fraction, so the running value stays whole.
                    incrementPoints = (int) (incrementPoints + incrementValue);
                    mUserTotalPoints.setText("" + incrementPoints);
                }

                @Override
                public void onFinish() {
                    // The exact score is written at the end whatever the steps reached, and
                    // clearing the timer lets the next change animate.
                    mUserTotalPoints.setText("" + currentScore);
                    mliveScorecountDownTimer = null;
                }
            }.start();
        } else {
            mUserTotalPoints.setText("" + currentScore);
        }

    }

protected void facebookImageLoader(String imageurl) {
    // The image is cached in memory and on disk by the shared ImageLoader; the listener shows the
    // image spinner while loading and stops it on failure, cancel or completion.
    DisplayImageOptions mOptionsImage = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
    ImageLoader imageLoadersmall = ImageLoader.getInstance();
    imageLoadersmall.displayImage(imageurl, mProfileImage, mOptionsImage, new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            mFbImageLoader.setVisibility(View.VISIBLE);
            getImageLoderFbLogin(mFbImageLoader);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            mFbImageLoader.setVisibility(View.INVISIBLE);
            stopFbLoginLoader(mFbImageLoader);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // getResources() throws once the fragment is detached, so a late result is dropped.
            if (isAdded()) {

                // The picture is centre-cropped to the view's measured size. Before layout, the
                // default avatar's size is used, read with inJustDecodeBounds so only its
                // dimensions are decoded.
                if (mProfileImage.getHeight() > 0 && mProfileImage.getWidth() > 0) {
                    mProfileImage.setImageBitmap(ImageUtilities.getCenterCropImage(loadedImage, mProfileImage.getHeight(), mProfileImage.getWidth()));
                } else {
                    // Not laid out yet: crop to the size of the default avatar
                    BitmapFactory.Options dimensions = new BitmapFactory.Options();
                    dimensions.inJustDecodeBounds = true;
                    BitmapFactory.decodeResource(getResources(), R.drawable.avtar_default, dimensions);
                    int height = dimensions.outHeight;
                    int width = dimensions.outWidth;
                    mProfileImage.setImageBitmap(ImageUtilities.getCenterCropImage(loadedImage, height, width));
                }

                mFbImageLoader.setVisibility(View.INVISIBLE);
                stopFbLoginLoader(mFbImageLoader);
            }


        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            mFbImageLoader.setVisibility(View.INVISIBLE);
            stopFbLoginLoader(mFbImageLoader);
        }
    });
}

    protected void getImageLoderFbLogin(ImageView mFbImageLoader) {
        RotateAnimation anim = new RotateAnimation(00f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(1500);
        mFbImageLoader.startAnimation(anim);

    }

    protected void stopFbLoginLoader(ImageView mLoader) {
        // Clears any animation started by getLoaderViewFbLogin or getImageLoderFbLogin.
        mLoader.clearAnimation();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors the registrations in onResume.
        final LocalBroadcastManager service = LocalBroadcastManager.getInstance(getActivity());
        service.unregisterReceiver(ConnectivityChangeListner);
        service.unregisterReceiver(gameListCompleteListener);
        uiHelper.onPause();
        // Stops the offline timer while paused; onResume does not restart it, so the next
        // connectivity broadcast or networkView call does.
        if (mNetWorkCountDown != null)
            mNetWorkCountDown.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        uiHelper.onDestroy();
    }

    public void updateLiveScoreUi() {
        // Rebuilds the three board lines. A game bean is chosen in this order: unseen receipt
        // gives the played live game, not started gives the next game, calculating gives the ended
        // game, live with a live id gives the live game, and tournament end gives the next game.
        if (getView() == null || !isAdded()) {
            return;
        }
        if (PrefrenceUtils.isUnseenReceipt()) {
            mLiveGame = DatabaseOps.getGameBean(PrefrenceUtils.getUserPlayedLiveGameId());
        } else if (PrefrenceUtils.getGameState() == PrefrenceUtils.GAME_STATE_NOT_STARTED) {
            mLiveGame = DatabaseOps.getGameBean(PrefrenceUtils.getNextGameId());
        } else if (PrefrenceUtils.getGameState() == PrefrenceUtils.GAME_STATE_CALCULATING) {
            mLiveGame = DatabaseOps.getGameBean(StaticVariables.gameEndedId);
        } else if (PrefrenceUtils.getLiveGameid() != PrefrenceUtils.NO_LIVE_GAME && PrefrenceUtils.getGameState() == PrefrenceUtils.GAME_STATE_LIVE) {
            mLiveGame = DatabaseOps.getGameBean(PrefrenceUtils.getLiveGameid());
        } else if (PrefrenceUtils.getGameState() == PrefrenceUtils.GAME_STATE_TOURNAMENT_END) {
            mLiveGame = DatabaseOps.getGameBean(PrefrenceUtils.getNextGameId());
        }
        // A previous game id other than -4 means the lines of that game are shown
        if (PrefrenceUtils.getPreviousGameId() != PrefrenceUtils.NO_PREVIOUS_GAME) {
            // A previous game id replaces every other choice; only that game's stored lines are
            // shown, and nothing changes if its bean is missing.
            mLiveGame = DatabaseOps.getGameBean(PrefrenceUtils.getPreviousGameId());
            if (mLiveGame != null) {
                line1.setText(mLiveGame.getLine1());
                line2.setText(mLiveGame.getLine2());
                line3.setText(mLiveGame.getLine3());
            }
        } else {
            // The same order of choices is applied again for the current board.
            if (PrefrenceUtils.isUnseenReceipt()) {
                mLiveGame = DatabaseOps.getGameBean(PrefrenceUtils.getUserPlayedLiveGameId());
            } else if (PrefrenceUtils.getGameState() == PrefrenceUtils.GAME_STATE_NOT_STARTED) {
                mLiveGame = DatabaseOps.getGameBean(PrefrenceUtils.getNextGameId());
            } else if (PrefrenceUtils.getGameState() == PrefrenceUtils.GAME_STATE_CALCULATING) {
                mLiveGame = DatabaseOps.getGameBean(StaticVariables.gameEndedId);
            } else if (PrefrenceUtils.getLiveGameid() != PrefrenceUtils.NO_LIVE_GAME && PrefrenceUtils.getGameState() == PrefrenceUtils.GAME_STATE_LIVE) {
                mLiveGame = DatabaseOps.getGameBean(PrefrenceUtils.getLiveGameid());
            } else if (PrefrenceUtils.getGameState() == PrefrenceUtils.GAME_STATE_TOURNAMENT_END) {
                mLiveGame = DatabaseOps.getGameBean(PrefrenceUtils.getNextGameId());
            }
            // Calculating, unseen receipt and tournament end all show the final board.
            if (PrefrenceUtils.getGameState() == PrefrenceUtils.GAME_STATE_CALCULATING || PrefrenceUtils.isUnseenReceipt() || PrefrenceUtils.getGameState() == PrefrenceUtils.GAME_STATE_TOURNAMENT_END) {
                endGameScoreBoard();
            }
            else if (PrefrenceUtils.getLiveGameid() != PrefrenceUtils.NO_LIVE_GAME && PrefrenceUtils.getGameState() == PrefrenceUtils.GAME_STATE_LIVE) {
                if (livescore.getLine1() != null && livescore.getLine2() != null && livescore.getLine3() != null) {
                    // Live lines arrive only when all three are present. The end-innings popup
                    // opens only when its receipt is unseen, this device played the live game, a
                    // Facebook id is stored and the inning flag is "firstinning". Otherwise the
                    // receipt is marked seen, the flag becomes "end" and the popup flag is
                    // cleared, so it does not reopen.
                    setThreeLinesTxt(livescore.getLine1(), livescore.getLine2(), livescore.getLine3());
                    //end innings popup
                    if ((livescore.getLine1() == null && livescore.getLine2() == null && livescore.getLine3() == null) || PrefrenceUtils.isEndInningReceiptSeen() || !(PrefrenceUtils.getUserPlayedLiveGameId() == PrefrenceUtils.getLiveGameid()) || "0".equals(PrefrenceUtils.getFacebookId()) || !PrefrenceUtils.getFirstInning().equals("firstinning")) {
                        PrefrenceUtils.setEndInningReceiptSeen(true);
                        PrefrenceUtils.setFirstInning("end");
                        PrefrenceUtils.setEndinningPopupOpen(false);
                    } else {
                        launchGameEndPopUp();
                    }

                } else if (mLiveGame != null) {
                    // Without live lines, the game's own lines are shown. When all three are
                    // empty, the schedule is shown instead: date and upper-cased time, then title,
                    // then match type.
                    if (StringUtils.isEmpty(mLiveGame.getLine1()) && StringUtils.isEmpty(mLiveGame.getLine2()) && StringUtils.isEmpty(mLiveGame.getLine3())) {
                        setThreeLinesTxt(Util.getGameDate(mLiveGame.getDateTime()) + ", " + DateUtils.convertTime(DateUtils.convertDateTomillis(
                                mLiveGame.getDateTime())).toUpperCase(), mLiveGame.getTitle(), mLiveGame.getMatchType());
                    } else {
                        setThreeLinesTxt(mLiveGame.getLine1(), mLiveGame.getLine2(), mLiveGame.getLine3());
                    }
                }
            } else if (PrefrenceUtils.getGameState() == PrefrenceUtils.GAME_STATE_NOT_STARTED) {
                // Before start, the next game's schedule, or just "NEXT" when no game bean was
                // found.
                if (mLiveGame == null) {
                    line1.setText("NEXT");
                } else {
                    setThreeLinesTxt(Util.getGameDate(mLiveGame.getDateTime()) + ", " + DateUtils.convertTime(DateUtils.convertDateTomillis(
                            mLiveGame.getDateTime())).toUpperCase(), mLiveGame.getTitle(), mLiveGame.getMatchType());
                }
            }
        }
    }

    private void launchGameEndPopUp() {
        // The preference flag stops a second popup while one is open; onResume and the
        // receipt-seen path in updateLiveScoreUi clear it. The dialog is not cancelable, and it is
        // shown through the activity's framework FragmentManager.
        if (!PrefrenceUtils.isEndinningPopupOpen()&& sActivity != null) {
            PrefrenceUtils.setEndinningPopupOpen(true);
            FragmentManager fm = sActivity.getFragmentManager();
            EndInningsDialogFragment dFragment = new EndInningsDialogFragment();
            dFragment.setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent);
            dFragment.setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
            dFragment.show(fm, "Dialog Fragment");
            dFragment.setCancelable(false);
            sActivity.overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
        }

    }
    
    private void showDialog(ContestBean contestBean) {
        // Variant tagged with the contest's id instead of "LIVE_CONTEST_DIALOG", so the contest
        // loader's visibility check does not see it.
        DialogFragment mDialogFragment = ContestDialogFragment.newInstance(contestBean);
        mDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent);
        mDialogFragment.setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
        mDialogFragment.show(getFragmentManager(), "" + contestBean.getId());
    }

    private void endGameScoreBoard() {
        if (getView() != null) {
            if (mLiveGame == null) {
                line1.setText("END");
            } else {
                if (StringUtils.isEmpty(livescore.getLine1()) || StringUtils.isEmpty(livescore.getLine2()) || StringUtils.isEmpty(livescore.getLine3()))
                    setThreeLinesTxt(mLiveGame.getLine1(), mLiveGame.getLine2(), mLiveGame.getLine3());
                else
                    setThreeLinesTxt(livescore.getLine1(), mLiveGame.getLine2(), mLiveGame.getMatchType());
            }
        }
    }


    

    private boolean hasPublishPermission() {
        Session session = Session.getActiveSession();
        // True only with an active session whose granted permissions include "publish_actions".
        return session != null && session.getPermissions().contains("publish_actions");
    }

    public void sendRequestDialog() {
        // Opens the friend request dialog for the active session. An error of type
        // FacebookOperationCanceledException shows "Request cancelled", and any other error shows
        // "Network Error". Success with a request id shows "Request sent" and records an invite;
        // closing with no id also counts as cancelled.
        Bundle params = new Bundle();
        params.putString("message", "YOUR_MESSAGE_HERE");
        WebDialog requestsDialog = (new WebDialog.RequestsDialogBuilder(getActivity(), Session.getActiveSession(), params)).setOnCompleteListener(new WebDialog.OnCompleteListener() {
            @Override
            public void onComplete(Bundle values, FacebookException error) {
                if (error != null) {
                    if (error instanceof FacebookOperationCanceledException) {
                        Toast.makeText(getActivity().getApplicationContext(), "Request cancelled", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity().getApplicationContext(), "Network Error", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    final String requestId = values.getString("request");
                    if (requestId != null) {
                        Toast.makeText(getActivity().getApplicationContext(), "Request sent", Toast.LENGTH_SHORT).show();
                        GoogleAnalyticsEventTracker.sendInviteFriendEvent();
                    } else {
                        Toast.makeText(getActivity().getApplicationContext(), "Request cancelled", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        }).build();
        requestsDialog.show();
    }

    public void performPublish(PendingAction action, boolean allowNoSession) {
        // With publish permission the action runs at once. An open session without it keeps the
        // action pending while new permissions are requested. No session, or one neither permitted
        // nor open, runs the action only when allowNoSession is true.
        Session session = Session.getActiveSession();
        if (session != null) {
            pendingAction = action;
            if (hasPublishPermission()) {
                // We can do the action right away.
                handlePendingAction();
                return;
            } else if (session.isOpened()) {
                // We need to get new permissions first.
                session.requestNewPublishPermissions(new Session.NewPermissionsRequest(this, PERMISSION));
                return;
            }
        }
        if (allowNoSession) {
            pendingAction = action;
            handlePendingAction();
        }
    }

    public void postStatusUpdate(String message) {
        // Keywords choose the text, checked in order: exactly "livequiz" or "liveleaderboard",
        // then containing "highscoreleaderboard", "myfriends" or "worldleader". Any other message
        // is posted as given. A null message does nothing.
        if (message != null) {
            String postmessage = null;
            if (message.equals("livequiz") || message.equals("liveleaderboard")) {
                // The live texts read mLiveGame, so a live game bean must be loaded before sharing
                // them.
                postmessage = getString(R.string.live_game_facebook_text, currentLiveRank, FacebookDAO.getFaceBookFriendsCount(), mLiveGame.getTitle(),mLiveGame.getMatchType().toUpperCase());
            } else if (message.contains("highscoreleaderboard")) {
                // The keyword is replaced by a space here, so "highscoreleaderboard5" gives " 5";
                // the next two branches replace it with nothing, so "myfriends3" gives "3".
                String rank = message.replace("highscoreleaderboard", " ");
                postmessage = getString(R.string.live_game_facebook_text, rank, FacebookDAO.getFaceBookFriendsCount(), mLiveGame.getTitle() ,mLiveGame.getMatchType().toUpperCase());
            } else if(message.contains("myfriends")) {
                String friendsRank = message.replace("myfriends", "");
                postmessage = getString(R.string.friends_facebook_text, friendsRank, FacebookDAO.getFaceBookFriendsCount());
            } else if (message.contains("worldleader")) {
                String worldRank = message.replace("worldleader", "");
                postmessage = getString(R.string.global_facebook_text, worldRank);
            } else {
                postmessage = message;
            }

            // Channels in order: the native share dialog, tracked by uiHelper for its result; a
            // Graph status update when a user and publish permission exist; otherwise the web feed
            // dialog, with POST_STATUS_UPDATE left pending.
            if (canPresentShareDialog) {
                GoogleAnalyticsEventTracker.sendFacebookShareEvent();
                FacebookDialog shareDialog = createShareDialogBuilderForLink(postmessage).build();
                uiHelper.trackPendingDialogCall(shareDialog.present());
            } else if (FacebookDAO.user != null && hasPublishPermission()) {
                final String postedMessage = postmessage;
                final Request request = Request.newStatusUpdateRequest(Session.getActiveSession(), postmessage, null, null, new Request.Callback() {
                    @Override
                    public void onCompleted(com.facebook.Response response) {
                        showPublishResult(postedMessage, response.getGraphObject(), response.getError());
                    }
                });
                request.executeAsync();
            } else {
                pustStatusUpdateUsingWeb(postmessage);
                pendingAction = PendingAction.POST_STATUS_UPDATE;
            }
        }

    }

    public void facebookAutopost(String message) {
        // Posts to me/feed without showing any dialog, and only when a user is known and publish
        // permission is granted; otherwise nothing happens.
        Session session = Session.getActiveSession();
        if (FacebookDAO.user != null && hasPublishPermission()) {
            Bundle postParams = new Bundle();
            postParams.putString("name", "LivePlay");
            postParams.putString("description", message);

            postParams.putString("picture", "https://s3-ap-southeast-1.amazonaws.com/example-bucket/icon.png");
            postParams.putString("link", "http://www.liveplay.example/");
            Request.Callback callback = new Request.Callback() {
                public void onCompleted(com.facebook.Response response) {
                    if (response.getError() != null) {
                        Log.i(TAG, "Autopost error " + response.getError().getErrorMessage());
                        return;
                    }
                    // The returned id confirms the post before analytics is sent; a response
                    // without it raises JSONException, which is logged, and the post is not
                    // counted.
                    JSONObject graphResponse = response.getGraphObject().getInnerJSONObject();
                    try {
                        graphResponse.getString("id");
                        GoogleAnalyticsEventTracker.sendFacebookShareEvent();
                    } catch (JSONException e) {
                        Log.i(TAG, "JSON error " + e.getMessage());
                    }
                    response.getError();
                }
            };
            Request request = new Request(session, "me/feed", postParams, HttpMethod.POST, callback);
            RequestAsyncTask task = new RequestAsyncTask(request);
            task.execute();
        }
    }
    public void pustStatusUpdateUsingWeb(String postmessage) {

        // Web feed dialog for the active session. A returned post_id records a share; no id, or a
        // cancel error, shows "Publish cancelled"; any other error shows "Error posting story".
        Bundle params = new Bundle();
        params.putString("name", "LivePlay");
        params.putString("description", postmessage);
        params.putString("picture", "https://s3-ap-southeast-1.amazonaws.com/example-bucket/icon.png");
        params.putString("link", "http://www.liveplay.example/");
        WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(getActivity(), Session.getActiveSession(), params)).setOnCompleteListener(new WebDialog.OnCompleteListener() {
            @Override
            public void onComplete(Bundle values, FacebookException error) {
                if (error == null) {
                    String postId = values.getString("post_id");
                    if (postId != null) {
                        GoogleAnalyticsEventTracker.sendFacebookShareEvent();
                    } else {
                        Toast.makeText(getActivity().getApplicationContext(), "Publish cancelled", Toast.LENGTH_SHORT).show();
                    }
                } else if (error instanceof FacebookOperationCanceledException) {
                    Toast.makeText(getActivity().getApplicationContext(), "Publish cancelled", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity().getApplicationContext(), "Error posting story", Toast.LENGTH_SHORT).show();
                }
            }
        }).build();
        feedDialog.show();
    }
    private FacebookDialog.ShareDialogBuilder createShareDialogBuilderForLink(String postmessage) {
        // Uses the same name, picture and link as the web feed dialog, with the message as
        // description.
        return new FacebookDialog.ShareDialogBuilder(sActivity)
                .setName("LivePlay")
                .setDescription(postmessage)
                .setPicture("https://s3-ap-southeast-1.amazonaws.com/example-bucket/icon.png")
                .setLink("http://www.liveplay.example/");
    }

    /**
     * Typed view of a Graph result so showPublishResult can read the new post's id through cast.
     */
    private interface GraphObjectWithId extends GraphObject {
        String getId();
    }

    private void showPublishResult(String message, GraphObject result, FacebookRequestError error) {
        String title = null;
        String alertMessage = null;
        // Success shows the posted message with the returned id and records a share; an error
        // shows the message from the Graph response.
        if (error == null) {
            title = getString(R.string.success);
            String id = result.cast(GraphObjectWithId.class).getId();
            alertMessage = getString(R.string.successfully_posted_post, message, id);
            GoogleAnalyticsEventTracker.sendFacebookShareEvent();
        } else {
            title = getString(R.string.error);
            alertMessage = error.getErrorMessage();
        }
        new AlertDialog.Builder(sActivity).setTitle(title).setMessage(alertMessage).setPositiveButton(R.string.ok, null).show();
    }

    public void postTwitterStatus() {

        // Reads mLiveGame and currentLiveRank, so a live game bean must be loaded first. The text
        // is URL-encoded into a tweet intent with an empty url parameter.
        String twittermessage = getString(R.string.live_game_twitter_text, currentLiveRank, FacebookDAO.getFaceBookFriendsCount(), mLiveGame.getTitle(),mLiveGame.getMatchType().toUpperCase());
        String tweetUrl = String.format("https://twitter.com/intent/tweet?text=%s&url=%s", Util.urlEncode(twittermessage), Util.urlEncode(""));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tweetUrl));
        // Narrow down to official Twitter app, if available:
        List<ResolveInfo> matches = sActivity.getPackageManager().queryIntentActivities(intent, 0);
        // Any installed handler whose package starts with "com.twitter" is targeted, and the last
        // match wins. With no match the intent stays open to any viewer, such as a browser.
        for (ResolveInfo info : matches) {
            if (info.activityInfo.packageName.toLowerCase().startsWith("com.twitter")) {
                intent.setPackage(info.activityInfo.packageName);
            }
        }

        // The tweet count and analytics event are sent before the activity starts, whether or not
        // a tweet is posted.
        RequestHandler.sendTweetsCount();
        GoogleAnalyticsEventTracker.sendTwitterShareEvent();
        startActivity(intent);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    // Rank of the logged-in user in a list sorted by points; equal points share a rank
    private int getRankWithFriends(Cursor cursor) {
        // Ranks the stored Facebook id in rows sorted by points descending; rows with equal points
        // share the rank of their first row. Example: 50, 50, 30 gives ranks 1, 1, 3, so the user
        // in the third row returns 3.
        int rank = 1;
        int count = 0;
        int score = -1;
        if (cursor.moveToFirst()) {
            do {
                count++;
                if (count == 1) {
                    score = cursor.getInt(cursor.getColumnIndex("points"));
                } else {
                    if (score > cursor.getInt(cursor.getColumnIndex("points"))) {
                        score = cursor.getInt(cursor.getColumnIndex("points"));
                        rank = count;
                    }

                }
                if (cursor.getString(cursor.getColumnIndex("facebookId")).equals(PrefrenceUtils.getFacebookId())) {
                    return rank;
                }

            } while (cursor.moveToNext());
        }
        // If the user is not found, the result is one more than the last group's rank: 50, 50, 30
        // gives 4, but 50, 50 gives 2. An empty cursor returns 1.
        rank = count == 0 ? rank : rank + 1;
        return rank;
    }
    
    private void setThreeLinesTxt(String txt1,String txt2,String txt3){
       // Writes the three board lines in order from top to bottom.
       line1.setText(txt1);
       line2.setText(txt2);
       line3.setText(txt3);
    }
    
}
