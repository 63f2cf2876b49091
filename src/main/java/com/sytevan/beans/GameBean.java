/*
 * One game, filled by Gson from the server's list or from a stored Gamelist row by
 * getObjectFromCursor, and carried between screens in intent extras. The status decides where a
 * game shows, e.g. ProfileActivity lists only status 3. line1 to line3 hold the score lines that
 * GameEnded and LiveScore also carry.
 */
package com.sytevan.beans;

import android.database.Cursor;

import com.google.gson.annotations.Expose;
import com.sytevan.provider.LivePlayContract.GamelistsColumns;

import java.io.Serializable;

/**
 * A game of the "gamelist" response, or a Gamelist row. Serializable because it travels in
 * intent extras.
 */
public class GameBean implements Serializable {
    /**
     * Read from the JSON key "gameId", though the accessors call it gameID.
     */
    @Expose
    private int    gameId;
    /**
     * 0 scheduled, 1 live, 3 ended; -1 means the game is withdrawn.
     */
    @Expose
    private int    status;
    @Expose
    private String title;
    @Expose
    private String line1;
    @Expose
    private String line2;
    @Expose
    private String line3;
    /**
     * Kept as the server's string with no parsing; when read back from the provider it comes from
     * the MATCHTIME column.
     */
    @Expose
    private String dateTime;
    /**
     * Stored and returned as given; nothing here checks its value.
     */
    @Expose
    private String matchType;
    /**
     * The user's score in this game, stored in the column "points"; "-1" or empty when the user
     * did not play it.
     */
    @Expose
    private String score;

    /**
     * Reads the current row of a cursor over all the Gamelist columns.
     */
    public static GameBean getObjectFromCursor(Cursor cursor) {
        // Reads columns by name, so the cursor must hold every GamelistsColumns column used below;
        // a null projection, as ProfileActivity uses, returns them all.
        GameBean game = new GameBean();
        game.gameId = cursor.getInt(cursor.getColumnIndex(GamelistsColumns.GAMEID));
        game.status = cursor.getInt(cursor.getColumnIndex(GamelistsColumns.STATUS));
        game.title = cursor.getString(cursor.getColumnIndex(GamelistsColumns.TITLE));
        game.line1 = cursor.getString(cursor.getColumnIndex(GamelistsColumns.LINE1));
        game.line2 = cursor.getString(cursor.getColumnIndex(GamelistsColumns.LINE2));
        game.line3 = cursor.getString(cursor.getColumnIndex(GamelistsColumns.LINE3));
        game.dateTime = cursor.getString(cursor.getColumnIndex(GamelistsColumns.MATCHTIME));
        game.matchType = cursor.getString(cursor.getColumnIndex(GamelistsColumns.MATCHTYPE));
        // Read with getString so that both "-1" and an empty value come through unchanged.
        game.score = cursor.getString(cursor.getColumnIndex(GamelistsColumns.SCORE));
        return game;
    }

    public int getGameID() {
        return gameId;
    }

    public void setGameID(int gameId) {
        this.gameId = gameId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLine1() {
        return line1;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public String getLine2() {
        return line2;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public String getLine3() {
        return line3;
    }

    public void setLine3(String line3) {
        this.line3 = line3;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getMatchType() {
        return matchType;
    }

    public void setMatchType(String matchType) {
        this.matchType = matchType;
    }

    /**
     * The only field with no setter: it is set only by Gson or by getObjectFromCursor.
     */
    public String getScore() {
        return score;
    }
}
