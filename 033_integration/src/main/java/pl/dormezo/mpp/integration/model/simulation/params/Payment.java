package pl.dormezo.mpp.integration.model.simulation.params;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

/**
 * A payment into an account: regular with a frequency, or irregular in one month.
 */
@Getter
@Setter
public class Payment {

    private PaymentType type;

    /**
     * Frequency of a regular payment.
     */
    private Frequency frequency;

    /**
     * Month (counted from 1) of an irregular payment.
     */
    private int monthNumber;

    private BigDecimal amount = BigDecimal.ZERO;

    private PaymentSource source;
}
