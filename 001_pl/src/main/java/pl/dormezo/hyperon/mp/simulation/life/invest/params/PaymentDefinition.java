/*
 * Describes one payment into an account and decides, month by month, whether it is due. The amount
 * defaults to zero and may be set to null, which the simulator skips. Regular payments defer to
 * their Frequency; irregular ones match a single month number.
 */
package pl.dormezo.hyperon.mp.simulation.life.invest.params;

import java.math.BigDecimal;

/**
 * A payment into an account: regular by frequency, or irregular in one month.
 */
public abstract class PaymentDefinition {

    private BigDecimal amount = BigDecimal.ZERO;

    private String paymentSource;

    public abstract boolean isDue(int month);

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getPaymentSource() {
        return paymentSource;
    }

    public void setPaymentSource(String paymentSource) {
        this.paymentSource = paymentSource;
    }

    public static class RegularPaymentDefinition extends PaymentDefinition {

        private final Frequency frequency;

        public RegularPaymentDefinition(Frequency frequency) {
            this.frequency = frequency;
        }

        public Frequency getFrequency() {
            return frequency;
        }

        @Override
        public boolean isDue(int month) {
            // A null frequency is never due. Example: QC_4 is due in months 1, 4, 7 and 10.
            return frequency != null && frequency.isDue(month);
        }
    }

    public static class IrregularPaymentDefinition extends PaymentDefinition {

        private final int monthNumber;

        public IrregularPaymentDefinition(int monthNumber) {
            this.monthNumber = monthNumber;
        }

        public int getMonthNumber() {
            return monthNumber;
        }

        @Override
        public boolean isDue(int month) {
            // Months count from 1, so a month number of 0, or one beyond the term, is never paid.
            return month == monthNumber;
        }
    }
}
