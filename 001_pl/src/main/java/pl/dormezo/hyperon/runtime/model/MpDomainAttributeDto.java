/*
 * Holds one attribute of a domain element: the id, owning element id and code are fixed at
 * creation, while the name, type, raw value, the way to read it and the collection type are filled
 * in later. Equality and hashing use the id, owner id, code, raw value and raw type, and leave out
 * the name, type and domain type.
 */
package pl.dormezo.hyperon.runtime.model;

import java.util.Objects;

/**
 * An attribute of a domain element: its raw value and how that value is read.
 */
public class MpDomainAttributeDto {

    /**
     * How the raw value is read: as it stands, as the name of a parameter, or as the name of a
     * function.
     */
    public enum RawType {
        LITERAL, PARAMETER, FUNCTION
    }

    private final int id;

    private final int domainObjectId;

    private final String code;

    private String name;

    private String type;

    private String rawValue;

    private RawType rawType;

    private HyperonDomainObjectType domainType;

    public MpDomainAttributeDto(int id, int domainObjectId, String code) {
        this.id = id;
        this.domainObjectId = domainObjectId;
        this.code = code;
    }

    public int getId() {
        return id;
    }

    public int getDomainObjectId() {
        return domainObjectId;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRawValue() {
        return rawValue;
    }

    public void setRawValue(String rawValue) {
        this.rawValue = rawValue;
    }

    public RawType getRawType() {
        return rawType;
    }

    public void setRawType(RawType rawType) {
        this.rawType = rawType;
    }

    public HyperonDomainObjectType getDomainType() {
        return domainType;
    }

    public void setDomainType(HyperonDomainObjectType domainType) {
        this.domainType = domainType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class comparison means a subclass instance never equals a base instance, which
        // keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;
        MpDomainAttributeDto that = (MpDomainAttributeDto) o;
        // Two attributes that differ only in name, type or domain type are equal; a null rawValue
        // or rawType is handled by Objects.equals and ==.
        return id == that.id && domainObjectId == that.domainObjectId && Objects.equals(code, that.code)
                && Objects.equals(rawValue, that.rawValue) && rawType == that.rawType;
    }

    @Override
    public int hashCode() {
        // Uses the same five fields as equals, so equal objects hash equally; rawValue and rawType
        // are mutable, so changing them while the object is a hash key leaves it under the old
        // hash.
        return Objects.hash(id, domainObjectId, code, rawValue, rawType);
    }
}
