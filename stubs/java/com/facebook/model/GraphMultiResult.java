package com.facebook.model;

/**
 * Stand-in for the Facebook SDK's GraphMultiResult: a Graph answer holding a "data" list.
 */
public interface GraphMultiResult extends GraphObject {
    GraphObjectList<GraphObject> getData();
}
