package pl.dormezo.mpp.mp.api.dto.domain;

import lombok.Getter;
import lombok.Setter;

/**
 * A reference in the domain tree: it opens the element at path.
 */
@Getter
@Setter
public class DomainTreeElementReferenceDto extends DomainTreeElementDto {

    private static final long serialVersionUID = 1L;

    private String path;

    private boolean broken;

    public DomainTreeElementReferenceDto(Integer id, String code, String name, String path) {
        super(id, code, name);
        this.path = path;
    }
}
