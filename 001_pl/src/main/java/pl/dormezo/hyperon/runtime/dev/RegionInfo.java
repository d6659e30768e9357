/*
 * Immutable pair of a profile and a region code for use inside the dev package; toString prints
 * both as RegionInfo[profile/region], e.g. RegionInfo[DEFAULT/tax].
 */
package pl.dormezo.hyperon.runtime.dev;

/**
 * Profile and region an element belongs to.
 */
class RegionInfo {

    private final String profile;

    private final String regionCode;

    RegionInfo(String profile, String regionCode) {
        this.profile = profile;
        this.regionCode = regionCode;
    }

    String getProfile() {
        return profile;
    }

    String getRegionCode() {
        return regionCode;
    }

    @Override
    public String toString() {
        return "RegionInfo[" + profile + "/" + regionCode + "]";
    }
}
