package pl.dormezo.mpp.mp.api.dto.domain;

import lombok.Getter;
import lombok.Setter;

/**
 * A node of the domain tree: a collection (of the type collectionParentTypeCode, code
 * collectionCode), or an element of one.
 */
@Getter
@Setter
public class DomainTreeElementDto extends AbstractCommonDto {

    private static final long serialVersionUID = 1L;

    private boolean visible = true;

    private boolean hasChildren;

    private boolean multiple;

    private String collectionCode;

    private String collectionParentTypeCode;

    public DomainTreeElementDto() {
    }

    public DomainTreeElementDto(Integer id, String code, String name) {
        setId(id);
        setCode(code);
        setName(name);
    }
}
