/*
 * An immutable key for a region, made of a profile code and a region code. Its value equality and
 * hash let it serve as a map key.
 */
package pl.dormezo.hyperon.runtime.model.region;

import java.util.Objects;

/**
 * A region by profile and code.
 */
public final class RegionIdentifier {

    private final String profileCode;

    private final String regionCode;

    public RegionIdentifier(String profileCode, String regionCode) {
        this.profileCode = profileCode;
        this.regionCode = regionCode;
    }

    public String getProfileCode() {
        return profileCode;
    }

    public String getRegionCode() {
        return regionCode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RegionIdentifier that = (RegionIdentifier) o;
        // Both codes must match, nulls included, so the same region code under another profile is
        // a different region.
        return Objects.equals(profileCode, that.profileCode) && Objects.equals(regionCode, that.regionCode);
    }

    @Override
    public int hashCode() {
        return Objects.hash(profileCode, regionCode);
    }

    @Override
    public String toString() {
        // Profile comes first; for example, life/motor.
        return profileCode + "/" + regionCode;
    }
}
