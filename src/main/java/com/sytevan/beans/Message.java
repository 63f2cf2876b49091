/*
 * Models a chat message: id, body, friend id, recipient id, status code, type code and timestamp.
 * Gson reads the five annotated fields under the keys named in their annotations. The constructor
 * sets the rest, and two mutators either switch the message to received status or stamp it with
 * the current UTC time from DateUtils.
 */
package com.sytevan.beans;

import com.google.gson.annotations.SerializedName;
import com.sytevan.interfaces.ChatItem;
import com.sytevan.utils.DateUtils;

public class Message implements ChatItem {

    /**
     * These are delivery status codes for mDeliveryStatus. The constructor accepts any int, so
     * callers must pass one of these values.
     */
    public static final int MESSAGE_STATUS_NOT_SEND           = 0;
    public static final int MESSAGE_STATUS_SEND               = 1;
    public static final int MESSAGE_STATUS_DELIVERED          = 3;
    public static final int MESSAGE_STATUS_READ               = 4;
    public static final int MESSAGE_STATUS_RECEIVED           = 5;
    public static final int MESSAGE_STATUS_RECEIVED_READ_SEND = 6;
    public static final int MESSAGE_STATUS_RECEIVED_READ      = 7;
    public static final int MESSAGE_STATUS_FAIL               = 8;

    public static final int MESSAGE_TYPE_SHORT                = 1;
    public static final int MESSAGE_TYPE_LONG                 = 2;

    @SerializedName("messageID")
    private String          mChatID;

    @SerializedName("messageBody")
    private String          mBody;

    /**
     * This field has no annotation, so Gson uses the field name itself as its key.
     */
    private int             mDeliveryStatus;

    private long            mTimeStamp;

    @SerializedName("fromFbID")
    private String          mFriendID;

    @SerializedName("messageType")
    private int             mMessageType;

    @SerializedName("toFbID")
    public String           toFbID;

    /**
     * Leaves mMessageType at 0 and toFbID at null; neither type constant equals 0.
     */
    public Message(String chatID, String body, int deliveryStatus, long timeStamp, String friendID) {
        mChatID = chatID;

        mDeliveryStatus = deliveryStatus;
        mTimeStamp = timeStamp;
        mFriendID = friendID;
        mBody = body;
    }

    public String getChatId() {
        return mChatID;
    }

    public int getDeliveryStatus() {
        return mDeliveryStatus;
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }

    public String getFriendID() {
        return mFriendID;
    }

    public int getMessageType() {
        return mMessageType;
    }

    public String getMessageBody() {
        return mBody;
    }

    /**
     * Overwrites any earlier status, including READ or FAIL, with RECEIVED (5).
     */
    public void setDeliveryStatusReceived() {
        mDeliveryStatus = MESSAGE_STATUS_RECEIVED;
    }

    public void setTimeStampToCurrentTime() {
        mTimeStamp = DateUtils.getCurrentUTCTime();
    }

    @Override
    public String toString() {
        return "text " + mBody + "  id " + mChatID;
    }
}
