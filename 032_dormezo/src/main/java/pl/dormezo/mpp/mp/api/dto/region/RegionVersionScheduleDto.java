package pl.dormezo.mpp.mp.api.dto.region;

import java.io.Serializable;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * An entry of a region's schedule: from validFrom the version is the region's active one, until the next entry starts
 * (validTo). It can be changed until it starts (editableTo).
 */
@Getter
@Setter
@ToString
public class RegionVersionScheduleDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;

    private Integer regionVersionId;

    private String number;

    private String description;

    private Date validFrom;

    private Date validTo;

    private Date editableTo;
}
