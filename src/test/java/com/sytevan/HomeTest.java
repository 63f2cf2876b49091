/*
 * Checks the Home screen for each game-list state. A live game shows the play button and two
 * upcoming games, a countdown appears when the only game is still ahead, and game over shows when
 * no game remains. It also checks that guests are stopped at profile, leaderboard and chat, that
 * the rating prompt appears on the fifteenth launch, and that a recreated Home holds one content
 * view.
 */
package com.sytevan;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import com.sytevan.beans.Message;
import com.sytevan.provider.ChatDAO;
import com.sytevan.utils.PrefrenceUtils;
import com.sytevan.utils.RequestHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Home: the next or live game, upcoming games, banners, the unread-chat badge and the buttons. */
public class HomeTest extends AppTest {

    @Test
    public void liveGameWithUpcomingGamesBannersAndUnreadChats() {
        start(HomeActivity.class);
        phone.waitUntil("let's play", () -> view(R.id.btn_play).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, view(R.id.twoGames).getVisibility());
        assertEquals("South Africa vs Pakistan", text(R.id.first_match_txt));
        assertEquals("Sri Lanka vs West Indies", text(R.id.second_match_txt));
        // The banner address is stored only after the banner request completes, so it is awaited.
        phone.waitUntil("banners", () -> "http://127.0.0.1:8080/images/banner_home.png".equals(PrefrenceUtils.getBannerHome()));
        // A received message inserted through ChatDAO counts as unread and raises the badge to 1.
        ChatDAO.insertReceivedMessage(new Message("m1", "Hi", Message.MESSAGE_STATUS_RECEIVED, System.currentTimeMillis(), "admin"));
        phone.waitUntil("unread badge", () -> view(R.id.unread_txt).getVisibility() == View.VISIBLE);
        assertEquals("1", text(R.id.unread_txt));
    }

    @Test
    public void countdownToTheNextGame() throws Exception {
        // Only game 103 is served, at status 0 with a start far ahead. There is no live game, so
        // Home counts down to this one.
        serve("gamelist.json", "{\"gamelist\":[{\"gameId\":103,\"status\":0,\"title\":\"South Africa vs Pakistan\","
                + "\"dateTime\":\"2030-03-01T09:00:00.000Z\",\"matchType\":\"odi\"}],\"lastUpdate\":\"1\"}");
        start(HomeActivity.class);
        phone.waitUntil("countdown", () -> view(R.id.countdownlyaout).getVisibility() == View.VISIBLE && text(R.id.timer_days_text).length() > 0);
        // INVISIBLE rather than GONE, so the button keeps its place in the layout.
        assertEquals(View.INVISIBLE, view(R.id.btn_play).getVisibility());
    }

    @Test
    public void anEmptyGameListLeavesNoGameToPlay() throws Exception {
        start(HomeActivity.class);
        phone.waitUntil("let's play", () -> view(R.id.btn_play).getVisibility() == View.VISIBLE);
        // All four games now carry status -1. After a new sync the app must show the game-over
        // layout.
        serve("gamelist.json", "{\"gamelist\":[{\"gameId\":101,\"status\":-1},{\"gameId\":102,\"status\":-1},"
                + "{\"gameId\":103,\"status\":-1},{\"gameId\":104,\"status\":-1}],\"lastUpdate\":\"2\"}");
        RequestHandler.requestGameList();
        phone.waitUntil("game over", () -> view(R.id.gameoverlyaout).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, view(R.id.btn_play).getVisibility());
    }

    @Test
    public void profileLeaderboardAndChatNeedALoginAndMenuOpens() {
        start(HomeActivity.class);
        // For a guest, each guarded button raises the login alert and leaves Home on top. The
        // alert is dismissed so the next click starts clean.
        for (int button : new int[]{R.id.profile, R.id.leaderboard, R.id.chat}) {
            click(button);
            assertEquals("Please login with Facebook before proceeding.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
            assertEquals(HomeActivity.class, phone.top().getClass());
        }
        // The menu opens without a login.
        click(R.id.menu_btn);
        phone.waitFor(MenuActivity.class);
    }

    @Test
    public void ratingPromptOnceLaunchedFifteenTimes() {
        // Fourteen launches are created and destroyed here; with the start below that makes
        // fifteen.
        for (int i = 0; i < 14; i++) {
            Robolectric.buildActivity(HomeActivity.class).create().destroy();
        }
        // Clears the dialogs from earlier launches, so the latest alert is the one from the
        // fifteenth launch.
        ShadowDialog.reset();
        start(HomeActivity.class);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(phone.top().getString(R.string.vote_dialog_title), shadowOf(prompt).getTitle());
    }

    @Test
    public void recreatedHomeShowsOneHome() {
        // After a recreate and one step, the container must still hold exactly one child, so the
        // content is not added twice.
        start(HomeActivity.class).recreate();
        phone.step();
        assertEquals(1, ((ViewGroup) view(R.id.container)).getChildCount());
    }

    /**
     * Calls Robolectric's Shadows.shadowOf by full name, since this file has no static import of
     * it. The returned ShadowAlertDialog exposes the dialog's title and message.
     */
    private static org.robolectric.shadows.ShadowAlertDialog shadowOf(AlertDialog dialog) {
        return org.robolectric.Shadows.shadowOf(dialog);
    }
}
