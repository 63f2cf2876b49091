/*
 * Shows the help tour fragment and offers performFacebookLogin. That method opens a Facebook
 * session asking for the user_friends permission, then moves on to SplashActivity once the session
 * is open.
 */
package com.sytevan;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.Session;
import com.facebook.SessionState;
import com.sytevan.ui.HelpTourFragment;

import java.util.Arrays;

/**
 * The help tour; on a first launch ("isShowLogin") it ends with the Facebook login page.
 */
public class HelpTourActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, HelpTourFragment.getInstance(getIntent().getExtras()), null).commit();
        }
    }

    /**
     * Opens the Facebook session; once it is open the app starts from the splash, as after a skip.
     */
    public void performFacebookLogin() {
        // Passing true lets the SDK show its login UI; the callback can run more than once as the
        // session's state changes.
        Session.openActiveSession(this, true, Arrays.asList("user_friends"), new Session.StatusCallback() {
            @Override
            public void call(Session session, SessionState state, Exception exception) {
                // Callbacks for states other than open are ignored; the isFinishing check stops a
                // later open callback from starting the splash a second time.
                if (session.isOpened() && !isFinishing()) {
                    startActivity(new Intent(HelpTourActivity.this, SplashActivity.class));
                    finish();
                }
            }
        });
    }
}
