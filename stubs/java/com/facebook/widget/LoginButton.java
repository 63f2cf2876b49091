package com.facebook.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's LoginButton. A click logs out when the active session is open,
 * otherwise opens a new active session with the read permissions (no login screen). While the
 * button is attached, an opened session makes it fetch the user (GET me) and a closed one makes it
 * report null, to the UserInfoChangedCallback on the main thread; on attaching, an already open
 * session is fetched too. A fetched user whose session has closed since is dropped.
 */
public class LoginButton extends Button {
    private Fragment mFragment;
    private List<String> mReadPermissions = Collections.emptyList();
    private UserInfoChangedCallback mUserInfoChangedCallback;

    public interface UserInfoChangedCallback {
        void onUserInfoFetched(GraphUser user);
    }

    private final Session.StatusCallback mSessionCallback = new Session.StatusCallback() {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
            updateText();
            if (state == SessionState.OPENED) {
                fetchUserInfo(session);
            } else if (state == SessionState.CLOSED && mUserInfoChangedCallback != null) {
                mUserInfoChangedCallback.onUserInfoFetched(null);
            }
        }
    };

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateText();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Session session = Session.getActiveSession();
                if (session != null && session.isOpened()) {
                    // Logs out at once. By default, the real button first asks for confirmation in
                    // a dialog.
                    session.closeAndClearTokenInformation();
                } else {
                    // mFragment is dereferenced here, so setFragment must be called first. The
                    // real button opens from its own activity when no fragment is set.
                    Session.openActiveSession(mFragment.getActivity(), true, mReadPermissions, null);
                }
            }
        });
    }

    public void setFragment(Fragment fragment) {
        mFragment = fragment;
    }

    public void setReadPermissions(List<String> permissions) {
        mReadPermissions = permissions;
    }

    public void setUserInfoChangedCallback(UserInfoChangedCallback userInfoChangedCallback) {
        mUserInfoChangedCallback = userInfoChangedCallback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Session.addActiveSessionCallback(mSessionCallback);
        updateText();
        Session session = Session.getActiveSession();
        if (session != null && session.isOpened()) {
            fetchUserInfo(session);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Session.removeActiveSessionCallback(mSessionCallback);
    }

    private void updateText() {
        Session session = Session.getActiveSession();
        setText(session != null && session.isOpened() ? "Log out" : "Log in");
    }

    private void fetchUserInfo(Session session) {
        Request.newGraphPathRequest(session, "me", new Request.Callback() {
            @Override
            public void onCompleted(Response response) {
                if (mUserInfoChangedCallback != null && session.isOpened()) {
                    mUserInfoChangedCallback.onUserInfoFetched(response.getGraphObjectAs(GraphUser.class));
                }
            }
        }).executeAsync();
    }
}
