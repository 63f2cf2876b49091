/*
 * Models the user's part of a game receipt as two nested Gson objects: the standing over all games
 * and the result in this game. Both are read-only after Gson fills them.
 */
package com.sytevan.beans;

import com.google.gson.annotations.Expose;

/**
 * The user's part of a game receipt: overall standing and the result in this game.
 */
public class User {
    @Expose
    private AllGamesData allGamesData;
    @Expose
    private GameData     gameData;

    public AllGamesData getAllGamesData() {
        return allGamesData;
    }

    public GameData getGameData() {
        return gameData;
    }

    /**
     * The user's standing over all games. UserData's "userGlobalData" has the same shape.
     */
    public static class AllGamesData {
        /**
         * These fields are plain ints, so a missing key reads as 0 instead of null.
         */
        @Expose
        private int previousRank;
        @Expose
        private int currentRank;
        @Expose
        private int currentScore;

        public int getPreviousRank() {
            return previousRank;
        }

        public int getCurrentRank() {
            return currentRank;
        }

        public int getCurrentScore() {
            return currentScore;
        }
    }

    /**
     * The user's result in this game; both stay null when the user did not play it.
     */
    public static class GameData {
        /**
         * Boxed so that "did not play" (null) stays different from a real score or rank of 0;
         * unboxing either one without a null check throws NullPointerException.
         */
        @Expose
        private Integer gameScore;
        @Expose
        private Integer gameRank;

        public Integer getGameScore() {
            return gameScore;
        }

        public Integer getGameRank() {
            return gameRank;
        }
    }
}
