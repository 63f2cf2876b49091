/*
 * Describes one game leader, either as Gson reads it or as the code fills it through the setters.
 */
package com.sytevan.beans;

import com.google.gson.annotations.Expose;

/**
 * A leader of a game: from "top3" of a game receipt (which sends gameScore) or of an
 * "inningEnded" push (which sends score), or a LiveGameGlobalLearBoard row.
 */
public class Top3 {
    @Expose
    private String  fbId;
    @Expose
    private String  name;
    /**
     * A plain int, so a payload without "rank" reads as 0.
     */
    @Expose
    private int     rank;
    /**
     * Both scores are boxed, so whichever one the source did not send stays null, and callers must
     * null-check before unboxing. gameScore has no setter, so a leader built through the setters
     * can only carry score.
     */
    @Expose
    private Integer gameScore;
    @Expose
    private Integer score;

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

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public Integer getGameScore() {
        return gameScore;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }
}
