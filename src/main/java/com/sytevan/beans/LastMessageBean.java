/*
 * Pairs a friend name with a Message. Both are set in the constructor and only read afterwards.
 */
package com.sytevan.beans;

public class LastMessageBean {
    private Message mLastMessage;
    private String  mFriendName;
    
    public LastMessageBean(String friendName,Message message){
        mFriendName = friendName;
        mLastMessage = message;
    }

    public String getFriendName() {
        return mFriendName;
    }


    public Message getMessage() {
        return mLastMessage;
    }

    
}
