package pl.dormezo.mpp.mp.api.dto.domain;

import lombok.Getter;
import lombok.Setter;

/**
 * A collection of an element, with how many elements it holds.
 */
@Getter
@Setter
public class DomainElementCollectionDto extends AbstractCommonDto {

    private static final long serialVersionUID = 1L;

    private int howManyChildren;

    private boolean visible = true;

    private boolean multiple;

    private String collectionParentTypeCode;
}
