/*
 * Handles parameter and work-session operations for the current user: adding a parameter to the
 * session, publishing or rejecting the session, reading parameter metadata, and two deprecated
 * row-editing calls. The mutating session endpoints first run the parameter watcher synchronously,
 * so later steps see its result. The publish and reject endpoints fetch the session without
 * passing true and fail when none exists. Metadata requests are mapped to HTTP 400, 412 or 200
 * depending on the request and on the service result.
 */
package pl.dormezo.mpp.integration.controller;

import java.util.Arrays;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tordetra.engine.util.Printer;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;
import pl.dormezo.mpp.LoginHelper;
import pl.dormezo.mpp.integration.model.objects.HyperonParameterRowsData;
import pl.dormezo.mpp.integration.model.objects.MpServiceResult;
import pl.dormezo.mpp.integration.model.parameter.HyperonParameterMetadataRequest;
import pl.dormezo.mpp.integration.model.parameter.HyperonParameterMetadataResponse;
import pl.dormezo.mpp.integration.service.ParameterService;
import pl.dormezo.mpp.integration.service.parameter.RequestExampleFactory;
import pl.dormezo.mpp.integration.util.HyperonApiJsonBuilder;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSession;
import pl.dormezo.mpp.mp.facade.MppFacade;
import pl.dormezo.mpp.mp.service.MpCrudService2;
import pl.dormezo.mpp.mp.service.ParameterManager;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService;
import pl.dormezo.mpp.mp.watcher.ParamWatcher;

@RestController
public class ParameterControllerImpl implements ParameterController {

    private static final Logger log = LoggerFactory.getLogger(ParameterControllerImpl.class);

    @Autowired
    private WorkSessionService workSessionService;
    @Autowired
    private MpCrudService2 mpCrudService;
    @Autowired
    private ParameterManager parameterManager;
    @Autowired
    private MppFacade facade;
    @Autowired
    private ParamWatcher paramWatcher;
    @Autowired
    private ParameterService parameterService;
    @Autowired
    private HyperonApiJsonBuilder jsonBuilder;

    /**
     * Built directly rather than injected; it is used only to supply the example request shown in
     * the bad-request message.
     */
    private RequestExampleFactory requestExampleFactory = new RequestExampleFactory();

    /**
     * Public but not part of the interface: it passes true to the session service and returns only
     * the id, logging it with the user name.
     */
    public int getWorkSession() {
        int sid = workSessionService.getWorkSession(true).getId();
        log.debug("Active session: {}, currentUser={}", sid, LoginHelper.getCurrentUserName());
        return sid;
    }

    @Override
    public int addParameterToWorkSession(@PathVariable String paramCode) {
        log.debug("API call: addParameterToWorkSession, currentUser={}, paramCode={}", LoginHelper.getCurrentUserName(), paramCode);
        forceParamWatcher();
        try {
            return parameterService.addParameterToWorkSession(paramCode);
        } finally {
            log.debug("API call: done addParameterToWorkSession");
        }
    }

    @Deprecated
    public MpServiceResult truncateRows(@PathVariable("paramId") int pid) {
        log.debug("API call: truncateRows, pid={}", pid);
        parameterManager.reloadIfNeeded(pid);
        mpCrudService.truncateRows(pid);
        return new MpServiceResult(1, "rows truncated");
    }

    @Deprecated
    public MpServiceResult addRows(@PathVariable("paramId") int pid, @RequestBody HyperonParameterRowsData rowsData) {
        // Building the printed row dump costs work, so it happens only when debug logging is on.
        if (log.isDebugEnabled()) {
            log.debug("API call: addRows, pid={}, rows={}", pid, print(rowsData));
        }
        if (Objects.isNull(rowsData)) {
            return new MpServiceResult(0, "rows data not given or couldn't be parsed");
        }
        parameterManager.reloadIfNeeded(pid);
        mpCrudService.addRows(pid, rowsData.getRows());
        return new MpServiceResult(1, "rows added");
    }

    /**
     * Renders the rows for logging with Printer, using a formatter that prints Object[] rows with
     * Arrays.toString and returns null for other objects; a null rowsData yields null.
     */
    private String print(HyperonParameterRowsData rowsData) {
        if (rowsData != null) {
            return Printer.print(rowsData.getRows(), "rows data", 8, obj -> obj instanceof Object[] ? Arrays.toString((Object[]) obj) : null);
        }
        return null;
    }

    @Override
    public MpServiceResult publishWorkSession() {
        log.debug("API call: publishWorkSession, currentUser={}", LoginHelper.getCurrentUserName());
        forceParamWatcher();
        try {
            // Passing false means a missing session shows up as null, which is then turned into a
            // HyperonRuntimeException naming the user.
            WorkSession workSession = workSessionService.getWorkSession(false);
            if (workSession == null) {
                throw new HyperonRuntimeException("no active workSession found for user: " + LoginHelper.getCurrentUserName());
            }
            // The session is published through the facade by id, with null as the second argument.
            facade.publishWorkSession(workSession.getId(), null);
            return new MpServiceResult(1, "workSession published");
        } finally {
            log.debug("API call: done publishWorkSession");
        }
    }

    @Override
    public MpServiceResult rejectWorkSession() {
        log.debug("API call: rejectWorkSession, currentUser={}", LoginHelper.getCurrentUserName());
        forceParamWatcher();
        try {
            // Same lookup rule as publish: without an active session the call throws instead of
            // rejecting anything.
            WorkSession workSession = workSessionService.getWorkSession(false);
            if (workSession == null) {
                throw new HyperonRuntimeException("no active workSession found for user: " + LoginHelper.getCurrentUserName());
            }
            workSessionService.rejectWorkSession(workSession.getId(), null);
            return new MpServiceResult(1, "workSession rejected");
        } finally {
            log.debug("API call: done rejectWorkSession");
        }
    }

    @Override
    public ResponseEntity<HyperonParameterMetadataResponse> getParameterMetadata(@RequestBody(required = false) HyperonParameterMetadataRequest request) {
        if (log.isDebugEnabled()) {
            log.debug("API call: get parameter's metadata, request:{}, currentUser:{}", request, LoginHelper.getCurrentUserName());
        }
        if (request == null) {
            return resolveEmptyMetadataRequest();
        }
        HyperonParameterMetadataResponse hyperonParameterMetadataResponse = parameterService.getParameterMetadata(request.getSid(), request.getParameterIdentifier());
        if (log.isDebugEnabled()) {
            log.debug("API call: get parameter's metadata, request:{}, currentUser:{}, result:{}", request, LoginHelper.getCurrentUserName(), hyperonParameterMetadataResponse);
        }
        return resolveMetadataResponse(hyperonParameterMetadataResponse);
    }

    private ResponseEntity<HyperonParameterMetadataResponse> resolveEmptyMetadataRequest() {
        // The error message embeds an example metadata request, so the caller sees the expected
        // body format.
        HyperonParameterMetadataResponse hyperonParameterMetadataResponse = new HyperonParameterMetadataResponse().withErrorMessage(jsonBuilder.getBadRequestFormatMessage(requestExampleFactory.getMetadataRequestExample()));
        return new ResponseEntity<>(hyperonParameterMetadataResponse, HttpStatus.BAD_REQUEST);
    }

    private ResponseEntity<HyperonParameterMetadataResponse> resolveMetadataResponse(HyperonParameterMetadataResponse hyperonParameterMetadataResponse) {
        // isErrorResult selects the status; the body is returned in both cases, so error details
        // reach the client.
        return hyperonParameterMetadataResponse.isErrorResult() ? new ResponseEntity<>(hyperonParameterMetadataResponse, HttpStatus.PRECONDITION_FAILED) : new ResponseEntity<>(hyperonParameterMetadataResponse, HttpStatus.OK);
    }

    /**
     * Runs paramWatcher.watch() synchronously on the request thread and logs how many milliseconds
     * it took, so every endpoint that calls it waits for it to finish.
     */
    private void forceParamWatcher() {
        log.debug("forcing param watcher...");
        long t = System.currentTimeMillis();
        paramWatcher.watch();
        log.debug("param watcher sync finished, time={}", System.currentTimeMillis() - t);
    }
}
