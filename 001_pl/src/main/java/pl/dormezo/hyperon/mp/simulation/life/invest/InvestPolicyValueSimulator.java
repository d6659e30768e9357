/*
 * Runs a policy value simulation against the rule engine. initialize must be called with the
 * parameters before execute, and listeners registered beforehand receive the start, per-month and
 * finish events. Each execute builds fresh simulation state and one HyperonContext whose
 * simulation.* keys are overwritten as the run moves through accounts, funds and months, so a key
 * such as simulation.fund keeps its last value. Every parameter lookup goes through read, which
 * turns absent rows and unknown parameters into null and records them in the state instead of
 * failing the run.
 */
package pl.dormezo.hyperon.mp.simulation.life.invest;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.tordetra.engine.core.UnknownParameterException;
import org.tordetra.engine.core.output.MultiValue;
import org.tordetra.engine.core.output.ParamValue;

import pl.dormezo.hyperon.mp.simulation.SimulationMathematicalFunctions;
import pl.dormezo.hyperon.mp.simulation.Simulator;
import pl.dormezo.hyperon.mp.simulation.event.SimulationListener;
import pl.dormezo.hyperon.mp.simulation.life.invest.InvestPolicyValueSimulationContext.Fund;
import pl.dormezo.hyperon.mp.simulation.life.invest.InvestPolicyValueSimulationContext.SuspenseAccount;
import pl.dormezo.hyperon.mp.simulation.life.invest.event.InvestPolicyValueSimulationEvent;
import pl.dormezo.hyperon.mp.simulation.life.invest.params.PaymentDefinition;
import pl.dormezo.hyperon.mp.simulation.life.invest.params.PolicyValueSimulationParameters;
import pl.dormezo.hyperon.runtime.core.HyperonContext;
import pl.dormezo.hyperon.runtime.core.HyperonEngine;
import pl.dormezo.hyperon.runtime.helper.TypeConverter;

/**
 * Policy value simulation month by month over the insurance term. Each month, for each account:
 * the payments due are split among its funds by their shares; every fund grows by the monthly
 * equivalent of its annual return (first column of the funds parameter for the fund and variant);
 * every row of the algorithm parameter is a charge (code, monthly rate of the capital) taken from
 * the funds; the algorithm function, when named, gives the surrender charge. The pre-process
 * function, when named, is called once before the first month.
 * <p>
 * Parameters and functions read the context paths simulation.productCode, simulation.variant,
 * simulation.code, simulation.ageAtEntry, simulation.sumAssured, simulation.insuredCount,
 * simulation.month, simulation.year, simulation.account, simulation.fund and simulation.capital,
 * plus the given context elements.
 */
public class InvestPolicyValueSimulator implements Simulator {

    private static final String CTX = "simulation.";

    private final HyperonEngine engine;

    /**
     * Turns engine holders and function results into decimals and strings. A value it cannot
     * convert ends up as zero at each place it is used here.
     */
    private final TypeConverter type = new TypeConverter();

    /**
     * Listeners stay registered across execute calls and are notified in registration order.
     */
    private final List<SimulationListener> listeners = new ArrayList<>();

    /**
     * Null until initialize, and execute refuses to run without it.
     */
    private PolicyValueSimulationParameters parameters;

    public InvestPolicyValueSimulator(HyperonEngine engine) {
        this.engine = engine;
    }

    @Override
    public void initialize(Object params) {
        if (!(params instanceof PolicyValueSimulationParameters)) {
            throw new IllegalArgumentException("expected PolicyValueSimulationParameters, got: " + params);
        }
        this.parameters = (PolicyValueSimulationParameters) params;
    }

    @Override
    public void registerListeners(SimulationListener... listeners) {
        // Appends to the list, so a listener registered twice receives each event twice.
        this.listeners.addAll(Arrays.asList(listeners));
    }

    @Override
    public void execute() {
        if (parameters == null) {
            throw new IllegalStateException("simulation not initialized");
        }
        // Each run starts from fresh state, so calling execute again with the same parameters does
        // not build on the previous run's values.
        InvestPolicyValueSimulationContext simulation = new InvestPolicyValueSimulationContext(parameters);
        HyperonContext ctx = new HyperonContext();
        for (Map.Entry<String, String> e : parameters.getContextElements().entrySet()) {
            ctx.set(e.getKey(), e.getValue());
        }
        ctx.set(CTX + "productCode", parameters.getProductCode());
        // The variant is passed as its enum name, or null when the parameters have none.
        ctx.set(CTX + "variant", parameters.getSimulationVariant() != null ? parameters.getSimulationVariant().name() : null);
        ctx.set(CTX + "code", parameters.getSimulationCode());
        ctx.set(CTX + "ageAtEntry", parameters.getInsuredAgeAtEntry());
        ctx.set(CTX + "sumAssured", parameters.getSumAssured());
        ctx.set(CTX + "insuredCount", parameters.getInsuredCount());

        fire(InvestPolicyValueSimulationEvent.SIMULATION_STARTED, simulation);

        // The pre-process function runs after SIMULATION_STARTED and before fund returns are read.
        // At that point the context holds the base keys but no account, fund, month or year.
        if (StringUtils.isNotBlank(parameters.getPreProcessFunctionName())) {
            engine.call(parameters.getPreProcessFunctionName(), ctx);
        }
        // Fund returns are read once per fund for the whole run, not per month. simulation.month
        // and simulation.year are not yet set at this point.
        for (SuspenseAccount account : simulation.getAccounts()) {
            ctx.set(CTX + "account", account.getCode());
            for (Fund fund : account.getFunds()) {
                fund.setAnnualRateReturn(fundRate(simulation, ctx, fund));
            }
        }

        // A term of 0 or less processes no months, so listeners get only the start and finish
        // events.
        for (int month = 1; month <= parameters.getInsuranceTermInMonths(); month++) {
            simulation.setProcessedMonth(month);
            ctx.set(CTX + "month", month);
            ctx.set(CTX + "year", SimulationMathematicalFunctions.calculateYearNumber(month));
            for (SuspenseAccount account : simulation.getAccounts()) {
                // Accounts are processed in definition order, and SAMPLE_PROCESSED fires only
                // after every account has finished the month.
                processMonth(simulation, ctx, account, month);
            }
            fire(InvestPolicyValueSimulationEvent.SAMPLE_PROCESSED, simulation);
        }

        fire(InvestPolicyValueSimulationEvent.SIMULATION_FINISHED, simulation);
    }

    private void processMonth(InvestPolicyValueSimulationContext simulation, HyperonContext ctx, SuspenseAccount account, int month) {
        // Clearing first means listeners at SAMPLE_PROCESSED see only the current month's charges.
        account.getCollectedCharges().clear();
        ctx.set(CTX + "account", account.getCode());
        for (PaymentDefinition payment : account.getDefinition().getPaymentDefinitions()) {
            // The order is payments, then growth, then charges, then the surrender charge. A
            // payment made this month therefore already grows this month: 1000 paid in month 1 at
            // an annual 0.12 is about 1009.49 before charges.
            if (payment.isDue(month) && payment.getAmount() != null) {
                account.pay(payment.getAmount());
            }
        }
        for (Fund fund : account.getFunds()) {
            fund.grow();
        }
        String charges = parameters.getAlgorithmParameterName();
        if (StringUtils.isNotBlank(charges)) {
            // Set after growth and before any charge, so the charges parameter sees the pre-charge
            // capital.
            ctx.set(CTX + "capital", account.getCapital());
            ParamValue rows = read(simulation, ctx, charges);
            if (rows != null) {
                for (MultiValue row : rows) {
                    // Column 1 of each row is the monthly rate and column 0 is the charge code.
                    // Example: capital 1009.49 with rate 0.001 gives 1.00949, rounded to 1.01.
                    BigDecimal rate = type.getDecimal(row.getHolder(1));
                    // Capital is re-read for each row, so later rows apply their rate to capital
                    // already reduced by earlier charges.
                    BigDecimal amount = account.getCapital().multiply(rate != null ? rate : BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP);
                    // Zero or negative amounts are neither taken nor recorded.
                    if (amount.signum() > 0) {
                        account.charge(type.getString(row.getHolder(0)), amount);
                    }
                }
            }
        }
        if (StringUtils.isNotBlank(parameters.getAlgorithmFunctionName())) {
            // Refreshed after the charges, so the function sees post-charge capital.
            ctx.set(CTX + "capital", account.getCapital());
            BigDecimal charge = type.getDecimal(engine.call(parameters.getAlgorithmFunctionName(), ctx));
            // A null result resets the surrender charge to zero; any other result is rounded to
            // cents.
            account.setSurrenderCharge(charge != null ? charge.setScale(2, RoundingMode.HALF_UP) : BigDecimal.ZERO);
        }
    }

    private BigDecimal fundRate(InvestPolicyValueSimulationContext simulation, HyperonContext ctx, Fund fund) {
        // Without a funds parameter, every fund earns zero.
        String funds = parameters.getFundsParameterName();
        if (StringUtils.isBlank(funds)) {
            return BigDecimal.ZERO;
        }
        ctx.set(CTX + "fund", fund.getCode());
        ParamValue value = read(simulation, ctx, funds);
        // Uses the first column. A missing row gives a zero return.
        BigDecimal rate = value != null ? type.getDecimal(value.getHolder()) : null;
        return rate != null ? rate : BigDecimal.ZERO;
    }

    /**
     * Null when the parameter is unknown (a missing required parameter) or has no row for the
     * input (a missing path).
     */
    private ParamValue read(InvestPolicyValueSimulationContext simulation, HyperonContext ctx, String parameter) {
        // An unknown parameter is recorded once and then skipped without asking the engine again.
        if (simulation.getMissingRequiredParams().contains(parameter)) {
            return null;
        }
        try {
            ParamValue value = engine.get(parameter, ctx);
            if (value == null || value.isEmpty()) {
                Object[] input = ctx.getLevelValues();
                // The missing path is the context's level values joined by "/". A null input gives
                // an empty path.
                String path = input == null ? "" : Arrays.stream(input).map(String::valueOf).collect(Collectors.joining("/"));
                simulation.addMissingPath(parameter, path);
                return null;
            }
            return value;
        } catch (UnknownParameterException e) {
            simulation.getMissingRequiredParams().add(parameter);
            // Added only on the first failure, because the check above skips the name afterwards.
            simulation.getMessages().add("parameter not found: " + parameter);
            return null;
        }
    }

    private void fire(String eventName, InvestPolicyValueSimulationContext simulation) {
        // All listeners share one event object. It refers to the live state, which keeps changing
        // after the call returns.
        InvestPolicyValueSimulationEvent event = new InvestPolicyValueSimulationEvent(eventName, simulation);
        for (SimulationListener listener : listeners) {
            listener.onEvent(event);
        }
    }
}
