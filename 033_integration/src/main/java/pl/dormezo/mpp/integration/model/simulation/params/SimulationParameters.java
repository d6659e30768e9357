package pl.dormezo.mpp.integration.model.simulation.params;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * Simulation parameters. These parameters get to SimulatedPluginApi during each
 * Simulation.
 */
@Getter
@Setter
public class SimulationParameters {

    /**
     * Code of the product being simulated, unique code as given in the basic data, example: A
     */
    private String productCode;

    /**
     * Date of simulation start, date is used to calculate for example age of the insured and proper
     * valuations of the current state of the funds
     */
    private Date valuationDate;

    /**
     * Basic insurance term (years) set as parameter for given contract - analogous to "ubezpieczenie
     * podstawowe"
     */
    private int insuranceTermInYears;

    /**
     * Number of insured
     */
    private Integer insuredCount = 0;

    /**
     * Identifies proper simulation variant
     */
    private SimulationVariant simulationVariant = SimulationVariant.OPTIMISTIC;

    /**
     * "PP";"B";"+";"-";"OPS";
     */
    private String algorithmParameter;

    /**
     * Variant, or version of used funds
     */
    private String fundsParameter;

    /**
     * List of suspense accounts (konta zawieszenia wpłat).
     */
    private List<SuspenseAccount> accounts = new ArrayList<>();

    /**
     * Keyed by path; adding the same path again replaces the earlier value.
     */
    private Map<String, String> contextElements = new HashMap<>();

    private String algorithmFunction;

    private String preProcessFunction;

    public void addContextElement(String path, String value) {
        this.contextElements.put(path, value);
    }

    /**
     * Returns a copy, so changes made by callers do not reach the stored map; use
     * addContextElement to add entries.
     */
    public Map<String, String> getContextElements() {
        return new HashMap<>(contextElements);
    }

    /**
     * Stores the given map itself, not a copy; later addContextElement calls write into it, and a
     * null map makes both them and the getter throw.
     */
    public void setContextElements(Map<String, String> contextElements) {
        this.contextElements = contextElements;
    }

    /**
     * insuredCount, accounts and preProcessFunction are not part of this text.
     */
    @Override
    public String toString() {
        return "SimulationParameters [productCode=" + productCode +
                ", valuationDate=" + valuationDate +
                ", insuranceTermInYears=" + insuranceTermInYears +
                ", simulationVariant=" + simulationVariant +
                ", algorithmParameter=" + algorithmParameter +
                ", algorithmFunction=" + algorithmFunction +
                ", fundsParameter=" + fundsParameter +
                ", contextElements=" + contextElements + "]";
    }
}
