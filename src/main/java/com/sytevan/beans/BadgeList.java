/*
 * Gson model of a badge list response: the badges plus the server's lastUpdate value, kept as a
 * string.
 */
package com.sytevan.beans;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class BadgeList {
    /**
     * Starts as an empty list so the getter is non-null when the key is absent.
     */
    @Expose
    private List<BadgesBean> badgeList = new ArrayList<BadgesBean>();
    @Expose
    private String           lastUpdate;

    public List<BadgesBean> getBadgeList() {
        return badgeList;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }
}
