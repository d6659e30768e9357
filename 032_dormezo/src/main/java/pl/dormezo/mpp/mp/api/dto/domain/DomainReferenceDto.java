package pl.dormezo.mpp.mp.api.dto.domain;

import lombok.Getter;
import lombok.Setter;

/**
 * A reference: an element shown in a collection of another element (the id is the reference's,
 * the code the referenced element's), by the path of the referenced element. A broken one points
 * at nothing.
 */
@Getter
@Setter
public class DomainReferenceDto extends DomainElementBasicDto {

    private static final long serialVersionUID = 1L;

    private String path;

    private boolean broken;

    /**
     * The element holding the reference.
     */
    private Integer parentId;

    private String parentPath;

    public DomainReferenceDto() {
    }

    public DomainReferenceDto(Integer id, String code, String name, String path) {
        setId(id);
        setCode(code);
        setName(name);
        this.path = path;
    }
}
