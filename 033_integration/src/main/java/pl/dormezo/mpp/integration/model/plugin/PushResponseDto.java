/*
 * Result of one pushed operation: the operation id, a status and an optional message. All fields
 * are set in a constructor, and there are no setters.
 */
package pl.dormezo.mpp.integration.model.plugin;

import com.fasterxml.jackson.annotation.JsonInclude;

import pl.dormezo.mpp.integration.model.objects.result.ResultStatus;

/**
 * Outcome of one pushed operation, under the operation's id.
 */
public class PushResponseDto {

    private int id;

    private ResultStatus status;

    /**
     * Left out of the JSON when null, so a result without a message serialises only the id and the
     * status.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String message;

    /**
     * Passes a null message, so the JSON for this result carries no message field.
     */
    public PushResponseDto(int id, ResultStatus status) {
        this(id, status, null);
    }

    public PushResponseDto(int id, ResultStatus status, String message) {
        this.id = id;
        this.status = status;
        this.message = message;
    }

    public int getId() {
        return id;
    }

    public ResultStatus getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "PushResponseDto{id=" + id + ", status=" + status + ", message=" + message + '}';
    }
}
