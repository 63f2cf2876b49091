/*
 * Drives the app through a Facebook login started on the home screen and a logout from the
 * settings menu, checking preferences, server requests and content-provider tables along the way.
 * A second test removes the friend-list stub so that request fails, then counts how often the app
 * asks again. Both tests read provider tables through the application's content resolver via
 * rows().
 */
package com.sytevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.facebook.Session;
import com.sytevan.provider.LivePlayContract;
import com.sytevan.utils.PrefrenceUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Facebook login from the header, and logout from the settings row. */
public class LoginTest extends AppTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Counts every row behind a content URI with an unfiltered query, and closes the cursor before
     * returning.
     */
    private int rows(Uri uri) {
        Cursor cursor = resolver.query(uri, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void logInFromTheHeaderAndOutFromTheSettings() {
        start(HomeActivity.class);
        // An answer the player gave as a guest, not sent yet.
        ContentValues answer = new ContentValues();
        answer.put("gameId", 102);
        answer.put("questionId", 12);
        answer.put("UserAnswer", 5);
        answer.put("stake", 1);
        // isAnswerSend 0 marks the answer as unsent, so after login it should go out in the
        // /userAnswer POST under the new id.
        answer.put("isAnswerSend", 0);
        resolver.insert(LivePlayContract.UserAnswers.CONTENT_URI, answer);

        logIn();
        assertEquals("Asha Rao", PrefrenceUtils.getFacebookName());
        assertEquals("100001", sent("POST", "/login").param("fbID"));
        assertTrue(sent("POST", "/friends").body.contains("100001,100002,100003"));
        // The three ids posted to /friends are expected to land as three FbFriends rows.
        assertEquals(3, rows(LivePlayContract.FbFriends.CONTENT_URI));
        assertEquals("100001", sent("POST", "/userAnswer").param("fbId"));
        sent("GET", "/chatServer");
        phone.waitUntil("chat token", () -> server.last("POST", "/deviceToken").body.contains("\"fbID\":\"100001\""));
        sent("POST", "/friendsScore");
        sent("GET", "/leaderBoard");
        sent("POST", "/userData");
        phone.waitUntil("leaderboards", () -> rows(LivePlayContract.OverAllLeaderBoards.CONTENT_URI) == 3
                && rows(LivePlayContract.GlobalLeaderBoards.CONTENT_URI) == 3);

        click(R.id.menu_btn);
        phone.waitFor(MenuActivity.class);
        click(R.id.facebook_login_logout_layout);
        // Logout stores the string "0" as the Facebook id rather than clearing it.
        assertEquals("0", PrefrenceUtils.getFacebookId());
        assertTrue(Session.getActiveSession().isClosed());
        assertEquals(0, rows(LivePlayContract.FbFriends.CONTENT_URI));
    }

    @Test
    public void aFailingFriendListIsNotAskedForOverAndOver() {
        // With the stub file gone the friends request fails, and the bound below catches a loop
        // that keeps asking.
        new java.io.File(DATA, "graph/me/friends.json").delete();
        start(HomeActivity.class);
        sent("GET", "/graph/me/friends");
        phone.run(1000);
        long asked = server.calls().stream().filter(call -> call.path.equals("/graph/me/friends")).count();
        // One or two requests pass. Five or more fail with a message such as "7 requests".
        assertTrue(asked + " requests", asked < 5);
    }
}
