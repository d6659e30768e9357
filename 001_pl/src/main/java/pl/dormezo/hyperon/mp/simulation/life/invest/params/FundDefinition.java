package pl.dormezo.hyperon.mp.simulation.life.invest.params;

import java.math.BigDecimal;

/**
 * A fund of an account and its share, in percent, of every payment into the account.
 */
public class FundDefinition {

    private final String code;

    private final String type;

    private final BigDecimal split;

    private final String name;

    public FundDefinition(String code, String type, BigDecimal split, String name) {
        this.code = code;
        this.type = type;
        this.split = split;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getType() {
        return type;
    }

    public BigDecimal getSplit() {
        return split;
    }

    public String getName() {
        return name;
    }
}
