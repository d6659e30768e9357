/*
 * Exposes a single endpoint that asks the work session service for the current user's work session
 * and returns only its id, always with HTTP 200.
 */
package pl.dormezo.mpp.integration.controller;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RestController;

import pl.dormezo.mpp.LoginHelper;
import pl.dormezo.mpp.integration.model.workSession.local.HyperonApiGetOrCreateSessionResponse;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSession;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService;

@RestController
public class LocalWorkSessionControllerImpl implements LocalWorkSessionController {

    private static final Logger log = LoggerFactory.getLogger(LocalWorkSessionControllerImpl.class);

    private WorkSessionService workSessionService;

    @Autowired
    public LocalWorkSessionControllerImpl(WorkSessionService workSessionService) {
        this.workSessionService = workSessionService;
    }

    @Override
    public ResponseEntity<HyperonApiGetOrCreateSessionResponse> getOrCreate() {
        log.debug("API call: localWorkSession#create, currentUser:{}", LoginHelper.getCurrentUserName());
        // Passes true, unlike the publish and reject paths in the parameter controller, which pass
        // false and then handle a null session; the result is dereferenced here with no null
        // check.
        WorkSession session = workSessionService.getWorkSession(true);
        // Only the session id is copied into the response, and no other session data.
        HyperonApiGetOrCreateSessionResponse response = new HyperonApiGetOrCreateSessionResponse(session.getId());
        log.debug("API call: localWorkSession#create ended,user:{}, result:{}", LoginHelper.getCurrentUserName(), response);
        return new ResponseEntity<>(response, HttpStatus.OK);
    }

}
