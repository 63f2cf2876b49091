/*
 * Checks the header shown over the screens. After login it shows total points, world rank and
 * friends rank, and a disconnect broadcast shows an offline banner that counts seconds. While
 * playing, the live score lines fill in. The rank slot switches to the live-player count once the
 * players and friend scores are fetched.
 */
package com.sytevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.sytevan.utils.PrefrenceUtils;
import com.sytevan.utils.RequestHandler;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The header of the screens: points, ranks, live players, live score lines and the offline banner. */
public class HeaderTest extends AppTest {

    @Test
    public void pointsAndRanksThenTheOfflineBanner() {
        start(HomeActivity.class);
        logIn();
        // The three header values are awaited together, since they arrive from separate responses
        // after login.
        phone.waitUntil("points and ranks", () -> text(R.id.user_total_points).equals("900") && text(R.id.global_rank).equals("#3")
                && text(R.id.frnds_rank).equals("#2 of 3"));
        assertEquals("WORLD RANK", text(R.id.global_rank_txt));

        Application app = RuntimeEnvironment.getApplication();
        // The connectivity shadow reports a disconnected Wi-Fi network, and the broadcast makes
        // the app read it.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs the phone for 1100 so the banner appears and its counter updates. The pattern below
        // accepts any single digit.
        phone.run(1100);
        assertEquals(View.VISIBLE, view(R.id.networkerror).getVisibility());
        assertTrue(text(R.id.networkerror), text(R.id.networkerror).matches("Network offline since \\d sec ago"));
    }

    @Test
    public void liveScoreLinesAndLivePlayersWhilePlaying() {
        PrefrenceUtils.setUserPlayedLiveGameid(102);
        start(LiveQuizActivity.class);
        phone.waitUntil("live score", () -> text(R.id.line1).equals("England 142/3 (15.2)"));
        // As the 30-minute poll and the friend-score refresh do.
        RequestHandler.requestLivePlayers();
        // The count comes from the livePlayers response and is stored before the header can show
        // it.
        phone.waitUntil("live players", () -> PrefrenceUtils.gettLivePlayersCount() == 1284);
        RequestHandler.requestFriendScore();
        // While playing, the world-rank slot shows the live-player count instead, and its label
        // changes with it.
        phone.waitUntil("live players shown", () -> text(R.id.global_rank).equals("1284"));
        assertEquals("LIVE PLAYERS", text(R.id.global_rank_txt));
        assertEquals("Root 54*, Stokes 21*", text(R.id.line3));
    }
}
