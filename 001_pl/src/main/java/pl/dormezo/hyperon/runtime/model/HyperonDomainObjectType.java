package pl.dormezo.hyperon.runtime.model;

/**
 * A collection of a domain type: the element type it holds and that type's attribute definitions.
 */
public interface HyperonDomainObjectType {

    Integer getId();

    String getCode();

    String getName();

    String getTypeCode();

    String getTypeName();

    String getTypeNature();

    boolean isMultiple();

    HyperonAttributeDefinition getAttributeDefinition(String code);
}
