package pl.dormezo.mpp.mp.api.dto.region;

import java.util.Date;

import javax.validation.constraints.NotBlank;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * A region of a profile: elements assigned to it are versioned by its region versions.
 */
@Getter
@Setter
@ToString
public class RegionDto {

    private Integer id;

    @NotBlank
    private String code;

    private String profileCode;

    private String createdBy;

    private Date createdDate;

    private String description;
}
