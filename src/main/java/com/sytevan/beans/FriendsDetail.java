/*
 * Plain holder with no @Expose fields. It combines a friend's identity, photo URL, score text and
 * rank with whether the friend is playing, for list rows.
 */
package com.sytevan.beans;

/**
 * A Facebook friend as the friends lists and leaderboards show it, filled from the provider.
 */
public class FriendsDetail {
    private String  fbId;
    private String  firstName;
    private String  secondName;
    private String  url;
    /**
     * Null until a rank is worked out.
     */
    private Integer rank;
    /**
     * The score as display text, apart from the numeric currentScore and previousScore.
     */
    private String  score;
    private int     currentScore;
    private int     previousScore;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getRank() {
        return rank;
    }

    /**
     * Takes an int but stores it boxed, so after the first call getRank never returns null again.
     */
    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setCurrentScore(int currentScore) {
        this.currentScore = currentScore;
    }

    public void setPreviousScore(int previousScore) {
        this.previousScore = previousScore;
    }

    public boolean isGamePlaying() {
        return gamePlaying;
    }

    public void setGamePlaying(boolean gamePlaying) {
        this.gamePlaying = gamePlaying;
    }
}
