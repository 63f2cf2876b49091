/*
 * Gson wrapper for the game server's friendsScore array; the list is null when the key is missing.
 */
package com.sytevan.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * The friends' scores in the live game, from the game server.
 */
public class FriendsScoreList {
    @Expose
    private List<LiveGameFriendsScore> friendsScore;

    public List<LiveGameFriendsScore> getFriendsScore() {
        return friendsScore;
    }
}
