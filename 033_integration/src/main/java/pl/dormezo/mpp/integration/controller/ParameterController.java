/*
 * Spring MVC contract under /parameter that groups work-session steps with parameter row
 * operations and a metadata query. The session and row endpoints return a bare int or an
 * MpServiceResult, not a ResponseEntity. None of these methods takes a session id, unlike the
 * remote contracts.
 */
package pl.dormezo.mpp.integration.controller;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;

import pl.dormezo.mpp.integration.model.objects.HyperonParameterRowsData;
import pl.dormezo.mpp.integration.model.objects.MpServiceResult;
import pl.dormezo.mpp.integration.model.parameter.HyperonParameterMetadataRequest;
import pl.dormezo.mpp.integration.model.parameter.HyperonParameterMetadataResponse;

/**
 * Parameter endpoints.
 */
@RequestMapping("/parameter")
public interface ParameterController {
    /**
     * Returns a plain int instead of a wrapped response.
     */
    @GetMapping(value = "/getWorkSession")
    int getWorkSession();

    /**
     * The {paramCode} path segment carries a parameter code as a string, and the method answers
     * with a bare int.
     */
    @GetMapping(value = "/addParameterToWorkSession/{paramCode}")
    int addParameterToWorkSession(String paramCode);

    /**
     * This is mapped to GET even though its name says it truncates rows, so the verb alone does
     * not tell clients whether a call changes anything.
     */
    @GetMapping(value = "/truncateRows/{paramId}")
    MpServiceResult truncateRows(int paramId);

    /**
     * The parameter id travels in the path and the row data with the request.
     */
    @PostMapping(value = "/addRows/{paramId}")
    MpServiceResult addRows(int paramId, HyperonParameterRowsData parameterData);

    @GetMapping(value = "/publishWorkSession")
    MpServiceResult publishWorkSession();

    @GetMapping(value = "/rejectWorkSession")
    MpServiceResult rejectWorkSession();

    /**
     * Metadata is requested by POST, and this is the only method here that returns a
     * ResponseEntity.
     */
    @PostMapping(value = "/metadata")
    ResponseEntity<HyperonParameterMetadataResponse> getParameterMetadata(HyperonParameterMetadataRequest req);
}
