/*
 * Holds the user's score in each earlier game as Gson reads it: a list of GameScore entries, each
 * pairing a game id with that game's score, which is kept as text rather than a number.
 */
package com.sytevan.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * The user's score in each previous game.
 */
public class PrevGameList {
    @Expose
    private List<GameScore> gameScore;

    public List<GameScore> getGameScore() {
        return gameScore;
    }

    public static class GameScore {
        @Expose
        private int    gameId;
        /**
         * Stored in the Gamelist column "points".
         */
        @Expose
        private String gameScore;

        public int getGameId() {
            return gameId;
        }

        public String getGameScore() {
            return gameScore;
        }
    }
}
