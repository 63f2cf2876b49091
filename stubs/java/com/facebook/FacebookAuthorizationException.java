package com.facebook;

/**
 * Stand-in for the Facebook SDK's FacebookAuthorizationException: a refused sign-in or
 * permission. The stand-in grants what is asked, so it never throws one.
 */
public class FacebookAuthorizationException extends FacebookException {
    public FacebookAuthorizationException(String message) {
        super(message);
    }
}
