package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Facebook SDK's Session. Sign-in is not rebuilt: a session opens at once when
 * asked, with an access token made on the phone and the permissions asked for. The open session's
 * token and permissions are kept in the app's preferences, so a later run can reopen it. State
 * changes reach the callbacks on the main thread.
 */
public class Session {
    private static final String PREFERENCES = "facebook_session";

    private static Session sActiveSession;
    /**
     * Callbacks that follow whichever session is active (added by UiLifecycleHelper and
     * LoginButton).
     */
    private static final List<StatusCallback> sActiveSessionCallbacks = new CopyOnWriteArrayList<StatusCallback>();

    private final Context mContext;
    private final List<StatusCallback> mCallbacks = new ArrayList<StatusCallback>();
    private final List<String> mPermissions = new ArrayList<String>();
    private SessionState mState = SessionState.CREATED;
    private String mAccessToken;

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class NewPermissionsRequest {
        private final List<String> mPermissions;

        /**
         * The fragment is not used: no permission screen is shown.
         */
        public NewPermissionsRequest(Fragment fragment, String... permissions) {
            mPermissions = Arrays.asList(permissions);
        }
    }

    public Session(Context context) {
        mContext = context.getApplicationContext();
    }

    public static Session getActiveSession() {
        return sActiveSession;
    }

    /**
     * This only swaps the reference. The session that was active before is neither closed nor
     * notified. The real setActiveSession closes the old session.
     */
    public static void setActiveSession(Session session) {
        sActiveSession = session;
    }

    /**
     * Opens a new active session with the given permissions; allowLoginUI is not used, as there is
     * no login screen.
     */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI, List<String> permissions, StatusCallback callback) {
        Session session = new Session(activity);
        if (callback != null) {
            session.mCallbacks.add(callback);
        }
        setActiveSession(session);
        session.open(UUID.randomUUID().toString(), permissions);
        return session;
    }

    /**
     * Reopens, as the active session, the session kept by an earlier run; null when none is kept.
     */
    public static Session openActiveSessionFromCache(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String accessToken = preferences.getString("access_token", null);
        if (accessToken == null) {
            return null;
        }
        Session session = new Session(context);
        setActiveSession(session);
        session.open(accessToken, Arrays.asList(TextUtils.split(preferences.getString("permissions", ""), ",")));
        return session;
    }

    public static void addActiveSessionCallback(StatusCallback callback) {
        sActiveSessionCallbacks.add(callback);
    }

    public static void removeActiveSessionCallback(StatusCallback callback) {
        sActiveSessionCallbacks.remove(callback);
    }

    public boolean isOpened() {
        return mState == SessionState.OPENED || mState == SessionState.OPENED_TOKEN_UPDATED;
    }

    public boolean isClosed() {
        return mState == SessionState.CLOSED;
    }

    public List<String> getPermissions() {
        return mPermissions;
    }

    /**
     * Null unless the session is open.
     */
    public String getAccessToken() {
        return mAccessToken;
    }

    /**
     * Grants the permissions asked for.
     */
    public void requestNewPublishPermissions(NewPermissionsRequest newPermissionsRequest) {
        // Permissions are added in any state, even after close, and the token stays the same. The
        // real Session throws UnsupportedOperationException unless the session is open.
        for (String permission : newPermissionsRequest.mPermissions) {
            if (!mPermissions.contains(permission)) {
                mPermissions.add(permission);
            }
        }
        save();
        changeState(SessionState.OPENED_TOKEN_UPDATED);
    }

    public void closeAndClearTokenInformation() {
        mAccessToken = null;
        mPermissions.clear();
        mContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().clear().commit();
        changeState(SessionState.CLOSED);
    }

    private void open(String accessToken, List<String> permissions) {
        mAccessToken = accessToken;
        mPermissions.addAll(permissions);
        save();
        changeState(SessionState.OPENED);
    }

    private void save() {
        mContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString("access_token", mAccessToken)
                .putString("permissions", TextUtils.join(",", mPermissions))
                .commit();
    }

    /**
     * The callbacks registered now are called later on the main thread.
     */
    private void changeState(final SessionState state) {
        mState = state;
        final List<StatusCallback> callbacks = new ArrayList<StatusCallback>(mCallbacks);
        if (sActiveSession == this) {
            callbacks.addAll(sActiveSessionCallbacks);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (StatusCallback callback : callbacks) {
                    callback.call(Session.this, state, null);
                }
            }
        });
    }
}
