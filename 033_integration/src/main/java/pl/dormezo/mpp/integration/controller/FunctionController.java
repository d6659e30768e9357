/*
 * Spring MVC contract for looking up a function by GET request. The JSON response is wrapped in a
 * ResponseEntity, so an implementation can set the status and headers as well as the body.
 */
package pl.dormezo.mpp.integration.controller;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;

import pl.dormezo.mpp.integration.model.function.HyperonApiGetFunctionRequest;
import pl.dormezo.mpp.integration.model.function.HyperonApiGetFunctionResponse;

/**
 * Function endpoints.
 */
@RequestMapping("/function")
public interface FunctionController {

    /**
     * No sub-path is given, so this method answers on the class-level /function path itself.
     */
    @GetMapping(produces = "application/json")
    ResponseEntity<HyperonApiGetFunctionResponse> getFunction(HyperonApiGetFunctionRequest request);
}
