package pl.dormezo.mpp.integration.model.simulation.result;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;
import pl.dormezo.mpp.integration.model.simulation.params.InvestmentItemType;

/**
 * Annual rate of return of one investment item in a simulated year.
 */
@Getter
@Setter
public class InvestmentItemProfitability {

    private String code;

    private InvestmentItemType type;

    private String name;

    private BigDecimal rateReturn = BigDecimal.ZERO;
}
