/*
 * Response that adds per-operation push results to whatever the HyperonApiResponse base carries;
 * the constructor stores the given collection as it is.
 */
package pl.dormezo.mpp.integration.model.plugin;

import java.util.Collection;

import pl.dormezo.mpp.integration.common.HyperonApiResponse;

public class HyperonApiPushResponse extends HyperonApiResponse {
    /**
     * Package-private, so classes in this package can read the field directly.
     */
    Collection<PushResponseDto> responseDetails;

    public HyperonApiPushResponse(Collection<PushResponseDto> responses) {
        this.responseDetails = responses;
    }

    public Collection<PushResponseDto> getResponseDetails() {
        return responseDetails;
    }

    public void setResponseDetails(Collection<PushResponseDto> responseDetails) {
        this.responseDetails = responseDetails;
    }
}
