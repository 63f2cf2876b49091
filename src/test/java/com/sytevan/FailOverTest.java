/*
 * Checks server fail-over using a local server and Robolectric's shadow alarm manager. An error
 * body from a server lookup clears the stored server and schedules a retry alarm. Firing that
 * alarm repeats the lookup and resumes the request that needed the server. Each test serves a
 * failing response, makes a request and inspects the pending alarm; then it restores the response,
 * clears the recorded calls and fires the alarm.
 */
package com.sytevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.sytevan.utils.PrefrenceUtils;
import com.sytevan.utils.RequestHandler;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Server fail-over: error responses look the servers up again, and a failed lookup retries in 30 s. */
public class FailOverTest extends AppTest {

    /**
     * Waits until an alarm is pending, then returns it with peek. Peek leaves the alarm scheduled,
     * so a later fireAlarms can still fire it.
     */
    private ShadowAlarmManager.ScheduledAlarm retry() {
        phone.waitUntil("retry alarm", () -> alarms().peekNextScheduledAlarm() != null);
        return alarms().peekNextScheduledAlarm();
    }

    private ShadowAlarmManager alarms() {
        // The shadow is fetched each time from the application's system alarm service.
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void apiServerErrorsResetItAndAFailedLookupRetries() throws Exception {
        start(HomeActivity.class);
        new File(DATA, "gamelist.json").delete();
        // The api-server lookup now answers with an error body instead of a server.
        serve("apiServer.json", "{\"error\":\"maintenance\"}");
        RequestHandler.requestGameList();
        ShadowAlarmManager.ScheduledAlarm alarm = retry();
        // The error clears the stored api server to null, and the retry alarm carries the
        // api-server lookup action.
        assertNull(PrefrenceUtils.getApiServer());
        assertEquals("com.sytevan.intent.action.getApiserver", shadowOf(alarm.operation).getSavedIntent().getAction());
        // The retry is about 30 s away. Even after the time spent reaching this line, 30000 ms
        // less a few seconds stays above the 25000 ms floor.
        assertTrue(alarm.triggerAtTime - System.currentTimeMillis() > 25000);

        new File(DATA, "apiServer.json").delete();
        // Cleared so that the check below sees only calls made after the alarm fires.
        server.calls().clear();
        phone.fireAlarms(true);
        phone.waitUntil("api server", () -> "127.0.0.1".equals(PrefrenceUtils.getApiServer()));
        // The server that was found is used at once to register the device token.
        sent("POST", "/deviceToken");
    }

    @Test
    public void gameServerErrorsLookItUpAgainAndAFailedLookupRetries() throws Exception {
        start(HomeActivity.class);
        // The game server must be known first, so that its reset below is a visible change.
        phone.waitUntil("game server", () -> !PrefrenceUtils.getGameServer().isEmpty());
        new File(DATA, "livePlayers.json").delete();
        serve("gameServer.json", "{\"error\":\"maintenance\"}");
        RequestHandler.requestLivePlayers();
        assertEquals("com.sytevan.intent.action.getgameserver", shadowOf(retry().operation).getSavedIntent().getAction());
        // Unlike the api server, a failed game-server lookup leaves an empty string rather than
        // null.
        assertEquals("", PrefrenceUtils.getGameServer());

        new File(DATA, "gameServer.json").delete();
        server.calls().clear();
        phone.fireAlarms(true);
        phone.waitUntil("game server", () -> "127.0.0.1".equals(PrefrenceUtils.getGameServer()));
        sent("POST", "/deviceTokenOnLetsPay");
    }

    @Test
    public void aFailedTokenRegistrationRetriesTheLookupLater() throws Exception {
        start(HomeActivity.class);
        new File(DATA, "gamelist.json").delete();
        // The token registration answers with a body that is not JSON.
        serve("deviceToken.json", "down");
        server.calls().clear();
        RequestHandler.requestGameList();
        sent("POST", "/deviceToken");
        assertEquals("com.sytevan.intent.action.getApiserver", shadowOf(retry().operation).getSavedIntent().getAction());
        // Exactly one api-server lookup has happened since the clear. The failed registration
        // leaves the next lookup to the alarm.
        assertEquals(1, server.calls().stream().filter(call -> call.path.equals("/apiServer")).count());
    }
}
