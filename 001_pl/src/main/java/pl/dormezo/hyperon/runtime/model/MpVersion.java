/*
 * An immutable description of one region version: its id, region id, profile and region codes,
 * version number text, active flag and last update time. Every field is set once in the
 * constructor. No equals is defined, so two instances are equal only when they are the same
 * object.
 */
package pl.dormezo.hyperon.runtime.model;

import java.util.Date;

/**
 * A version of a region.
 */
public class MpVersion {

    private final int id;

    private final int regionId;

    private final String profileCode;

    private final String region;

    private final String number;

    private final boolean active;

    private final Date lastUpdate;

    public MpVersion(int id, int regionId, String profileCode, String region, String number, boolean active, Date lastUpdate) {
        this.id = id;
        this.regionId = regionId;
        this.profileCode = profileCode;
        this.region = region;
        this.number = number;
        this.active = active;
        this.lastUpdate = lastUpdate;
    }

    public int getId() {
        return id;
    }

    public int getRegionId() {
        return regionId;
    }

    public String getProfileCode() {
        return profileCode;
    }

    public String getRegion() {
        return region;
    }

    public String getNumber() {
        return number;
    }

    public boolean isActive() {
        return active;
    }

    public Date getLastUpdate() {
        return lastUpdate;
    }

    @Override
    public String toString() {
        // Adds the word active only for active versions; for example, MpVersion[#12 life/motor@3
        // active].
        return "MpVersion[#" + id + " " + profileCode + "/" + region + "@" + number + (active ? " active" : "") + "]";
    }
}
