/*
 * Response to a parameter metadata request: the generic API result plus the parameter description,
 * with the message methods overridden only to narrow their return type for chaining.
 */
package pl.dormezo.mpp.integration.model.parameter;

import com.fasterxml.jackson.annotation.JsonInclude;

import pl.dormezo.mpp.integration.model.objects.result.HyperonApiResult;

public class HyperonParameterMetadataResponse extends HyperonApiResult {

    /**
     * Left out of the serialized JSON while null, so a response without a parameter carries only
     * the inherited result fields.
     */
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    private HyperonApiParameterDto parameterDto;

    public HyperonParameterMetadataResponse() {
    }

    public HyperonApiParameterDto getParameterDto() {
        return parameterDto;
    }

    public void setParameterDto(HyperonApiParameterDto parameterDto) {
        this.parameterDto = parameterDto;
    }

    /**
     * Delegates to the base method and returns this, so chained calls keep this subtype.
     */
    @Override
    public HyperonParameterMetadataResponse withPositiveMessage(String message) {
        super.withPositiveMessage(message);
        return this;
    }

    @Override
    public HyperonParameterMetadataResponse withWarningMessage(String message) {
        super.withWarningMessage(message);
        return this;
    }

    @Override
    public HyperonParameterMetadataResponse withErrorMessage(String message) {
        super.withErrorMessage(message);
        return this;
    }
}
