/*
 * Wraps the NewQuestion payload of a question update so Gson can fill it.
 */
package com.sytevan.beans;

public class QuestionUpdates {
    /**
     * Gson reads the payload from the key "messages", the field name.
     */
    NewQuestion messages;

    public NewQuestion getMessages() {
        return messages;
    }
}
