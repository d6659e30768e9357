/*
 * Handles creating a work session and reading a session's details, delegating both to
 * RemoteWorkSessionService. Create returns only the new session's id. The details call answers 200
 * with the service's response, or 400 with a plain-text message when the service returns null for
 * that id.
 */
package pl.dormezo.mpp.integration.controller;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import pl.dormezo.mpp.LoginHelper;
import pl.dormezo.mpp.integration.model.workSession.HyperonApiWorkSessionResponse;
import pl.dormezo.mpp.integration.service.session.RemoteWorkSessionService;

/**
 * Implementation of {@link RemoteWorkSessionController}.
 * Serves work session requests.
 *
 */
@RestController
public class RemoteWorkSessionControllerImpl implements RemoteWorkSessionController {
  private static final Logger log = LoggerFactory.getLogger(RemoteWorkSessionControllerImpl.class);

  private RemoteWorkSessionService remoteWorkSessionService;

  @Autowired
  public RemoteWorkSessionControllerImpl(RemoteWorkSessionService remoteWorkSessionService) {
    this.remoteWorkSessionService = remoteWorkSessionService;
  }

  @Override
  public int create(@RequestBody Integer ttlSeconds) {
    log.debug("API call: create, currentUser={}", LoginHelper.getCurrentUserName());
    // ttlSeconds is passed on unchanged; only the id of the created session goes back to the
    // caller.
    return remoteWorkSessionService.createSession(ttlSeconds).getId();
  }

  @Override
  public ResponseEntity<?> getSessionDetails(@PathVariable int sid) {
    log.debug("API call: getSessionDetails, currentUser={}, session id={}", LoginHelper.getCurrentUserName(), sid);
    HyperonApiWorkSessionResponse response = remoteWorkSessionService.getSessionDetails(sid);
    // A null response from the service means no session has this id. That case gets 400 Bad
    // Request with a text body naming the id, for example "Session with id=7 not exist".
    if (response != null) {
      log.debug("API call: getSessionDetails, returned session={}", response);
      return ResponseEntity.ok(response);
    }
    log.debug("API call: getSessionDetails, session with id={} not exist", sid);
    return ResponseEntity.badRequest().body("Session with id=" + sid + " not exist");
  }
}
