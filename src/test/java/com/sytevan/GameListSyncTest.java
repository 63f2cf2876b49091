/*
 * Drives game-list syncs against served lists and checks what each leaves behind. That covers the
 * stored game state, the live and next game ids, the alarm for the next game's start, the contest
 * and badge rows, and whether the leaderboards are fetched. sync serves a list, triggers the
 * request and waits for the badge-list fetch that follows it, so each assertion runs after the
 * whole sync.
 */
package com.sytevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.database.Cursor;

import com.sytevan.provider.LivePlayContract;
import com.sytevan.utils.DateUtils;
import com.sytevan.utils.PrefrenceUtils;
import com.sytevan.utils.RequestHandler;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A game-list sync: the games, the game state, the game-start alarm, contests and badges. */
public class GameListSyncTest extends AppTest {

    /**
     * Game 103 has status 0 and a start far ahead. Every sync below includes it, either as the
     * upcoming game or as the last game.
     */
    private static final String SCHEDULED = "{\"gameId\":103,\"status\":0,\"title\":\"South Africa vs Pakistan\",\"dateTime\":\"2030-03-01T09:00:00.000Z\",\"matchType\":\"odi\"}";

    /**
     * Recorded calls are cleared first so the badge-list check matches this sync's request.
     * Afterwards the phone runs a little longer so work posted after the response completes.
     */
    private void sync(String games) throws Exception {
        serve("gamelist.json", "{\"gamelist\":[" + games + "],\"lastUpdate\":\"1\"}");
        server.calls().clear();
        RequestHandler.requestGameList();
        sent("GET", "/badgelist");
        phone.run(300);
    }

    /**
     * Counts the rows a content URI returns and closes the cursor before returning.
     */
    private int rows(android.net.Uri uri) {
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void theSyncSetsTheStateTheAlarmContestsAndBadges() throws Exception {
        start(HomeActivity.class);
        assertEquals(PrefrenceUtils.GAME_STATE_LIVE, PrefrenceUtils.getGameState());
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // getNextScheduledAlarm also removes the alarm it returns from the shadow. Null here means
        // no alarm is set while the initial game is live.
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        assertEquals(1, rows(LivePlayContract.Contestlist.CONTENT_URI));
        assertEquals(2, rows(LivePlayContract.BadgesList.CONTENT_URI));

        // Game 102 now has status 3 and 103 has status 0. No live game is left and 103 becomes the
        // next game, so the alarm is set to 103's start as converted by DateUtils.
        sync("{\"gameId\":102,\"status\":3,\"title\":\"England vs New Zealand\",\"dateTime\":\"2026-12-15T09:00:00.000Z\",\"matchType\":\"t20\"}," + SCHEDULED);
        assertEquals(PrefrenceUtils.GAME_STATE_NOT_STARTED, PrefrenceUtils.getGameState());
        assertEquals(PrefrenceUtils.NO_LIVE_GAME, PrefrenceUtils.getLiveGameid());
        assertEquals(103, PrefrenceUtils.getNextGameId());
        assertEquals(DateUtils.convertDateTomillis("2030-03-01T09:00:00.000Z"), shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);

        // With both games at status 3 the tournament is over. The next game id follows the last
        // game in the list, 104.
        sync("{\"gameId\":103,\"status\":3,\"title\":\"South Africa vs Pakistan\",\"dateTime\":\"2030-03-01T09:00:00.000Z\",\"matchType\":\"odi\"},"
                + "{\"gameId\":104,\"status\":3,\"title\":\"Sri Lanka vs West Indies\",\"dateTime\":\"2030-03-02T09:00:00.000Z\",\"matchType\":\"test\"}");
        assertEquals(PrefrenceUtils.GAME_STATE_TOURNAMENT_END, PrefrenceUtils.getGameState());
        assertEquals(104, PrefrenceUtils.getNextGameId());
    }

    @Test
    public void aKnownFinishedGameDoesNotRefreshTheLeaderboardsAgain() throws Exception {
        start(HomeActivity.class);
        logIn();
        // Game 101 at status 3 is synced twice after login, and neither sync may fetch the
        // leaderboard.
        sync(SCHEDULED + ",{\"gameId\":101,\"status\":3,\"title\":\"India vs Australia\",\"dateTime\":\"2026-12-01T09:00:00.000Z\",\"matchType\":\"odi\"}");
        sync(SCHEDULED + ",{\"gameId\":101,\"status\":3,\"title\":\"India vs Australia\",\"dateTime\":\"2026-12-01T09:00:00.000Z\",\"matchType\":\"odi\"}");
        assertNull(server.last("GET", "/leaderBoard"));
    }

    @Test
    public void aFirstFinishedGameWithId10RefreshesTheLeaderboards() throws Exception {
        String game10 = "{\"gameId\":10,\"status\":0,\"title\":\"India vs England\",\"dateTime\":\"2029-03-01T09:00:00.000Z\",\"matchType\":\"t20\"}";
        // Served before start, so the app first sees game 10 at status 0.
        serve("gamelist.json", "{\"gamelist\":[" + game10 + "," + SCHEDULED + "],\"lastUpdate\":\"1\"}");
        start(HomeActivity.class);
        logIn();
        // Only game 10's status changes, from 0 to 3, and that change must trigger a leaderboard
        // fetch.
        sync(game10.replace("\"status\":0", "\"status\":3") + "," + SCHEDULED);
        sent("GET", "/leaderBoard");
    }
}
