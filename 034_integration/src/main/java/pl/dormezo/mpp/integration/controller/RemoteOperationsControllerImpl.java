/*
 * REST operations on work sessions: creating a backend session with a time to live, publishing or
 * rejecting a session, and truncating or adding rows of a parameter inside a session. Each call
 * that takes a session id first looks the session up and throws HyperonRuntimeException if it is
 * absent, so no change is made for an unknown sid. Publish and reject run a param watcher pass
 * before they act. The row operations run in a transaction. They bind the session to
 * SessionManager while the parameter id is resolved and the CRUD call runs, and unbind it in a
 * finally block. Every method writes its closing debug log in a finally block, so that log line
 * appears even when an exception propagates.
 */
package pl.dormezo.mpp.integration.controller;

import javax.transaction.Transactional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;
import pl.dormezo.mpp.LoginHelper;
import pl.dormezo.mpp.integration.model.objects.HyperonElementIdentifier;
import pl.dormezo.mpp.integration.model.objects.HyperonParameterData;
import pl.dormezo.mpp.integration.model.objects.MpServiceResult;
import pl.dormezo.mpp.integration.model.objects.SessionMessage;
import pl.dormezo.mpp.integration.service.parameter.ParameterResolver;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSession;
import pl.dormezo.mpp.mp.manager.SessionManager;
import pl.dormezo.mpp.mp.service.MpCrudService2;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService;
import pl.dormezo.mpp.mp.watcher.ParamWatcher;

/**
 * Implementation of {@link RemoteOperationsController}.
 *
 */
@RestController
public class RemoteOperationsControllerImpl implements RemoteOperationsController {
  private static final Logger log = LoggerFactory.getLogger(RemoteOperationsControllerImpl.class);

  private WorkSessionService workSessionService;

  private MpCrudService2 mpCrudService;

  private ParamWatcher paramWatcher;

  private ParameterResolver parameterResolver;

  @Autowired
  public RemoteOperationsControllerImpl(WorkSessionService workSessionService, MpCrudService2 mpCrudService,
      ParamWatcher paramWatcher, ParameterResolver parameterResolver) {
    this.workSessionService = workSessionService;
    this.mpCrudService = mpCrudService;
    this.paramWatcher = paramWatcher;
    this.parameterResolver = parameterResolver;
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
  public MpServiceResult publishWorkSession(@PathVariable int sid,
      @RequestBody(required = false) SessionMessage msg) {
    log.debug("API call: publishWorkSession, currentUser={}", LoginHelper.getCurrentUserName());
    // The watcher pass is synchronous and completes before the session lookup, so publishing
    // starts only after it has finished.
    forceParamWatcher();
    try {
      WorkSession workSession = workSessionService.get(sid);
      if (workSession == null) {
        throw new HyperonRuntimeException("no active workSession found for sid: " + sid);
      }
      // The request body is optional: with no body the message passed on is null. The third
      // argument is always null here.
      workSessionService.publishWorkSessionTx(workSession.getId(), msg != null ? msg.getMessage() : null, null);
      return new MpServiceResult(1, "workSession published");
    } finally {
      log.debug("API call: done publishWorkSession");
    }
  }

  @Override
  public MpServiceResult rejectWorkSession(@PathVariable int sid,
      @RequestBody(required = false) SessionMessage msg) {
    log.debug("API call: rejectWorkSession, currentUser={}", LoginHelper.getCurrentUserName());
    // Same synchronous watcher pass as in publish, run before the session lookup.
    forceParamWatcher();
    try {
      WorkSession workSession = workSessionService.get(sid);
      if (workSession == null) {
        throw new HyperonRuntimeException("no active workSession found for sid: " + sid);
      }
      workSessionService.rejectWorkSession(workSession.getId(), msg != null ? msg.getMessage() : null);
      return new MpServiceResult(1, "workSession published");
    } finally {
      log.debug("API call: done publishWorkSession");
    }
  }

  /**
   * javax.transaction.Transactional puts resolving the parameter id and truncating its rows into
   * one transaction for the call.
   */
  @Override
  @Transactional
  public MpServiceResult truncateRows(@PathVariable int sid, @RequestBody HyperonElementIdentifier param) {
    log.debug("API call: truncateRows, sid={}, param={}", sid, param);
    try {
      WorkSession workSession = workSessionService.get(sid);
      if (workSession == null) {
        throw new HyperonRuntimeException("no active workSession found for sid: " + sid);
      }
      // Binding happens before the parameter id is resolved, so both the resolver and the CRUD
      // service run with this session bound. The inner finally unbinds it even when either call
      // throws, so the thread does not keep the session afterwards.
      SessionManager.bind(workSession);
      try {
        // Resolves the request's parameter identifier to the numeric parameter id within this
        // session before any rows are changed.
        int pid = parameterResolver.obtainPidForModification(workSession, param);
        mpCrudService.truncateRows(workSession, pid);
      } finally {
        SessionManager.unbind();
      }
      return new MpServiceResult(1, "rows truncated");
    } finally {
      log.debug("API call: done truncateRows");
    }
  }

  @Override
  @Transactional
  public MpServiceResult addRows(@PathVariable int sid, @RequestBody HyperonParameterData rowsData) {
    // The body is required, and its parameter identifier is read here only for logging.
    log.debug("API call: addRows, sid={}, param={}", sid, rowsData.getParameterIdentifier());
    try {
      HyperonElementIdentifier param = rowsData.getParameterIdentifier();
      log.debug("API call: addRows, sid={}, param={}", sid, param);
      WorkSession workSession = workSessionService.get(sid);
      if (workSession == null) {
        throw new HyperonRuntimeException("no active workSession found for sid: " + sid);
      }
      // Same bind and unbind pattern as truncateRows, covering both the parameter id lookup and
      // the row insert.
      SessionManager.bind(workSession);
      try {
        int pid = parameterResolver.obtainPidForModification(workSession, param);
        // The rows are added to the parameter id resolved in this session, not to the raw
        // identifier from the request.
        mpCrudService.addRows(workSession, pid, rowsData.getRows());
      } finally {
        SessionManager.unbind();
      }
      return new MpServiceResult(1, "rows truncated");
    } finally {
      log.debug("API call: done addRows");
    }
  }


  /**
   * Runs the watcher synchronously and logs how long it took in milliseconds, measured as the
   * difference between two System.currentTimeMillis() readings.
   */
  private void forceParamWatcher() {
    log.debug("forcing param watcher...");
    long t = System.currentTimeMillis();
    paramWatcher.watch();
    log.debug("param watcher sync finished, time={}", System.currentTimeMillis() - t);
  }
}
