/*
 * Gson model of one answer choice: its id, display text and points. Only @Expose fields are read
 * when the Gson instance is built to require that annotation.
 */
package com.sytevan.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One choice of a Question. Serializable because it travels inside the Question bundle.
 */
public class Answer implements Serializable {
    @Expose
    private int    answersId;
    /**
     * The points this choice earns (negative for a lost stake).
     */
    @Expose
    private int    points;
    @Expose
    private String answerText;

    public int getAnswersId() {
        return answersId;
    }

    public void setAnswersId(int answersId) {
        this.answersId = answersId;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public String getAnswerText() {
        return answerText;
    }

    public void setAnswerText(String answerText) {
        this.answerText = answerText;
    }
}
