package pl.dormezo.mpp.superpack;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * A region version a superpack carries (fromVersion) and the version its import puts it into
 * (toVersion, the same one at first).
 */
@Getter
@Setter
public class VersionToVersionDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String fromVersion;

    private String toVersion;

    public VersionToVersionDto(String fromVersion) {
        this.fromVersion = fromVersion;
        this.toVersion = fromVersion;
    }

    public VersionToVersionDto(String fromVersion, String toVersion) {
        this.fromVersion = fromVersion;
        this.toVersion = toVersion;
    }
}
