package pl.dormezo.mpp.mp.api.dto.domain;

import java.io.Serializable;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

import pl.dormezo.mpp.domain.objects.DomainObjectTypeAttributeValueType;

/**
 * A value of a domain attribute as the screens write it: "$f name" (a function), "$p name" (a
 * parameter) or any other text (a literal).
 */
public final class AttributeValue implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String value;

    public AttributeValue(String value) {
        this.value = value;
    }

    /**
     * The value of a stored reference type (LITERAL, PARAMETER, FUNCTION) and name.
     */
    public static AttributeValue of(String refType, String refName) {
        if (refName == null) {
            return new AttributeValue(null);
        }
        if ("FUNCTION".equals(refType)) {
            return new AttributeValue("$f " + refName);
        }
        if ("PARAMETER".equals(refType)) {
            return new AttributeValue("$p " + refName);
        }
        return new AttributeValue(refName);
    }

    public String getValue() {
        return value;
    }

    public boolean isEmpty() {
        return StringUtils.isEmpty(value);
    }

    /**
     * What it refers to: a function, a parameter, or a literal.
     */
    public DomainObjectTypeAttributeValueType getType() {
        if (value != null && value.startsWith("$f ")) {
            return DomainObjectTypeAttributeValueType.FUNCTION;
        }
        if (value != null && value.startsWith("$p ")) {
            return DomainObjectTypeAttributeValueType.PARAMETER;
        }
        return DomainObjectTypeAttributeValueType.LITERAL;
    }

    /**
     * The stored name: the function's or parameter's code, or the literal itself.
     */
    public String getRefName() {
        return getType() == DomainObjectTypeAttributeValueType.LITERAL ? value : value.substring(3).trim();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AttributeValue && Objects.equals(StringUtils.defaultString(value),
                StringUtils.defaultString(((AttributeValue) o).value));
    }

    @Override
    public int hashCode() {
        return StringUtils.defaultString(value).hashCode();
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
