/*
 * An immutable value made of region code, version label and version id. equals and hashCode use
 * all three fields, and the no-argument form holds three nulls.
 */
package pl.dormezo.hyperon.runtime.model;

import java.util.Objects;

/**
 * Region version of a cached domain element; empty for elements outside any region.
 */
public class MpRegionCached {

    private final String regionCode;

    private final String version;

    private final Integer versionId;

    /**
     * All-null instance. Any two such instances are equal, so every element outside a region
     * shares one key value.
     */
    public MpRegionCached() {
        this(null, null, null);
    }

    public MpRegionCached(String regionCode, String version, Integer versionId) {
        this.regionCode = regionCode;
        this.version = version;
        this.versionId = versionId;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public String getVersion() {
        return version;
    }

    public Integer getVersionId() {
        return versionId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MpRegionCached that = (MpRegionCached) o;
        return Objects.equals(regionCode, that.regionCode) && Objects.equals(version, that.version)
                && Objects.equals(versionId, that.versionId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(regionCode, version, versionId);
    }

    @Override
    public String toString() {
        // Shows only the code and version, for example motor@2, or a dash when regionCode is null.
        // versionId is never printed, although equals compares it.
        return regionCode == null ? "-" : regionCode + "@" + version;
    }
}
