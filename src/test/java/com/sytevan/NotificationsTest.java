/*
 * Checks the three kinds of notification: game start, new question and game receipt. Each test
 * checks whether a notification appears, what it says and which screen a tap on it opens. Whether
 * a notification appears depends on which activity is on top and on the settings switches. Game
 * lists and receipts are served as stub JSON and pushed as packets, and notifications are looked
 * up by id. The last test turns every switch off through flip() and checks that nothing is shown
 * or posted afterwards.
 */
package com.sytevan;

import static com.sytevan.LiveQuizTest.question;
import static com.sytevan.LiveQuizTest.serveQuestions;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.facebook.Session;
import com.sytevan.notification.AppNotificationManager;
import com.sytevan.utils.PrefrenceUtils;
import com.sytevan.utils.RequestHandler;

import org.junit.Test;

/** Notifications (game start, new question, receipt) and the settings that gate them. */
public class NotificationsTest extends AppTest {

    /**
     * Game 102 is the live game id the tests wait for. Game 103 is the one the game-start
     * notification names: its title is joined to the upper-cased matchType, so "odi" becomes
     * "South Africa vs Pakistan, ODI".
     */
    private static final String SCHEDULED = "{\"gamelist\":[{\"gameId\":102,\"status\":3,\"title\":\"England vs New Zealand\","
            + "\"dateTime\":\"2026-12-15T09:00:00.000Z\",\"matchType\":\"t20\"},{\"gameId\":103,\"status\":0,\"title\":\"South Africa vs Pakistan\","
            + "\"dateTime\":\"2030-03-01T09:00:00.000Z\",\"matchType\":\"odi\"}],\"lastUpdate\":\"1\"}";

    /**
     * A results packet for game 102 whose three lines are placeholders. Both tests push it after
     * sending the app home.
     */
    private static final String RESULTS = "{\"resultsAvailable\":{\"gameId\":102,\"status\":3,\"line1\":\"a\",\"line2\":\"b\",\"line3\":\"c\"}}";

    /** Flips a settings switch and checks its image follows its preference. */
    private void flip(int id, String setting) {
        // One click toggles the switch. The image must then be the yellow selector when the stored
        // setting is true and the white one when it is false, so a switch that changes its image
        // without saving the setting fails here.
        click(id);
        assertEquals(PrefrenceUtils.getSettingState(setting) ? R.drawable.switch_yellow_selector : R.drawable.switch_white_selector,
                shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId());
    }

    /**
     * The same game list is refreshed twice. No game-start notification may appear while
     * HomeActivity is on top, but one must appear once MenuActivity is on top.
     */
    @Test
    public void gameStartAfterALiveGameQuietOnHomeShownElsewhereOpensTheSplash() throws Exception {
        start(HomeActivity.class);
        phone.waitUntil("live game", () -> PrefrenceUtils.getLiveGameid() == 102);
        serve("gamelist.json", SCHEDULED);
        // Clearing the call log makes the /badgelist check below match a request made after this
        // refresh, not one left over from startup.
        server.calls().clear();
        RequestHandler.requestGameList();
        sent("GET", "/badgelist");
        phone.fireAlarms(true);
        assertNull(notification(AppNotificationManager.GAME_START_NOTIFICATION_ID));

        click(R.id.menu_btn);
        phone.waitFor(MenuActivity.class);
        server.calls().clear();
        RequestHandler.requestGameList();
        sent("GET", "/badgelist");
        phone.fireAlarms(true);
        assertEquals("South Africa vs Pakistan, ODI", shadowOf(notification(AppNotificationManager.GAME_START_NOTIFICATION_ID)).getContentTitle());
        tap(notification(AppNotificationManager.GAME_START_NOTIFICATION_ID));
        phone.waitFor(HomeActivity.class);
    }

    @Test
    public void newQuestionAndReceiptNotificationsOpenTheirScreens() throws Exception {
        playLive();
        click(R.id.live_leaderboard);
        phone.waitFor(LeaderBoardActivity.class);
        serveQuestions(question(61, 1, 0));
        phone.push("newQuestion", "{}");
        // The question id, 61, doubles as the notification id. The question is notified because
        // the leaderboard, not the quiz, is on top.
        phone.waitUntil("question notification", () -> notification(61) != null);
        assertEquals("New Question: Question 61?", shadowOf(notification(61)).getContentText());
        tap(notification(61));
        phone.waitFor(QuestionActivity.class);
        phone.waitUntil("the question", () -> view(R.id.ques_txt) != null && text(R.id.ques_txt).equals("Question 61?"));

        // The receipt stub is rewritten from game 101 to 102 so that it belongs to the game being
        // played.
        serve("gameReceipt.json", new String(java.nio.file.Files.readAllBytes(new java.io.File(DATA, "gameReceipt.json").toPath()))
                .replace("\"gameId\":101", "\"gameId\":102"));
        phone.home();
        phone.push("resultsAvailable", RESULTS);
        phone.waitUntil("receipt notification", () -> notification(AppNotificationManager.GR_NOTIFICATION_ID) != null);
        tap(notification(AppNotificationManager.GR_NOTIFICATION_ID));
        // The tapped notification must hand the game id to the receipt screen as the "gameid"
        // extra.
        assertEquals(102, phone.waitFor(GameReceiptActivity.class).getIntent().getIntExtra("gameid", 0));
    }

    @Test
    public void aQuestionNotificationWhoseQuestionIsGoneClosesItsScreen() {
        start(HomeActivity.class);
        // Question 99 was never served, so tapping its notification must leave HomeActivity on top
        // instead of opening a question screen.
        AppNotificationManager.showNotificationForQuestion("Question 99?", 30, 99);
        tap(notification(99));
        assertEquals(HomeActivity.class, phone.top().getClass());
    }

    @Test
    public void settingsSwitchesGateNotificationsAndPosts() throws Exception {
        serve("gamelist.json", SCHEDULED);
        start(HomeActivity.class);
        click(R.id.menu_btn);
        phone.waitFor(MenuActivity.class);
        flip(R.id.gamestart_switch, PrefrenceUtils.GAME_START_SETTINGS);
        flip(R.id.ques_switch, PrefrenceUtils.QUESTION_PUSH_SETTINGS);
        flip(R.id.receipt_switch, PrefrenceUtils.GAME_RECEIPT_SETTINGS);
        flip(R.id.autopost_switch, PrefrenceUtils.GAME_AUTO_POST_SETTINGS);
        // Each switch began on, so after one click each, game start and autopost must read false
        // when checked by their literal keys.
        assertTrue(!PrefrenceUtils.getSettingState("gameStart") && !PrefrenceUtils.getSettingState("autopost"));
        phone.fireAlarms(true);
        assertNull(notification(AppNotificationManager.GAME_START_NOTIFICATION_ID));
        phone.back();
        phone.waitFor(HomeActivity.class);

        // The game list goes back to the shared stub file so that game 102 is reported live for
        // the rest of the test.
        serve("gamelist.json", new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/data/gamelist.json"))));
        RequestHandler.requestGameList();
        phone.waitUntil("live game", () -> PrefrenceUtils.getLiveGameid() == 102);
        logIn();
        Session.getActiveSession().requestNewPublishPermissions(new Session.NewPermissionsRequest(null, "publish_actions"));
        serveQuestions(question(71, 1, 0));
        phone.waitUntil("let's play", () -> view(R.id.btn_play).getVisibility() == android.view.View.VISIBLE);
        click(R.id.btn_play);
        phone.waitFor(LiveQuizActivity.class);
        click(R.id.live_leaderboard);
        phone.waitFor(LeaderBoardActivity.class);
        phone.push("newQuestion", "{}");
        phone.home();
        phone.push("resultsAvailable", RESULTS);
        sent("POST", "/gameReceipt");
        phone.run(500);
        // With the question, receipt and autopost switches off, neither notification appears and
        // nothing reaches the feed, even though the receipt itself was fetched.
        assertNull(notification(71));
        assertNull(notification(AppNotificationManager.GR_NOTIFICATION_ID));
        assertNull(server.last("POST", "/graph/me/feed"));
    }
}

