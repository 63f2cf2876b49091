/*
 * Holds the user's overall standing, reusing User.AllGamesData, together with the list of badge
 * ids that Gson reads from the userData response.
 */
package com.sytevan.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * The object under "userData" of the userData response.
 */
public class UserData {
    @Expose
    private User.AllGamesData userGlobalData;
    /**
     * Ids of the badges the user has won, as strings.
     */
    @Expose
    private List<String>      badges;

    public User.AllGamesData getUserGlobalData() {
        return userGlobalData;
    }

    public List<String> getBadges() {
        return badges;
    }
}
