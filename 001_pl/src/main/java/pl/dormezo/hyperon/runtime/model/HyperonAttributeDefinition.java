package pl.dormezo.hyperon.runtime.model;

/**
 * Techniczna definicja atrybutu
 */
public interface HyperonAttributeDefinition {

    /**
     * @return Typ referencji atrybutu, kod (string) atrybutu *
     */
    String getAttrType();

    /**
     * @return Kod (string) atrybutu
     */
    String getCode();

    /**
     * @return Nazwa biznesowa atrybutu
     */
    String getName();

    /**
     * @return Kod logiczny atrybutu
     */
    String getProdSysType();

    /**
     * @return Nazwa grupy, do której przynależy atrybut
     */
    String getGroupName();

    /**
     * @return Domyślny typ elementu
     */
    MpDomainAttributeDto.RawType getDefaultType();

    /**
     * @return Domyślna wartość elementu
     */
    String getDefaultValue();
}
