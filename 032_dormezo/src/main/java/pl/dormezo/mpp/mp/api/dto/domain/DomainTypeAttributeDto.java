package pl.dormezo.mpp.mp.api.dto.domain;

import lombok.Getter;
import lombok.Setter;

/**
 * An attribute of a domain type: its group, code, name, kind and default value ("value": "$f
 * name", "$p name" or a literal).
 */
@Getter
@Setter
public class DomainTypeAttributeDto extends AbstractCommonDto {

    private static final long serialVersionUID = 1L;

    private Integer typeId;

    private String groupName;

    private int groupOrder;

    private int attrOrder;

    private String value;

    private String typeSysProd;

    public DomainTypeAttributeDto() {
    }

    public DomainTypeAttributeDto(DomainTypeAttributeDto other) {
        copy(other);
    }

    public void copy(DomainTypeAttributeDto other) {
        copyCommon(other);
        typeId = other.typeId;
        groupName = other.groupName;
        groupOrder = other.groupOrder;
        attrOrder = other.attrOrder;
        value = other.value;
        typeSysProd = other.typeSysProd;
    }

    /**
     * The default value elements get.
     */
    public AttributeValue getDefaultValue() {
        return new AttributeValue(value);
    }
}
