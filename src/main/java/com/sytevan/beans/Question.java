/*
 * Carries one quiz question between the server JSON, the Question table and the live quiz screen.
 * The @Expose fields mirror the server payload, while userAnswer, points and questionStatus are
 * filled locally, as LiveQuizFragment does when it rebuilds a question from a cursor row and that
 * question's Answers rows. Two statuses live side by side: getQStatus returns the server's int
 * status and getStatus returns the screen's QuestionStatus, so a change to one must not be made
 * through the other.
 */
package com.sytevan.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * A question of a game, from the "questions" of a getUpdates response or rebuilt from the
 * Question table. Serializable because it travels in bundles.
 */
public class Question implements Serializable {

    /**
     * Where a question row stands on the live quiz screen.
     */
    public enum QuestionStatus {
        /**
         * LiveQuizFragment picks one per row: COUNTDOWN_STARTED while answer time remains,
         * COMPLETED once time is over and the correct answer is known, COUNTDOWN_FINISHED while
         * time is over but the correct answer is still 0.
         */
        COUNTDOWN_STARTED, COMPLETED, COUNTDOWN_FINISHED
    }

    @Expose
    private int            questionId;
    @Expose
    private int            gameId;
    @Expose
    private String         questionText;
    /**
     * Read from the JSON key "status" (-1 means the question is withdrawn), though the getter
     * calls it QStatus.
     */
    @Expose
    private int            status;
    /**
     * The match situation the question was asked at; empty before the match.
     */
    @Expose
    private String         score;
    /**
     * The id of the correct answer, 0 while it is not known.
     */
    @Expose
    private int            correctAnswer;
    /**
     * Seconds the user has to answer.
     */
    @Expose
    private int            timeToAnswer;
    /**
     * A date string in the server JSON, milliseconds as text when read from the Question table.
     */
    @Expose
    private String         questionTime;
    @Expose
    private int            contestId;
    @Expose
    private String         questionType;
    /**
     * Starts as an empty list, so getAnswers returns a list even before setAnswers is called,
     * unless setAnswers is given null.
     */
    @Expose
    private List<Answer>   answers = new ArrayList<Answer>();

    /**
     * Local state, not sent by the server: the id of the answer the user chose (0 for none), the
     * points the user got and the screen state.
     */
    private int            userAnswer;
    private int            points;
    /**
     * Stays null until setStatus is called; nothing in this class derives it from the int status.
     */
    private QuestionStatus questionStatus;

    /**
     * Returns the local screen state, not the server's "status" field; getQStatus returns that
     * one.
     */
    public QuestionStatus getStatus() {
        return questionStatus;
    }

    public void setStatus(QuestionStatus questionStatus) {
        this.questionStatus = questionStatus;
    }

    public int getQStatus() {
        return status;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public String getQuestionText() {
        return questionText;
    }

    public void setQuestionText(String questionText) {
        this.questionText = questionText;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getCorrectAnswer() {
        return correctAnswer;
    }

    public void setCorrectAnswer(int correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public int getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(int userAnswer) {
        this.userAnswer = userAnswer;
    }

    public int getTimeToAnswer() {
        return timeToAnswer;
    }

    public void setTimeToAnswer(int timeToAnswer) {
        this.timeToAnswer = timeToAnswer;
    }

    public String getQuestionTime() {
        return questionTime;
    }

    public void setQuestionTime(String questionTime) {
        this.questionTime = questionTime;
    }

    public int getContestId() {
        return contestId;
    }

    public void setContestId(int contestId) {
        this.contestId = contestId;
    }

    /**
     * There is no setter, so only Gson fills this field; a question rebuilt through the setters
     * keeps it null.
     */
    public String getQuestionType() {
        return questionType;
    }

    public List<Answer> getAnswers() {
        return answers;
    }

    public void setAnswers(List<Answer> answers) {
        this.answers = answers;
    }

    @Override
    public String toString() {
        // Lists every field by reflection, the local ones and the whole answers list included.
        return ToStringBuilder.reflectionToString(this);
    }
}
