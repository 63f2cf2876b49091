/*
 * Identifies an entry by game id and question id, plus an int status code, all read from JSON by
 * Gson.
 */
package com.sytevan.beans;

import com.google.gson.annotations.Expose;

import org.apache.commons.lang.builder.EqualsBuilder;

public class InvalidQuestion {
    @Expose
    private int gameId;
    @Expose
    private int questionId;

    /**
     * The JSON key is status, even though the accessors call it QuestionStatus.
     */
    @Expose
    private int status;

    public int getQuestionId() {
        return questionId;
    }



    /**
     * Takes a boxed Integer, so passing null throws NullPointerException when it is unboxed.
     */
    public void setQuestionId(Integer questionId) {
        this.questionId = questionId;
    }

    public int getQuestionStatus() {
        return status;
    }

    public void setQuestionStatus(int status) {
        this.status = status;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    @Override
    public String toString() {
        // Leaves status out, so two objects can print the same yet be unequal.
        return "gameID " + gameId + " questionID " + questionId;
    }

    @Override
    public boolean equals(Object other) {
        return EqualsBuilder.reflectionEquals(this, other);
    }
}
