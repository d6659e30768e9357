/*
 * Immutable key that names one version of a region within a profile. It pairs a RegionIdentifier
 * with a version string, and its equality and hash cover both parts, so it can serve as a map or
 * set key.
 */
package pl.dormezo.hyperon.runtime.model.region;

import java.util.Objects;

public final class RegionVersionIdentifier {
    private final RegionIdentifier regionIdentifier;
    private final String version;

    /**
     * Builds the profile and region pair itself, for callers holding plain codes.
     */
    public RegionVersionIdentifier(String profileCode, String regionCode, String version) {
        this(new RegionIdentifier(profileCode, regionCode), version);
    }

    public RegionVersionIdentifier(RegionIdentifier regionIdentifier, String version) {
        this.regionIdentifier = regionIdentifier;
        this.version = version;
    }

    public String getProfileCode() {
        return regionIdentifier.getProfileCode();
    }

    public String getRegionCode() {
        return regionIdentifier.getRegionCode();
    }

    public String getVersion() {
        return version;
    }

    public RegionIdentifier getRegionIdentifier() {
        return regionIdentifier;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The class is final, so getClass equality means both objects are exactly
        // RegionVersionIdentifier.
        if (o == null || getClass() != o.getClass()) return false;
        RegionVersionIdentifier that = (RegionVersionIdentifier) o;
        // Objects.equals makes two null versions, or two null region identifiers, count as equal.
        return Objects.equals(regionIdentifier, that.regionIdentifier) && Objects.equals(version, that.version);
    }

    @Override
    public int hashCode() {
        return Objects.hash(regionIdentifier, version);
    }

    @Override
    public String toString() {
        return "RegionVersionIdentifier{" +
                "regionIdentifier=" + regionIdentifier +
                ", version='" + version + '\'' +
                '}';
    }
}
