package pl.dormezo.mpp.mp.api.dto.sxtd;

import java.io.Serializable;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * An element of a model the studio defines (a sandbox or domain type, its attributes, ...): its id
 * ({@link #NEW_ID} until stored), code, name, description and who changed it when.
 */
@Getter
@Setter
public abstract class AbstractModelElementDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The id of an element not stored yet.
     */
    public static final Integer NEW_ID = -1;

    private Integer id = NEW_ID;

    private String code;

    private String name;

    private String description;

    private String modifiedBy;

    private Date modifiedDate;

    private String createdBy;

    private Date createdDate;

    /**
     * Whether it is not stored yet.
     */
    public boolean isNew() {
        return id == null || NEW_ID.equals(id);
    }

    protected void copyCommon(AbstractModelElementDto other) {
        setId(other.getId());
        setCode(other.getCode());
        setName(other.getName());
        setDescription(other.getDescription());
        setModifiedBy(other.getModifiedBy());
        setModifiedDate(other.getModifiedDate());
        setCreatedBy(other.getCreatedBy());
        setCreatedDate(other.getCreatedDate());
    }
}
