/*
 * Score lines for one game, tied to it by gameId. Every field has a setter, so the object can be
 * rebuilt from the stored row as well as parsed by Gson.
 */
package com.sytevan.beans;

import com.google.gson.annotations.Expose;

/**
 * The score lines of the live game, from the "liveScore" push or scoreUpdate response, or the
 * Livescore row.
 */
public class LiveScore {
    @Expose
    private int    gameId;
    @Expose
    private String line1;
    @Expose
    private String line2;
    @Expose
    private String line3;

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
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
}
