/*
 * Gson model of one friend's score. Each score field is boxed, so a key that the source's shape
 * leaves out stays null rather than 0.
 */
package com.sytevan.beans;

import com.google.gson.annotations.Expose;

/**
 * A friend's score, from "friendsScore" of a game receipt ({fbId, score, previousScore}), of the
 * game server's friendsScore ({fbId, score}) or of the API server's friendsScore ({fbId,
 * currentScore, previousScore}). rank and previousRank are worked out on the device.
 */
public class LiveGameFriendsScore {
    @Expose
    private String  fbId;
    @Expose
    private Integer score;
    @Expose
    private Integer currentScore;
    @Expose
    private Integer previousScore;

    private int     rank;
    private int     previousRank;

    public String getFbId() {
        return fbId;
    }

    public Integer getScore() {
        return score;
    }

    public Integer getCurrentScore() {
        return currentScore;
    }

    public Integer getPreviousScore() {
        return previousScore;
    }

    /**
     * Accepts null, which puts back the state of a source that sent no previousScore.
     */
    public void setPreviousScore(Integer previousScore) {
        this.previousScore = previousScore;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getPreviousRank() {
        return previousRank;
    }

    public void setPreviousRank(int previousRank) {
        this.previousRank = previousRank;
    }
}
