/*
 * Spring MVC contract mapping PATCH /push, with JSON in both directions, to an upload method.
 */
package pl.dormezo.mpp.integration.controller;

import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.RequestMapping;

import pl.dormezo.mpp.integration.model.plugin.HyperonApiPushRequest;
import pl.dormezo.mpp.integration.model.plugin.HyperonApiPushResponse;

@RequestMapping("/push")
public interface PluginController {

    /**
     * Returns the response object directly, not a ResponseEntity, so the method cannot set the
     * status or headers itself.
     */
    @PatchMapping(produces = "application/json", consumes = "application/json")
    HyperonApiPushResponse upload(HyperonApiPushRequest request);
}
