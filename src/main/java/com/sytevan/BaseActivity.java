/*
 * Gives every screen of the app shared lifecycle behaviour. Each create starts Crashlytics, makes
 * sure the service locator is set up and starts the shared live-players timer. Each resume records
 * the screen as current, subscribes it to network responses, and may send follow-up requests or
 * open the game receipt. Responses arrive on the ServiceLocator event bus through
 * responseListener, which passes them to the overridable handlers and on to RequestHandler. Pause
 * reverses resume: it clears the foreground flags, stops friend-score broadcasts and buffers
 * responses until the next screen resumes. The static timer and the StaticVariables flags are
 * shared by all screens, so one screen's lifecycle can change another's.
 */
package com.sytevan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.squareup.otto.Subscribe;
import com.sytevan.utils.Constants;
import com.sytevan.utils.PrefrenceUtils;
import com.sytevan.utils.RequestHandler;
import com.sytevan.utils.StaticVariables;

import java.util.Timer;
import java.util.TimerTask;

import nilzor.ottovolley.ServiceLocator;
import nilzor.ottovolley.messages.VolleyRequestFailed;
import nilzor.ottovolley.messages.VolleyRequestSuccess;

public class BaseActivity extends FragmentActivity implements Constants {
    /**
     * Shared by all screens. It is created by getLivePlayes while null, and is cancelled and
     * cleared either by any screen's onDestroy or by its own task.
     */
    public static Timer timer;
    public static int friendsScoreRequestid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("TIMER", " onCreate " + getClass().getName());
        Crashlytics.start(this);
        ServiceLocator.ensureInitialized(this);
        getLivePlayes();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared on every pause and set again in onResume, so it is true only while some screen
        // sits between resume and pause.
        StaticVariables.IS_FOREGROUND = false;
        if (StaticVariables.CURRENT_ACTIVITY == this) {
            StaticVariables.CURRENT_ACTIVITY = null;
        }

        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastFriendScoreUpdate);
        // Stops listening at pause, before the next screen resumes, so no response reaches two
        // screens at once.
        try {
            ServiceLocator.ResponseBuffer.startSaving();
            ServiceLocator.EventBus.unregister(responseListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastFriendScoreUpdate, new IntentFilter("com.sytevan.update_friend_score"));

        if (!PrefrenceUtils.getFacebookId().equals("0") && !PrefrenceUtils.getFriendScoreUpdatedState()) {

            RequestHandler.requestFriendScore();
        }
        // Runs before IS_FOREGROUND is set below, so it sees the value left by the last pause.
        // Only the live quiz and home screens ask for the server time.
        if (!StaticVariables.IS_FOREGROUND && (this instanceof LiveQuizActivity || this instanceof HomeActivity)) {
            RequestHandler.requestServerTime();
        }
        StaticVariables.IS_FOREGROUND = true;
        StaticVariables.CURRENT_ACTIVITY = this;
        ServiceLocator.EventBus.register(responseListener);
        // Registers first so responses buffered since onPause reach this screen.
        ServiceLocator.ResponseBuffer.stopAndProcess();

        // Opens the receipt for the game the user played live, unless this screen is one of those
        // listed. LiveQuizActivity is on the list because it handles an unseen receipt in its own
        // onResume. CURRENT_ACTIVITY is this screen here, since it was just set above.
        if (PrefrenceUtils.isUnseenReceipt() && !(this instanceof SplashActivity) && !(this instanceof GameReceiptActivity) && !(this instanceof LiveQuizActivity)
                && !(this instanceof LeaderBoardActivity) && !(this instanceof ChatActivity) && !(this instanceof HighScoreLeaderBoardActivity)) {
            Intent gameReceiptScreen = new Intent(StaticVariables.CURRENT_ACTIVITY, GameReceiptActivity.class);
            gameReceiptScreen.putExtra("gameid", PrefrenceUtils.getUserPlayedLiveGameId());
            startActivity(gameReceiptScreen);
            overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // overridePendingTransition exists from API level 5, one above DONUT.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
            overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
            overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any screen's destroy stops the shared timer; the next onCreate of any screen schedules a
        // new one.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Subscribe
    public <T> void onHttpResponseReceived(final VolleyRequestSuccess<T> message) {
        RequestHandler.onHttpResponseReceived(message);
    }

    @Subscribe
    public void onHttpResponseError(final VolleyRequestFailed error) {
        RequestHandler.onHttpResponseError(error);
    }

    // Otto only looks for @Subscribe on the registered object's own class, not on its superclasses,
    // so this one listener takes the responses for every screen and hands them to its overridable methods.
    private final Object responseListener = new Object() {
        @Subscribe
        public void onHttpResponseReceived(VolleyRequestSuccess<?> message) {
            BaseActivity.this.onHttpResponseReceived(message);
        }

        @Subscribe
        public void onHttpResponseError(VolleyRequestFailed error) {
            BaseActivity.this.onHttpResponseError(error);
        }
    };

    private BroadcastReceiver broadcastFriendScoreUpdate = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Waits 5000 ms before asking for friend scores. The Handler is bound to the thread
            // that delivers the broadcast.
            new Handler().postDelayed(fetchFriendScoreTask, 5000);
        }
    };

    private Runnable fetchFriendScoreTask = new Runnable() {
        @Override
        public void run() {
            RequestHandler.requestFriendScore();
        }
    };


    public void getLivePlayes() {
        if (timer == null) {
            timer = new Timer();
            // Polls live players every 30 minutes while the user is in a live game
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Each run polls only while a played live game id is stored. Once it reads
                    // USER_DID_NOT_PLAY, the task cancels and clears the shared timer, so a later
                    // onCreate schedules a fresh one.
                    if (PrefrenceUtils.getUserPlayedLiveGameId() != PrefrenceUtils.USER_DID_NOT_PLAY) {
                        RequestHandler.requestLivePlayers();
                    } else {
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                    }
                }
            }, 0, 1800000L);
        }
    }

}
