/*
 * Gson model of one contest: id, name, description and image URL. Setters on every field let it be
 * filled by hand, as well as by parsing.
 */
package com.sytevan.beans;

import com.google.gson.annotations.Expose;

/**
 * A contest of the "contestlist" response, or a Contestlist row.
 */
public class ContestBean {
    /**
     * Stored in the column "contestId".
     */
    @Expose
    private int    id;
    @Expose
    private String name;
    /**
     * Stored in the column "contestDescription".
     */
    @Expose
    private String description;
    @Expose
    private String imageUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
