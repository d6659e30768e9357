/*
 * Spring MVC contract under /workSession to create a session, and to publish or reject one given
 * an int sid and a SessionMessage. All three use POST with JSON.
 */
package pl.dormezo.mpp.integration.controller;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;

import pl.dormezo.mpp.integration.model.objects.MpServiceResult;
import pl.dormezo.mpp.integration.model.objects.SessionMessage;

@RequestMapping("/workSession")
public interface WorkSessionController {

    @Deprecated
    @PostMapping(value = "/create", produces = "application/json", consumes = "application/json")
    int createWorkSession(Integer userId);

    /**
     * Mirrors the publish operation in RemoteOperationsController but uses a different path and
     * declares JSON media types.
     */
    @PostMapping(value = "/publish/{sid}", produces = "application/json", consumes = "application/json")
    MpServiceResult publishWorkSession(int sid, SessionMessage sessionMessage);

    @PostMapping(value = "/reject/{sid}", produces = "application/json", consumes = "application/json")
    MpServiceResult rejectWorkSession(int sid, SessionMessage sessionMessage);
}
