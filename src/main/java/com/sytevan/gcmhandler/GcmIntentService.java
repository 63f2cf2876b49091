/*
 * Handles one incoming GCM push per call on the IntentService worker thread. It reads the
 * packetName extra and dispatches on it to update live scores, questions, answers, game results,
 * chat messages, contests and innings through DatabaseOps, ChatDAO and the content provider, and
 * to start follow-up requests through BackgroundRequestsHelper and RequestHandler. Many branches
 * act only when the game the user played matches the current live game id in PrefrenceUtils.
 * Results reach the user as ordered broadcasts, a local friend-score broadcast, notifications, or
 * changes to StaticVariables.CURRENT_ACTIVITY. The wake lock from GcmPushReceiver is released
 * through completeWakefulIntent on every normal return.
 */
package com.sytevan.gcmhandler;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.android.volley.Response;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sytevan.GameReceiptActivity;
import com.sytevan.LeaderBoardActivity;
import com.sytevan.QuestionActivity;
import com.sytevan.R;
import com.sytevan.application.LivePlayApplication;
import com.sytevan.beans.GameReceipt;
import com.sytevan.beans.InvalidQuestionWrapper;
import com.sytevan.beans.LiveScoreWrapper;
import com.sytevan.beans.Message;
import com.sytevan.beans.NewAnswerWrapper;
import com.sytevan.beans.Question;
import com.sytevan.beans.ResultsAvailableWrapper;
import com.sytevan.notification.AppNotificationManager;
import com.sytevan.provider.ChatDAO;
import com.sytevan.provider.DatabaseOps;
import com.sytevan.provider.LivePlayContract;
import com.sytevan.services.FacebookFriendRequest;
import com.sytevan.utils.BackgroundRequestsHelper;
import com.sytevan.utils.DateUtils;
import com.sytevan.utils.PrefrenceUtils;
import com.sytevan.utils.RequestHandler;
import com.sytevan.utils.StaticVariables;
import com.sytevan.utils.Util;

import java.util.List;

import org.json.JSONObject;

/**
 * This {@code GcmIntentService} service is run on the GCM message, downloads
 * it from the server and stores the result in the database.
 */
public class GcmIntentService extends IntentService {

    /**
     * Log tag used by every log call in this service.
     */
    public static final String TAG = "IntentService";

    public GcmIntentService() {
        // Names the worker thread on which IntentService runs onHandleIntent.
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The extras bundle is used without a null check, so the intent must carry extras.
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received in your BroadcastReceiver
        String messageType = gcm.getMessageType(intent);

        // Only regular data messages that carry extras are handled; other GCM message types go
        // straight to the wake lock release at the end.
        if (!extras.isEmpty() && GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
            intent.getPackage();
            Log.d(TAG, "GCM push message=" + extras.toString());

            // Get name of packet
            String packetName = extras.getString("packetName");
            // With no packet name there is nothing to dispatch, so the wake lock is released here,
            // because this return skips the release at the end.
            if (packetName == null) {
                GcmPushReceiver.completeWakefulIntent(intent);
                return;
            }

            // Handle LiveScore update message
            if (packetName.equals("liveScore")) {
                // The data extra holds JSON for a LiveScoreWrapper; a syntax error is logged and
                // no score is stored.
                String jsonString = extras.getString("data");
                Log.d(TAG, "onHandleIntent(): live score jsonString from push = " + jsonString);
                Gson gson = new Gson();
                try {
                    LiveScoreWrapper liveScoreWrapper = gson.fromJson(jsonString, LiveScoreWrapper.class);
                    DatabaseOps.insertLiveGameScoreInDB(liveScoreWrapper.getLiveScore());

                } catch (JsonSyntaxException e) {
                    Log.e(TAG, "Live points parse error");
                    e.printStackTrace();
                }

            } else if (packetName.equals("newQuestion")) {

                // Questions are fetched only when the played game is the current live game; the
                // same check is made again when the response arrives, because it then reads the
                // preferences at that later time.
                if (PrefrenceUtils.getUserPlayedLiveGameId() == PrefrenceUtils.getLiveGameid()) {

                    BackgroundRequestsHelper.sendQuestionUpdateRequest(this, new Response.Listener<List<Question>>() {
                        @Override
                        public void onResponse(List<Question> listOfQuestion) {

                            if (PrefrenceUtils.getUserPlayedLiveGameId() == PrefrenceUtils.getLiveGameid()) {

                                for (Question question : listOfQuestion) {

                                    /*questionTimeinMillis is time at which question was sent from the server*/

                                    long timeToAnswerInMillis = question.getTimeToAnswer() * 1000;
                                    long questionTimeinMillis = DateUtils.convertDateTomillis(question.getQuestionTime());

                                    // Server time is taken from preferences rather than the device
                                    // clock, so elapsed time is measured against the server's
                                    // time.
                                    long currentServerTimeinMillis = PrefrenceUtils.getServerCurrentTime();

                                    //Elapsed time since question was sent
                                    long elapsedTimeinMillis = Math.abs(currentServerTimeinMillis - questionTimeinMillis);

                                    // Example: timeToAnswer 30 gives 30000 ms; if the server time
                                    // is 12000 ms past questionTime, 18000 ms remain and
                                    // durationLeft is 18000. Math.abs counts a server time that is
                                    // behind the question time as elapsed time too.
                                    int durationLeftJustBeforeSendingNotif = (int) (timeToAnswerInMillis - elapsedTimeinMillis);

                                    // If question for answering is still available show notification
                                    if (durationLeftJustBeforeSendingNotif > 0 && PrefrenceUtils.getSettingState("questionPush")) {
                                        Intent questionIntent = new Intent(AppNotificationManager.INTENT_ACTION_NEW_QUESTION);
                                        questionIntent.setPackage(getPackageName());
                                        questionIntent.putExtra("QuestionID", question.getQuestionId());
                                        questionIntent.putExtra("QuestionText", question.getQuestionText());
                                        questionIntent.putExtra("durationLeft", durationLeftJustBeforeSendingNotif);
                                        // The intent is limited to this package and sent as an
                                        // ordered broadcast; the ringtone plays once for each
                                        // question notified, even when one response holds several
                                        // questions.
                                        sendOrderedBroadcast(questionIntent, null);
                                        AppNotificationManager.ringtone();
                                    }
                                }
                            }
                        }
                    });
                }

            } else if (packetName.equals("newAnswer")) {
                if (PrefrenceUtils.getUserPlayedLiveGameId() == PrefrenceUtils.getLiveGameid()) {
                    String jsonString = extras.getString("data");
                    Gson gson = new Gson();
                    try {
                        NewAnswerWrapper newAnswerWrapper = gson.fromJson(jsonString, NewAnswerWrapper.class);
                        // An answer without a timestamp is not stored, but the friend score
                        // broadcast below is still sent, even after a parse error.
                        if (newAnswerWrapper.getNewAnswer().getTimeStamp() != null) {
                            DatabaseOps.updateQuestionAnswerInDB(newAnswerWrapper.getNewAnswer());
                        }
                    } catch (JsonSyntaxException e) {
                        Log.e(TAG, "New answer parse error");
                        e.printStackTrace();
                    }
                    sendFriendScoreUpdateBroadcast();
                }
            } else if (packetName.equals("invalidateQuestion")) {
                if (PrefrenceUtils.getUserPlayedLiveGameId() == PrefrenceUtils.getLiveGameid()) {
                    String jsonString = extras.getString("data");
                    Gson gson = new Gson();
                    try {
                        InvalidQuestionWrapper invalidQuestionWrapper = gson.fromJson(jsonString, InvalidQuestionWrapper.class);
                        // Only question ids above zero are acted on; the question id also serves
                        // as the notification id, so that question's notification is cancelled.
                        if (invalidQuestionWrapper.getInavalidQuestion().getQuestionId() > 0) {
                            DatabaseOps.updateInvalidQuestionAnswerInDB(invalidQuestionWrapper.getInavalidQuestion());
                            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            notificationManager.cancel(invalidQuestionWrapper.getInavalidQuestion().getQuestionId());
                            // When the app is in the foreground, an open question screen is
                            // closed, and the transition is overridden on whichever activity is
                            // current.
                            if (StaticVariables.IS_FOREGROUND && StaticVariables.CURRENT_ACTIVITY != null) {
                                if (StaticVariables.CURRENT_ACTIVITY instanceof QuestionActivity) {
                                    StaticVariables.CURRENT_ACTIVITY.finish();
                                }

                                StaticVariables.CURRENT_ACTIVITY.overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        Log.e(TAG, "New answer parse error");
                        e.printStackTrace();
                    }
                }
            } else if (packetName.equals("resultsAvailable")) {

                // Game status in the game list is updated for every results packet, whether or not
                // the user played that game.
                String jsonString = extras.getString("data");
                Gson gson = new Gson();

                //parse available results from server
                ResultsAvailableWrapper resultsAvailableWrapper = gson.fromJson(jsonString, ResultsAvailableWrapper.class);
                DatabaseOps.updateGameStatusinGameListDb(resultsAvailableWrapper.getResultsAvailable());

                //check if user played liveGame and has connected its facebook
                if (PrefrenceUtils.getUserPlayedLiveGameId() == resultsAvailableWrapper.getResultsAvailable().getGameId() && !PrefrenceUtils.getFacebookId().equals("0")) {
                    BackgroundRequestsHelper.requestUpdate();
                    // The receipt is marked unseen before it is requested, so the flag is set even
                    // if the request never returns.
                    PrefrenceUtils.setUnseenReceipt(true);
                    BackgroundRequestsHelper.requestGameReceipt(this, resultsAvailableWrapper.getResultsAvailable().getGameId(), new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            Log.d(TAG, "Game Receipt Response: " + response);
                            //insert it to database and go to GameReceiptActivity

                            Gson gson = new Gson();
                            GameReceipt gameReceipt = gson.fromJson(response, GameReceipt.class);

                            DatabaseOps.insertGameReceiptData(gameReceipt);
                            // In the foreground, the receipt screen opens only if the played game
                            // still matches the receipt's game, and a leaderboard screen is closed
                            // behind it; in the background, a notification is shown instead if the
                            // gameReceipt setting allows it.
                            if (StaticVariables.IS_FOREGROUND && StaticVariables.CURRENT_ACTIVITY != null) {
                                if (PrefrenceUtils.getUserPlayedLiveGameId() == gameReceipt.getGameId()) {
                                    Intent gameReceiptIntent = new Intent(StaticVariables.CURRENT_ACTIVITY, GameReceiptActivity.class);
                                    gameReceiptIntent.putExtra("gameid", gameReceipt.getGameId());
                                    StaticVariables.CURRENT_ACTIVITY.startActivity(gameReceiptIntent);
                                    if (StaticVariables.CURRENT_ACTIVITY instanceof LeaderBoardActivity) {
                                        StaticVariables.CURRENT_ACTIVITY.finish();
                                    }
                                    StaticVariables.CURRENT_ACTIVITY.overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                                }
                            } else {
                                if (PrefrenceUtils.getSettingState("gameReceipt")) {
                                    AppNotificationManager.showNotificationForReceipt(gameReceipt.getGameId());
                                }
                            }
                        }
                    });

                } else {
                    //check and updated the games list page
                    if (StaticVariables.IS_FOREGROUND && StaticVariables.CURRENT_ACTIVITY != null) {
                        // The game list is refreshed only while an activity is in the foreground,
                        // but the user is marked as not playing in every case on this path.
                        RequestHandler.requestGameList();
                    }

                    PrefrenceUtils.setIsUserPlaying(false);
                }
            } else if (packetName.equals("chatMessage")) {
                Gson gson = new Gson();
                try {
                    String jsonString = extras.getString("data");
                    JSONObject jsonObject = new JSONObject(jsonString);
                    Message message = gson.fromJson(jsonObject.getString("chatMessage"), Message.class);
                    // Incoming messages are marked received before any filtering or storage.
                    message.setDeliveryStatusReceived();
                    //If chat message is not from user admin or not for user , drop it
                    if (!Util.isAdmin(message.getFriendID()) && !message.toFbID.equals(PrefrenceUtils.getFacebookId())) {
                        // This return skips the release at the end of onHandleIntent, so the wake
                        // lock is released here.
                        GcmPushReceiver.completeWakefulIntent(intent);
                        return;
                    }
                    //check if message is from friend
                    if (!DatabaseOps.isHaveFriendWithId(message.getFriendID()) && !Util.isAdmin(message.getFriendID())) {

                        //if message is not from friend , store it in pending messages and send add friend request
                        message.setTimeStampToCurrentTime();
                        ChatDAO.insertPendingMessages(message);
                        Intent friendIntent = new Intent(LivePlayApplication.getInstance(), FacebookFriendRequest.class);
                        startService(friendIntent);

                    } else if ((DatabaseOps.isHaveFriendWithId(message.getFriendID()) || (Util.isAdmin(message.getFriendID()) && !"0".equals(PrefrenceUtils.getFacebookId())))
                            && message.getMessageType() == 1) {

                        message.setTimeStampToCurrentTime();
                        ChatDAO.insertReceivedMessage(message);
                        Intent newMessageIntent = new Intent(AppNotificationManager.INTENT_ACTION_NEW_MESSAGE);
                        newMessageIntent.setPackage(getPackageName());
                        newMessageIntent.putExtra("friendID", message.getFriendID());
                        newMessageIntent.putExtra("message_body", message.getMessageBody());
                        sendOrderedBroadcast(newMessageIntent, null);
                        // A delivery report goes out for each stored message except those whose
                        // friend id is the literal "admin".
                        if (!message.getFriendID().equals("admin")) {
                            RequestHandler.sendDeliveryStatus(LivePlayApplication.getInstance(), message);
                        }
                    } else if (message.getMessageType() == 3) {
                        // In case of sever acknowledgement
                        ChatDAO.setMessageDeliveryState(message, Message.MESSAGE_STATUS_DELIVERED);
                    } else if (message.getMessageType() == 4) {
                        // A type 4 packet moves the stored message to the read state.
                        ChatDAO.setMessageDeliveryState(message, Message.MESSAGE_STATUS_READ);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Message  parse error");
                    e.printStackTrace();
                }
            } else if (packetName.equals("contestMessage")) {
                new Gson();
                try {
                    String jsonString = extras.getString("data");
                    JSONObject jsonObject = new JSONObject(jsonString);
                    JSONObject jsonobj = jsonObject.getJSONObject("contestMessage");

                    String contestID = jsonobj.getString("contestId");
                    // An unknown contest is inserted with hasSeen -1 and state 1, and the contest
                    // list is then requested so its details are filled in; a known contest is
                    // reset to hasSeen 0 and state 1, and an admin contest message is added for
                    // it.
                    if (!DatabaseOps.isContestAddedWithId(contestID)) {
                        ContentValues contestValues = new ContentValues();
                        contestValues.put("contestId", contestID);
                        contestValues.put("hasSeen", -1);
                        contestValues.put("state", 1);
                        LivePlayApplication.getInstance().getContentResolver().insert(LivePlayContract.Contestlist.CONTENT_URI, contestValues);

                        //Get Detail from contest ID from server
                        RequestHandler.requestContestList();

                    } else {
                        //mark the existing contest as updated
                        ContentValues contestValues = new ContentValues();
                        contestValues.put("hasSeen", 0);
                        contestValues.put("state", 1);
                        LivePlayApplication.getInstance().getContentResolver().update(LivePlayContract.Contestlist.CONTENT_URI, contestValues, "contestId =?", new String[]{contestID});
                        DatabaseOps.insertAdminContestMessage(contestID);

                    }


                } catch (Exception e) {
                    Log.e(TAG, "Message  parse error");
                    e.printStackTrace();
                }

            } else if (packetName.equals("contestInfo")) {


                //Handle contest info only if user played the game (or is playing the game)
                if (PrefrenceUtils.getUserPlayedLiveGameId() != PrefrenceUtils.getLiveGameid()) {
                    // This early return bypasses the final release, so the wake lock is released
                    // here.
                    GcmPushReceiver.completeWakefulIntent(intent);
                    return;
                }

                new Gson();
                try {
                    String jsonString = extras.getString("data");
                    JSONObject jsonObject = new JSONObject(jsonString);

                    JSONObject jsonobj = jsonObject.getJSONObject("contestInfo");

                    String contestID = jsonobj.getString("contestId");
                    // Same handling as contestMessage, except that state is set to 0 and no admin
                    // contest message is added for a known contest.
                    if (!DatabaseOps.isContestAddedWithId(contestID)) {
                        ContentValues contestValues = new ContentValues();
                        contestValues.put("contestId", contestID);
                        contestValues.put("hasSeen", -1);
                        contestValues.put("state", 0);

                        LivePlayApplication.getInstance().getContentResolver().insert(LivePlayContract.Contestlist.CONTENT_URI, contestValues);
                        //Get Detail from contest ID from server
                        RequestHandler.requestContestList();

                    } else {
                        //mark the existing contest as updated and set its state to zero
                        ContentValues contestValues = new ContentValues();
                        contestValues.put("hasSeen", 0);
                        contestValues.put("state", 0);
                        LivePlayApplication.getInstance().getContentResolver().update(LivePlayContract.Contestlist.CONTENT_URI, contestValues, "contestId =?", new String[]{contestID});

                    }


                } catch (Exception e) {
                    Log.e(TAG, "Message  parse error");
                    e.printStackTrace();
                }


            } else if (packetName.equals("inningEnded")) {
                Gson gson = new Gson();
                try {
                    String jsonString = extras.getString("data");
                    JSONObject jsonObject = new JSONObject(jsonString);
                    // The inningEnded object is parsed as a GameReceipt; the global rank request
                    // is started before the inning data is stored.
                    GameReceipt endInningObj = gson.fromJson(jsonObject.getString("inningEnded"), GameReceipt.class);
                    BackgroundRequestsHelper.RequestEndInningGlobalRank(this);
                    DatabaseOps.insertEndInningData(endInningObj);


                } catch (Exception e) {
                    Log.e(TAG, "inning  parse error");
                    e.printStackTrace();
                }
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmPushReceiver.completeWakefulIntent(intent);
    }

    /**
     * Sends broadcast for update in friend score
     */
    private void sendFriendScoreUpdateBroadcast() {

        // If fb is not connected,  there will be no friends and friend score
        if (PrefrenceUtils.getFacebookId().equals("0")) {
            return;
        }

        //User did not play for this game, no need to update friend score
        if (PrefrenceUtils.getUserPlayedLiveGameId() != PrefrenceUtils.getLiveGameid()) {
            return;
        }

        // Set that there is update in friend score which is not seen by user
        PrefrenceUtils.setFriendScoreUpdated(false);

        // If friends or score frag is in foreground, it will receive the broadcast and update UI
        Intent friendScoreUpdateIntent = new Intent("com.sytevan.update_friend_score");
        // Sent through LocalBroadcastManager, so only receivers registered in this app for
        // com.sytevan.update_friend_score receive it.
        LocalBroadcastManager.getInstance(this).sendBroadcast(friendScoreUpdateIntent);

    }

}
