/*
 * Names one region version as three text parts. The parts are set only through the constructor and
 * have no setters, so a built identifier does not change.
 */
package pl.dormezo.mpp.integration.model.objects;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Names one region version of a profile: the profile code, the region code and the version number.
 */
public class HyperonVersionIdentifier {

    private String profile;

    private String region;

    private String version;

    /**
     * Jackson builds the object through this constructor by the named properties; a property
     * absent from the JSON arrives as null.
     */
    @JsonCreator
    public HyperonVersionIdentifier(@JsonProperty("profile") String profile,
                                    @JsonProperty("region") String region,
                                    @JsonProperty("version") String version) {
        this.profile = profile;
        this.region = region;
        this.version = version;
    }

    public String getProfile() {
        return profile;
    }

    public String getRegion() {
        return region;
    }

    public String getVersion() {
        return version;
    }

    /**
     * For example, profile "a", region "b" and version "1" give "a/b/1".
     */
    @Override
    public String toString() {
        return profile + "/" + region + "/" + version;
    }
}
