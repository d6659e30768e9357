package pl.dormezo.mpp.mp.api.dto.region;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * A region as the current user sees it: the version it sees (visibleVersion) and the version it chose for itself
 * (switchedVersion, none while it sees the system's active version).
 */
@Getter
@Setter
@ToString(callSuper = true)
public class RegionMyViewDto extends RegionDto {

    private String visibleVersion;

    private String switchedVersion;

    public boolean isNotSystemVersion() {
        return switchedVersion != null;
    }
}
