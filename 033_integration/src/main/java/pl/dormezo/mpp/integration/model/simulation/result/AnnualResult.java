package pl.dormezo.mpp.integration.model.simulation.result;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * One year of a simulation result; every amount starts at zero, never null.
 */
@Getter
@Setter
public class AnnualResult {

    /**
     * Number of the year in the calculation.
     */
    private int yearNumber;

    /**
     * Total paid Amount for regular premiums and irregular
     */
    private BigDecimal totalPaidInPremiumAmount = BigDecimal.ZERO;

    /**
     * Sum of all calculated fees. Fees should be represented as negative number.
     */
    private BigDecimal totalFees = BigDecimal.ZERO;

    /**
     * Calculated capital based on cashflow from the current year.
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

    /**
     * Suspense accounts
     */
    private List<SuspenseAccountResult> suspenseAccountResults = new ArrayList<>();

    /**
     * @see InvestmentItemProfitability
     */
    private List<InvestmentItemProfitability> itemProfitabilities = new ArrayList<>();

    /**
     * Map between charge code and charged fee.
     */
    private Map<String, BigDecimal> totalFeesPerChargeCode = new HashMap<>();

    /**
     * Kept in insertion order with duplicates allowed; always returns true, as List.add does.
     */
    public boolean addSuspenseAccountResult(SuspenseAccountResult e) {
        return suspenseAccountResults.add(e);
    }

    public boolean addInvestmentItemProfitability(InvestmentItemProfitability e) {
        return itemProfitabilities.add(e);
    }

    /**
     * Copies the given map, so later changes by the caller do not affect this result; a null map
     * throws.
     */
    public void setTotalFeesPerChargeCode(Map<String, BigDecimal> totalFeesPerChargeCode) {
        this.totalFeesPerChargeCode = new HashMap<>(totalFeesPerChargeCode);
    }
}
