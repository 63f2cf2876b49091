package com.facebook.model;

/**
 * Stand-in for the Facebook SDK's GraphUser: a Graph user (id, name, first_name, last_name).
 */
public interface GraphUser extends GraphObject {
    /**
     * The real interface has more fields, such as getBirthday, and it has setters.
     */
    String getId();

    String getName();

    String getFirstName();

    String getLastName();
}
