/*
 * Contract for reading and creating work sessions, returning API response objects.
 */
package pl.dormezo.mpp.integration.service.session;

import pl.dormezo.mpp.integration.model.workSession.HyperonApiWorkSessionResponse;

public interface RemoteWorkSessionService {

    HyperonApiWorkSessionResponse getSessionDetails(int sessionId);

    HyperonApiWorkSessionResponse createSession(int ttlSeconds);

}
