/*
 * Shows the receipt for one live game, whose id comes from the launching intent. The local
 * leaderboard table is checked for rows with that game id. If any exist, the receipt fragment is
 * shown at once; otherwise the receipt is fetched, parsed with Gson and stored before the fragment
 * is added. Going back marks the receipt as seen, which for the game the user played live resets
 * the stored live-game state and asks for a fresh game list.
 */
package com.sytevan;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.sytevan.application.LivePlayApplication;
import com.sytevan.beans.GameReceipt;
import com.sytevan.notification.AppNotificationManager;
import com.sytevan.provider.DatabaseOps;
import com.sytevan.provider.LivePlayContract;
import com.sytevan.ui.GameReceiptFragment;
import com.sytevan.ui.HeaderBaseFragment;
import com.sytevan.utils.BackgroundRequestsHelper;
import com.sytevan.utils.Constants;
import com.sytevan.utils.PrefrenceUtils;
import com.sytevan.utils.RequestHandler;
import com.sytevan.utils.StaticVariables;

public class GameReceiptActivity extends BaseActivity implements Constants {

    public static final String TAG = "GameReceiptActivity";

    private int gameid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Needs extras on the intent; a missing "gameid" key reads as 0. Read on every create, as a
        // recreated screen marks the same receipt seen.
        gameid = getIntent().getExtras().getInt("gameid");
        // Only a first create builds the fragment; after recreation the fragment manager restores
        // it.
        if (savedInstanceState == null) {
            final Bundle bundle = new Bundle();
            bundle.putInt("gameid", gameid);


            Cursor cursor = LivePlayApplication.getInstance().getContentResolver().query(LivePlayContract.LiveGameGlobalLeaderBoards.CONTENT_URI, null, "gameId=? ",
                    new String[]{"" + gameid}, null);
            int count = cursor.getCount();
            cursor.close();
            // Any stored leaderboard row for this game means the receipt data is already local, so
            // no request is sent.
            if (count > 0) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.container, GameReceiptFragment.getInstance(bundle), null).addToBackStack(null).commit();
            } else {
                BackgroundRequestsHelper.requestGameReceipt(GameReceiptActivity.this, gameid, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, "Game Receipt Response: " + response);
                        Gson gson = new Gson();
                        GameReceipt gameReceipt = gson.fromJson(response, GameReceipt.class);
                        DatabaseOps.insertGameReceiptData(gameReceipt);
                        // The response may come after this screen has left. The fragment is added
                        // only while some screen is in the foreground and this one is not destroyed;
                        // it may be stopped under another screen, so its saved state may be lost.
                        if (StaticVariables.IS_FOREGROUND && StaticVariables.CURRENT_ACTIVITY != null && !getSupportFragmentManager().isDestroyed()) {
                            getSupportFragmentManager()
                                    .beginTransaction()
                                    .add(R.id.container, GameReceiptFragment.getInstance(bundle), null).addToBackStack(null).commitAllowingStateLoss();
                        }

                    }
                });
            }


        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels the receipt notification each time the screen comes forward, since the receipt
        // is now on screen.
        notificationManager.cancel(AppNotificationManager.GR_NOTIFICATION_ID);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result to the container fragment's UI helper along with its dialog
        // callback. The fragment in the container must be a HeaderBaseFragment.
        super.onActivityResult(requestCode, resultCode, data);
        ((HeaderBaseFragment) getSupportFragmentManager().findFragmentById(R.id.container)).uiHelper.onActivityResult(requestCode, resultCode, data,
                ((HeaderBaseFragment) getSupportFragmentManager().findFragmentById(R.id.container)).dialogCallback);
    }

    @Override
    public void onBackPressed() {
        // Marks the receipt seen before closing; this is the only place in the screen that does
        // so.
        gameReceiptViewed();
        finish();
        overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
    }

    public void gameReceiptViewed() {
        PrefrenceUtils.setPreviousGameId(PrefrenceUtils.NO_PREVIOUS_GAME);
        // The reset runs only when this receipt is for the game stored as played live; for any
        // other game only the previous-game id is cleared. Clearing the unseen flag here stops
        // BaseActivity and LiveQuizActivity from opening the receipt again on resume.
        if (PrefrenceUtils.getUserPlayedLiveGameId() == gameid) {

            DatabaseOps.deleteLiveScores();
            DatabaseOps.deleteLiveFriendsScore();
            StaticVariables.gameEndedId = gameid;
            PrefrenceUtils.setUserPlayedLiveGameid(PrefrenceUtils.USER_DID_NOT_PLAY);
            PrefrenceUtils.setUnseenReceipt(false);
            PrefrenceUtils.setGameState(PrefrenceUtils.GAME_STATE_CALCULATING);
            RequestHandler.requestGameList();
        }
    }
}
