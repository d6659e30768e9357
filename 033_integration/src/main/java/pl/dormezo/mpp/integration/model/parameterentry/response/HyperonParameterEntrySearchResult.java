/*
 * Result of a parameter entry search: the generic API result plus the parameter id and the entries
 * found. The message methods delegate to the base and return this subtype for chaining.
 */
package pl.dormezo.mpp.integration.model.parameterentry.response;

import java.util.Collection;

import pl.dormezo.mpp.integration.model.objects.result.HyperonApiResult;

public class HyperonParameterEntrySearchResult extends HyperonApiResult {

    private int parameterId;

    private Collection<EntryDto> entries;

    public Collection<EntryDto> getEntries() {
        return entries;
    }

    public void setEntries(Collection<EntryDto> entries) {
        this.entries = entries;
    }

    public int getParameterId() {
        return parameterId;
    }

    public void setParameterId(int paramId) {
        this.parameterId = paramId;
    }

    @Override
    public HyperonParameterEntrySearchResult withErrorMessage(String message) {
        super.withErrorMessage(message);
        return this;
    }

    @Override
    public HyperonParameterEntrySearchResult withWarningMessage(String message) {
        super.withWarningMessage(message);
        return this;
    }

    @Override
    public HyperonParameterEntrySearchResult withPositiveMessage(String message) {
        super.withPositiveMessage(message);
        return this;
    }

    /**
     * Compares only the parameter id and the entries collection, not the inherited status or
     * messages; entries match when both are null or when equals reports them equal.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        HyperonParameterEntrySearchResult that = (HyperonParameterEntrySearchResult) object;

        if (parameterId != that.parameterId) {
            return false;
        }
        return entries != null ? entries.equals(that.entries) : that.entries == null;
    }

    @Override
    public int hashCode() {
        // Mixes the same two fields; for example, id 5 with null entries gives 31*5 + 0 = 155.
        int result = parameterId;
        result = 31 * result + (entries != null ? entries.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Puts this class's fields first, then appends the base class text after a space.
        return "HyperonParameterEntrySearchResult{" + "parameterId=" + parameterId + ", entries=" + entries + "} " + super.toString();
    }
}
