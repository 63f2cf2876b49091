/*
 * Carries an error string and a server address from JSON; a field stays null when the response
 * lacks its key.
 */
package com.sytevan.beans;

import com.google.gson.annotations.Expose;

import org.apache.commons.lang.builder.ToStringBuilder;

public class RedirectApiBean {
    @Expose
    public String error;

    @Expose
    public String serverAddress;

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
