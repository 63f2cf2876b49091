/*
 * Read-only Gson model that names, by game and question id, which answer id is correct.
 */
package com.sytevan.beans;

import com.google.gson.annotations.Expose;

/**
 * The correct answer of a question, pushed as "newAnswer".
 */
public class NewAnswer {
    @Expose
    private int    gameId;
    @Expose
    private int    questionId;
    @Expose
    private int    answerId;
    /**
     * A packet without it is ignored.
     */
    @Expose
    private String timeStamp;

    public int getGameId() {
        return gameId;
    }

    public int getQuestionId() {
        return questionId;
    }

    public int getAnswerId() {
        return answerId;
    }

    public String getTimeStamp() {
        return timeStamp;
    }
}
