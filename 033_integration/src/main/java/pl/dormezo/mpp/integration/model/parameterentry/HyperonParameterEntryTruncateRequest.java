package pl.dormezo.mpp.integration.model.parameterentry;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Unknown JSON properties are ignored. All state comes from the base request.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HyperonParameterEntryTruncateRequest extends AbstractParameterEntryRequest {

}
