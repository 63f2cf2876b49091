package com.facebook;

/**
 * Stand-in for the Facebook SDK's HttpMethod: how a Graph request is sent.
 */
public enum HttpMethod {
    GET,
    POST
}
