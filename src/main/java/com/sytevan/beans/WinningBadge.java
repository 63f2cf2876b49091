/*
 * Holds a badge id, read from the JSON key id, and an integer points value that stays 0 when
 * absent.
 */
package com.sytevan.beans;

import com.google.gson.annotations.SerializedName;

public class WinningBadge {

    @SerializedName("id")
    public String badgeId;

    public int    points;
  
    @Override
    public String toString() {
        return "ID " + badgeId + " points " + points;
    }
}
