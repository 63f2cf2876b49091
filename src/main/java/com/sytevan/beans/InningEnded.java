/*
 * Gson model of the innings-end payload, which sits one level down under inningEnded.
 */
package com.sytevan.beans;

public class InningEnded {
    /**
     * Gson reads the payload from the key "inningEnded", the field name.
     */
    Result inningEnded;

    public Result getInningEnded() {
        return inningEnded;
    }

    /**
     * The user's global rank at the end of the innings; null when the server sends none.
     */
    public static class Result {
        String rank;

        public String getRank() {
            return rank;
        }
    }
}
