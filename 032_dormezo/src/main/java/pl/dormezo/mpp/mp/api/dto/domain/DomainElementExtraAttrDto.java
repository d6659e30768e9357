package pl.dormezo.mpp.mp.api.dto.domain;

import lombok.Getter;
import lombok.Setter;

/**
 * An attribute an element has of its own (not defined by its type): code, name, value type and
 * value ("$f name", "$p name" or a literal).
 */
@Getter
@Setter
public class DomainElementExtraAttrDto extends AbstractCommonDto {

    private static final long serialVersionUID = 1L;

    private String type = "string";

    private String value;

    public DomainElementExtraAttrDto() {
    }

    public DomainElementExtraAttrDto(DomainElementExtraAttrDto other) {
        copyCommon(other);
        type = other.type;
        value = other.value;
    }
}
