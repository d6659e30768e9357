package pl.dormezo.mpp.integration.model.simulation.params;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

/**
 * A fund (or group of funds) that payments of an account are invested in.
 */
@Getter
@Setter
public class InvestmentItem {

    /**
     * Code of the fund, as in the funds dictionary parameter.
     */
    private String code;

    private InvestmentItemType type;

    /**
     * Share of each payment invested in this item, in percent.
     */
    private BigDecimal split = BigDecimal.ZERO;

    private String name;
}
