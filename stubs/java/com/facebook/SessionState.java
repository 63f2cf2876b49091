package com.facebook;

/**
 * Stand-in for the Facebook SDK's SessionState: the states the stand-in Session goes through.
 */
public enum SessionState {
    /**
     * The real enum also has CREATED_TOKEN_LOADED, OPENING and CLOSED_LOGIN_FAILED.
     */
    CREATED,
    OPENED,
    OPENED_TOKEN_UPDATED,
    CLOSED
}
