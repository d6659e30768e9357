package pl.dormezo.mpp.mp.api.dto.domain;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * An element using a part of the domain definition: its path, region version and the work sessions
 * editing it (comma separated).
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class DomainElementInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String path;

    private String regionVersion;

    private String sessions;
}
