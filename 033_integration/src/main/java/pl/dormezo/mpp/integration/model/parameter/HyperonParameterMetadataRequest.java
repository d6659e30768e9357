/*
 * Request for a parameter's metadata that adds nothing to its base; JSON reading skips unknown
 * properties.
 */
package pl.dormezo.mpp.integration.model.parameter;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HyperonParameterMetadataRequest extends AbstractParameterRequest {

}
