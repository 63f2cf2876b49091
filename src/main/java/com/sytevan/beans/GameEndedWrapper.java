/*
 * Holds one GameEnded in the field gameEnded; with Gson's default naming that is also its JSON
 * key.
 */
package com.sytevan.beans;

public class GameEndedWrapper {
    GameEnded gameEnded;

    public GameEnded getGameEnded() {
        return gameEnded;
    }

    public void setGameEnded(GameEnded gameEnded) {
        this.gameEnded = gameEnded;
    }

}
