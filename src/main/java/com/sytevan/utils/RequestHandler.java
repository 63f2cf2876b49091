/*
 * Sends the app's server requests and routes their results into the local database, preferences
 * and broadcasts. Each request* method builds an OttoGsonRequest through ServerRequests, records
 * its id in a static field and queues it on ServiceLocator's Volley queue. onHttpResponseReceived
 * later matches a successful reply's requestId against those fields to pick a handler, and
 * onHttpResponseError uses the same fields to choose between resetting the API server and asking
 * for a new game server. Chat messages, status acknowledgements and quiz answers go instead as
 * form POSTs, on the SingletonVolleyRequestQueue, to the chat or game server address stored in
 * PrefrenceUtils. A game list reply drives a chain of steps: game server lookup, push-token
 * registration, live score, then question updates, each ending in an ACTION_GAMELIST_UPDATED
 * broadcast.
 */
package com.sytevan.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.otto.Subscribe;
import com.sytevan.GoogleAnalyticsEventTracker;
import com.sytevan.application.LivePlayApplication;
import com.sytevan.beans.BadgeList;
import com.sytevan.beans.BannerList;
import com.sytevan.beans.Banners;
import com.sytevan.beans.ContestListApiBean;
import com.sytevan.beans.CrickInfoUrl;
import com.sytevan.beans.FriendsScoreList;
import com.sytevan.beans.GameBean;
import com.sytevan.beans.GameListApiBean;
import com.sytevan.beans.GameReceipt;
import com.sytevan.beans.GlobalLeaderboard;
import com.sytevan.beans.LivePlayers;
import com.sytevan.beans.Message;
import com.sytevan.beans.PrevGameList;
import com.sytevan.beans.QuestionUpdates;
import com.sytevan.beans.RedirectApiBean;
import com.sytevan.beans.ServerTimeBean;
import com.sytevan.beans.TweetsBean;
import com.sytevan.beans.UpdateLiveScore;
import com.sytevan.interfaces.MessageSendResponse;
import com.sytevan.notification.AppNotificationManager;
import com.sytevan.provider.ChatDAO;
import com.sytevan.provider.DatabaseOps;
import com.sytevan.provider.LivePlayContract;

import java.util.HashMap;
import java.util.Map;

import nilzor.ottovolley.ServiceLocator;
import nilzor.ottovolley.core.OttoGsonRequest;
import nilzor.ottovolley.messages.VolleyRequestFailed;
import nilzor.ottovolley.messages.VolleyRequestSuccess;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

/**
 * All state here is static, so every caller shares one dispatcher and one set of request ids.
 */
public class RequestHandler implements Constants {

    /**
     * Request types for sendPostRequest; they decide what its success listener does after an OK
     * result, and any other value ends the success path without a callback.
     */
    public static final int REQUEST_MESSAGE_SEND = 100;
    public static final int REQUEST_SEND_DELIVERY_STATUS = 101;
    public static final int REQUEST_SEND_READ_STATUS = 102;
    public static final int REQUEST_SEND_CHALLENGE = 103;
    /**
     * Threshold for PrefrenceUtils.getUpdateCount() in the game list handler: while the count is
     * below 2, a background update is requested even when nothing else flagged one.
     */
    public static final int TOTAL_API_TO_UPDATE = 2;
    private static final String TAG = "RequestHandler";

    /**
     * Id of the latest request of each kind, cast from the request's long id to int. Each new call
     * overwrites its field, so the response and error handlers only recognise the latest request
     * of a kind; a reply to an earlier one no longer matches that branch.
     */
    public static int serverTimeRequestId;
    public static int gameServerRequestId;
    public static int gameListRequestId;
    public static int chatServerRequestId;
    public static int liveScoreRequestId;
    public static int questionRequestId;
    public static int gameReceiptRequestId;

    /**
     * These follow the same latest-request scheme as the fields above, for the score, leaderboard,
     * contest, badge and other side lists.
     */
    public static int mFriendScoreRequestId;
    public static int mPrevGameRequestId;
    public static int mBannersRequestId;
    public static int mGlobalLeaderBoardRequest;
    public static int mCrickInfoRequestId;
    public static int mLivePlayersRequestId;
    public static int mContestListRequestId;
    public static int mInningEndRequestForRank;
    public static int mBadgeListRequestId;
    public static int mTweetSendRequestId;


    /**
     * Asks for a game server address. The success handler stores it, registers the push token with
     * that server and, once registration succeeds, requests a score update. Unlike most request
     * methods here, an exception while building the request is not caught.
     */
    public static int requestGameServer() {
        OttoGsonRequest<RedirectApiBean> request = ServerRequests.GameServerRequest();
        gameServerRequestId = (int) request.requestId;
        Log.d(TAG, "Requesting Game Server with ID: " + request.requestId);
        ServiceLocator.VolleyRequestQueue.add(request);
        return gameServerRequestId;
    }

    /**
     * Requests banner data; the handler stores the home and live banners and the home logo, then
     * broadcasts broadcast_banner_intent.
     */
    public static int requestBannerList() {
        OttoGsonRequest<Banners> request = ServerRequests.bannerRequest();
        mBannersRequestId = (int) request.requestId;
        Log.d(TAG, "Requesting Banner: " + request.requestId);
        ServiceLocator.VolleyRequestQueue.add(request);
        return mBannersRequestId;
    }

    /**
     * Asks for a chat server address; on success the handler stores it, registers the push token
     * and sends a local ACTION_CHAT_SERVER_FETCH broadcast.
     */
    public static int requestChatServerAndRegToken() {
        OttoGsonRequest<RedirectApiBean> request = ServerRequests.ChatServerRequest();
        chatServerRequestId = (int) request.requestId;
        Log.d(TAG, "Requesting Chat Server with ID: " + request.requestId);
        ServiceLocator.VolleyRequestQueue.add(request);
        return chatServerRequestId;
    }


    /**
     * Returns -1 without queueing anything or touching serverTimeRequestId when ServerRequests
     * throws while building the request, so the previous id is kept. The handler turns the reply
     * into StaticVariables.SERVER_TIME_OFFSET.
     */
    public static int requestServerTime() {
        OttoGsonRequest<ServerTimeBean> request;
        try {
            request = ServerRequests.ServerTimeRequest();

        } catch (Exception e) {
            return -1;
        }
        serverTimeRequestId = (int) request.requestId;
        Log.d(TAG, "Requesting Server Time with ID: " + request.requestId);
        ServiceLocator.VolleyRequestQueue.add(request);
        return serverTimeRequestId;
    }

    /**
     * Fetches the game list, whose handler drives the live-game chain; -1 means the request could
     * not be built.
     */
    public static int requestGameList() {
        OttoGsonRequest<GameListApiBean> request;
        try {
            request = ServerRequests.GameListRequest();

        } catch (Exception e) {
            return -1;
        }
        gameListRequestId = (int) request.requestId;
        Log.d(TAG, "Requesting Game List with ID: " + request.requestId);
        ServiceLocator.VolleyRequestQueue.add(request);
        return gameListRequestId;
    }

    /**
     * Fetches the live score; on success the handler stores any non-empty score and then either
     * asks for question updates or broadcasts completion.
     */
    public static int requestScoreUpdate() {
        OttoGsonRequest<UpdateLiveScore> request;
        try {
            request = ServerRequests.scoreUpdateRequest();

        } catch (Exception e) {
            return -1;
        }
        liveScoreRequestId = (int) request.requestId;
        Log.d(TAG, "Requesting Score Update with ID: " + request.requestId);
        ServiceLocator.VolleyRequestQueue.add(request);
        return liveScoreRequestId;
    }

    /**
     * Fetches question updates. The score handler calls this only when the user played the live
     * game, and the reply's handler ends the chain with the ACTION_GAMELIST_UPDATED broadcast.
     */
    public static int requestQuestionUpdates() {
        OttoGsonRequest<QuestionUpdates> request;
        try {
            request = ServerRequests.questionUpdateRequest();

        } catch (Exception e) {
            return -1;
        }
        questionRequestId = (int) request.requestId;
        Log.d(TAG, "Requesting Question Updates with ID: " + request.requestId);
        ServiceLocator.VolleyRequestQueue.add(request);
        return questionRequestId;
    }

    /**
     * Requests the receipt for one game id; the handler stores the returned GameReceipt, and a
     * failure resets the API server.
     */
    public static int requestGameReceiptData(final int mGameId) {
        OttoGsonRequest<GameReceipt> request;
        try {
            request = ServerRequests.gameReceiptRequest(mGameId);

        } catch (Exception e) {
            return -1;
        }
        gameReceiptRequestId = (int) request.requestId;
        Log.d(TAG, "Requesting game receipt data with ID: " + request.requestId);
        ServiceLocator.VolleyRequestQueue.add(request);
        return gameReceiptRequestId;
    }

    /**
     * Requests friends' scores; the handler marks them updated even when the list is empty and
     * stores only a non-empty list. A failure asks for a new game server.
     */
    public static int requestFriendScore() {
        OttoGsonRequest<FriendsScoreList> request;
        try {
            request = ServerRequests.friendsScoreRequest();

        } catch (Exception e) {
            return -1;
        }
        mFriendScoreRequestId = (int) request.requestId;
        ServiceLocator.VolleyRequestQueue.add(request);
        return mFriendScoreRequestId;
    }


    /**
     * Requests previous-game scores, which the handler applies only when the list is non-empty.
     */
    public static int requestPrevGame() {
        OttoGsonRequest<PrevGameList> request;
        try {
            request = ServerRequests.prevGameRequest();

        } catch (Exception e) {
            return -1;
        }
        mPrevGameRequestId = (int) request.requestId;
        ServiceLocator.VolleyRequestQueue.add(request);
        return mPrevGameRequestId;
    }

    /**
     * Requests the contest list; this is called after every game list success, and the handler
     * stores its last-update time and its rows.
     */
    public static int requestContestList() {
        OttoGsonRequest<ContestListApiBean> request;
        try {
            request = ServerRequests.ContestRequest();

        } catch (Exception e) {
            return -1;
        }
        mContestListRequestId = (int) request.requestId;
        ServiceLocator.VolleyRequestQueue.add(request);
        return mContestListRequestId;
    }

    /**
     * Requests the live player count, which the handler parses with Long.parseLong, so a
     * non-numeric value throws inside the handler.
     */
    public static int requestLivePlayers() {
        OttoGsonRequest<LivePlayers> request;
        try {
            request = ServerRequests.LivePlayersRequest();

        } catch (Exception e) {
            return -1;
        }
        mLivePlayersRequestId = (int) request.requestId;
        ServiceLocator.VolleyRequestQueue.add(request);
        return mLivePlayersRequestId;
    }

    /**
     * Requests the match info URL that the handler stores; an exception while building the request
     * propagates to the caller.
     */
    public static int requestCrickInfoURL() {

        OttoGsonRequest<CrickInfoUrl> request = ServerRequests.CrickInfoUrlRequest();
        mCrickInfoRequestId = (int) request.requestId;
        ServiceLocator.VolleyRequestQueue.add(request);
        return mCrickInfoRequestId;
    }

    /**
     * Requests the badge list; it is also sent after every game list success.
     */
    public static int requestBadgeList() {
        OttoGsonRequest<BadgeList> request;
        try {
            request = ServerRequests.BadgesRequest();

        } catch (Exception e) {
            return -1;
        }
        mBadgeListRequestId = (int) request.requestId;
        ServiceLocator.VolleyRequestQueue.add(request);
        return mBadgeListRequestId;
    }

    /**
     * Reports the tweet count; the handler only logs the result, and a failure asks for a new game
     * server.
     */
    public static int sendTweetsCount() {
        OttoGsonRequest<TweetsBean> request;
        try {
            request = ServerRequests.tweetSendRequest();

        } catch (Exception e) {
            return -1;
        }
        mTweetSendRequestId = (int) request.requestId;
        ServiceLocator.VolleyRequestQueue.add(request);
        return mTweetSendRequestId;
    }



    /**
     * Posts a chat form to /sendMessage on port 8080 of the stored chat server and reports the
     * outcome to the optional callback. onMessageSend fires only after an OK result for a plain
     * message, or for a challenge whose friend was found. onMessageSendFail fires on a non-OK
     * result, a parse error or a Volley error. Read and delivery status get no success callback.
     */
    private static void sendPostRequest(final int requestType, final Message message, final Context context, final MessageSendResponse
        messageSendResponseCallBack, final Map<String, String> params) {

        // The URL is built when this method runs, so the chat server address must already be
        // stored in preferences.
        StringRequest userMessageSendReq = new StringRequest(Request.Method.POST, "http://" + PrefrenceUtils.getChatServer() + ":" + 8080 + "/sendMessage",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject responseJson = new JSONObject(response);
                            // A body that is not JSON, or that lacks result, throws; the catch
                            // below turns that into a fail callback.
                            if (responseJson.getString("result").equals("OK")) {
                                switch (requestType) {
                                    case REQUEST_MESSAGE_SEND:
                                        break;
                                    case REQUEST_SEND_READ_STATUS:
                                        // Marks the message's read status as sent in the local
                                        // chat store and returns, skipping the callback.
                                        ChatDAO.setStatusReadStateSend(message);
                                        return;
                                    case REQUEST_SEND_CHALLENGE:
                                        // Looks up the friend by facebookId to name them in the
                                        // confirmation toast.
                                        Cursor friendCursor = LivePlayApplication.getInstance().getContentResolver().query(LivePlayContract.FbFriends.CONTENT_URI, new
                                                String[]{"firstname", "lastname"}, "facebookId" +
                                                " =?", new String[]{message.getFriendID()}, null);
                                        // An unknown friend ends the handler with no toast, no
                                        // analytics event and no callback.
                                        if (friendCursor.getCount() == 0) {
                                            friendCursor.close();
                                            return;
                                        }
                                        friendCursor.moveToFirst();
                                        String friendName = friendCursor.getString(friendCursor.getColumnIndex("firstname")) + " " + friendCursor
                                                .getString
                                                        (friendCursor.getColumnIndex("lastname"));
                                        friendCursor.close();
                                        Toast.makeText(LivePlayApplication.getInstance(), "Your challenge successfully sent to " + friendName, Toast.LENGTH_SHORT)
                                                .show();
                                        GoogleAnalyticsEventTracker.sendChallengeFriendEvent();
                                        break;
                                    // Delivery status lands here and returns without any callback.
                                    default:
                                        return;
                                }
                                if (messageSendResponseCallBack != null) {
                                    messageSendResponseCallBack.onMessageSend(message.getChatId());
                                }
                            } else if (messageSendResponseCallBack != null) {
                                messageSendResponseCallBack.onMessageSendFail(message.getChatId());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (messageSendResponseCallBack != null) {
                                messageSendResponseCallBack.onMessageSendFail(message.getChatId());
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure, a toast is shown only for challenges; every request type
                // then gets the fail callback when one was given.
                if (requestType == REQUEST_SEND_CHALLENGE)
                    Toast.makeText(LivePlayApplication.getInstance(), "Your challenge did not send.", Toast.LENGTH_SHORT).show();
                if (messageSendResponseCallBack != null) {
                    messageSendResponseCallBack.onMessageSendFail(message.getChatId());
                }
            }
        }) {
            // Volley reads the form body from getParams, so the caller's map is sent as it stands.
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        // This request goes on the application-scoped queue, and its result arrives only through
        // the two listeners above.
        RequestQueue rq = SingletonVolleyRequestQueue.getInstance(LivePlayApplication.getInstance()).getRequestQueue();
        rq.add(userMessageSendReq);
    }


    /**
     * Sends a chat message as messageType 1, from the stored Facebook id to the message's friend;
     * the callback hears of success or failure.
     */
    public static void sendMessageToServer(Context context, Message message, MessageSendResponse messageSendCallBack) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("messageID", message.getChatId());
        params.put("messageBody", message.getMessageBody());
        params.put("fromFbID", PrefrenceUtils.getFacebookId());
        params.put("toFbID", message.getFriendID());
        params.put("messageType", "1");

        sendPostRequest(REQUEST_MESSAGE_SEND, message, context, messageSendCallBack, params);
    }

    /**
     * Builds the same form as a plain message, also messageType 1. Only the request type differs,
     * which adds the friend lookup, toast and analytics event on success and a toast on failure.
     */
    public static void sendChallengeMessage(Context context, Message message, MessageSendResponse messageSendCallBack) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("messageID", message.getChatId());
        params.put("messageBody", message.getMessageBody());
        params.put("fromFbID", PrefrenceUtils.getFacebookId());
        params.put("toFbID", message.getFriendID());
        params.put("messageType", "1");

        sendPostRequest(REQUEST_SEND_CHALLENGE, message, context, messageSendCallBack, params);
    }


    /**
     * Acknowledges delivery with messageType 3 and an empty body; there is no callback and no
     * local change on success.
     */
    public static void sendDeliveryStatus(Context context, Message message) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("messageID", message.getChatId());
        params.put("messageBody", "");
        params.put("fromFbID", PrefrenceUtils.getFacebookId());
        params.put("toFbID", message.getFriendID());
        params.put("messageType", "3");
        sendPostRequest(REQUEST_SEND_DELIVERY_STATUS, message, context, null, params);
    }


    /**
     * Acknowledges reading with messageType 4; on an OK result the message's read status is marked
     * as sent locally.
     */
    public static void sendReadStatus(Context context, Message message) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("messageID", message.getChatId());
        params.put("messageBody", "");
        params.put("fromFbID", PrefrenceUtils.getFacebookId());
        params.put("toFbID", message.getFriendID());
        params.put("messageType", "4");

        sendPostRequest(REQUEST_SEND_READ_STATUS, message, context, null, params);
    }


    /**
     * Posts the user's answer to /userAnswer on the stored game server; with no game server
     * stored, nothing is sent.
     */
    public static void sendAnswerToServer(Context context, final String questionID, final String answerID, final String gameID) {

        if (!StringUtils.isEmpty(PrefrenceUtils.getGameServer())) {
            // Captured now, so the success handler marks the answer under this id, while getParams
            // reads the Facebook id again when Volley builds the body.
            final String fbID = PrefrenceUtils.getFacebookId();
            StringRequest userAnswerSendReq = new StringRequest(Request.Method.POST, "http://" + PrefrenceUtils.getGameServer() + ":" + 8080 + "/userAnswer",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                // The OK flag sits inside a nested userAnswer object; a missing
                                // object or field throws and is only printed.
                                JSONObject responseJson = new JSONObject(response).getJSONObject("userAnswer");
                                if (responseJson.getString("result").equals("OK")) {
                                    Log.i(TAG, "Anser Sent Response: " + response);
                                    // Uses the questionId echoed by the server, which shadows the
                                    // parameter, so the stored answer state follows the server's
                                    // reply.
                                    int questionID = Integer.parseInt(responseJson.getString("questionId"));
                                    DatabaseOps.setAnswerSent(questionID, fbID);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // Only a timeout triggers a fresh game server lookup; other errors leave the
                    // answer unsent, with no retry.
                    if (error instanceof TimeoutError) {
                        BackgroundRequestsHelper.requestGameServer();
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("questionId", questionID);
                    params.put("answerId", answerID);
                    params.put("fbId", PrefrenceUtils.getFacebookId());
                    // Stamped when Volley asks for the body, not when sendAnswerToServer was
                    // called.
                    params.put("timeStamp", System.currentTimeMillis() + "");
                    params.put("gameId", gameID);
                    params.put("stake", "1");

                    return params;
                }
            };

            RequestQueue rq = SingletonVolleyRequestQueue.getInstance(LivePlayApplication.getInstance()).getRequestQueue();
            rq.add(userAnswerSendReq);
        }
    }


    /**
     * Dispatches a successful reply by comparing its requestId with the stored ids in a fixed
     * order; the first match wins, and a reply matching none is ignored. Each branch casts the
     * response to the type its request produced.
     */
    public static <T> void onHttpResponseReceived(VolleyRequestSuccess<T> message) {

        if (gameServerRequestId == message.requestId) {
            final VolleyRequestSuccess<RedirectApiBean> redirrectbean = (VolleyRequestSuccess<RedirectApiBean>) message;
            // Stored before registration so the push token goes to this server. If registration
            // fails, the address is cleared to an empty string, and the next game list success
            // then requests a new server.
            PrefrenceUtils.setGameServer(redirrectbean.response.serverAddress);
            new GCMRegistratonHelper(StaticVariables.CURRENT_ACTIVITY).sendGCMToken(GCMRegistratonHelper.GAME_SERVER, new GCMRegistratonHelper.RegistrationLister() {

                @Override
                public void onError(String errorMsg) {
                    Log.e(TAG, "Could not register for push: " + errorMsg);
                    PrefrenceUtils.setGameServer("");
                }

                @Override
                public void onSuccess() {
                    // Starts the live score step only after the token is registered with the game
                    // server.
                    requestScoreUpdate();
                }
            });

        } else if (chatServerRequestId == message.requestId) {
            final VolleyRequestSuccess<RedirectApiBean> redirrectbean = (VolleyRequestSuccess<RedirectApiBean>) message;
            PrefrenceUtils.setChatServer(redirrectbean.response.serverAddress);
            new GCMRegistratonHelper(StaticVariables.CURRENT_ACTIVITY).sendGCMToken(GCMRegistratonHelper.CHAT_SERVER, new GCMRegistratonHelper.RegistrationLister() {
                @Override
                public void onError(String errorMsg) {
                    Log.e(TAG, "Could not register for push: " + errorMsg);
                    // Cleared to null here, unlike the game server, which is cleared to an empty
                    // string.
                    PrefrenceUtils.setChatServer(null);
                }

                @Override
                public void onSuccess() {
                    LocalBroadcastManager.getInstance(StaticVariables.CURRENT_ACTIVITY).sendBroadcast(new Intent("ACTION_CHAT_SERVER_FETCH"));
                }
            });
        } else if (gameListRequestId == message.requestId) {
            // Collects reasons to request a background update; it starts true when the stored
            // state is tournament start.
            boolean isToUpdateGlobalLeaderBoard = false;
            if (PrefrenceUtils.getGameState() == PrefrenceUtils.GAME_STATE_TOURNAMENT_START)
                isToUpdateGlobalLeaderBoard = true;
            GameListApiBean gameBeanList = (GameListApiBean) message.response;
            // Stored first, because every later lookup (game beans, the live, next, last and
            // previous games, and the alarm query) reads from the database.
            DatabaseOps.insertGameListInDB(gameBeanList);
            setGameStartAlarm();
            PrefrenceUtils.setLastUpdatedTimeGameList(gameBeanList.getLastUpdate());


            Log.d(TAG, "Before live game ID: " + PrefrenceUtils.getLiveGameid());
            Log.d(TAG, "Before user played game ID: " + PrefrenceUtils.getUserPlayedLiveGameId());
            // If the user played a stored live game, that record is dropped when the game is
            // missing or has status -1. If its status is 3 while the state is still live and the
            // Facebook id is not "0", an unseen receipt is flagged and the receipt is fetched.
            if (PrefrenceUtils.getUserPlayedLiveGameId() != PrefrenceUtils.USER_DID_NOT_PLAY) {
                GameBean gameBean = DatabaseOps.getGameBean(PrefrenceUtils.getUserPlayedLiveGameId());
                if (gameBean == null || gameBean.getStatus() == -1) {
                    PrefrenceUtils.setUserPlayedLiveGameid(PrefrenceUtils.USER_DID_NOT_PLAY);
                } else {
                    // if user has played the game, show receipt page
                    if (gameBean.getStatus() == 3 && PrefrenceUtils.getGameState() == PrefrenceUtils.GAME_STATE_LIVE && !PrefrenceUtils.getFacebookId().equals("0")) {
                        PrefrenceUtils.setUnseenReceipt(true);
                        requestGameReceiptData(PrefrenceUtils.getUserPlayedLiveGameId());
                        isToUpdateGlobalLeaderBoard = true;
                    }
                }
            }
            // clear the stored live game if it is gone or has ended
            if (PrefrenceUtils.getLiveGameid() != PrefrenceUtils.NO_LIVE_GAME) {
                GameBean gameBean = DatabaseOps.getGameBean(PrefrenceUtils.getLiveGameid());

                if (gameBean == null || gameBean.getStatus() == 3 || gameBean.getStatus() == -1) {
                    PrefrenceUtils.setLiveGameId(PrefrenceUtils.NO_LIVE_GAME);
                    PrefrenceUtils.setGameServer("");
                    isToUpdateGlobalLeaderBoard = true;
                }
            }
            // Picks the live game from the fresh data; status 1 makes it the stored live game and
            // sets the state to live. A different game id clears the game server so that a new one
            // is fetched below.
            GameBean gameBean = DatabaseOps.getLiveGame();
            if (gameBean != null && gameBean.getStatus() == 1) {
                Log.d(TAG, "LIVE GAME FOUND: " + gameBean.getGameID());
                if (PrefrenceUtils.getLiveGameid() != gameBean.getGameID()) {
                    PrefrenceUtils.setGameServer("");
                }
                PrefrenceUtils.setLiveGameId(gameBean.getGameID());
                PrefrenceUtils.setGameState(PrefrenceUtils.GAME_STATE_LIVE);
            } else {
                PrefrenceUtils.setLiveGameId(PrefrenceUtils.NO_LIVE_GAME);
            }


            // With a live game, the code either deletes old live scores and fetches a game server,
            // whose success leads to the score update after token registration, or reuses the
            // stored server and requests scores directly.
            if (PrefrenceUtils.getLiveGameid() != PrefrenceUtils.NO_LIVE_GAME) {
                if (PrefrenceUtils.getGameServer().isEmpty()) {
                    DatabaseOps.deleteLiveScores();
                    requestGameServer();
                } else {
                    Log.d(TAG, "Using existing game server: " + PrefrenceUtils.getGameServer());
                    requestScoreUpdate();
                }
            } else {
                // Without a live game, a next game with status 0 sets the state to not started.
                // Otherwise the tournament is marked ended, and the last game, when there is one,
                // becomes the next game id.
                GameBean gamelist = DatabaseOps.getNextScheduledGame();

                if (PrefrenceUtils.getLiveGameid() == PrefrenceUtils.NO_LIVE_GAME) {
                    if (gamelist != null && gamelist.getStatus() == 0) {
                        Log.d(TAG, "Scheduled game: " + gamelist.getGameID());
                        PrefrenceUtils.setNextGameId(gamelist.getGameID());
                        PrefrenceUtils.setGameState(PrefrenceUtils.GAME_STATE_NOT_STARTED);
                    } else {
                        PrefrenceUtils.setGameState(PrefrenceUtils.GAME_STATE_TOURNAMENT_END);
                        GameBean lastGame = DatabaseOps.getLastGame();
                        if (lastGame != null) {
                            PrefrenceUtils.setNextGameId(lastGame.getGameID());
                        }
                        Log.d(TAG, "Tournament over: " + PrefrenceUtils.getNextGameId());
                    }
                }
            }
            // A newly completed previous game also forces an update, and its id is remembered so
            // it counts only once.
            GameBean prevGame = DatabaseOps.getPrevCompleteGame();
            if (prevGame != null && PrefrenceUtils.getPrevGameId() != prevGame.getGameID()) {
                isToUpdateGlobalLeaderBoard = true;
                PrefrenceUtils.setPrevGameId(prevGame.getGameID());
            }
            // Broadcasts now even though score and question steps may still follow; those steps
            // broadcast again when they finish.
            liveGameRequestsComplete();
            Log.i("updateRequired", "isToUpdateGlobalLeaderBoard "+isToUpdateGlobalLeaderBoard+" (PrefrenceUtils.getUpdateCount()!=TOTAL_API_TO_UPDATE) "+PrefrenceUtils.getUpdateCount());
            // The background update runs only with a Facebook id other than "0" and a current
            // activity, and only when a step above flagged it or fewer than 2 updates are counted.
            // Example: a count of 1 with no flag still triggers it; a count of 2 with no flag does
            // not.
            if (!PrefrenceUtils.getFacebookId().equals("0") && StaticVariables.CURRENT_ACTIVITY != null &&(isToUpdateGlobalLeaderBoard || PrefrenceUtils.getUpdateCount() < TOTAL_API_TO_UPDATE)) {
                Log.i("updateRequired", " in>>>> ");
                BackgroundRequestsHelper.requestUpdate();
            }
            // Contest and badge lists are refreshed after every game list success, whatever the
            // game state.
            requestContestList();
            requestBadgeList();
        } else if (serverTimeRequestId == message.requestId) {
            final VolleyRequestSuccess<ServerTimeBean> timebean = (VolleyRequestSuccess<ServerTimeBean>) message;
            // offset is local time minus server time, and its negation is stored, so local time
            // plus SERVER_TIME_OFFSET gives server time. Example: local 1,000,000 ms and server
            // 1,003,000 ms give an offset of -3000 and a stored value of 3000; network delay is
            // not accounted for.
            long offset = System.currentTimeMillis() - DateUtils.convertDateTomillis(timebean.response.time);

            Log.d(TAG, "Server time offset retrieved: " + offset);
            StaticVariables.SERVER_TIME_OFFSET = -offset;
        } else if (liveScoreRequestId == message.requestId) {
            UpdateLiveScore livescore = (UpdateLiveScore) message.response;
            // The score is stored only when at least one of its three lines is present.
            if (livescore.getLiveScore().getLine1() != null || livescore.getLiveScore().getLine2() != null || livescore.getLiveScore().getLine3() != null) {
                DatabaseOps.insertLiveGameScoreInDB(livescore.getLiveScore());
            }
            // Question updates are fetched only if the user played this live game; otherwise the
            // chain ends here with the broadcast.
            if (PrefrenceUtils.getUserPlayedLiveGameId() == PrefrenceUtils.getLiveGameid()) {
                requestQuestionUpdates();
            } else {
                liveGameRequestsComplete();
            }
        } else if (questionRequestId == message.requestId) {
            QuestionUpdates newquestion = (QuestionUpdates) message.response;
            // The question timestamp is stored only when new messages arrive, so an empty reply
            // keeps the previous one; the broadcast is sent either way.
            if (newquestion != null && newquestion.getMessages() != null) {
                DatabaseOps.insertUpdateQuestionAnswerInDB(newquestion.getMessages());
                PrefrenceUtils.setLastUpdatedTimeQuestions(newquestion.getMessages().getTimeStamp());
            }
            liveGameRequestsComplete();
        } else if (gameReceiptRequestId == message.requestId) {
            DatabaseOps.insertGameReceiptData((GameReceipt) message.response);

        } else if (mFriendScoreRequestId == message.requestId) {
            final VolleyRequestSuccess<FriendsScoreList> friendsScorebean = (VolleyRequestSuccess<FriendsScoreList>) message;
            // Marked updated before the size check, so an empty reply still counts as an update.
            PrefrenceUtils.setFriendScoreUpdated(true);
            if (friendsScorebean.response.getFriendsScore() != null && friendsScorebean.response.getFriendsScore().size() > 0) {
                DatabaseOps.insertFriendsScore(friendsScorebean.response);
            }
        } else if (mPrevGameRequestId == message.requestId) {
            final VolleyRequestSuccess<PrevGameList> gameScorebean = (VolleyRequestSuccess<PrevGameList>) message;
            if (gameScorebean.response.getGameScore() != null && gameScorebean.response.getGameScore().size() > 0) {
                DatabaseOps.updateGameScore(gameScorebean.response);
            }
        } else if (mGlobalLeaderBoardRequest == message.requestId) {
            final VolleyRequestSuccess<GlobalLeaderboard> globalLeaderBoardBean = (VolleyRequestSuccess<GlobalLeaderboard>) message;
            if (globalLeaderBoardBean.response.getLeaderBoard() != null && globalLeaderBoardBean.response.getLeaderBoard().size() > 0) {
                DatabaseOps.insertGlobalLb(globalLeaderBoardBean.response);
            }
        } else if (mContestListRequestId == message.requestId) {
            ContestListApiBean contestBeanList = (ContestListApiBean) message.response;
            PrefrenceUtils.setLastUpdatedTimeContestList(contestBeanList.getLastUpdate());
            DatabaseOps.insertContestListInDB(contestBeanList);
        } else if (mLivePlayersRequestId == message.requestId) {
            LivePlayers livePlayers = (LivePlayers) message.response;
            PrefrenceUtils.setLivePlayersCount(Long.parseLong(livePlayers.livePlayers));
        } else if (mCrickInfoRequestId == message.requestId) {
            final VolleyRequestSuccess<CrickInfoUrl> crickInfoUrl = (VolleyRequestSuccess<CrickInfoUrl>) message;
            PrefrenceUtils.setGameCrickinfoUrl(crickInfoUrl.response.crickInfoUrl);
        } else if (mBadgeListRequestId == message.requestId) {
            BadgeList badgeList = (BadgeList) message.response;
            PrefrenceUtils.setLastUpdatedTimeBadgeList(badgeList.getLastUpdate());
            DatabaseOps.insertBadgesListInDB(badgeList);
        } else if (mTweetSendRequestId == message.requestId) {
            TweetsBean tweetBean = (TweetsBean) message.response;
            Log.e("TWEET RESPONSE","::::::::"+tweetBean.getResult());
        } else if (mBannersRequestId == message.requestId) {
            VolleyRequestSuccess<Banners> banners = (VolleyRequestSuccess<Banners>) message;
            BannerList bannerList = banners.response.getBannerList();
            Log.d(TAG, "onHttpResponseReceived(): bannerList = " + bannerList);

            // A reply without a banner list clears all three stored values, so old banners are not
            // kept.
            if (bannerList != null) {
                PrefrenceUtils.setBannerHome(bannerList.getBanner_home());
                PrefrenceUtils.setBannerLive(bannerList.getBanner_live());
                PrefrenceUtils.setLogoHome(bannerList.getLogo_home());
            } else {
                PrefrenceUtils.setBannerHome(null);
                PrefrenceUtils.setBannerLive(null);
                PrefrenceUtils.setLogoHome(null);
            }

            Intent intent = new Intent();
            intent.setAction("broadcast_banner_intent");
            // Sent as a global broadcast on the application context, unlike the local broadcasts
            // used for the game list and the chat server.
            LivePlayApplication.getInstance().sendBroadcast(intent);

        }



    }

    /**
     * Failures are split by request: the listed API calls reset the API server through Util, and
     * the listed game-server calls ask for a new game server. Failures of other requests, such as
     * the chat server, game server, banners, match info URL or global leaderboard, cause no action
     * here. Both checks run, so an id that matched both groups would trigger both actions.
     */
    @Subscribe
    public static void onHttpResponseError(VolleyRequestFailed error) {
        if (error.requestId == mPrevGameRequestId || error.requestId == mContestListRequestId || serverTimeRequestId == error.requestId || error.requestId
                == gameListRequestId || error.requestId == mBadgeListRequestId || error.requestId == gameReceiptRequestId) {
            Util.resetApiServer();
        }

        if (mFriendScoreRequestId == error.requestId || mTweetSendRequestId == error.requestId || questionRequestId == error.requestId
                || error.requestId == mLivePlayersRequestId || error.requestId == liveScoreRequestId) {
            BackgroundRequestsHelper.requestGameServer();
        }
    }

    /**
     * Signals that game list data changed, through a local broadcast that uses
     * StaticVariables.CURRENT_ACTIVITY as its context.
     */
    private static void liveGameRequestsComplete() {

        LocalBroadcastManager.getInstance(StaticVariables.CURRENT_ACTIVITY).sendBroadcast(new Intent("ACTION_GAMELIST_UPDATED"));
    }

    /**
     * Looks at the earliest game, by dateTime, whose status is 1 or 0. Status 1 cancels the start
     * alarm and removes its notification; status 0 sets the alarm for that game's dateTime in
     * millis. With no such game nothing changes, so an alarm already set stays in place.
     */
    private static void setGameStartAlarm() {
        Cursor cursor = LivePlayApplication.getInstance().getContentResolver().query(LivePlayContract.Gamelists.CONTENT_URI, new String[]{"dateTime",
                "status",
                "gameId"}, "status" + " =? OR " + "status" + " =?", new String[]{String.valueOf(1), String
                .valueOf(0)}, "dateTime" + " ASC LIMIT 1");
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();
            int matchState = cursor.getInt(cursor.getColumnIndex("status"));
            if (matchState == 1) {
                AppNotificationManager.cancelGameStartAlarm();
                AppNotificationManager.removeNotification(AppNotificationManager.GAME_START_NOTIFICATION_ID);
            } else if (matchState == 0) {
                AppNotificationManager.setGameStartAlarm(cursor.getString(cursor.getColumnIndex("gameId")), DateUtils.convertDateTomillis(cursor.getString
                        (cursor.getColumnIndex("dateTime"))));
            }
        }
        // Closed on every path, including the empty-result case.
        if (cursor != null)
            cursor.close();
    }
}
