/*
 * Exercises the app's content provider and the DatabaseOps sync methods directly, without driving
 * the UI. The tests insert, update and delete through the Gamelists URI, feed sample and inline
 * JSON parsed by Gson into the game, question, badge and contest tables, and read results back
 * with two helpers that return one column or a row count. They depend on the sample files under
 * stubs/data for the exact counts asserted.
 */
package com.sytevan;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.sytevan.beans.BadgeList;
import com.sytevan.beans.ContestListApiBean;
import com.sytevan.beans.GameListApiBean;
import com.sytevan.beans.QuestionUpdates;
import com.sytevan.provider.DatabaseOps;
import com.sytevan.provider.LivePlayContract;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The content provider and the sync of server data into it. */
public class DataLayerTest extends AppTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Returns the first matching row's column as a string, or null when nothing matches.
     */
    private String column(android.net.Uri uri, String column, String selection, String... args) {
        Cursor cursor = resolver.query(uri, new String[]{column}, selection, args, null);
        String value = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return value;
    }

    /**
     * Counts the rows matching the selection; a null selection counts the whole table.
     */
    private int count(android.net.Uri uri, String selection, String... args) {
        Cursor cursor = resolver.query(uri, null, selection, args, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void providerStoresAndAnswersThroughItsUris() {
        for (int i = 1; i <= 3; i++) {
            ContentValues values = new ContentValues();
            values.put("gameId", i);
            // Status i % 2 gives 1, 0 and 1 for games 1 to 3, so two rows have status 1.
            values.put("status", i % 2);
            values.put("title", "Game " + i);
            resolver.insert(LivePlayContract.Gamelists.CONTENT_URI, values);
        }
        assertEquals(2, count(LivePlayContract.Gamelists.CONTENT_URI, "status=?", "1"));
        ContentValues update = new ContentValues();
        update.put("title", "Final");
        // Only game 3 has both gameId 3 and status 1, so exactly one row is updated.
        assertEquals(1, resolver.update(LivePlayContract.Gamelists.CONTENT_URI, update, "gameId=? AND status=?", new String[]{"3", "1"}));
        assertEquals("Final", column(LivePlayContract.Gamelists.CONTENT_URI, "title", "gameId=?", "3"));
        // Deleting game 2 leaves games 1 and 3.
        assertEquals(1, resolver.delete(LivePlayContract.Gamelists.CONTENT_URI, "gameId=?", new String[]{"2"}));
        assertEquals(2, count(LivePlayContract.Gamelists.CONTENT_URI, null));
    }

    @Test
    public void gameListAndQuestionUpdatesLandInTheTables() throws Exception {
        Gson gson = new Gson();
        // The sample game list stores 4 games.
        DatabaseOps.insertGameListInDB(gson.fromJson(new String(Files.readAllBytes(Paths.get("stubs/data/gamelist.json"))), GameListApiBean.class));
        assertEquals(4, count(LivePlayContract.Gamelists.CONTENT_URI, null));
        // An entry with status -1 removes game 104 instead of storing it.
        DatabaseOps.insertGameListInDB(gson.fromJson("{\"gamelist\":[{\"gameId\":104,\"status\":-1}],\"lastUpdate\":\"2\"}", GameListApiBean.class));
        assertEquals(0, count(LivePlayContract.Gamelists.CONTENT_URI, "gameId=?", "104"));
        assertEquals("England vs New Zealand", column(LivePlayContract.Gamelists.CONTENT_URI, "title", "status=?", "1"));

        QuestionUpdates updates = gson.fromJson(new String(Files.readAllBytes(Paths.get("stubs/data/getUpdates.json"))), QuestionUpdates.class);
        // Storing the sample updates returns a list of 2 and leaves 6 answers and correctAnswer 0
        // on question 12.
        assertEquals(2, DatabaseOps.insertUpdateQuestionAnswerInDB(updates.getMessages()).size());
        assertEquals(6, count(LivePlayContract.Answers.CONTENT_URI, null));
        assertEquals("0", column(LivePlayContract.Questions.CONTENT_URI, "correctAnswer", "questionId=?", "12"));
        // A later update sets question 12's correctAnswer to 5 and gives question 11 status -1,
        // which removes that question.
        updates = gson.fromJson("{\"messages\":{\"gameId\":102,\"timeStamp\":\"2\",\"questions\":["
                + "{\"questionId\":12,\"status\":1,\"correctAnswer\":5},{\"questionId\":11,\"status\":-1}]}}", QuestionUpdates.class);
        assertEquals(0, DatabaseOps.insertUpdateQuestionAnswerInDB(updates.getMessages()).size());
        assertEquals("5", column(LivePlayContract.Questions.CONTENT_URI, "correctAnswer", "questionId=?", "12"));
        assertEquals(0, count(LivePlayContract.Questions.CONTENT_URI, "questionId=?", "11"));
        // The answers drop from 6 to 3 as question 11 is removed.
        assertEquals(3, count(LivePlayContract.Answers.CONTENT_URI, null));
    }

    @Test
    public void aBadgeListKeepsTheStatusOfAStoredBadgeAfterANewOne() {
        Gson gson = new Gson();
        DatabaseOps.insertBadgesListInDB(gson.fromJson("{\"badgeList\":[{\"id\":1,\"status\":1}]}", BadgeList.class));
        // updateBadgeStatus(1) moves badge 1 to status 2, and a later list that still gives it
        // status 1 leaves that 2 in place.
        DatabaseOps.updateBadgeStatus(1);
        DatabaseOps.insertBadgesListInDB(gson.fromJson("{\"badgeList\":[{\"id\":3,\"status\":1},{\"id\":1,\"status\":1}]}", BadgeList.class));
        assertEquals("2", column(LivePlayContract.BadgesList.CONTENT_URI, "status", "badgeId=?", "1"));
    }

    @Test
    public void aContestListStoresANewContestAfterAStoredOneAsSeen() {
        Gson gson = new Gson();
        DatabaseOps.insertContestListInDB(gson.fromJson("{\"contestlist\":[{\"id\":5}]}", ContestListApiBean.class));
        // Contest 5 is already stored, so contest 6, arriving in the later list, is stored with
        // hasSeen 1.
        DatabaseOps.insertContestListInDB(gson.fromJson("{\"contestlist\":[{\"id\":5},{\"id\":6}]}", ContestListApiBean.class));
        assertEquals("1", column(LivePlayContract.Contestlist.CONTENT_URI, "hasSeen", "contestId=?", "6"));
    }
}
