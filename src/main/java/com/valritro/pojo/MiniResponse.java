/*
 * Groups a status string, an accommodation id and its Accommodation; toString prints every field
 * by reflection.
 */
package com.valritro.pojo;

import org.apache.commons.lang.builder.ToStringBuilder;

public class MiniResponse {

    public String status;
    public int accommodationId;
    public Accommodation accommodation;

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
