/*
 * Request to insert rows into a parameter, each row a string array of values, kept in a list that
 * starts empty.
 */
package pl.dormezo.mpp.integration.model.parameterentry;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.tordetra.engine.util.Printer;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HyperonParameterEntryInsertRequest extends AbstractParameterEntryRequest {

    /**
     * Bean validation rejects a null list or one with no rows; the check applies only where the
     * request is passed through a validator.
     */
    @NotNull
    @Size(min = 1)
    private List<String[]> entries = new ArrayList<>();

    public HyperonParameterEntryInsertRequest() {
    }

    public List<String[]> getEntries() {
        return entries;
    }

    public void setEntries(List<String[]> entries) {
        this.entries = entries;
    }

    @Override
    public String toString() {
        return "{" + super.toString() + Printer.print(entries, "entry update values") + '}';
    }
}
