/*
 * Handles work session REST calls: creating a backend session with a time to live, and publishing
 * or rejecting an existing session by id. Publish and reject first run the parameter watcher
 * synchronously, then look the session up and throw HyperonRuntimeException when none is found.
 * They pass the optional message text, or null, to the service. Each call logs its start with the
 * current user name and its end in a finally, so the end is logged on failure too.
 */
package pl.dormezo.mpp.integration.controller;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;
import pl.dormezo.mpp.LoginHelper;
import pl.dormezo.mpp.integration.model.objects.MpServiceResult;
import pl.dormezo.mpp.integration.model.objects.SessionMessage;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSession;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService;
import pl.dormezo.mpp.mp.watcher.ParamWatcher;

@RestController
public class WorkSessionControllerImpl implements WorkSessionController {

    private static final Logger log = LoggerFactory.getLogger(WorkSessionControllerImpl.class);

    private WorkSessionService workSessionService;

    private ParamWatcher paramWatcher;

    @Autowired
    public WorkSessionControllerImpl(WorkSessionService workSessionService, ParamWatcher paramWatcher) {
        this.workSessionService = workSessionService;
        this.paramWatcher = paramWatcher;
    }

    @Override
    public int createWorkSession(@RequestBody Integer ttlSeconds) {
        log.debug("API call: createWorkSession, currentUser={}", LoginHelper.getCurrentUserName());
        try {
            WorkSession session = workSessionService.createBackendSession(ttlSeconds);
            return session.getId();
        } finally {
            log.debug("API call: done createWorkSession");
        }
    }

    @Override
    public MpServiceResult publishWorkSession(@PathVariable int sid, @RequestBody(required = false) SessionMessage msg) {
        log.debug("API call: publishWorkSession, currentUser={}", LoginHelper.getCurrentUserName());
        // The watcher runs before the lookup, so a failure in it stops the publish before the
        // session is touched.
        forceParamWatcher();
        try {
            WorkSession workSession = workSessionService.get(sid);
            if(workSession == null) throw new HyperonRuntimeException("no active workSession found for sid: "+sid);
            // A missing body yields null as the message; the third argument is always passed as
            // null.
            workSessionService.publishWorkSessionTx(workSession.getId(), (msg != null ? msg.getMessage() : null), null);
            return new MpServiceResult(1, "workSession published");
        } finally {
            log.debug("API call: done publishWorkSession");
        }
    }

    @Override
    public MpServiceResult rejectWorkSession(@PathVariable int sid, @RequestBody(required = false) SessionMessage msg) {
        log.debug("API call: rejectWorkSession, currentUser={}", LoginHelper.getCurrentUserName());
        forceParamWatcher();
        try {
            WorkSession workSession = workSessionService.get(sid);
            if(workSession == null) throw new HyperonRuntimeException("no active workSession found for sid: "+sid);
            workSessionService.rejectWorkSession(workSession.getId(), (msg != null ? msg.getMessage() : null));
            return new MpServiceResult(1, "workSession published");
        } finally {
            log.debug("API call: done publishWorkSession");
        }
    }

    /**
     * Blocks the request until paramWatcher.watch returns and logs how long that took in
     * milliseconds.
     */
    private void forceParamWatcher(){
        log.debug("forcing param watcher...");
        long t = System.currentTimeMillis();
        paramWatcher.watch();
        log.debug("param watcher sync finished, time={}", System.currentTimeMillis() - t);
    }


}
