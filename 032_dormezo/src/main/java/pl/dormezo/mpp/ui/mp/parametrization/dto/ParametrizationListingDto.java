package pl.dormezo.mpp.ui.mp.parametrization.dto;

import java.io.Serializable;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * A row of a parameter or function listing: the element's id, code, region version and last change.
 */
@Getter
@Setter
@ToString
public class ParametrizationListingDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;

    private String code;

    private String region;

    private Date lastUpdate;

    /**
     * Whether the user's work session changes it.
     */
    private boolean inWorkSession;
}
