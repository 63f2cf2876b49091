/*
 * Holds a GameEnded under the field name resultsAvailable, so the same payload type can be read
 * under a second key.
 */
package com.sytevan.beans;

public class ResultsAvailableWrapper {
    GameEnded resultsAvailable;

    public GameEnded getResultsAvailable() {
        return resultsAvailable;
    }

    public void setResultsAvailable(GameEnded resultsAvailable) {
        this.resultsAvailable = resultsAvailable;
    }

}
