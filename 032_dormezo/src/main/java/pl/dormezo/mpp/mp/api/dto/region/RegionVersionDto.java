package pl.dormezo.mpp.mp.api.dto.region;

import java.util.Comparator;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * One version of a region, identified within the region by its number.
 */
@Getter
@Setter
@ToString
public class RegionVersionDto {

    private Integer id;

    private Integer regionId;

    private String regionCode;

    private String number;

    private boolean active;

    private Date createdDate;

    private String createdBy;

    private String description;

    /**
     * Versions by region code, then number; no version comes first.
     */
    public static final Comparator<RegionVersionDto> REGION_CODE_NUMBER_ORDER = Comparator.nullsFirst(Comparator
            .comparing(RegionVersionDto::getRegionCode, Comparator.nullsFirst(Comparator.<String>naturalOrder()))
            .thenComparing(RegionVersionDto::getNumber, Comparator.nullsFirst(Comparator.<String>naturalOrder())));

    /**
     * The version as the screens name it: region/number.
     */
    public String getPresentationString() {
        return regionCode + "/" + number;
    }
}
