/*
 * Holds one LiveScore in the field liveScore; Gson's default naming uses that name as the key.
 */
package com.sytevan.beans;

public class LiveScoreWrapper {
    LiveScore liveScore;

    public LiveScore getLiveScore() {
        return liveScore;
    }

    public void setLiveScore(LiveScore liveScore) {
        this.liveScore = liveScore;
    }

}
