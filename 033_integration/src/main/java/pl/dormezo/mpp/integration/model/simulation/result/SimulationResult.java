/*
 * Collects the outcome of a simulation: yearly results plus error and validation state. The error
 * flag is never set directly. An error message always sets it, and a non-empty missing-parameter
 * set sets it too.
 */
package pl.dormezo.mpp.integration.model.simulation.result;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.Getter;
import lombok.Setter;

@Getter
public class SimulationResult {

    @Setter
    private List<AnnualResult> annualResults = new ArrayList<>();

    private String errorMsg;

    private boolean error = false;

    private Set<String> missingRequiredParams = new HashSet<>();

    private boolean allParametersValid = true;

    private Map<String, Set<String>> missingPaths = new HashMap<>();

    private List<String> messages = new ArrayList<>();

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        error = true;
    }

    public void setMissingRequiredParams(Set<String> missingRequiredParams) {
        this.missingRequiredParams = missingRequiredParams;
        // Never clears an earlier error, so an empty set after setErrorMsg leaves error true.
        if (!error) {
            error = this.missingRequiredParams.size() > 0;
        }
    }

    public boolean addAnnualResult(AnnualResult e) {
        return annualResults.add(e);
    }

    public boolean isAllParametersValid() {
        // Recomputed and stored on each call, so the field holds its last value until this getter
        // runs again.
        return allParametersValid = missingPaths.size() == 0;
    }

    public void addMissingPath(Map<String, Set<String>> missingPaths) {
        this.missingPaths.putAll(missingPaths);
    }

    public void setMessages(List<String> messages) {
        this.messages = new ArrayList<>(messages);
    }

    /**
     * Read-only view, and setMessages copies its input, so callers cannot change the stored list.
     */
    public List<String> getMessages() {
        return Collections.unmodifiableList(messages);
    }
}
