/*
 * Wraps the LiveScore payload of a live score update so Gson can fill it.
 */
package com.sytevan.beans;

public class UpdateLiveScore {
    /**
     * Gson reads the payload from the key "liveScore", the field name.
     */
    LiveScore liveScore;

    public LiveScore getLiveScore() {
        return liveScore;
    }
}
