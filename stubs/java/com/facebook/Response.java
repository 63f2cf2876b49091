package com.facebook;

import com.facebook.model.GraphObject;

/**
 * Stand-in for the Facebook SDK's Response: the JSON answer of a Graph request, or its error.
 */
public class Response {
    private final GraphObject mGraphObject;
    private final FacebookRequestError mError;

    Response(GraphObject graphObject, FacebookRequestError error) {
        mGraphObject = graphObject;
        mError = error;
    }

    /**
     * Null when the request failed.
     */
    public GraphObject getGraphObject() {
        return mGraphObject;
    }

    public <T extends GraphObject> T getGraphObjectAs(Class<T> graphObjectClass) {
        return mGraphObject != null ? mGraphObject.cast(graphObjectClass) : null;
    }

    public FacebookRequestError getError() {
        return mError;
    }
}
