package pl.dormezo.mpp.mp.api.dto.domain;

import lombok.Getter;
import lombok.Setter;

/**
 * An element as a collection lists it: its code and name, the collection holding it, and whether
 * it is the published version.
 */
@Getter
@Setter
public class DomainElementBasicDto extends AbstractCommonDto {

    private static final long serialVersionUID = 1L;

    private Integer collectionId;

    private String collectionCode;

    private boolean head = true;

    public DomainElementBasicDto() {
    }

    public DomainElementBasicDto(Integer collectionId) {
        this.collectionId = collectionId;
    }

    public DomainElementBasicDto(DomainElementBasicDto other) {
        copy(other);
    }

    public void copy(DomainElementBasicDto other) {
        copyCommon(other);
        collectionId = other.collectionId;
        collectionCode = other.collectionCode;
        head = other.head;
    }
}
