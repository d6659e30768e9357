package pl.dormezo.mpp.mp.api.dto.domain;

import java.util.Date;

import lombok.Data;

/**
 * A configuration parameter: a value under an area and a code.
 */
@Data
public class ConfigParamsDto {

    private Integer id;

    private String area;

    private String paramCode;

    private String paramValue;

    private Date createdDate;

    private String modifiedBy;

    private Date modifiedDate;
}
