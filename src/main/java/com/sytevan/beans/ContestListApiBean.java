/*
 * Pairs a list of ContestBean entries with a lastUpdate string, and Gson maps both by field name.
 */
package com.sytevan.beans;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;

public class ContestListApiBean {
    @Expose
    private List<ContestBean> contestlist = new ArrayList<ContestBean>();
    @Expose
    private String            lastUpdate;

    public List<ContestBean> getContestlist() {
        return contestlist;
    }

    public void setContestlist(List<ContestBean> contestlist) {
        this.contestlist = contestlist;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    @Override
    public String toString() {
        // Prints only the list; lastUpdate is left out.
        return contestlist.toString();
    }

    @Override
    public boolean equals(Object other) {
        // Reflection compares every field, so two beans with equal lists but different lastUpdate
        // values are not equal.
        return EqualsBuilder.reflectionEquals(this, other);
    }
}
