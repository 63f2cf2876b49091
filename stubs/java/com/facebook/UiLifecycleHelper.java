package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

/**
 * Stand-in for the Facebook SDK's UiLifecycleHelper: reopens the session kept from an earlier run
 * and, while the screen is resumed, passes the active session's state changes to the callback. No
 * Facebook screen is ever started, so there are no results or dialog calls to track.
 */
public class UiLifecycleHelper {
    private final Activity mActivity;
    private final Session.StatusCallback mCallback;

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
        mActivity = activity;
        mCallback = callback;
    }

    public void onCreate(Bundle savedInstanceState) {
        // When nothing is kept, the active session stays null. The real helper then makes a new,
        // unopened session active.
        if (Session.getActiveSession() == null) {
            Session.openActiveSessionFromCache(mActivity);
        }
    }

    public void onResume() {
        Session.addActiveSessionCallback(mCallback);
    }

    public void onPause() {
        Session.removeActiveSessionCallback(mCallback);
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, FacebookDialog.Callback facebookDialogCallback) {
    }

    public void trackPendingDialogCall(FacebookDialog.PendingCall pendingCall) {
    }
}
