/*
 * Read-only Gson model of a game-end push: the game id, its new status and final score lines,
 * under the same names as GameBean's fields.
 */
package com.sytevan.beans;

import com.google.gson.annotations.Expose;

/**
 * The end of a game, pushed as "resultsAvailable": its new status and score lines.
 */
public class GameEnded {
    @Expose
    private int    gameId;
    @Expose
    private int    status;
    @Expose
    private String line1;
    @Expose
    private String line2;
    @Expose
    private String line3;

    public int getGameId() {
        return gameId;
    }

    public int getStatus() {
        return status;
    }

    public String getLine1() {
        return line1;
    }

    public String getLine2() {
        return line2;
    }

    public String getLine3() {
        return line3;
    }
}
