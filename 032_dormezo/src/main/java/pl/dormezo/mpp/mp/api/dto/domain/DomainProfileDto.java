package pl.dormezo.mpp.mp.api.dto.domain;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * A domain profile: the code that regions, domain definitions and users' views are grouped by.
 */
@Getter
@Setter
@ToString
public class DomainProfileDto {

    private Integer id;

    private String code;

    private String name;

    private String description;

    /**
     * Whether regions or the domain model use the profile (its code can then not change).
     */
    private boolean used;
}
