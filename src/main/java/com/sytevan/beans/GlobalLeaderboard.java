/*
 * Gson wrapper for the leaderBoard array; null if the key is missing.
 */
package com.sytevan.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

public class GlobalLeaderboard {
    @Expose
    private List<LeaderBoard> leaderBoard;

    public List<LeaderBoard> getLeaderBoard() {
        return leaderBoard;
    }
}
