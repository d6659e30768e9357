/*
 * Mutable, builder-style holder of one simulation's inputs. Each with method sets a field and
 * returns the same object, so calls chain after newSimulationParameters. Account definitions and
 * context elements are appended to internal collections rather than replaced, so calling their
 * with methods twice combines the inputs. The simulator reads everything through the getters.
 */
package pl.dormezo.hyperon.mp.simulation.life.invest.params;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Input of a policy value simulation: the term, the accounts with their funds and payments, and
 * the parameters and functions that give fund returns and charges.
 */
public class PolicyValueSimulationParameters {

    /**
     * Defaults to 0, in which case the simulation processes no months.
     */
    private int insuranceTermInMonths;

    private int insuredAgeAtEntry;

    /**
     * Defaults to zero and is passed to the context as is.
     */
    private BigDecimal sumAssured = BigDecimal.ZERO;

    /**
     * May be null, and is passed to the context unchanged.
     */
    private Integer insuredCount;

    private String productCode;

    /**
     * Defaults to NEUTRAL. Setting null makes simulation.variant null.
     */
    private SimulationVariant simulationVariant = SimulationVariant.NEUTRAL;

    private String simulationCode;

    private final List<SuspenseAccountDefinition> suspenseAccountDefinitions = new ArrayList<>();

    /**
     * Parameter whose rows are the monthly charges. Blank disables charges.
     */
    private String algorithmParameterName;

    /**
     * Function that returns the surrender charge. Blank leaves the charge at zero.
     */
    private String algorithmFunctionName;

    /**
     * Parameter whose first column is a fund's annual return. Blank gives every fund a zero
     * return.
     */
    private String fundsParameterName;

    /**
     * A HashMap, so the order in which these entries reach the context is unspecified.
     */
    private final Map<String, String> contextElements = new HashMap<>();

    /**
     * Blank skips the pre-process call.
     */
    private String preProcessFunctionName;

    public static PolicyValueSimulationParameters newSimulationParameters() {
        return new PolicyValueSimulationParameters();
    }

    public PolicyValueSimulationParameters withInsuranceTermInMonths(int months) {
        this.insuranceTermInMonths = months;
        return this;
    }

    public PolicyValueSimulationParameters withInsuredAgeAtEntry(int age) {
        this.insuredAgeAtEntry = age;
        return this;
    }

    public PolicyValueSimulationParameters withSumAssured(BigDecimal sumAssured) {
        this.sumAssured = sumAssured;
        return this;
    }

    public PolicyValueSimulationParameters withInsuredCount(Integer insuredCount) {
        this.insuredCount = insuredCount;
        return this;
    }

    public PolicyValueSimulationParameters withProductCode(String productCode) {
        this.productCode = productCode;
        return this;
    }

    public PolicyValueSimulationParameters withSimulationVariant(SimulationVariant variant) {
        this.simulationVariant = variant;
        return this;
    }

    public PolicyValueSimulationParameters withSimulationCode(String simulationCode) {
        this.simulationCode = simulationCode;
        return this;
    }

    public PolicyValueSimulationParameters withSuspenseAcountDefinitions(List<SuspenseAccountDefinition> accounts) {
        // A null list throws NullPointerException, unlike withContextElements, which ignores null.
        this.suspenseAccountDefinitions.addAll(accounts);
        return this;
    }

    public PolicyValueSimulationParameters withAlgorithmParameterName(String name) {
        this.algorithmParameterName = name;
        return this;
    }

    public PolicyValueSimulationParameters withAlgorithmFunctionName(String name) {
        this.algorithmFunctionName = name;
        return this;
    }

    public PolicyValueSimulationParameters withFundsParameterName(String name) {
        this.fundsParameterName = name;
        return this;
    }

    public PolicyValueSimulationParameters withContextElements(Map<String, String> elements) {
        if (elements != null) {
            // For a key that is already present, the later value replaces the earlier one.
            this.contextElements.putAll(elements);
        }
        return this;
    }

    public PolicyValueSimulationParameters withPreProcessFunctionName(String name) {
        this.preProcessFunctionName = name;
        return this;
    }

    public int getInsuranceTermInMonths() {
        return insuranceTermInMonths;
    }

    public int getInsuredAgeAtEntry() {
        return insuredAgeAtEntry;
    }

    public BigDecimal getSumAssured() {
        return sumAssured;
    }

    public Integer getInsuredCount() {
        return insuredCount;
    }

    public String getProductCode() {
        return productCode;
    }

    public SimulationVariant getSimulationVariant() {
        return simulationVariant;
    }

    public String getSimulationCode() {
        return simulationCode;
    }

    public List<SuspenseAccountDefinition> getSuspenseAccountDefinitions() {
        // Returns the internal list itself, so changes to it affect the simulator.
        return suspenseAccountDefinitions;
    }

    public String getAlgorithmParameterName() {
        return algorithmParameterName;
    }

    public String getAlgorithmFunctionName() {
        return algorithmFunctionName;
    }

    public String getFundsParameterName() {
        return fundsParameterName;
    }

    public Map<String, String> getContextElements() {
        return contextElements;
    }

    public String getPreProcessFunctionName() {
        return preProcessFunctionName;
    }

    @Override
    public String toString() {
        // Shows only the number of accounts, not their contents.
        return "PolicyValueSimulationParameters[" + simulationCode + ", product=" + productCode + ", months="
                + insuranceTermInMonths + ", variant=" + simulationVariant + ", accounts=" + suspenseAccountDefinitions.size() + "]";
    }
}
