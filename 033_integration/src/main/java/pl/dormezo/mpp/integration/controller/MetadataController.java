/*
 * Spring MVC contract for four read-only GET endpoints under /metadata. Each returns its own
 * response type inside a ResponseEntity, so an implementation controls the status and headers per
 * endpoint.
 */
package pl.dormezo.mpp.integration.controller;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;

import pl.dormezo.mpp.integration.model.metadata.HyperonApiGetFunctionsResponse;
import pl.dormezo.mpp.integration.model.metadata.HyperonApiGetMetadataResponse;
import pl.dormezo.mpp.integration.model.metadata.HyperonApiGetProfilesResponse;
import pl.dormezo.mpp.integration.model.metadata.HyperonApiGetRegionsResponse;

@RequestMapping("/metadata")
public interface MetadataController {

    @GetMapping( "/profiles")
    ResponseEntity<HyperonApiGetProfilesResponse> profiles();

    @GetMapping( "/regions")
    ResponseEntity<HyperonApiGetRegionsResponse> regions();

    @GetMapping( "/functions")
    ResponseEntity<HyperonApiGetFunctionsResponse> functions();

    /**
     * Has its own response type, separate from the types of the three narrower endpoints above.
     */
    @GetMapping( "/all")
    ResponseEntity<HyperonApiGetMetadataResponse> all();
}
