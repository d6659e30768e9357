package pl.dormezo.mpp.domain.objects;

/**
 * What the value of a domain attribute is: a literal, or the name of a function or parameter that
 * gives it.
 */
public enum DomainObjectTypeAttributeValueType {
    LITERAL, FUNCTION, PARAMETER
}
