package pl.dormezo.mpp.integration.model.metadata;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Function head: id, code, type, region and version, with a checksum of its definition.
 */
@Getter
@Setter
@ToString
public class HyperonApiFunctionDto {

    private int id;

    private String code;

    private String type;

    private Integer regionId;

    private String version;

    private String checksum;
}
