/*
 * Plain holder with no @Expose fields for one row of the overall friends leaderboard. It holds the
 * friend's identity, photo URL, current and previous score as text, current and previous rank, and
 * the live-game flag.
 */
package com.sytevan.beans;

/**
 * A Facebook friend on the overall friends leaderboard, filled from the provider.
 */
public class LbFriendsDetail {
    private String  fbId;
    private String  firstName;
    private String  secondName;
    private String  url;
    /**
     * Null until setRank is first called; setRank takes an int and stores it boxed.
     */
    private Integer rank;
    /**
     * A primitive, so it reads 0 until setPreviousRank is called.
     */
    private int     previousRank;
    private String  score;
    private String  prevScore;
    private boolean gamePlaying;

    public String getFbId() {
        return fbId;
    }

    public void setFbId(String fbId) {
        this.fbId = fbId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getSecondName() {
        return secondName;
    }

    public void setSecondName(String secondName) {
        this.secondName = secondName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getRank() {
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

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setPrevScore(String prevScore) {
        this.prevScore = prevScore;
    }

    public void setGamePlaying(boolean gamePlaying) {
        this.gamePlaying = gamePlaying;
    }
}
