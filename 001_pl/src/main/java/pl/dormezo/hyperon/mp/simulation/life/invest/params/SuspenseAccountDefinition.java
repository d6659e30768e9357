/*
 * Holds one policy account as a type code plus its fund and payment definitions, filled through
 * the chained with-calls. Each with-call appends to its list rather than replacing it, so two
 * calls keep both batches. The getters return the live lists, so changes made through them show in
 * the account itself.
 */
package pl.dormezo.hyperon.mp.simulation.life.invest.params;

import java.util.ArrayList;
import java.util.List;

/**
 * An account of the policy: its funds and the payments into it.
 */
public class SuspenseAccountDefinition {

    /**
     * Set once in the constructor; the class never checks it, so a null type is kept as given.
     */
    private final String accountType;

    private final List<FundDefinition> fundDefinitions = new ArrayList<>();

    private final List<PaymentDefinition> paymentDefinitions = new ArrayList<>();

    public SuspenseAccountDefinition(String accountType) {
        this.accountType = accountType;
    }

    public SuspenseAccountDefinition withFundDefinitions(List<FundDefinition> funds) {
        fundDefinitions.addAll(funds);
        return this;
    }

    public SuspenseAccountDefinition withPaymentDefinitions(List<PaymentDefinition> payments) {
        paymentDefinitions.addAll(payments);
        return this;
    }

    public String getAccountType() {
        return accountType;
    }

    public List<FundDefinition> getFundDefinitions() {
        return fundDefinitions;
    }

    public List<PaymentDefinition> getPaymentDefinitions() {
        return paymentDefinitions;
    }
}
