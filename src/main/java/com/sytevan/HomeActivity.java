/*
 * Hosts the home fragment and keeps the game-about-to-start notification blocked while this screen
 * is between create or resume and pause. On resume after a pause it asks for the game list, and on
 * create it sets up the rate-the-app prompt.
 */
package com.sytevan;

import android.content.Intent;
import android.os.Bundle;

import com.squareup.otto.Subscribe;
import com.sytevan.notification.AppNotificationManager;
import com.sytevan.rate.RateMeMaybe;
import com.sytevan.ui.HomeFragment;
import com.sytevan.utils.Constants;
import com.sytevan.utils.RequestHandler;
import com.sytevan.utils.StaticVariables;

import nilzor.ottovolley.messages.VolleyRequestSuccess;

public class HomeActivity extends BaseActivity implements Constants {

    private boolean isFetching = false;

    public HomeActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // A recreated screen gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, HomeFragment.getInstance(null), null)
                    .commit();
        }
        AppNotificationManager.getInstance().blockNotification(AppNotificationManager.INTENT_ACTION_GAME_ABOUT_START);
        rateApp();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Allowed again on pause, so the notification can show while the user is elsewhere.
        AppNotificationManager.getInstance().allowNotification(AppNotificationManager.INTENT_ACTION_GAME_ABOUT_START);

    }

    @Override
    public void onResume() {
        // Checked before super.onResume, which sets IS_FOREGROUND to true. After a pause it is
        // still false here, so the game list is requested.
        AppNotificationManager.getInstance().blockNotification(AppNotificationManager.INTENT_ACTION_GAME_ABOUT_START);
        if (StaticVariables.IS_FOREGROUND == false){
            RequestHandler.requestGameList();
        }
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for request codes 1 and 123 close this screen; all others go to the home
        // fragment's UI helper with its dialog callback.
        if (requestCode == 1 || requestCode == 123) {
            finish();
        } else {
            ((HomeFragment) getSupportFragmentManager().findFragmentById(R.id.container)).uiHelper.onActivityResult(requestCode, resultCode, data,
                    ((HomeFragment) getSupportFragmentManager().findFragmentById(R.id.container)).dialogCallback);
        }
    }

    private void rateApp() {
        RateMeMaybe rmm = new RateMeMaybe(this);
        // Configures the RateMeMaybe prompt with these minimums and resource strings before run is
        // called. It is set up anew on each create.
        rmm.setPromptMinimums(15, 0, 15, 0);
        rmm.setRunWithoutPlayStore(true);

        rmm.setDialogMessage(getString(R.string.vote_dialog_body));
        rmm.setDialogTitle(getString(R.string.vote_dialog_title));
        rmm.setPositiveBtn(getString(R.string.vote_dialog_sure));
        rmm.setNegativeBtn(getString(R.string.vote_dialog_no_thanks));
        rmm.setNeutralBtn(getString(R.string.vote_dialog_remind_later));
        rmm.run();
    }

    @Subscribe
    @Override
    public <T> void onHttpResponseReceived(VolleyRequestSuccess<T> message) {
        super.onHttpResponseReceived(message);
    }
}
