/*
 * Bundles one game's result: its id, a User, and lists of Top3, LiveGameFriendsScore and
 * WinningBadge entries. Gson fills the fields by name, and both toString and equals walk every
 * field by reflection.
 */
package com.sytevan.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class GameReceipt {
    @Expose
    private List<LiveGameFriendsScore> friendsScore = new ArrayList<LiveGameFriendsScore>();
    @Expose
    private int                        gameId;
    @Expose
    private List<Top3>                 top3         = new ArrayList<Top3>();
    @Expose
    private User                       user;

    @Expose
    @SerializedName("badges")
    private List<WinningBadge>         badges       = new ArrayList<WinningBadge>();

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public List<Top3> getTop3() {
        return top3;
    }

    public void setTop3(List<Top3> top3) {
        this.top3 = top3;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public List<LiveGameFriendsScore> getFriendsScore() {
        return friendsScore;
    }

    public void setFriendsScore(List<LiveGameFriendsScore> friendsScore) {
        this.friendsScore = friendsScore;
    }

    public List<WinningBadge> getBadges() {
        return badges;
    }

    public void setBadges(List<WinningBadge> badges) {
        this.badges = badges;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public boolean equals(Object other) {
        // Lists are compared with List.equals, so two receipts match only when their entries are
        // equal and in the same order.
        return EqualsBuilder.reflectionEquals(this, other);
    }
}
