/*
 * Adapts the internal WorkSessionService to the remote session contract. Each method delegates to
 * the service and converts the returned session into a HyperonApiWorkSessionResponse.
 */
package pl.dormezo.mpp.integration.service.session;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import pl.dormezo.mpp.integration.model.workSession.HyperonApiWorkSessionResponse;
import pl.dormezo.mpp.integration.model.workSession.WorkSessionConverter;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService;

@Service
public class RemoteWorkSessionServiceImpl implements RemoteWorkSessionService {

    private WorkSessionService workSessionService;

    @Autowired
    public RemoteWorkSessionServiceImpl(WorkSessionService workSessionService) {
        this.workSessionService = workSessionService;
    }

    @Override
    public HyperonApiWorkSessionResponse getSessionDetails(int sessionId) {
        // Builds a fresh WorkSessionConverter for each call and converts whatever the service
        // returns for this id.
        return new WorkSessionConverter().toDto(workSessionService.get(sessionId));
    }

    @Override
    public HyperonApiWorkSessionResponse createSession(int ttlSeconds) {
        // The TTL in seconds goes to createBackendSession unchanged.
        return new WorkSessionConverter().toDto(workSessionService.createBackendSession(ttlSeconds));
    }
}
