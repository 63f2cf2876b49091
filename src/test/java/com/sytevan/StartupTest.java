/*
 * Checks where startup ends: the help tour on a first launch, otherwise the splash flow to home,
 * live quiz or receipt. It also covers the requests the splash makes, and an offline launch that
 * waits for a connectivity broadcast. Preferences set before launching decide which branch is
 * taken.
 */
package com.sytevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.sytevan.utils.PrefrenceUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Startup: the help tour on a first launch, else the splash flow to the right screen. */
public class StartupTest extends AppTest {

    @Test
    public void firstLaunchOpensTheHelpTour() {
        phone.launch();
        phone.waitFor(HelpTourActivity.class);
    }

    @Test
    public void splashLooksUpTheServerRegistersAndOpensHome() {
        start(HomeActivity.class);
        assertNotNull(server.last("GET", "/apiServer"));
        // The pattern keeps the word after "deviceType" in the registration body, which must be
        // "android".
        assertEquals("android", server.last("POST", "/deviceToken").body.replaceAll(".*\"deviceType\":\"(\\w+)\".*", "$1"));
        assertNotNull(server.last("GET", "/gamelist"));
        assertNotNull(server.last("GET", "/time"));
        assertEquals(102, PrefrenceUtils.getLiveGameid());
        assertEquals(PrefrenceUtils.GAME_STATE_LIVE, PrefrenceUtils.getGameState());
    }

    @Test
    public void offlineShowsTheBannerAndGoesOnOnceConnected() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        // The connected network info is captured before it is replaced so it can be restored
        // later.
        NetworkInfo connected = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // Clearing the first-launch flag skips the help tour.
        PrefrenceUtils.setFirstLaunch(false);
        phone.launch();
        assertEquals(View.VISIBLE, view(R.id.red_color_network_error).getVisibility());
        assertNull(server.last("GET", "/apiServer"));
        network.setActiveNetworkInfo(connected);
        // The connectivity broadcast lets the paused launch continue once the network is back.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        phone.waitFor(HomeActivity.class);
    }

    @Test
    public void offlineWithAStoredServerGoesOnOnceConnected() {
        // Same offline path with an API server already stored: the server lookup must still not
        // happen while offline.
        PrefrenceUtils.setApiServer("127.0.0.1");
        offlineShowsTheBannerAndGoesOnOnceConnected();
    }

    @Test
    public void thePlayersLiveGameResumesTheLiveQuiz() {
        // Recording game 102, the live game in the stubs, as played makes startup end on the live
        // quiz.
        PrefrenceUtils.setUserPlayedLiveGameid(102);
        start(LiveQuizActivity.class);
    }

    @Test
    public void anUnseenReceiptOpensOverHome() {
        // A played game of 101 with the unseen-receipt flag set makes startup end on
        // GameReceiptActivity.
        PrefrenceUtils.setUserPlayedLiveGameid(101);
        PrefrenceUtils.setUnseenReceipt(true);
        start(GameReceiptActivity.class);
    }
}
