/*
 * Gson model of a question update for one game: the changed questions plus the timeStamp that
 * marks how far the client has caught up.
 */
package com.sytevan.beans;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * The questions of a game changed since the last getUpdates call.
 */
public class NewQuestion {
    @Expose
    private int            gameId;
    /**
     * Sent back as lastUpdatedTime on the next call.
     */
    @Expose
    private String         timeStamp;
    /**
     * Starts as an empty list so the getter is non-null when the key is absent.
     */
    @Expose
    private List<Question> questions = new ArrayList<Question>();

    public int getGameId() {
        return gameId;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public List<Question> getQuestions() {
        return questions;
    }
}
