package pl.dormezo.mpp.integration.model.parameterentry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import org.tordetra.engine.util.Printer;

/**
 * Replaces the entries under the key with the given values; each value row holds the levels the key
 * leaves over.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HyperonParameterEntryUpdateRequest extends AbstractParameterEntryRequest {

    private String[] key;

    private List<String[]> values = new ArrayList<>();

    public String[] getKey() {
        return key;
    }

    public void setKey(String[] key) {
        this.key = key;
    }

    public List<String[]> getValues() {
        return values;
    }

    public void setValues(List<String[]> values) {
        this.values = values;
    }

    @Override
    public String toString() {
        return "{" + super.toString() + ", key=" + Arrays.toString(key) + Printer.print(values, "entry update values") + '}';
    }
}
