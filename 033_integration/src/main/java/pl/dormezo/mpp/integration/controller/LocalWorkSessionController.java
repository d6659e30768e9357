/*
 * Spring MVC contract with one POST endpoint under /workSession/local that returns a session
 * response in a ResponseEntity.
 */
package pl.dormezo.mpp.integration.controller;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;

import pl.dormezo.mpp.integration.model.workSession.local.HyperonApiGetOrCreateSessionResponse;

@RequestMapping("/workSession/local")
public interface LocalWorkSessionController {

    /**
     * The method takes no arguments, yet it declares that it consumes JSON, so Spring matches only
     * requests whose Content-Type is application/json.
     */
    @PostMapping(value = "/getOrCreate", produces = "application/json", consumes = "application/json")
    ResponseEntity<HyperonApiGetOrCreateSessionResponse> getOrCreate();
}
