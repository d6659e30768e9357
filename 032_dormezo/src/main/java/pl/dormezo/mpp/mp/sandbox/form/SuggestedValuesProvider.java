package pl.dormezo.mpp.mp.sandbox.form;

import java.util.List;
import java.util.Map;

/**
 * Suggests the values of a sandbox attribute, by its settings.
 */
public interface SuggestedValuesProvider {

    List<String> getSuggestedValues(Map<String, String> settings);
}
