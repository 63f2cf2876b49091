/*
 * Gives a fieldless element type value semantics through the Commons Lang reflection builders, so
 * toString, hashCode and equals need no changes if fields are added.
 */
package com.valritro.pojo;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * An element of Accommodation's latestVisitors. Nothing reads its content, so it has no
 * fields; toString, hashCode and equals follow Accommodation's, which compares its lists.
 */
public class LatestVisitor {

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public boolean equals(Object other) {
        // With no fields, any two instances compare equal and share one hash code, so two lists of
        // them compare equal exactly when their lengths match.
        return EqualsBuilder.reflectionEquals(this, other);
    }
}
