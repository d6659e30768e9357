/*
 * Result of a parameter entry operation: the generic API status and messages plus a parameter id
 * and a list of entry ids. Each with-method sets a value, or passes the message to the base, and
 * returns this, so a result can be built in one chained expression.
 */
package pl.dormezo.mpp.integration.model.parameterentry.response;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Arrays;
import java.util.List;

import pl.dormezo.mpp.integration.model.objects.result.HyperonApiResult;

public class HyperonParameterEntryApiResult extends HyperonApiResult {
    /**
     * Dropped from the serialized JSON while it holds 0, the int default.
     */
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    private int parameterId;

    /**
     * Dropped from the serialized JSON when null or empty.
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    private List<Integer> entriesIds;

    public HyperonParameterEntryApiResult() {}

    public HyperonParameterEntryApiResult withParameterId(int parameterId) {
        setParameterId(parameterId);
        return this;
    }

    public void setParameterId(int parameterId) {
        this.parameterId = parameterId;
    }


    public HyperonParameterEntryApiResult withEntries(List<Integer> entriesIds) {
        setEntriesIds(entriesIds);
        return this;
    }

    public void setEntriesIds(List<Integer> entriesIds) {
        this.entriesIds = entriesIds;
    }

    @Override
    public HyperonParameterEntryApiResult withPositiveMessage(String message) {
        super.withPositiveMessage(message);
        return this;
    }

    @Override
    public HyperonParameterEntryApiResult withWarningMessage(String message) {
        super.withWarningMessage(message);
        return this;
    }

    @Override
    public HyperonParameterEntryApiResult withErrorMessage(String message) {
        super.withErrorMessage(message);
        return this;
    }

    public int getParameterId() {
        return parameterId;
    }

    /**
     * Builds a multi-line text headed HyperonApiResult that shows the status, the numbered
     * messages and the parameter id, which is printed even when 0. The entry id line appears only
     * for a non-empty list. For example, two messages, id 4 and ids [3, 7] give six lines ending
     * in parameterId:4 and entriesIds:[3, 7].
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("HyperonApiResult").append("(").append(overallStatus).append(")").append("\n");
        sb.append("messages:\n");
        for (int i = 0; i < messages.size(); i++) {
            sb.append(i).append(": ").append(messages.get(i)).append("\n");
        }
        sb.append("parameterId:").append(parameterId).append("\n");
        if (entriesIds != null && !entriesIds.isEmpty()) {
            sb.append("entriesIds:").append(Arrays.toString(entriesIds.toArray())).append("\n");
        }
        return sb.toString();
    }
}
