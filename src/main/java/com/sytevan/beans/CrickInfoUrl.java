/*
 * Holds one public string field, crickInfoUrl, which toString prints by reflection.
 */
package com.sytevan.beans;

import org.apache.commons.lang.builder.ToStringBuilder;

public class CrickInfoUrl {
    public String crickInfoUrl;

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
