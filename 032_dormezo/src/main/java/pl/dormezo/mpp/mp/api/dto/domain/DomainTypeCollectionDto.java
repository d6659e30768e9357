package pl.dormezo.mpp.mp.api.dto.domain;

import lombok.Getter;
import lombok.Setter;

/**
 * A collection of a domain type (typeId): it holds elements of the collection type, one or many.
 */
@Getter
@Setter
public class DomainTypeCollectionDto extends AbstractCommonDto {

    private static final long serialVersionUID = 1L;

    private Integer typeId;

    private TypeChildDto collectionType;

    private boolean multiple = true;

    private boolean visible = true;

    private int collOrder;

    public DomainTypeCollectionDto() {
    }

    public DomainTypeCollectionDto(DomainTypeCollectionDto other) {
        copy(other);
    }

    public void copy(DomainTypeCollectionDto other) {
        copyCommon(other);
        typeId = other.typeId;
        collectionType = other.collectionType;
        multiple = other.multiple;
        visible = other.visible;
        collOrder = other.collOrder;
    }
}
