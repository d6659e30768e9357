package pl.dormezo.mpp.mp.manager;

import java.util.List;
import java.util.Objects;

import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionDto;

/**
 * The heads of one parameter code: one per version of the region it is assigned to, or a single
 * one without a region.
 */
public class ParameterGroup {

    private final String code;

    private final List<ParameterDto> heads;

    public ParameterGroup(String code, List<ParameterDto> heads) {
        this.code = code;
        this.heads = heads;
    }

    public String getCode() {
        return code;
    }

    /**
     * The region the parameter is assigned to, or null when it has none.
     */
    public RegionDto getHeadRegion() {
        return heads.stream().map(ParameterDto::getRegion).filter(Objects::nonNull).findFirst().orElse(null);
    }

    /**
     * The head without a region, or null.
     */
    public ParameterDto getHead() {
        return heads.stream().filter(p -> p.getRegionVersion() == null).findFirst().orElse(null);
    }

    /**
     * The head in this version of the region (of the profile, when one is given); without a region,
     * the head without one.
     */
    public ParameterDto getHead(RegionDto region, String version, String profile) {
        return getHead(region == null ? null : region.getCode(), version, profile);
    }

    public ParameterDto getHead(String region, String version, String profile) {
        if (region == null) {
            return getHead();
        }
        return heads.stream()
                .filter(p -> p.getRegion() != null && region.equals(p.getRegion().getCode())
                        && (profile == null || profile.equals(p.getRegion().getProfileCode()))
                        && p.getRegionVersion().getNumber().equals(version))
                .findFirst().orElse(null);
    }

    @Override
    public String toString() {
        return "ParameterGroup{code=" + code + ", heads=" + heads.size() + '}';
    }
}
