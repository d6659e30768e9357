package pl.dormezo.mpp.mp.api.dto.domain;

import lombok.Getter;
import lombok.Setter;

/**
 * An attribute of an element (the id is the type attribute's): its group, order and value ("$f
 * name", "$p name" or a literal; null when not set), and the type's default.
 */
@Getter
@Setter
public class DomainElementAttributeDto extends AbstractCommonDto {

    private static final long serialVersionUID = 1L;

    private String groupName;

    private int groupOrder;

    private Integer attrOrder = 0;

    private String value;

    private AttributeValue defaultValue;
}
