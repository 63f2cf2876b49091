/*
 * Holds one NewAnswer in the field newAnswer; Gson's default naming uses that name as the key.
 */
package com.sytevan.beans;

public class NewAnswerWrapper {

    NewAnswer newAnswer;

    public NewAnswer getNewAnswer() {
        return newAnswer;
    }

    public void setNewAnswer(NewAnswer newAnswer) {
        this.newAnswer = newAnswer;
    }
}
