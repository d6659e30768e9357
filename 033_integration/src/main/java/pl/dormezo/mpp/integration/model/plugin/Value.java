package pl.dormezo.mpp.integration.model.plugin;

/**
 * Pushed element value: the region version and profile it belongs to. Region and version are given
 * together or not at all.
 */
public abstract class Value {

    private String region;

    private String version;

    private String profile;

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }
}
