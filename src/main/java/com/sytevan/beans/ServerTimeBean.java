/*
 * Carries an error string and a time value as raw text; nothing here parses the time into a number
 * or date.
 */
package com.sytevan.beans;

import com.google.gson.annotations.Expose;

import org.apache.commons.lang.builder.ToStringBuilder;

public class ServerTimeBean {
    @Expose
    public String error;

    @Expose
    public String time;

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
