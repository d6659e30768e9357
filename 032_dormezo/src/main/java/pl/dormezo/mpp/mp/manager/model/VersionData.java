/*
 * Immutable holder for one row of the region version query: the version's id, its region's id,
 * region code and profile code, the version number as text, and the active flag; Lombok generates
 * the getters and toString.
 */
package pl.dormezo.mpp.mp.manager.model;

import lombok.Getter;
import lombok.ToString;

/**
 * A region version as the version cache holds it.
 */
@Getter
@ToString
public class VersionData {

    private final int id;

    private final int regionId;

    private final String regionCode;

    private final String profileCode;

    private final String number;

    private final boolean active;

    public VersionData(int id, int regionId, String regionCode, String profileCode, String number, boolean active) {
        this.id = id;
        this.regionId = regionId;
        this.regionCode = regionCode;
        this.profileCode = profileCode;
        this.number = number;
        this.active = active;
    }
}
