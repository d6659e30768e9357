/*
 * Holds the mutable state of one policy value simulation run. The constructor builds one
 * SuspenseAccount per account definition, each with one Fund per fund definition, in definition
 * order. The simulator moves processedMonth forward and calls the package-private mutators, while
 * listeners read the public getters. Payments are spread over funds by percentage split and
 * charges are withdrawn from funds in proportion to their values. Capital is the sum of fund
 * values, rounded to cents. The state also records parameters that had no matching row or were
 * unknown to the engine.
 */
package pl.dormezo.hyperon.mp.simulation.life.invest;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pl.dormezo.hyperon.mp.simulation.SimulationMathematicalFunctions;
import pl.dormezo.hyperon.mp.simulation.life.invest.charge.CollectedCharge;
import pl.dormezo.hyperon.mp.simulation.life.invest.params.FundDefinition;
import pl.dormezo.hyperon.mp.simulation.life.invest.params.PolicyValueSimulationParameters;
import pl.dormezo.hyperon.mp.simulation.life.invest.params.SuspenseAccountDefinition;

/**
 * State of a policy value simulation: the month being processed, each account's funds, payments
 * and charges, and what the simulation could not find.
 */
public class InvestPolicyValueSimulationContext {

    private final PolicyValueSimulationParameters parameters;

    private final List<SuspenseAccount> accounts = new ArrayList<>();

    /**
     * Insertion-ordered, so reports list parameters in the order they first failed. Each set holds
     * a repeated path only once.
     */
    private final Map<String, Set<String>> missingPaths = new LinkedHashMap<>();

    /**
     * Once a name is here, the simulator stops asking the engine for it.
     */
    private final Set<String> missingRequiredParams = new LinkedHashSet<>();

    /**
     * The simulator adds one "parameter not found" line per unknown parameter.
     */
    private final List<String> messages = new ArrayList<>();

    /**
     * Stays 0 until the simulator sets the first month. Months count from 1.
     */
    private int processedMonth;

    public InvestPolicyValueSimulationContext(PolicyValueSimulationParameters parameters) {
        this.parameters = parameters;
        for (SuspenseAccountDefinition definition : parameters.getSuspenseAccountDefinitions()) {
            accounts.add(new SuspenseAccount(definition));
        }
    }

    public PolicyValueSimulationParameters getParameters() {
        return parameters;
    }

    public int getProcessedMonth() {
        return processedMonth;
    }

    void setProcessedMonth(int processedMonth) {
        this.processedMonth = processedMonth;
    }

    public List<SuspenseAccount> getAccounts() {
        return accounts;
    }

    /**
     * Parameters with input they had no row for: parameter name to the input values, joined by "/".
     */
    public Map<String, Set<String>> getMissingPaths() {
        return missingPaths;
    }

    void addMissingPath(String parameter, String path) {
        // Creates the set on a parameter's first miss. Adding a path that is already there changes
        // nothing.
        missingPaths.computeIfAbsent(parameter, k -> new LinkedHashSet<>()).add(path);
    }

    public Set<String> getMissingRequiredParams() {
        return missingRequiredParams;
    }

    public List<String> getMessages() {
        return messages;
    }

    /**
     * An account: its funds hold the capital; payments are split among them by their shares.
     */
    public static class SuspenseAccount {

        private final SuspenseAccountDefinition definition;

        private final List<Fund> funds = new ArrayList<>();

        /**
         * The simulator clears this at the start of each month for this account, so it holds only
         * that month's charges.
         */
        private final List<CollectedCharge> collectedCharges = new ArrayList<>();

        /**
         * Running total of every payment made. Charges and growth never reduce it.
         */
        private BigDecimal totalPaidInAmount = BigDecimal.ZERO;

        /**
         * Stays zero unless the algorithm function is named. After that it holds the value from
         * the latest processed month.
         */
        private BigDecimal surrenderCharge = BigDecimal.ZERO;

        SuspenseAccount(SuspenseAccountDefinition definition) {
            this.definition = definition;
            for (FundDefinition fund : definition.getFundDefinitions()) {
                funds.add(new Fund(fund));
            }
        }

        public String getCode() {
            return definition.getAccountType();
        }

        public SuspenseAccountDefinition getDefinition() {
            return definition;
        }

        public List<Fund> getFunds() {
            return funds;
        }

        /**
         * Charges taken in the month being processed.
         */
        public List<CollectedCharge> getCollectedCharges() {
            return collectedCharges;
        }

        public BigDecimal getTotalPaidInAmount() {
            return totalPaidInAmount;
        }

        public BigDecimal getCapital() {
            // Fund values carry up to 10 decimals from pay and charge, and only the sum is
            // rounded. For example, 33.3333333333 + 66.6666666667 gives 100.00.
            BigDecimal capital = BigDecimal.ZERO;
            for (Fund fund : funds) {
                capital = capital.add(fund.getValue());
            }
            return capital.setScale(2, RoundingMode.HALF_UP);
        }

        public BigDecimal getSurrenderCharge() {
            return surrenderCharge;
        }

        /**
         * Capital less the surrender charge, never below zero.
         */
        public BigDecimal getSurrenderValue() {
            // Example: capital 100.00 with a surrender charge of 120.00 gives 0, not -20.00.
            return getCapital().subtract(surrenderCharge).max(BigDecimal.ZERO);
        }

        void pay(BigDecimal amount) {
            // The full amount counts as paid in even if the fund splits do not add up to 100. A
            // fund with a null split receives nothing.
            totalPaidInAmount = totalPaidInAmount.add(amount);
            for (Fund fund : funds) {
                BigDecimal split = fund.getFundDefinition().getSplit() != null ? fund.getFundDefinition().getSplit() : BigDecimal.ZERO;
                // The split is a percentage: a payment of 1000 with split 25 adds 250.0000000000
                // to the fund.
                fund.add(amount.multiply(split).divide(BigDecimal.valueOf(100), 10, RoundingMode.HALF_UP));
            }
        }

        /**
         * Takes the charge from the funds in proportion to their values.
         */
        void charge(String code, BigDecimal amount) {
            // Computed once, before any fund is reduced, so every fund's share uses the same
            // denominator.
            BigDecimal capital = getCapital();
            // With zero or negative capital no fund is reduced, but the charge is still recorded
            // as collected.
            if (capital.signum() > 0) {
                for (Fund fund : funds) {
                    // Example: a charge of 10 on funds worth 300 and 700 (capital 1000) takes 3
                    // and 7. The divisor is the rounded capital while fund values are unrounded,
                    // so the withdrawals can differ from the amount in the last decimals.
                    fund.add(amount.multiply(fund.getValue()).divide(capital, 10, RoundingMode.HALF_UP).negate());
                }
            }
            collectedCharges.add(new CollectedCharge(code, amount));
        }

        void setSurrenderCharge(BigDecimal surrenderCharge) {
            this.surrenderCharge = surrenderCharge;
        }
    }

    /**
     * A fund of an account: its value and the annual return it grows by.
     */
    public static class Fund {

        private final FundDefinition fundDefinition;

        /**
         * Starts at zero and changes only through add and grow.
         */
        private BigDecimal value = BigDecimal.ZERO;

        /**
         * The simulator sets this once per fund, before the first month.
         */
        private BigDecimal annualRateReturn = BigDecimal.ZERO;

        Fund(FundDefinition fundDefinition) {
            this.fundDefinition = fundDefinition;
        }

        public String getCode() {
            return fundDefinition.getCode();
        }

        public String getName() {
            return fundDefinition.getName();
        }

        public FundDefinition getFundDefinition() {
            return fundDefinition;
        }

        public BigDecimal getValue() {
            return value;
        }

        public BigDecimal getAnnualRateReturn() {
            return annualRateReturn;
        }

        void setAnnualRateReturn(BigDecimal annualRateReturn) {
            this.annualRateReturn = annualRateReturn;
        }

        void add(BigDecimal amount) {
            value = value.add(amount);
        }

        void grow() {
            // Compounds by the monthly equivalent rate, which is recomputed on each call. Example:
            // 1000 at an annual 0.12 grows by about 9.49 in one month and reaches about 1120 after
            // 12 months.
            value = value.add(value.multiply(SimulationMathematicalFunctions.monthlyRate(annualRateReturn)));
        }
    }
}
