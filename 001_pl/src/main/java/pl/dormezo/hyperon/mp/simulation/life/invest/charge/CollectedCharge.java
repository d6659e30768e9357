/*
 * Immutable record of one charge: its code and the amount taken. toString prints code=amount, for
 * example fee=1.01.
 */
package pl.dormezo.hyperon.mp.simulation.life.invest.charge;

import java.math.BigDecimal;

/**
 * A charge taken from an account in one month.
 */
public class CollectedCharge {

    private final String code;

    /**
     * As recorded by the simulator, this is positive and rounded to cents.
     */
    private final BigDecimal chargedAmount;

    public CollectedCharge(String code, BigDecimal chargedAmount) {
        this.code = code;
        this.chargedAmount = chargedAmount;
    }

    public String getCode() {
        return code;
    }

    public BigDecimal getChargedAmount() {
        return chargedAmount;
    }

    @Override
    public String toString() {
        return code + "=" + chargedAmount;
    }
}
