package pl.dormezo.mpp.mp.api.dto;

import java.util.Objects;

/**
 * An element as an extract lists it: its code, the digest (SHA-1) of its content and its region version.
 */
public class ExtractedData {

    private final String code;

    private final String sha;

    private final String region;

    public ExtractedData(String code, String sha, String region) {
        this.code = code;
        this.sha = sha;
        this.region = region;
    }

    public String getCode() {
        return code;
    }

    public String getSha() {
        return sha;
    }

    public String getRegion() {
        return region;
    }

    public boolean equalsSha1AndRegion(ExtractedData other) {
        return other != null && Objects.equals(sha, other.sha) && Objects.equals(region, other.region);
    }
}
