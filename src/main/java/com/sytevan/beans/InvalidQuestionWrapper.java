/*
 * Holds one InvalidQuestion in the field invalidateQuestion; Gson's default naming also uses that
 * name as the JSON key.
 */
package com.sytevan.beans;

public class InvalidQuestionWrapper {
    InvalidQuestion invalidateQuestion;

    public InvalidQuestion getInavalidQuestion() {
        return invalidateQuestion;
    }

    public void setInavalidQuestion(InvalidQuestion invalidQuestion) {
    }

}
