/*
 * Pairs a path with an attribute name as a value key. Two keys are equal when both fields are
 * equal, with two nulls counting as equal, and the hash is built from the same two fields, so keys
 * behave consistently in hash maps and sets.
 */
package pl.dormezo.hyperon.runtime.profiler.attribute;

import java.util.Objects;

public class AttributeKey {
    private String path;
    private String attribute;

    public AttributeKey() {
    }

    public AttributeKey(String path, String attribute) {
        this.path = path;
        this.attribute = attribute;
    }

    public String getPath() {
        return path;
    }

    public String getAttribute() {
        return attribute;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AttributeKey that = (AttributeKey) o;
        return Objects.equals(this.path, that.path) && Objects.equals(this.attribute, that.attribute);
    }

    @Override
    public int hashCode() {
        return Objects.hash(path, attribute);
    }

    @Override
    public String toString() {
        // A key built from a.b and x prints as a.b:x, and a null field prints as null.
        return path + ':' + attribute;
    }
}
