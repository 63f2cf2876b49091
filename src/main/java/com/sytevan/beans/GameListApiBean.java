/*
 * Gson model of the game list response: the games plus the server's lastUpdate string.
 */
package com.sytevan.beans;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class GameListApiBean {
    /**
     * Starts as an empty list so the getter is non-null when the key is absent.
     */
    @Expose
    private List<GameBean> gamelist = new ArrayList<GameBean>();
    @Expose
    private String         lastUpdate;

    public List<GameBean> getGamelist() {
        return gamelist;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }
}
