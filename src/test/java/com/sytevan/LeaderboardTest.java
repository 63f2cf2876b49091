/*
 * Checks the friends leaderboards. The live board is filled from the friendsScore response: tied
 * scores share a rank, and a friend who is not playing can be challenged. A newAnswer push
 * refreshes the scores, and emptying the scores rebuilds the list. Other tests cover the friend
 * picker keeping names across refreshes, the high-score board reached from a receipt or opened
 * without extras, and the overall friends and world-top tabs. Row pictures cannot load here, so
 * their spinners must stop.
 */
package com.sytevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.sytevan.beans.FriendsDetail;
import com.sytevan.beans.LbFriendsDetail;
import com.sytevan.beans.LeaderBoard;
import com.sytevan.provider.DatabaseOps;
import com.sytevan.utils.PrefrenceUtils;
import com.sytevan.views.TabPageIndicator;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The live friends leaderboard with its challenges, high scores and the overall leaderboards. */
public class LeaderboardTest extends AppTest {

    /**
     * Reads the row's item straight from the list adapter, without needing the row's view.
     */
    private FriendsDetail friend(ListView list, int position) {
        return (FriendsDetail) list.getAdapter().getItem(position);
    }

    /** A row's picture can't be fetched here (no network): its spinner must stop. */
    private void pictureGivenUp(ListView list, int position) {
        // getView with no view to recycle builds a fresh row. Its spinner is watched until it is
        // hidden and its animation is cleared.
        View spinner = list.getAdapter().getView(position, null, list).findViewById(R.id.fb_imageloader);
        phone.waitUntil("spinner stopped", () -> spinner.getVisibility() != View.VISIBLE && spinner.getAnimation() == null);
    }

    @Test
    public void liveBoardRanksTiesChallengesAFriendAndRefreshesAfterAScoreUpdate() throws Exception {
        // Two friends are tied at 30 before the player joins the live game.
        serve("friendsScore.get.json", "{\"friendsScore\":[{\"fbId\":\"100001\",\"score\":30},{\"fbId\":\"100002\",\"score\":30}]}");
        playLive();
        click(R.id.live_leaderboard);
        phone.waitFor(LeaderBoardActivity.class);
        ListView list = (ListView) view(R.id.live_friends_list);
        // Five rows come first; then the two friends tied at 30 both get rank 1. Next come the row
        // with id "0" and then friend 100003, who is not playing.
        phone.waitUntil("board", () -> list.getAdapter().getCount() == 5);
        assertEquals(1, (int) friend(list, 0).getRank());
        assertEquals(1, (int) friend(list, 1).getRank());
        assertEquals("0", friend(list, 2).getFbId());
        assertEquals("100003", friend(list, 3).getFbId());
        assertFalse(friend(list, 3).isGamePlaying());
        pictureGivenUp(list, 0);

        // Row 3 is built afresh and its challenge button clicked. The message sent names that
        // friend and the game title.
        list.getAdapter().getView(3, null, list).findViewById(R.id.btn_challenge).performClick();
        StandInServer.Call challenge = sent("POST", "/sendMessage");
        assertEquals("100003", challenge.param("toFbID"));
        assertEquals("1", challenge.param("messageType"));
        assertTrue(challenge.param("messageBody").contains("England vs New Zealand"));
        phone.waitUntil("toast", () -> "Your challenge successfully sent to Meera Iyer".equals(ShadowToast.getTextOfLatestToast()));

        // Friend 100002 rises to 50, and the push of a new answer makes the board fetch scores
        // again.
        serve("friendsScore.get.json", "{\"friendsScore\":[{\"fbId\":\"100001\",\"score\":30},{\"fbId\":\"100002\",\"score\":50}]}");
        phone.push("newAnswer", "{\"newAnswer\":{\"gameId\":102,\"questionId\":11,\"answerId\":2,\"timeStamp\":\"1\"}}");
        phone.waitUntil("refreshed board", () -> ((ListView) view(R.id.live_friends_list)).getAdapter().getCount() == 5
                && "50".equals(friend((ListView) view(R.id.live_friends_list), 0).getScore()));
        // Scores of 30 and 30, ranked 1 and 1, become 50 and 30, ranked 1 and 2.
        assertEquals(2, (int) friend((ListView) view(R.id.live_friends_list), 1).getRank());

        // The board is emptied, as by the next receipt: the list is rebuilt, not appended to.
        Object shown = ((ListView) view(R.id.live_friends_list)).getAdapter();
        DatabaseOps.deleteLiveFriendsScore();
        // A different adapter shows the list was rebuilt rather than refilled. It still holds five
        // rows, with the top score now 0.
        phone.waitUntil("emptied board", () -> ((ListView) view(R.id.live_friends_list)).getAdapter() != shown);
        assertEquals(5, ((ListView) view(R.id.live_friends_list)).getAdapter().getCount());
        assertEquals("0", friend((ListView) view(R.id.live_friends_list), 0).getScore());
    }

    @Test
    public void theFriendPickerKeepsLiveFriendsNamedAfterAScoreUpdate() throws Exception {
        start(HomeActivity.class);
        logIn();
        phone.waitUntil("live game", () -> PrefrenceUtils.getGameState() == PrefrenceUtils.GAME_STATE_LIVE);
        // Marked as having played the live game, so the picker lists live friends.
        PrefrenceUtils.setUserPlayedLiveGameid(102);
        click(R.id.chat);
        phone.waitFor(InboxActivity.class);
        click(R.id.select_friend);
        phone.waitFor(SelectFriendActivity.class);
        // The first push fills the picker's live-friends list. The second push, after a score
        // change, must keep the names that came with that list.
        phone.push("newAnswer", "{\"newAnswer\":{\"gameId\":102,\"questionId\":11,\"answerId\":2,\"timeStamp\":\"1\"}}");
        phone.waitUntil("live friends", () -> "Vikram".equals(friend((ListView) view(R.id.live_friends_list), 0).getFirstName()));
        serve("friendsScore.get.json", "{\"friendsScore\":[{\"fbId\":\"100001\",\"score\":20},{\"fbId\":\"100002\",\"score\":50}]}");
        phone.push("newAnswer", "{\"newAnswer\":{\"gameId\":102,\"questionId\":11,\"answerId\":2,\"timeStamp\":\"1\"}}");
        phone.waitUntil("refreshed", () -> "50".equals(friend((ListView) view(R.id.live_friends_list), 0).getScore()));
        assertEquals("Vikram", friend((ListView) view(R.id.live_friends_list), 0).getFirstName());
    }

    @Test
    public void highScoresOpenWithoutExtras() {
        start(HomeActivity.class);
        // The screen is started from the application context, which Android requires to carry
        // FLAG_ACTIVITY_NEW_TASK. The intent has no extras, and the screen must still open.
        RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(), HighScoreLeaderBoardActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        phone.waitFor(HighScoreLeaderBoardActivity.class);
    }

    @Test
    public void highScoresOfAFinishedGame() {
        start(HomeActivity.class);
        logIn();
        PrefrenceUtils.setUserPlayedLiveGameid(101);
        PrefrenceUtils.setUnseenReceipt(true);
        click(R.id.menu_btn);
        phone.waitFor(GameReceiptActivity.class);
        phone.waitUntil("receipt", () -> view(R.id.view_highscore_not_play) != null);
        // The dialog is closed first so the click below reaches the receipt.
        dismissDialog();
        click(R.id.view_highscore_not_play);
        phone.waitFor(HighScoreLeaderBoardActivity.class);
        ListView list = (ListView) view(R.id.live_friends_list);
        phone.waitUntil("high scores", () -> list.getAdapter().getCount() > 3);
        // The top row holds the best high score, 140 by friend 100002, and rank 3 sits at index 2.
        assertEquals("100002", friend(list, 0).getFbId());
        assertEquals("140", friend(list, 0).getScore());
        assertEquals(3, (int) friend(list, 2).getRank());
        assertEquals("HIGH SCORES", text(R.id.live_leader));
    }

    @Test
    public void friendsOverallAndWorldTop20InTabs() {
        start(HomeActivity.class);
        logIn();
        click(R.id.leaderboard);
        FragmentActivity screen = phone.waitFor(GlobalLeaderBoardActivity.class);
        TabPageIndicator tabs = (TabPageIndicator) view(R.id.indicator);
        assertEquals("WORLD TOP 20", ((android.widget.TextView) ((android.view.ViewGroup) tabs.getChildAt(0)).getChildAt(1)).getText().toString());
        Fragment board = screen.getSupportFragmentManager().findFragmentById(R.id.container);
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>". Page 0's
        // fragment is therefore found by that tag in the board's child fragment manager.
        ListView friends = (ListView) board.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0").getView().findViewById(R.id.friends_list);
        phone.waitUntil("friends overall", () -> friends.getAdapter().getCount() >= 3);
        ((ViewPager) view(R.id.pager)).setCurrentItem(1);
        phone.step();
        ListView world = (ListView) board.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1").getView().findViewById(R.id.friends_list);
        phone.waitUntil("world top", () -> world.getAdapter().getCount() >= 3);
        // These are checked only after both lists have loaded.
        assertEquals("100002", ((LbFriendsDetail) friends.getAdapter().getItem(0)).getFbId());
        assertEquals(1, (int) ((LbFriendsDetail) friends.getAdapter().getItem(0)).getRank());
        assertEquals("Rahul Menon", ((LeaderBoard) world.getAdapter().getItem(0)).getName());
        pictureGivenUp(friends, 0);
        pictureGivenUp(world, 0);
    }
}
