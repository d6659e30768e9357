/*
 * Value object pairing lower and upper bound text with the separator character between them. The
 * fields are set only in the constructor, and equality and hashing use all three, so equal tokens
 * work as hash keys.
 */
package org.tordetra.engine.matchers;

import java.util.Objects;

public class RangeToken {

    private String lower;

    private String upper;

    private char separator;

    public RangeToken(String lower, String upper, char separator) {
        this.lower = lower;
        this.upper = upper;
        this.separator = separator;
    }

    public String getLower() {
        return lower;
    }

    public String getUpper() {
        return upper;
    }
    public char getSeparator() {
        return separator;
    }

    /**
     * Null bounds compare equal to each other through Objects.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RangeToken that = (RangeToken) o;
        return separator == that.separator && 
                Objects.equals(lower, that.lower) && 
                Objects.equals(upper, that.upper);
    }

    @Override
    public int hashCode() {
        return Objects.hash(lower, upper, separator);
    }
}
