/*
 * Checks the profile screen: the list of previous games with points, and the badge collection,
 * both read from the screen's list adapters after login. A second test checks that a userData
 * reply listing badge ids "3" then "1" leads to a fresh badge-list request.
 */
package com.sytevan;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.sytevan.beans.BadgesBean;
import com.sytevan.beans.GameBean;

import org.junit.Test;

/** The profile: previous games with their points and the badge collection. */
public class ProfileTest extends AppTest {

    @Test
    public void previousGamesWithPointsAndTheBadgeCollection() {
        start(HomeActivity.class);
        logIn();
        click(R.id.profile);
        phone.waitFor(ProfileActivity.class);
        sent("GET", "/previousGameScoreByUser");
        ListView games = (ListView) view(R.id.prev_games_list);
        // The wait reads the adapter's item directly until one game with score "120" is loaded.
        // The row built from it must then show that score with a "p" suffix.
        phone.waitUntil("points", () -> games.getAdapter() != null && games.getAdapter().getCount() == 1
                && "120".equals(((GameBean) games.getAdapter().getItem(0)).getScore()));
        TextView points = (TextView) games.getAdapter().getView(0, null, games).findViewById(R.id.points_txt);
        assertEquals("120p", points.getText().toString());
        ListView badges = (ListView) view(R.id.badges_list);
        assertEquals(2, badges.getAdapter().getCount());
        assertEquals("First Innings", ((BadgesBean) badges.getAdapter().getItem(0)).getName());
    }

    @Test
    public void aNewBadgeBeforeAKnownOneFetchesTheBadgeList() throws Exception {
        serve("userData.json", "{\"userData\":{\"badges\":[\"3\",\"1\"]}}");
        start(HomeActivity.class);
        // Clearing calls before login keeps startup's own /badgelist request out of the order
        // check below.
        server.calls().clear();
        logIn();
        sent("POST", "/userData");
        // Passes only when the last /badgelist call sits later in the call log than the last
        // /userData call, for example at index 4 against index 2.
        phone.waitUntil("badge list", () -> server.calls().indexOf(server.last("GET", "/badgelist")) > server.calls().indexOf(server.last("POST", "/userData")));
    }
}
