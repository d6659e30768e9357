package pl.dormezo.mpp.mp.api.dto.domain;

import pl.dormezo.mpp.ui.Messages;

/**
 * What a new or changed default value of a type attribute does to the elements of the type.
 */
public enum DomainTypeAttributeActions {
    /** The elements keep their values. */
    NO_CHANGES,
    /** A new attribute: every element gets the default. */
    ADD_NEW_DEFAULT,
    /** Elements without a value get the default. */
    SET_ONLY_FOR_EMPTY,
    /** Every element gets the default. */
    SET_TO_ALL,
    /** Elements holding the old default get the new one. */
    SET_ONLY_EQUAL_TO_OLD,
    /** Elements without a value or holding the old default get the new one. */
    SET_EMPTY_OR_EQUAL_TO_OLD,
    /** Elements holding a value other than the old default get the new one. */
    SET_NOT_EQUAL_TO_OLD;

    /**
     * The description of the choice; the arguments are the new default, then the old one.
     */
    public String getDescription(Object... args) {
        return Messages.message("domainDefinition.dta.attribute.action." + name(), args);
    }
}
