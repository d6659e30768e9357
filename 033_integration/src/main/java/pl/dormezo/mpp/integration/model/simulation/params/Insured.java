package pl.dormezo.mpp.integration.model.simulation.params;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * Information about the insured.
 */
@Getter
@Setter
public class Insured {

    /**
     * A day when Insured was born.
     */
    private Date dayOfBirth;

    /**
     * Amount sum assured.
     */
    private BigDecimal sumAssured = BigDecimal.ZERO;
}
