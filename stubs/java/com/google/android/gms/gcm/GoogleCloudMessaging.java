package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for GCM's GoogleCloudMessaging: register gives a token made on the phone (a random
 * UUID, kept in the app's preferences for the life of the install) and every pushed intent is a
 * data message.
 */
public class GoogleCloudMessaging {
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";

    private final Context mContext;

    private GoogleCloudMessaging(Context context) {
        mContext = context.getApplicationContext();
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    /**
     * The sender ids are not used: the token is the same for every sender.
     */
    public synchronized String register(String... senderIds) {
        SharedPreferences preferences = mContext.getSharedPreferences("gcm_stand_in", Context.MODE_PRIVATE);
        String token = preferences.getString("registration_id", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString("registration_id", token).commit();
        }
        return token;
    }

    public String getMessageType(Intent intent) {
        return MESSAGE_TYPE_MESSAGE;
    }
}
