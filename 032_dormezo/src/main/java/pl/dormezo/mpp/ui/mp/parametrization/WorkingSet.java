/*
 * Holds, per UI, the parameters and functions chosen on the listings, each as an insertion-ordered
 * code-to-id map. Setters replace the whole choice. Id getters return copies, but
 * getParameterCodes returns the live key set.
 */
package pl.dormezo.mpp.ui.mp.parametrization;

import com.vaadin.spring.annotation.SpringComponent;
import com.vaadin.spring.annotation.UIScope;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The parameters and functions the user has chosen on the listings (by code, with their ids): what exports and bulk
 * actions work on.
 */
@SpringComponent
@UIScope
public class WorkingSet implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * LinkedHashMap keeps codes in the order given, so ids come back in selection order.
     */
    private final Map<String, Integer> parameters = new LinkedHashMap<>();

    private final Map<String, Integer> functions = new LinkedHashMap<>();

    public void setParameters(Map<String, Integer> codesToIds) {
        // The old choice is cleared first, so an empty map empties the set.
        parameters.clear();
        parameters.putAll(codesToIds);
    }

    public void setFunctions(Map<String, Integer> codesToIds) {
        functions.clear();
        functions.putAll(codesToIds);
    }

    public List<Integer> getParameterIds() {
        // A copy, so callers can hold it while the choice changes.
        return new ArrayList<>(parameters.values());
    }

    public Set<String> getParameterCodes() {
        // A live view: later selection changes show through it, and removing from it removes the
        // parameter.
        return parameters.keySet();
    }

    public List<Integer> getFunctionIds() {
        return new ArrayList<>(functions.values());
    }

    public void removeParameter(String code) {
        // Removing a code that is not present does nothing.
        parameters.remove(code);
    }

    public void removeFunction(String code) {
        functions.remove(code);
    }
}
