/*
 * One player on the global leaderboard, filled by Gson from the server's leaderBoard array or
 * built from a stored row through the setters.
 */
package com.sytevan.beans;

import com.google.gson.annotations.Expose;

/**
 * A player of the global leaderboard, from the "leaderBoard" response or a GlobalLearBoard row.
 */
public class LeaderBoard {
    @Expose
    private String  fbId;
    @Expose
    private String  name;
    /**
     * Text rather than a number, so the server's value is shown as sent.
     */
    @Expose
    private String  currentScore;
    /**
     * Boxed, so it stays null when the JSON omits it, unlike previousRank, which defaults to 0.
     */
    @Expose
    private Integer currentRank;
    @Expose
    private int     previousRank;

    public String getFbId() {
        return fbId;
    }

    public void setFbId(String fbId) {
        this.fbId = fbId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCurrentScore() {
        return currentScore;
    }

    public void setCurrentScore(String currentScore) {
        this.currentScore = currentScore;
    }

    public Integer getCurrentRank() {
        return currentRank;
    }

    public void setCurrentRank(int currentRank) {
        this.currentRank = currentRank;
    }

    public int getPreviousRank() {
        return previousRank;
    }

    public void setPreviousRank(int previousRank) {
        this.previousRank = previousRank;
    }
}
