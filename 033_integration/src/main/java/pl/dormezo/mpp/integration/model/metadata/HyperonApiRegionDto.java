package pl.dormezo.mpp.integration.model.metadata;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * A region of a profile with its versions and the number of its active version.
 */
@Getter
@Setter
@ToString
public class HyperonApiRegionDto {

    private final int id;

    private final String code;

    private String profile;

    private String activeVersion;

    private List<HyperonApiVersionDto> versions = new ArrayList<>();

    public HyperonApiRegionDto(int id, String code) {
        this.id = id;
        this.code = code;
    }

    public void addVersion(HyperonApiVersionDto version) {
        versions.add(version);
    }
}
