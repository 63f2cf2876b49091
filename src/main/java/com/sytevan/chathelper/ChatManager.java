/*
 * Creates outgoing chat messages and stores each one locally through ChatDAO before handing it to
 * RequestHandler, which reports the result back through the MessageSendResponse callbacks below.
 * One shared instance is kept. A caller registers an ErrorCallBack, which is invoked when the
 * stored chat server address is empty or when the server stops responding; in the second case the
 * stored address is also cleared. Read receipts are sent for the newest received message of one
 * friend, found with a content provider query.
 */
package com.sytevan.chathelper;

import android.content.Context;
import android.database.Cursor;

import com.sytevan.application.LivePlayApplication;
import com.sytevan.beans.Message;
import com.sytevan.interfaces.MessageSendResponse;
import com.sytevan.provider.ChatDAO;
import com.sytevan.provider.LivePlayContract;
import com.sytevan.utils.DateUtils;
import com.sytevan.utils.PrefrenceUtils;
import com.sytevan.utils.RequestHandler;
import com.sytevan.utils.Util;

/**
 * To perform different tasks related to chat actions like SEND , RECEIVE , ACK
 *
 */
public class ChatManager implements MessageSendResponse {
    /**
     * Created on the first getInstance call; on later calls the Context argument is ignored.
     */
    private static ChatManager mInstance;
    /**
     * Chat server address last read from preferences, refreshed by checkChatServer and
     * onChatServerReceive.
     */
    private String chatServer;
    private ErrorCallBack mErrorCallBack;

    /**
     * Implemented by the caller to react when no chat server address is available or the server
     * fails to respond.
     */
    public interface ErrorCallBack {
        public void onError();
    }

    private ChatManager(Context context) {
    }

    public static ChatManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ChatManager(context);
        }
        return mInstance;
    }

    /**
     * Check for chat server url in prefrences
     */
    private void checkChatServer() {
        // An empty address invokes the callback at once, so a callback must already be set when
        // this runs.
        chatServer = PrefrenceUtils.getChatServer();
        if (chatServer.isEmpty()) {
            mErrorCallBack.onError();
        }
    }

    /**
     * The callback is stored before the check because checkChatServer calls it directly; returning
     * this lets the call be chained after getInstance.
     */
    public ChatManager setErrorCallBack(ErrorCallBack errorCallBack) {
        mErrorCallBack = errorCallBack;
        checkChatServer();
        return this;
    }

    /**
     * Method to invoke additional steps after receiving chat server from server or checking from prefrences
     */
    public void onChatServerReceive() {
        // Same check as checkChatServer, but it does nothing when no callback has been registered.
        chatServer = PrefrenceUtils.getChatServer();
        if (chatServer.isEmpty()) {
            if (mErrorCallBack != null) {
                mErrorCallBack.onError();
            }
        }
    }

    public void sendMessage(String friendID, String msgBody) {
        // The message is stored with not-sent status before the request goes out, so it exists
        // locally even if sending fails; RequestHandler reports the outcome through this object's
        // callbacks.
        Message message = new Message(Util.getNextChatId(), msgBody, Message.MESSAGE_STATUS_NOT_SEND, DateUtils.getCurrentUTCTime(), friendID);
        ChatDAO.insertSendingMessage(message);
        RequestHandler.sendMessageToServer(LivePlayApplication.getInstance(), message, this);
    }

    /**
     * Same flow as sendMessage, but the request goes through RequestHandler.sendChallengeMessage.
     */
    public void sendChallengeMessage(String friendID, String postmessage) {
        Message message = new Message(Util.getNextChatId(), postmessage, Message.MESSAGE_STATUS_NOT_SEND, DateUtils.getCurrentUTCTime(), friendID);
        ChatDAO.insertSendingMessage(message);
        RequestHandler.sendChallengeMessage(LivePlayApplication.getInstance(), message, this);
    }

    @Override
    public void onMessageSend(String msgId) {
        ChatDAO.setMessageStatusSend(msgId);
    }

    @Override
    public void onServerNotResponding() {
        // Clears the stored chat server address, then notifies the registered callback, if any.
        PrefrenceUtils.setChatServer(null);
        if (mErrorCallBack != null) {
            mErrorCallBack.onError();
        }
    }

    @Override
    public void onMessageSendFail(String msgId) {
        // A failed send marks the message failed and is then handled the same way as an
        // unresponsive server.
        ChatDAO.setMessageStatusFail(msgId);
        onServerNotResponding();
    }

    /**
     * To send the last message of particular frend in
     * chat as read
     *
     * @param friendID
     */
    public void sendReadStatusOfLastMessage(String friendID) {
        // Fetches at most one row: the newest message from this friend whose delivery_status
        // column equals "5", ordered by timeStamp descending.
        Cursor cursor = null;
        try {
            cursor = LivePlayApplication.getInstance().getContentResolver()
                    .query(LivePlayContract.ChatMessage.CONTENT_URI,
                            null, "friendID =? AND delivery_status =? ",
                            new String[]{friendID, "5"}, "timeStamp DESC LIMIT 1");
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                String chatID = cursor.getString(cursor.getColumnIndex("_id"));
                long timeStamp = cursor.getLong(cursor.getColumnIndex("timeStamp"));
                // A Message with no body, carrying the row's id and timestamp, is used both to
                // mark it read locally and to notify the server.
                Message message = new Message(chatID, null, Message.MESSAGE_STATUS_RECEIVED, timeStamp, friendID);
                ChatDAO.setReadStatusForReceivedMessage(message);
                RequestHandler.sendReadStatus(LivePlayApplication.getInstance(), message);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

    }

}
