/*
 * Delivers push packets for the live game through phone.push and checks what each one does to the
 * quiz rows, the header, provider tables, dialogs, notifications and the wake lock. The packets
 * are new questions, answers, withdrawals, scores, innings ends, results and contests. Where a
 * packet makes the app fetch more data, the stub reply is set with serve or serveQuestions before
 * the push. value() reads back what a packet stored in the content provider.
 */
package com.sytevan;

import static com.sytevan.LiveQuizTest.question;
import static com.sytevan.LiveQuizTest.serveQuestions;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytevan.notification.AppNotificationManager;
import com.sytevan.provider.LivePlayContract;
import com.sytevan.utils.PrefrenceUtils;
import com.sytevan.utils.RequestHandler;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

/** Push packets of the live game, delivered as the push service does. */
public class PushTest extends AppTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Reads one column of the first matching row as a string, or returns null when the query finds
     * nothing. The selection and its args go straight to the provider query.
     */
    private String value(Uri uri, String column, String selection, String... args) {
        Cursor cursor = resolver.query(uri, new String[]{column}, selection, args, null);
        String value = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return value;
    }

    @Test
    public void questionPacketsAddAnswerAndWithdrawQuestions() throws Exception {
        serveQuestions(question(51, 100, 0));
        playLive();
        phone.waitUntil("first row", () -> rows().getChildCount() == 1);

        serveQuestions(question(51, 100, 0), question(52, 2, 0));
        phone.push("newQuestion", "{}");
        phone.waitUntil("new row", () -> rows().getChildCount() == 2 && row(0) != null);
        // The live quiz shows it; no notification.
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(notifications).getNotification(52));

        ContentValues answered = new ContentValues();
        answered.put("useranswer", 1);
        // Question 51 is marked answered with option 1 before the answer packet names answerId 1.
        // The row is then expected to show "+20p" and the header total "20".
        resolver.update(LivePlayContract.Questions.CONTENT_URI, answered, "questionId=?", new String[]{"51"});
        phone.push("newAnswer", "{\"newAnswer\":{\"gameId\":102,\"questionId\":51,\"answerId\":1,\"timeStamp\":\"1\"}}");
        phone.waitUntil("points won", () -> rows().getChildCount() == 2 && row(1) != null && rowText(1, R.id.countdown_timer_text).equals("+20p"));
        phone.waitUntil("header points", () -> text(R.id.user_total_points).equals("20"));

        // Row 0 holds the newer question 52. Withdrawing it while its QuestionActivity is open
        // must return to the live quiz and drop the row, leaving one.
        row(0).performClick();
        phone.waitFor(QuestionActivity.class);
        phone.push("invalidateQuestion", "{\"invalidateQuestion\":{\"gameId\":102,\"questionId\":52,\"status\":-1}}");
        phone.waitFor(LiveQuizActivity.class);
        phone.waitUntil("row withdrawn", () -> rows().getChildCount() == 1);
    }

    @Test
    public void scoreAndInningPacketsUpdateTheHeaderAndShowTheTopThree() throws Exception {
        playLive();
        phone.push("liveScore", "{\"liveScore\":{\"gameId\":102,\"line1\":\"England 180/5 (20)\",\"line2\":\"New Zealand need 181\",\"line3\":\"Innings break\"}}");
        phone.waitUntil("live score", () -> text(R.id.line1).equals("England 180/5 (20)"));

        // The score update carries only line2 and line3, and the wait reads line3 straight from
        // the LiveScores table.
        serve("scoreUpdate.json", "{\"liveScore\":{\"gameId\":102,\"line2\":\"New Zealand 12/0 (2)\",\"line3\":\"Target 181\"}}");
        RequestHandler.requestScoreUpdate();
        phone.waitUntil("score update", () -> "Target 181".equals(value(LivePlayContract.LiveScores.CONTENT_URI, "line3", null)));

        phone.push("inningEnded", "{\"inningEnded\":{\"gameId\":102,\"top3\":[{\"fbId\":\"100002\",\"name\":\"Vikram Singh\",\"rank\":1,\"score\":60},"
                + "{\"fbId\":\"100001\",\"name\":\"Asha Rao\",\"rank\":2,\"score\":40},{\"fbId\":\"100003\",\"name\":\"Meera Iyer\",\"rank\":3,\"score\":20}]}}");
        // The greedy pattern keeps the digits of the last fbId in the body, so a body such as
        // {"fbId":"100001","score":40} reduces to "100001".
        assertEquals("100001", sent("POST", "/inningResult").body.replaceAll(".*\"fbId\":\"(\\d+)\".*", "$1"));
        // The top-three dialog is looked up by its fragment tag on whichever activity is on top.
        phone.waitUntil("innings dialog", () -> phone.top().getFragmentManager().findFragmentByTag("Dialog Fragment") != null);
        View dialog = phone.top().getFragmentManager().findFragmentByTag("Dialog Fragment").getView();
        // Only the first word of the rank-1 player's name is shown.
        assertEquals("Vikram", ((TextView) dialog.findViewById(R.id.firstname1)).getText().toString());
        // The innings-end global rank is kept in preferences as a string.
        assertEquals("42", PrefrenceUtils.gettInnIngEndGlobalRank());
    }

    @Test
    public void resultsOpenTheReceiptOnScreenAndNotifyInTheBackground() throws Exception {
        serve("gameReceipt.json", new String(java.nio.file.Files.readAllBytes(new java.io.File(DATA, "gameReceipt.json").toPath()))
                .replace("\"gameId\":101", "\"gameId\":102"));
        playLive();
        phone.push("resultsAvailable", "{\"resultsAvailable\":{\"gameId\":102,\"status\":3,\"line1\":\"England 180/5\",\"line2\":\"New Zealand 170/9\",\"line3\":\"England won\"}}");
        phone.waitFor(GameReceiptActivity.class);
        sent("POST", "/gameReceipt");
        // Besides opening the receipt, the packet stores its status, 3, on game 102's Gamelists
        // row.
        assertEquals("3", value(LivePlayContract.Gamelists.CONTENT_URI, "status", "gameId=?", "102"));

        dismissDialog();
        phone.home();
        // The same packet pushed with the app in the background must produce the receipt
        // notification instead of an activity.
        phone.push("resultsAvailable", "{\"resultsAvailable\":{\"gameId\":102,\"status\":3,\"line1\":\"England 180/5\",\"line2\":\"New Zealand 170/9\",\"line3\":\"England won\"}}");
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        phone.waitUntil("receipt notification", () -> shadowOf(notifications).getNotification(AppNotificationManager.GR_NOTIFICATION_ID) != null);
    }

    @Test
    public void contestPacketsShowTheContestAndAddTheAdminMessage() {
        playLive();
        phone.push("contestInfo", "{\"contestInfo\":{\"contestId\":\"5\"}}");
        phone.waitUntil("contest dialog", () -> phone.top() instanceof LiveQuizActivity
                && ((LiveQuizActivity) phone.top()).getSupportFragmentManager().findFragmentByTag("LIVE_CONTEST_DIALOG") != null);
        View dialog = ((LiveQuizActivity) phone.top()).getSupportFragmentManager().findFragmentByTag("LIVE_CONTEST_DIALOG").getView();
        assertEquals("Powerplay Prize", ((TextView) dialog.findViewById(R.id.title_txt)).getText().toString());
        phone.push("contestMessage", "{\"contestMessage\":{\"contestId\":\"5\"}}");
        // The contest message is stored in ChatMessage under the friend id "admin".
        assertNotNull(value(LivePlayContract.ChatMessage.CONTENT_URI, "message", "friendID=?", "admin"));
    }

    /**
     * Both packets are dropped here: no live quiz is open for the contest packet, and the chat is
     * addressed to id 100009 while no player is logged in. After each push the latest wake lock
     * must already be released.
     */
    @Test
    public void packetsThatAreDroppedReleaseTheWakeLock() {
        start(HomeActivity.class);
        phone.waitUntil("live game", () -> PrefrenceUtils.getLiveGameid() == 102);
        phone.push("contestInfo", "{\"contestInfo\":{\"contestId\":\"5\"}}");
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        phone.push("chatMessage", "{\"chatMessage\":{\"messageID\":\"d1\",\"messageBody\":\"Hi\",\"fromFbID\":\"100002\",\"toFbID\":\"100009\",\"messageType\":\"1\"}}");
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void aQuestionPacketWhoseUpdateHasNoMessagesKeepsTheQuiz() throws Exception {
        playLive();
        // An empty JSON object gives the update reply no messages to process.
        serve("getUpdates.json", "{}");
        server.calls().clear();
        phone.push("newQuestion", "{}");
        sent("GET", "/getUpdates");
        phone.run(300);
        // The quiz must stay on top rather than being closed or replaced.
        assertEquals(LiveQuizActivity.class, phone.top().getClass());
    }
}
