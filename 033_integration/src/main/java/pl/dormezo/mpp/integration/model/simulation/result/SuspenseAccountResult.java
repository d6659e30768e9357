package pl.dormezo.mpp.integration.model.simulation.result;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

/**
 * Per-account counterpart of AnnualResult; amounts default to zero rather than null.
 */
@Getter
@Setter
public class SuspenseAccountResult {

    /**
     * Plain text rather than SuspenseAccountType, so any name is accepted.
     */
    private String accountType;

    /**
     * Total paid Amount for regular premiums and irregular
     */
    private BigDecimal totalPaidInPremiumAmount = BigDecimal.ZERO;

    /**
     * Sum of all calculated fees. Fees should be represented as negative number.
     */
    private BigDecimal totalFees = BigDecimal.ZERO;

    /**
     * Calculated capital based on cash flow from the current year.
     */
    private BigDecimal totalCapital = BigDecimal.ZERO;

    /**
     * Fees which would be charge if surrender of the policy would happen at the end of the current
     * year. Should be represented as negative value.
     */
    private BigDecimal surrenderFee = BigDecimal.ZERO;

    /**
     * Calculated capital which would be received by Policy Holder if surrender of the policy would
     * happen at the end of the current year.
     */
    private BigDecimal surrenderCapital = BigDecimal.ZERO;
}
