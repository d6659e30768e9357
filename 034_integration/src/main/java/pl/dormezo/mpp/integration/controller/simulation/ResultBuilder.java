/*
 * Listens to a policy value simulation and assembles a SimulationResult with one AnnualResult per
 * completed simulation year. onEvent dispatches by event name. SIMULATION_STARTED creates the
 * result and fresh per-year collections. Each SAMPLE_PROCESSED adds that sample's collected
 * charges to running totals per account code and per charge code. A sample whose processed month
 * ends a year also turns those totals and the accounts' current balances into an annual result,
 * then empties the per-year state. SIMULATION_FINISHED copies missing paths, missing required
 * parameters and messages from the context into the result. State lives in fields between calls,
 * so one instance follows one simulation at a time.
 */
package pl.dormezo.mpp.integration.controller.simulation;

import static pl.dormezo.hyperon.mp.simulation.SimulationMathematicalFunctions.calculateYearNumber;
import static pl.dormezo.hyperon.mp.simulation.SimulationMathematicalFunctions.isLastMonthOfYear;
import static pl.dormezo.hyperon.mp.simulation.SimulationMathematicalFunctions.sum;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import pl.dormezo.hyperon.mp.simulation.event.SimulationEvent;
import pl.dormezo.hyperon.mp.simulation.event.SimulationListener;
import pl.dormezo.hyperon.mp.simulation.life.invest.InvestPolicyValueSimulationContext;
import pl.dormezo.hyperon.mp.simulation.life.invest.InvestPolicyValueSimulationContext.Fund;
import pl.dormezo.hyperon.mp.simulation.life.invest.InvestPolicyValueSimulationContext.SuspenseAccount;
import pl.dormezo.hyperon.mp.simulation.life.invest.charge.CollectedCharge;
import pl.dormezo.hyperon.mp.simulation.life.invest.event.InvestPolicyValueSimulationEvent;
import pl.dormezo.hyperon.mp.simulation.life.invest.params.FundDefinition;
import pl.dormezo.mpp.integration.model.simulation.params.InvestmentItemType;
import pl.dormezo.mpp.integration.model.simulation.result.AnnualResult;
import pl.dormezo.mpp.integration.model.simulation.result.InvestmentItemProfitability;
import pl.dormezo.mpp.integration.model.simulation.result.SimulationResult;
import pl.dormezo.mpp.integration.model.simulation.result.SuspenseAccountResult;

public class ResultBuilder implements SimulationListener {

    private SimulationResult result;

    private AnnualResult currentAnnualResult;

    private SuspenseAccountResult currentAccountResult;

    /**
     * Fund codes already reported for the year being built; a fund held by several accounts is
     * reported once per year, from the first account listing it.
     */
    private Set<String> annualProcessedFundCodes;

    /**
     * Running fee total per account code since the last year boundary.
     */
    private Map<String, BigDecimal> feesPerAccount;

    @Override
    public void onEvent(SimulationEvent e) {
        // Every event is cast, so a SimulationEvent of another type raises ClassCastException;
        // unrecognised event names are ignored.
        InvestPolicyValueSimulationEvent event = (InvestPolicyValueSimulationEvent) e;
        String operationName = event.getEventName();
        if ("SIMULATION_STARTED".equals(operationName)) {
            afterSimulationStarted(event);
        } else if ("SAMPLE_PROCESSED".equals(operationName)) {
            afterSampleProcessed(event);
        } else if ("SIMULATION_FINISHED".equals(operationName)) {
            afterSimulationFinished(event);
        }
    }

    private void afterSimulationFinished(InvestPolicyValueSimulationEvent event) {
        InvestPolicyValueSimulationContext simulationContext = event.getSimulationContext();
        result.addMissingPath(simulationContext.getMissingPaths());
        result.setMissingRequiredParams(simulationContext.getMissingRequiredParams());
        result.setMessages(simulationContext.getMessages());

    }

    /**
     * Running fee total per charge code for the current year. It is created with the instance, not
     * on SIMULATION_STARTED, and is emptied after each year is written.
     */
    private Map<String, BigDecimal> feesPerCharge = new HashMap<>();

    /**
     * Replaces the result and per-year collections so nothing from a previous run is carried into
     * this one.
     */
    public void afterSimulationStarted(InvestPolicyValueSimulationEvent event) {
        result = new SimulationResult();
        annualProcessedFundCodes = new HashSet<>();
        feesPerAccount = new HashMap<>();
    }

    public void afterSampleProcessed(InvestPolicyValueSimulationEvent event) {

        InvestPolicyValueSimulationContext simulationContext = event.getSimulationContext();
        aggregateChargeResults(simulationContext);
        // Charges are aggregated before the year check, so the closing month's charges count
        // toward that year.
        if (isLastMonthOfYear(simulationContext.getProcessedMonth())) {
            afterAnnualSampleProcessed(event);
        }
    }

    public void afterAnnualSampleProcessed(InvestPolicyValueSimulationEvent event) {

        InvestPolicyValueSimulationContext simulationContext = event.getSimulationContext();

        int yearNumber = calculateYearNumber(simulationContext.getProcessedMonth());

        currentAnnualResult = new AnnualResult();
        currentAnnualResult.setYearNumber(yearNumber);

        // Each account yields an account result and adds its figures into the year's totals.
        for (SuspenseAccount account : simulationContext.getAccounts()) {
            prepareAccountResult(account);
        }
        currentAnnualResult.setTotalFeesPerChargeCode(feesPerCharge);
        result.addAnnualResult(currentAnnualResult);
        result.addMissingPath(simulationContext.getMissingPaths());

        currentAnnualResult = null;
        // The fund-code set and per-account fees are emptied so the next year starts its reporting
        // and fee totals afresh.
        annualProcessedFundCodes.clear();
        feesPerAccount.clear();
        feesPerCharge.clear();
    }

    /**
     * Builds one account's result from the account's current balances and its fees accumulated
     * this year. The same figures are then added into currentAnnualResult's totals through sum,
     * together with the annual result's current values. It must run while currentAnnualResult is
     * set, that is, inside afterAnnualSampleProcessed.
     */
    private void prepareAccountResult(SuspenseAccount account) {
        currentAccountResult = new SuspenseAccountResult();
        currentAccountResult.setAccountType(account.getCode());
        currentAccountResult.setTotalPaidInPremiumAmount(account.getTotalPaidInAmount());
        currentAccountResult.setTotalCapital(account.getCapital());
        currentAccountResult.setSurrenderCapital(account.getSurrenderValue());
        currentAccountResult.setSurrenderFee(account.getSurrenderCharge());

        // These are the fees aggregated since the last year boundary, or ZERO when the account has
        // no entry.
        BigDecimal fees = getFeesForAccountOrZero(account);
        currentAccountResult.setTotalFees(fees);

        for (Fund fund : account.getFunds()) {
            prepareFundResult(fund);
        }

        currentAnnualResult.setTotalPaidInPremiumAmount(sum(currentAnnualResult.getTotalPaidInPremiumAmount(), account.getTotalPaidInAmount()));
        currentAnnualResult.setTotalCapital(sum(currentAnnualResult.getTotalCapital(), currentAccountResult.getTotalCapital()));
        currentAnnualResult.setTotalFees(sum(currentAnnualResult.getTotalFees(), fees));
        currentAnnualResult.setSurrenderCapital(sum(account.getSurrenderValue(), currentAnnualResult.getSurrenderCapital()));
        currentAnnualResult.setSurrenderFee(sum(account.getSurrenderCharge(), currentAnnualResult.getSurrenderFee()));

        currentAnnualResult.addSuspenseAccountResult(currentAccountResult);
        currentAccountResult = null;
    }

    private void prepareFundResult(Fund fund) {

        // Only the first occurrence of a fund code in a year is recorded.
        if (!annualProcessedFundCodes.contains(fund.getCode())) {
            annualProcessedFundCodes.add(fund.getCode());

            FundDefinition definition = fund.getFundDefinition();
            InvestmentItemProfitability itemProfitability = new InvestmentItemProfitability();
            itemProfitability.setCode(fund.getCode());
            // The stored type string must be an InvestmentItemType name or valueOf throws;
            // definitions built by ParametersConverter carry such a name, defaulting to FUND.
            itemProfitability.setType(InvestmentItemType.valueOf(definition.getType()));
            itemProfitability.setName(fund.getName());
            itemProfitability.setRateReturn(fund.getAnnualRateReturn());
            currentAnnualResult.addInvestmentItemProfitability(itemProfitability);
        }
    }

    /**
     * For each account, adds every charge collected in this sample to the account's running total
     * and to the per-charge-code totals. For example, an account at 10 with charges 2 and 3 is
     * stored as 15 under its code.
     */
    private void aggregateChargeResults(InvestPolicyValueSimulationContext simulationContext) {

        for (SuspenseAccount account : simulationContext.getAccounts()) {
            BigDecimal fees = getFeesForAccountOrZero(account);
            for (CollectedCharge charge : account.getCollectedCharges()) {
                fees = sum(fees, charge.getChargedAmount());
                sumFeePerChargeCode(charge);
            }
            // Written back even when there are no charges, so every account seen has an entry.
            feesPerAccount.put(account.getCode(), fees);
        }
    }

    private void sumFeePerChargeCode(CollectedCharge charge) {
        // A charge code seen for the first time starts from zero.
        BigDecimal totalFeeByCharge = feesPerCharge.get(charge.getCode());
        if (totalFeeByCharge == null) {
            totalFeeByCharge = new BigDecimal("0");
        }
        feesPerCharge.put(charge.getCode(), sum(totalFeeByCharge, charge.getChargedAmount()));
    }

    /**
     * Null before the first SIMULATION_STARTED event; during a run it returns the result still
     * being filled in.
     */
    public SimulationResult getSimulationResult() {
        return result;
    }


    private BigDecimal getFeesForAccountOrZero(SuspenseAccount account) {
        BigDecimal fees = feesPerAccount.get(account.getCode());
        return fees == null ? BigDecimal.ZERO : fees;
    }
}
