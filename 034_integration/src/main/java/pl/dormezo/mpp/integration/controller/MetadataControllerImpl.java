/*
 * Serves read-only metadata: profiles, regions and functions, each through its own endpoint, and
 * all three together through all(). Each method reads from the field-injected MetadataApiService,
 * wraps the lists in a response object and always returns HTTP 200.
 */
package pl.dormezo.mpp.integration.controller;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RestController;

import pl.dormezo.mpp.integration.model.metadata.HyperonApiFunctionDto;
import pl.dormezo.mpp.integration.model.metadata.HyperonApiGetFunctionsResponse;
import pl.dormezo.mpp.integration.model.metadata.HyperonApiGetMetadataResponse;
import pl.dormezo.mpp.integration.model.metadata.HyperonApiGetProfilesResponse;
import pl.dormezo.mpp.integration.model.metadata.HyperonApiGetRegionsResponse;
import pl.dormezo.mpp.integration.model.metadata.HyperonApiRegionDto;
import pl.dormezo.mpp.integration.service.MetadataApiService;

@RestController
public class MetadataControllerImpl implements MetadataController {

    private static final Logger log = LoggerFactory.getLogger(MetadataControllerImpl.class);

    /**
     * Field injection means this stays null when the class is built outside Spring, so every
     * endpoint would then fail.
     */
    @Autowired
    private MetadataApiService metadataApiService;

    @Override
    public ResponseEntity<HyperonApiGetProfilesResponse> profiles() {
        log.debug("api: enter profiles");
        List<String> profiles = metadataApiService.getProfiles();
        HyperonApiGetProfilesResponse response = new HyperonApiGetProfilesResponse(profiles);
        log.debug("api: leave profiles");
        return new ResponseEntity<>(response, HttpStatus.OK);
    }

    @Override
    public ResponseEntity<HyperonApiGetRegionsResponse> regions() {
        log.debug("api: enter regions");
        List<HyperonApiRegionDto> regions = metadataApiService.getRegions();
        HyperonApiGetRegionsResponse response = new HyperonApiGetRegionsResponse(regions);
        log.debug("api: leave regions");
        return new ResponseEntity<>(response, HttpStatus.OK);
    }

    @Override
    public ResponseEntity<HyperonApiGetFunctionsResponse> functions() {
        log.debug("api: enter functions");
        List<HyperonApiFunctionDto> functions = metadataApiService.getFunctions();
        HyperonApiGetFunctionsResponse response = new HyperonApiGetFunctionsResponse(functions);
        log.debug("api: leave functions");
        return new ResponseEntity<>(response, HttpStatus.OK);
    }

    @Override
    public ResponseEntity<HyperonApiGetMetadataResponse> all() {
        log.debug("api: enter /metatada/all");
        List<String> profiles = metadataApiService.getProfiles();
        List<HyperonApiRegionDto> regions = metadataApiService.getRegions();
        List<HyperonApiFunctionDto> functions = metadataApiService.getFunctions();
        // The constructor takes the lists in the order profiles, regions, functions, which matches
        // the order in which they are read above.
        HyperonApiGetMetadataResponse response = new HyperonApiGetMetadataResponse(profiles, regions, functions);
        log.debug("api: leave /metatada/all");
        return new ResponseEntity<>(response, HttpStatus.OK);
    }
}
