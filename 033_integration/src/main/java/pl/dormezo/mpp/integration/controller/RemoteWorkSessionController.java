/*
 * Spring MVC contract under /workSession/remote: one endpoint creates a session and returns an
 * int, and one reads a session's details by sid.
 */
package pl.dormezo.mpp.integration.controller;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;

@RequestMapping("/workSession/remote")
public interface RemoteWorkSessionController {

    @PostMapping(value = "/create", produces = "application/json", consumes = "application/json")
    int create(Integer userId);

    @GetMapping(value = "/{sid}/details", produces ="application/json")
    ResponseEntity<?> getSessionDetails(@PathVariable int sid);

}
