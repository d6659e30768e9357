/*
 * Collects status-tagged messages while tracking an overall status that can only get worse, from
 * OK to WARN to ERROR. Each add method appends a ResultInfo and escalates the status; each with
 * method does the same and returns this for chaining. Another result can be merged with add, and
 * the status filters return new lists in insertion order.
 */
package pl.dormezo.mpp.integration.model.objects.result;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.ArrayList;
import java.util.List;

/**
 * Used to wrap results of failure and success and return to callers.
 */
public class HyperonApiResult {

    /**
     * Starts at OK, so a result with no messages counts as positive.
     */
    protected ResultStatus overallStatus = ResultStatus.OK;

    /**
     * With Jackson, an empty message list is left out of the JSON.
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    protected List<ResultInfo> messages = new ArrayList<>();


    public HyperonApiResult withPositiveMessage(String message) {
        addPositiveMessage(message);
        return this;
    }

    public void addPositiveMessage(String message) {
        resolveOverallResultStatus(ResultStatus.OK);
        messages.add(new ResultInfo(ResultStatus.OK, message));
    }

    public HyperonApiResult withWarningMessage(String message) {
        addWarningMessage(message);
        return this;
    }

    public void addWarningMessage(String message) {
        resolveOverallResultStatus(ResultStatus.WARN);
        messages.add(new ResultInfo(ResultStatus.WARN, message));
    }


    public HyperonApiResult withErrorMessage(String message) {
        addErrorMessage(message);
        return this;
    }

    public void addErrorMessage(String message) {
        resolveOverallResultStatus(ResultStatus.ERROR);
        messages.add(new ResultInfo(ResultStatus.ERROR, message));
    }


    /**
     * OK never changes the status, WARN raises OK to WARN but leaves ERROR alone, and ERROR always
     * wins; e.g. warning, error, warning ends as ERROR.
     */
    private void resolveOverallResultStatus(ResultStatus status) {
        switch (status) {
            case OK:
                break;
            case WARN:
                if (overallStatus != ResultStatus.ERROR) {
                    overallStatus = status; // ignore overall OK status
                }
                break;
            case ERROR:
                overallStatus = status; // force error state
                break;
            // Reached only by a constant beyond the three handled; a null status instead makes the
            // switch throw NullPointerException.
            default:
                throw new IllegalArgumentException(status + " not implemented!");
        }
    }

    /**
     * Appends the other result's messages after these and combines statuses by the same rule, so
     * WARN plus ERROR gives ERROR and anything plus OK keeps the current status.
     */
    public HyperonApiResult add(HyperonApiResult resultToAdd) {
        messages.addAll(resultToAdd.getMessages());
        resolveOverallResultStatus(resultToAdd.getOverallStatus());

        return this;
    }


    public ResultStatus getOverallStatus() {
        return overallStatus;
    }


    public List<ResultInfo> getMessages() {
        return messages;
    }


    /**
     * Filtered views are hidden from JSON so messages are serialised once, through getMessages.
     */
    @JsonIgnore
    public List<ResultInfo> getWarningMessages() {
        return findMessages(ResultStatus.WARN);
    }

    @JsonIgnore
    public List<ResultInfo> getPositiveMessages() {
        return findMessages(ResultStatus.OK);
    }

    @JsonIgnore
    public List<ResultInfo> getErrorMessages() {
        return findMessages(ResultStatus.ERROR);
    }


    private List<ResultInfo> findMessages(ResultStatus status) {
        List<ResultInfo> foundResults = new ArrayList<>();

        for (ResultInfo message : this.messages) {
            if (message.getStatus() == status) {
                foundResults.add(message);
            }
        }

        return foundResults;
    }


    @JsonIgnore
    public boolean isPositiveResult() {
        return overallStatus == ResultStatus.OK;
    }

    @JsonIgnore
    public boolean isWarningResult() {
        return overallStatus == ResultStatus.WARN;
    }

    @JsonIgnore
    public boolean isErrorResult() {
        return overallStatus == ResultStatus.ERROR;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("HyperonApiResult{").append(overallStatus).append(")").append("\n");
        sb.append("messages:\n");
        for (int i = 0; i < messages.size(); i++) {
            // Messages are numbered from 0 in the order they were added.
            sb.append(i).append(": ").append(messages.get(i)).append("\n");
        }

        return sb.toString();
    }
}
