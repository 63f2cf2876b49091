/*
 * Holds the one "result" string that Gson reads from a response.
 */
package com.sytevan.beans;

import com.google.gson.annotations.Expose;

public class TweetsBean {
    @Expose
    private String result;

    public String getResult() {
        return result;
    }
}
