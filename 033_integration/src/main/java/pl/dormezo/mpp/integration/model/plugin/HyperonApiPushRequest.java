/*
 * Request body holding a list of push operations; bean validation rejects a null or empty list and
 * cascades into each element.
 */
package pl.dormezo.mpp.integration.model.plugin;

import java.util.List;

import javax.validation.Valid;

import org.hibernate.validator.constraints.NotEmpty;

public class HyperonApiPushRequest {
    @Valid
    @NotEmpty
    private List<PushDto> operations;

    public List<PushDto> getOperations() {
        return operations;
    }

    public void setOperations(List<PushDto> operations) {
        this.operations = operations;
    }
}
