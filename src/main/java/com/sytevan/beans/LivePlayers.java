/*
 * Holds one public string field, livePlayers, which toString prints by reflection.
 */
package com.sytevan.beans;

import org.apache.commons.lang.builder.ToStringBuilder;

public class LivePlayers {
    public String livePlayers;

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
