package org.tordetra.engine.core.type;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Base of the value holders: null and blank checks, datetime access and the ordering shared by
 * every holder.
 */
public abstract class AbstractValueHolder implements ValueHolder {

    @Override
    public boolean isNull() {
        return getValue() == null;
    }

    @Override
    public boolean isNotNull() {
        return getValue() != null;
    }

    @Override
    public boolean isBlank() {
        if (getValue() == null) {
            return true;
        }
        String s = getString();
        return s == null || s.trim().isEmpty();
    }

    @Override
    public Date getDatetime() {
        return getDate();
    }

    /**
     * Nulls sort first. Numbers compare by value whatever their class, values of one comparable
     * class compare naturally, anything else compares by its text.
     */
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public int compareTo(ValueHolder other) {
        Object v1 = getValue();
        Object v2 = other != null ? other.getValue() : null;
        if (v1 == null || v2 == null) {
            return v1 == null ? (v2 == null ? 0 : -1) : 1;
        }
        if (v1 instanceof Number && v2 instanceof Number) {
            return new BigDecimal(v1.toString()).compareTo(new BigDecimal(v2.toString()));
        }
        if (v1 instanceof Date && v2 instanceof Date) {
            return ((Date) v1).compareTo((Date) v2);
        }
        if (v1 instanceof Comparable && v1.getClass() == v2.getClass()) {
            return ((Comparable) v1).compareTo(v2);
        }
        return String.valueOf(getString()).compareTo(String.valueOf(other.getString()));
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ValueHolder) || getClass() != obj.getClass()) {
            return false;
        }
        return compareTo((ValueHolder) obj) == 0;
    }

    @Override
    public int hashCode() {
        String s = isNull() ? null : getString();
        return s != null ? s.hashCode() : 0;
    }

    @Override
    public String toString() {
        return getString();
    }
}
