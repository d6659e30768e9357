package pl.dormezo.mpp.mp.api.dto.domain;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * An element with everything its screen shows: where it is (path, collection, type), its region
 * version, its attributes and extra attributes.
 */
@Getter
@Setter
public class DomainElementDto extends AbstractCommonDto {

    private static final long serialVersionUID = 1L;

    private String path;

    private Integer collectionId;

    private String collectionCode;

    private Integer typeId;

    private String typeCode;

    private String typeName;

    private String typeNature;

    private Integer parentId;

    private String region;

    private String regionVersion;

    private boolean head = true;

    /**
     * Shown from a reference (or otherwise not editable here).
     */
    private boolean editionDisable;

    /**
     * Its collection holds many elements.
     */
    private boolean mutliCollection;

    private List<DomainElementAttributeDto> attributes = new ArrayList<>();

    private List<DomainElementExtraAttrDto> extraAttributes = new ArrayList<>();

    public boolean isProduct() {
        return "PRODUCT".equals(typeNature);
    }
}
