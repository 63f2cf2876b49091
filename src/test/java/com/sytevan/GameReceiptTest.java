/*
 * Exercises the receipt screen of a played game. Each test marks game 101 as played with an unseen
 * receipt, so tapping the menu button opens GameReceiptActivity. The receipt fetches scores and
 * shows a badge dialog tagged "DAILOG"; once left, it clears the unseen flag and the played game.
 * The tests cover the normal flow, a reply that arrives after the screen has closed, and
 * recreation before and after the dialog is dismissed.
 */
package com.sytevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.sytevan.provider.LivePlayContract;
import com.sytevan.utils.PrefrenceUtils;
import com.sytevan.views.CirclePageIndicator;

import nilzor.ottovolley.ServiceLocator;

import org.junit.Test;

/** The receipt of a game the player played. */
public class GameReceiptTest extends AppTest {

    @Test
    public void receiptShowsScoresBadgesAndSharesAndClosesToTheNextGame() {
        start(HomeActivity.class);
        logIn();
        // The player played the finished game and has not seen its receipt: any screen opens it.
        PrefrenceUtils.setUserPlayedLiveGameid(101);
        PrefrenceUtils.setUnseenReceipt(true);
        click(R.id.menu_btn);
        GameReceiptActivity receipt = phone.waitFor(GameReceiptActivity.class);
        // The score view exists only once the receipt has loaded, so the wait checks for it before
        // reading its text.
        phone.waitUntil("receipt", () -> view(R.id.score) != null && text(R.id.score).equals("120"));
        assertEquals("#2", text(R.id.rank_global));
        assertEquals("Vikram", text(R.id.firstname1));
        // The receipt request is checked by its friendsList parameter, which begins with id
        // 100001.
        assertTrue(sent("POST", "/gameReceipt").param("friendsList").startsWith("100001,"));

        DialogFragment badges = (DialogFragment) receipt.getSupportFragmentManager().findFragmentByTag("DAILOG");
        ViewPager pages = (ViewPager) badges.getView().findViewById(R.id.pager);
        // One pager page for the one badge won in game 101, with a circle indicator under the
        // pager.
        assertEquals(1, pages.getAdapter().getCount());
        assertEquals("First Innings", ((TextView) pages.getChildAt(0).findViewById(R.id.title_txt)).getText().toString());
        assertTrue(badges.getView().findViewById(R.id.indicator) instanceof CirclePageIndicator);
        badges.dismiss();
        // Dismissing the dialog deletes the won-badge rows and starts the total-points count-up,
        // which ends at 900.
        phone.waitUntil("won badges cleared, points counted up", () -> text(R.id.user_total_points).equals("900"));
        Cursor won = receipt.getContentResolver().query(LivePlayContract.WinBadgesList.CONTENT_URI, null, null, null, null);
        assertEquals(0, won.getCount());
        won.close();

        // Each share action is checked by the request it sends: a feed post naming the game, then
        // an app request to friends. The high-score board then opens with isViewHightScore true.
        click(R.id.facebook);
        assertTrue(sent("POST", "/graph/me/feed").param("description").contains("India vs Australia"));
        click(R.id.friends_btn_select_first);
        sent("POST", "/graph/me/apprequests");
        click(R.id.view_highscore);
        assertTrue(phone.waitFor(LeaderBoardActivity.class).getIntent().getBooleanExtra("isViewHightScore", false));
        phone.back();
        // Back returns to the receipt rather than to Home.
        phone.waitFor(GameReceiptActivity.class);

        // Cleared so that the game-list check below sees only the request made on leaving.
        server.calls().clear();
        // Leaving the receipt marks it seen and resets the played game to USER_DID_NOT_PLAY. It
        // also syncs the game list again, which restores the live state.
        click(R.id.menu_btn);
        phone.waitFor(MenuActivity.class);
        assertFalse(PrefrenceUtils.isUnseenReceipt());
        assertEquals(PrefrenceUtils.USER_DID_NOT_PLAY, PrefrenceUtils.getUserPlayedLiveGameId());
        sent("GET", "/gamelist");
        phone.waitUntil("next game state", () -> PrefrenceUtils.getGameState() == PrefrenceUtils.GAME_STATE_LIVE);
    }

    @Test
    public void receiptAnsweredAfterTheScreenClosedIsStored() {
        start(HomeActivity.class);
        PrefrenceUtils.setUserPlayedLiveGameid(101);
        PrefrenceUtils.setUnseenReceipt(true);
        // A slow network: the receipt comes only after the player has left its screen.
        ServiceLocator.VolleyRequestQueue.stop();
        click(R.id.menu_btn);
        phone.waitFor(GameReceiptActivity.class);
        phone.back();
        phone.waitFor(MenuActivity.class);
        ServiceLocator.VolleyRequestQueue.start();
        // The late reply is still written to the global leaderboard rows keyed by gameId 101.
        phone.waitUntil("receipt stored", () -> {
            Cursor rows = phone.top().getContentResolver().query(LivePlayContract.LiveGameGlobalLeaderBoards.CONTENT_URI, null, "gameId=?", new String[]{"101"}, null);
            int count = rows.getCount();
            rows.close();
            return count > 0;
        });
        // Storing the reply does not bring the receipt screen back on top of the menu.
        assertTrue(phone.top() instanceof MenuActivity);
    }

    @Test
    public void recreatedReceiptIsMarkedSeenOnBack() {
        start(HomeActivity.class);
        PrefrenceUtils.setUserPlayedLiveGameid(101);
        PrefrenceUtils.setUnseenReceipt(true);
        click(R.id.menu_btn);
        GameReceiptActivity receipt = phone.waitFor(GameReceiptActivity.class);
        // The dialog must be added before it is dismissed, so recreation starts without it.
        phone.waitUntil("badges", () -> receipt.getSupportFragmentManager().findFragmentByTag("DAILOG") != null);
        ((DialogFragment) receipt.getSupportFragmentManager().findFragmentByTag("DAILOG")).dismiss();
        receipt.recreate();
        // One step lets the recreated activity finish starting before back is pressed.
        phone.step();
        phone.back();
        // The recreated screen still marks the receipt seen when it is left.
        assertFalse(PrefrenceUtils.isUnseenReceipt());
    }

    @Test
    public void aRotationKeepsTheWonBadgesAndTheirDismissKeepsOtherGamesWins() {
        start(HomeActivity.class);
        logIn();
        PrefrenceUtils.setUserPlayedLiveGameid(101);
        PrefrenceUtils.setUnseenReceipt(true);
        click(R.id.menu_btn);
        phone.waitUntil("badges", () -> phone.top() instanceof GameReceiptActivity
                && ((GameReceiptActivity) phone.top()).getSupportFragmentManager().findFragmentByTag("DAILOG") != null);
        // Recreating the activity, as a rotation does, must bring the dialog back with its single
        // page.
        phone.top().recreate();
        phone.step();
        GameReceiptActivity receipt = (GameReceiptActivity) phone.top();
        DialogFragment badges = (DialogFragment) receipt.getSupportFragmentManager().findFragmentByTag("DAILOG");
        assertEquals(1, ((ViewPager) badges.getView().findViewById(R.id.pager)).getAdapter().getCount());
        // A win from another game, 99, added while the dialog is open.
        ContentValues other = new ContentValues();
        other.put("badgeId", "1");
        other.put("points", 10);
        other.put("gameId", 99);
        receipt.getContentResolver().insert(LivePlayContract.WinBadgesList.CONTENT_URI, other);
        badges.dismiss();
        phone.step();
        Cursor won = receipt.getContentResolver().query(LivePlayContract.WinBadgesList.CONTENT_URI, null, null, null, null);
        // Dismissing deletes only game 101's wins, so the game-99 row is the one left.
        assertEquals(1, won.getCount());
        won.close();
    }
}
