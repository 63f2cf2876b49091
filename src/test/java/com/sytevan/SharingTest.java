/*
 * Covers the app's outgoing sharing. This includes Facebook posts from a player's own leaderboard
 * row, app invites, autoposts from the receipt and from the play button, a tweet sent as an
 * outside intent, and linking a Twitter account through OAuth in a web view. shareOwnRow() finds
 * and taps the player's row, and posted() reads and consumes the last feed post. Expected texts
 * come from string resources or game titles.
 */
package com.sytevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.facebook.Session;
import com.sytevan.beans.FriendsDetail;
import com.sytevan.beans.LbFriendsDetail;
import com.sytevan.beans.LeaderBoard;
import com.sytevan.utils.PrefrenceUtils;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Sharing to Facebook and Twitter, invites, autoposts and the Twitter account link. */
public class SharingTest extends AppTest {

    /** Taps the share button of the player's own row. */
    private void shareOwnRow(ListView list) {
        // Items may be FriendsDetail, LbFriendsDetail or, by elimination, LeaderBoard. The first
        // item with id 100001, the id the test login uses, has the message view of a freshly built
        // row clicked.
        ListAdapter rows = list.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            Object row = rows.getItem(i);
            String id = row instanceof FriendsDetail ? ((FriendsDetail) row).getFbId()
                    : row instanceof LbFriendsDetail ? ((LbFriendsDetail) row).getFbId() : ((LeaderBoard) row).getFbId();
            if ("100001".equals(id)) {
                rows.getView(i, null, list).findViewById(R.id.message).performClick();
                phone.step();
                return;
            }
        }
        // Reaching this point means the player's row is not in the list, which fails the test.
        throw new AssertionError("no own row");
    }

    private String posted() {
        // Takes the description of the feed POST found by sent, then clears the call log so the
        // next posted() cannot read the same post again.
        String text = sent("POST", "/graph/me/feed").param("description");
        server.calls().clear();
        return text;
    }

    @Test
    public void liveLeaderboardShareAndInvite() {
        playLive();
        click(R.id.live_leaderboard);
        phone.waitFor(LeaderBoardActivity.class);
        ListView board = (ListView) view(R.id.live_friends_list);
        phone.waitUntil("board", () -> board.getAdapter().getCount() > 3);
        server.calls().clear();
        shareOwnRow(board);
        // The shared text names the game with its match type upper-cased in brackets.
        assertTrue(posted().contains("England vs New Zealand (T20)"));
        click(R.id.btn_facebook_invite_friends);
        sent("POST", "/graph/me/apprequests");
        phone.waitUntil("invite toast", () -> "Request sent".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void overallLeaderboardsShareAndInviteAndSelectFriendInvites() {
        start(HomeActivity.class);
        logIn();
        click(R.id.leaderboard);
        FragmentActivity screen = phone.waitFor(GlobalLeaderBoardActivity.class);
        Fragment board = screen.getSupportFragmentManager().findFragmentById(R.id.container);
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>". Position 0
        // is the friends page here, and position 1, used below, is the world page.
        ListView friends = (ListView) board.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0").getView().findViewById(R.id.friends_list);
        phone.waitUntil("friends overall", () -> friends.getAdapter().getCount() > 3);
        server.calls().clear();
        shareOwnRow(friends);
        // The post must equal that resource formatted with the arguments "2" and 3.
        assertEquals(screen.getString(R.string.friends_facebook_text, "2", 3), posted());
        ((ViewPager) view(R.id.pager)).setCurrentItem(1);
        phone.step();
        ListView world = (ListView) board.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1").getView().findViewById(R.id.friends_list);
        phone.waitUntil("world top", () -> world.getAdapter().getCount() > 2);
        shareOwnRow(world);
        assertEquals(screen.getString(R.string.global_facebook_text, "3"), posted());
        phone.back();
        phone.waitFor(HomeActivity.class);
        click(R.id.chat);
        phone.waitFor(InboxActivity.class);
        click(R.id.select_friend);
        phone.waitFor(SelectFriendActivity.class);
        click(R.id.btn_facebook_invite_friends);
        sent("POST", "/graph/me/apprequests");
    }

    @Test
    public void receiptAutopostsAndTweets() {
        start(HomeActivity.class);
        logIn();
        // The player has let the app publish; autopost is on by default.
        Session.getActiveSession().requestNewPublishPermissions(new Session.NewPermissionsRequest(null, "publish_actions"));
        // Game 101 as the played game plus an unseen receipt make the menu button open
        // GameReceiptActivity instead of the menu.
        PrefrenceUtils.setUserPlayedLiveGameid(101);
        PrefrenceUtils.setUnseenReceipt(true);
        server.calls().clear();
        click(R.id.menu_btn);
        phone.waitFor(GameReceiptActivity.class);
        assertTrue(posted().contains("India vs Australia (ODI)"));
        dismissDialog();
        click(R.id.twitter);
        // The tweet leaves the app as an outside intent whose data is URL-encoded, so the spaces
        // in the title appear as plus signs.
        assertTrue(phone.outside.get(0).getDataString().contains("India+vs+Australia"));
    }

    @Test
    public void letsPlayAutopostsOnceAndOutlivesAFailedPost() throws Exception {
        // The feed answers with a proxy's error page.
        serve("graph/me/feed.post.json", "<html>Service Unavailable</html>");
        start(HomeActivity.class);
        logIn();
        Session.getActiveSession().requestNewPublishPermissions(new Session.NewPermissionsRequest(null, "publish_actions"));
        phone.waitUntil("let's play", () -> view(R.id.btn_play).getVisibility() == View.VISIBLE);
        server.calls().clear();
        click(R.id.btn_play);
        phone.waitFor(LiveQuizActivity.class);
        // Exactly one feed POST follows the play button. The error page in reply must not set off
        // another post within phone.run(1000).
        sent("POST", "/graph/me/feed");
        phone.run(1000);
        assertEquals(1, server.calls().stream().filter(call -> call.path.equals("/graph/me/feed")).count());
    }

    @Test
    public void linkATwitterAccountFromTheSettings() throws Exception {
        start(HomeActivity.class);
        click(R.id.menu_btn);
        phone.waitFor(MenuActivity.class);
        click(R.id.twitter_login_logout_layout);
        sent("POST", "/oauth/request_token");
        WebView page = (WebView) phone.waitFor(TwitterWebViewActivity.class).findViewById(R.id.webView);
        // Twitter's page: the person signs in and Twitter sends the browser to the callback.
        HttpURLConnection signIn = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
        // Redirects are not followed, so the callback URL can be read from the Location header
        // instead of being fetched.
        signIn.setInstanceFollowRedirects(false);
        String callback = signIn.getHeaderField("Location");
        // The web view's client must intercept the callback by returning true. Returning to the
        // menu and the access-token POST follow from that.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, callback));
        phone.waitFor(MenuActivity.class);
        sent("POST", "/oauth/access_token");
        assertTrue(PrefrenceUtils.getTwitterLoogin());
        assertEquals("Asha Rao", PrefrenceUtils.getTwitterUserName());
        // Once the account is linked, the Twitter button shows the logout image.
        assertEquals(R.drawable.btn_logout_selector, shadowOf(((android.widget.ImageView) view(R.id.btntwitter)).getDrawable()).getCreatedFromResId());
    }
}
