/*
 * Gson wrapper for the API server's friendsScore array; the list is null when the key is missing.
 */
package com.sytevan.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * The friends' overall scores, from the API server.
 */
public class LBFriendsScoreList {
    @Expose
    private List<LiveGameFriendsScore> friendsScore;

    public List<LiveGameFriendsScore> getFriendsScore() {
        return friendsScore;
    }
}
