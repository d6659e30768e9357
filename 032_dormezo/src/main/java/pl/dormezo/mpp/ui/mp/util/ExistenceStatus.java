/*
 * Immutable, serializable answer to an existence lookup by code: a flag plus the region version
 * the element was found in.
 */
package pl.dormezo.mpp.ui.mp.util;

import java.io.Serializable;

import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto;

/**
 * Whether an element of a code exists, and in which region version.
 */
public class ExistenceStatus implements Serializable {

    private static final long serialVersionUID = 1L;

    private final boolean exist;

    /**
     * Null when exist is false, in every status the lookups in ExistingElements build.
     */
    private final RegionVersionDto regionVersion;

    public ExistenceStatus(boolean exist, RegionVersionDto regionVersion) {
        this.exist = exist;
        this.regionVersion = regionVersion;
    }

    public boolean isExist() {
        return exist;
    }

    public RegionVersionDto getRegionVersion() {
        return regionVersion;
    }
}
