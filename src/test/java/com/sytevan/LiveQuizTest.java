/*
 * Covers joining the live game and the live quiz screen. Questions are served as getUpdates JSON
 * built by question and serveQuestions. Each has three answers and 30 seconds to answer, and is
 * asked a given number of seconds before now. The screen lists questions newest first, showing
 * time left, missed, or the result. The tests check the requests made on joining as a guest or
 * logged in, the list and its links, posting an answer with a stake, and dragging an answer.
 */
package com.sytevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.facebook.Session;
import com.sytevan.provider.LivePlayContract;
import com.sytevan.utils.PrefrenceUtils;

import standin.StandInServer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Joining the live game, the live quiz screen and answering a question with a stake. */
public class LiveQuizTest extends AppTest {

    /**
     * Formats now minus the given seconds as a UTC ISO-8601 timestamp with milliseconds. The 1000L
     * factor makes the multiplication use long arithmetic.
     */
    static String secondsAgo(int seconds) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(System.currentTimeMillis() - seconds * 1000L));
    }

    /**
     * Answer 1 "Yes" is worth 20 points, answer 2 "No" 10 and answer 3 "Maybe" 50. correctAnswer
     * picks one of these ids, and the question stays open for 30 seconds from questionTime.
     */
    static String question(int id, int secondsAgo, int correctAnswer) {
        return "{\"questionId\":" + id + ",\"questionText\":\"Question " + id + "?\",\"status\":1,\"score\":\"80/1 (9)\",\"correctAnswer\":"
                + correctAnswer + ",\"timeToAnswer\":30,\"questionTime\":\"" + secondsAgo(secondsAgo) + "\",\"contestId\":0,\"answers\":["
                + "{\"answersId\":1,\"answerText\":\"Yes\",\"points\":20},{\"answersId\":2,\"answerText\":\"No\",\"points\":10},"
                + "{\"answersId\":3,\"answerText\":\"Maybe\",\"points\":50}]}";
    }

    /**
     * Every call stamps the batch with System.nanoTime(), so each served batch carries a different
     * timestamp.
     */
    static void serveQuestions(String... questions) throws Exception {
        serve("getUpdates.json", "{\"messages\":{\"gameId\":102,\"timeStamp\":\"" + System.nanoTime() + "\",\"questions\":["
                + String.join(",", questions) + "]}}");
    }

    private void letsPlay() {
        phone.waitUntil("let's play", () -> view(R.id.btn_play).getVisibility() == View.VISIBLE);
        click(R.id.btn_play);
    }

    @Test
    public void letsPlayAsAGuestOpensTheLiveQuiz() {
        start(HomeActivity.class);
        letsPlay();
        // The login prompt is skipped, so the player joins as a guest.
        click(R.id.skip_button);
        phone.waitFor(LiveQuizActivity.class);
        assertEquals(102, PrefrenceUtils.getUserPlayedLiveGameId());
        sent("GET", "/getUpdates");
        sent("GET", "/livePlayers");
        // No friend scores are requested for a guest.
        assertNull(server.last("GET", "/friendsScore"));
    }

    @Test
    public void letsPlayLoggedInFetchesScoresAndFriendsAndAutoposts() {
        start(HomeActivity.class);
        logIn();
        // The player has let the app publish.
        Session.getActiveSession().requestNewPublishPermissions(new Session.NewPermissionsRequest(null, "publish_actions"));
        server.calls().clear();
        letsPlay();
        phone.waitFor(LiveQuizActivity.class);
        sent("GET", "/friendsScore");
        sent("POST", "/friends");
        sent("GET", "/getUpdates");
        sent("GET", "/livePlayers");
        assertTrue(sent("POST", "/graph/me/feed").param("description").contains("England vs New Zealand"));
    }

    @Test
    public void theLiveQuizListsQuestionsNewestFirstAndLeadsOn() throws Exception {
        // With 30 seconds to answer, question 31 (asked 5 s ago) has 25 s left. Question 32 (asked
        // 60 s ago) has closed unanswered. Question 33 (asked 120 s ago) shows its correct answer
        // 2, "No". Listed newest first, the rows are 31, 32, 33.
        serveQuestions(question(33, 120, 2), question(32, 60, 0), question(31, 5, 0));
        PrefrenceUtils.setUserPlayedLiveGameid(102);
        start(LiveQuizActivity.class);
        phone.waitUntil("three rows", () -> rows().getChildCount() == 3 && row(2) != null);
        assertTrue(PrefrenceUtils.getIsUserPlaying());
        assertEquals("Question 31?", rowText(0, R.id.ques_txt));
        // The 25 s left may have ticked down, so any value in the twenties is accepted.
        assertTrue(rowText(0, R.id.countdown_timer_text).matches("2\\ds"));
        assertEquals("missed", rowText(1, R.id.countdown_timer_text));
        assertEquals("No", rowText(2, R.id.answer_text));
        // Questions that have been shown lose their new mark.
        Cursor isNew = RuntimeEnvironment.getApplication().getContentResolver().query(LivePlayContract.Questions.CONTENT_URI, null, "isNew=1", null, null);
        assertEquals(0, isNew.getCount());
        isNew.close();

        click(R.id.live_leaderboard);
        // The default given here is true, so reading false proves the screen set the extra to
        // false.
        assertFalse(phone.waitFor(LeaderBoardActivity.class).getIntent().getBooleanExtra("isViewHightScore", true));
        phone.back();
        phone.waitFor(LiveQuizActivity.class);
        phone.waitUntil("score card page", () -> PrefrenceUtils.getGameCrickinfoUrl().equals("http://127.0.0.1:8080/scorecard"));
        click(R.id.score_card);
        WebView page = (WebView) phone.waitFor(ScoreCardActivity.class).findViewById(R.id.webView);
        assertEquals("http://127.0.0.1:8080/scorecard", shadowOf(page).getLastLoadedUrl());
        phone.back();
        phone.waitFor(LiveQuizActivity.class);
        click(R.id.fb_share);
        assertTrue(sent("POST", "/graph/me/feed").param("description").contains("England vs New Zealand"));
        click(R.id.twitter_share);
        // The first intent sent outside the app must be the tweet intent.
        Intent tweet = phone.outside.get(0);
        assertTrue(tweet.getDataString().startsWith("https://twitter.com/intent/tweet?text="));
        sent("GET", "/tweet");
    }

    /** Joins the live game with one running question and opens it. */
    private void openRunningQuestion(int id, int secondsAgo) throws Exception {
        start(HomeActivity.class);
        logIn();
        serveQuestions(question(id, secondsAgo, 0));
        letsPlay();
        phone.waitFor(LiveQuizActivity.class);
        phone.waitUntil("a running row", () -> rows().getChildCount() == 1 && row(0) != null);
        // The row is tapped only once it exists, which opens QuestionActivity.
        row(0).performClick();
        phone.waitFor(QuestionActivity.class);
    }

    @Test
    public void answerARunningQuestionWithAStake() throws Exception {
        // Question 41 was asked 12 s ago, leaving 18 of its 30 seconds.
        openRunningQuestion(41, 12);
        click(R.id.ans3_layout);
        phone.waitFor(LiveQuizActivity.class);
        StandInServer.Call answer = sent("POST", "/userAnswer");
        assertEquals("3", answer.param("answerId"));
        assertEquals("41", answer.param("questionId"));
        // The answer is sent with a stake of 1, and is then stored as sent with that same stake.
        assertEquals("1", answer.param("stake"));
        phone.waitUntil("answer marked sent", () -> {
            Cursor sentAnswer = RuntimeEnvironment.getApplication().getContentResolver().query(LivePlayContract.UserAnswers.CONTENT_URI, null,
                    "questionId=? AND isAnswerSend=1 AND stake=1", new String[]{"41"}, null);
            boolean marked = sentAnswer.getCount() == 1;
            sentAnswer.close();
            return marked;
        });
        // Once its time is over the row shows the choice, waiting for the result.
        phone.waitUntil("waiting row", () -> rows().getChildCount() == 1 && row(0) != null && rowText(0, R.id.countdown_timer_text).equals("waiting"));
        // "Maybe" is the text of answer 3 as built by question.
        assertEquals("Maybe", rowText(0, R.id.answer_text));
    }

    /**
     * Builds a touch at the given x and y 10, using the current uptime as both down time and event
     * time, and dispatches it straight to the view.
     */
    private static void touch(View view, int action, float x) {
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 10, 0));
    }

    @Test
    public void anAnswerFollowsTheFingerAndSnapsBackOnRelease() throws Exception {
        // Asked 0 s ago, so the question stays open for the whole drag.
        openRunningQuestion(42, 0);
        View answer = ((ViewGroup) view(R.id.ans3_layout)).getChildAt(1);
        int left = answer.getLeft();
        // Down at 300 and a move to 150 make a 150 px drag to the left.
        touch(view(R.id.ans3_layout), MotionEvent.ACTION_DOWN, 300);
        touch(view(R.id.ans3_layout), MotionEvent.ACTION_MOVE, 150);
        // Without points to stake the drag is damped: 150 px move the answer 22 px.
        assertEquals(left - 22, answer.getLeft());
        touch(view(R.id.ans3_layout), MotionEvent.ACTION_UP, 150);
        // A step runs the snap-back after the release.
        phone.step();
        assertEquals(left, answer.getLeft());
    }
}
