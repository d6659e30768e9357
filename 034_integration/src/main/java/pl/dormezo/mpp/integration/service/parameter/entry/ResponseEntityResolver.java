package pl.dormezo.mpp.integration.service.parameter.entry;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

import pl.dormezo.mpp.integration.model.objects.result.HyperonApiResult;
import pl.dormezo.mpp.integration.model.parameterentry.response.HyperonParameterEntryApiResult;
import pl.dormezo.mpp.integration.model.parameterentry.response.HyperonParameterEntrySearchResult;
import pl.dormezo.mpp.integration.util.HyperonApiJsonBuilder;

/**
 * Maps operation outcomes to HTTP responses for the parameter-entry endpoints. A request that
 * arrives empty gets 400 Bad Request, with a message the JSON builder makes from a sample request
 * supplied by RequestExampleFactory. A result carrying errors gets 412 Precondition Failed.
 * Otherwise insert gets 201 Created, and delete, update, truncate, append and search get 200 OK.
 */
public class ResponseEntityResolver {

    private HyperonApiJsonBuilder jsonBuilder;
    private RequestExampleFactory requestExampleFactory;

    public ResponseEntityResolver(HyperonApiJsonBuilder jsonBuilder) {
        this.jsonBuilder = jsonBuilder;
        // The factory takes no dependencies, so it is created here rather than injected.
        this.requestExampleFactory = new RequestExampleFactory();
    }

    public ResponseEntity<HyperonParameterEntrySearchResult> resolveEmptySearchRequest() {
        // Search has its own result type, so it goes through a separate overload; the other
        // empty-request methods share resolveEmptyRequest.
        return resolveEmptySearchRequest(requestExampleFactory.getSearchRequestExample());
    }

    public ResponseEntity<HyperonParameterEntryApiResult> resolveEmptyDeleteRequest() {
        return resolveEmptyRequest(requestExampleFactory.getDeleteRequestExample());
    }

    public ResponseEntity<HyperonParameterEntryApiResult> resolveEmptyInsertRequest() {
        return resolveEmptyRequest(requestExampleFactory.getInsertRequestExample());
    }

    public ResponseEntity<HyperonParameterEntryApiResult> resolveEmptyUpdateRequest() {
        return resolveEmptyRequest(requestExampleFactory.getUpdateRequestExample());
    }

    public ResponseEntity<HyperonParameterEntryApiResult> resolveEmptyAppendRequest() {
        return resolveEmptyRequest(requestExampleFactory.getAppendRequestExample());
    }

    public ResponseEntity<HyperonParameterEntryApiResult> resolveEmptyTruncateRequest() {
        return resolveEmptyRequest(requestExampleFactory.getTruncateRequestExample());
    }

    private ResponseEntity<HyperonParameterEntrySearchResult> resolveEmptySearchRequest(Object requestExample) {
        // The error message is built from the sample request so the caller can see what a valid
        // body looks like; the status is always 400.
        HyperonParameterEntrySearchResult emptyResult =
                new HyperonParameterEntrySearchResult().withErrorMessage(jsonBuilder.getBadRequestFormatMessage(requestExample));
        return new ResponseEntity<>(emptyResult, HttpStatus.BAD_REQUEST);
    }

    private ResponseEntity<HyperonParameterEntryApiResult> resolveEmptyRequest(Object requestExample) {
        HyperonParameterEntryApiResult emptyRequestResult =
                new HyperonParameterEntryApiResult()
                        .withErrorMessage(jsonBuilder.getBadRequestFormatMessage(requestExample));
        return new ResponseEntity<>(emptyRequestResult, HttpStatus.BAD_REQUEST);
    }

    public ResponseEntity<HyperonParameterEntryApiResult> resolveInsertResult(HyperonParameterEntryApiResult result) {
        // Insert is the only operation answered with 201 on success, so it does not use the shared
        // helper below.
        if (result.isErrorResult()){
            return new ResponseEntity<>(result, HttpStatus.PRECONDITION_FAILED);
        }
        return new ResponseEntity<>(result, HttpStatus.CREATED);
    }

    public ResponseEntity<HyperonParameterEntryApiResult> resolveDeleteResult(HyperonParameterEntryApiResult result) {
        return resolveSimpleResultWithPreconditions(result);
    }

    public ResponseEntity<HyperonParameterEntryApiResult> resolveUpdateResult(HyperonParameterEntryApiResult result) {
        return resolveSimpleResultWithPreconditions(result);
    }

    public ResponseEntity<HyperonParameterEntryApiResult> resolveTruncateResult(HyperonParameterEntryApiResult result) {
        return resolveSimpleResultWithPreconditions(result);
    }

    public ResponseEntity<HyperonParameterEntryApiResult> resolveAppendResult(HyperonParameterEntryApiResult result) {
        return resolveSimpleResultWithPreconditions(result);
    }

    public ResponseEntity<HyperonParameterEntrySearchResult> resolveSearchResult(HyperonParameterEntrySearchResult result) {
        return resolveSimpleResultWithPreconditions(result);
    }

    /**
     * Shared by every result type that extends HyperonApiResult. Any error gives 412 and anything
     * else gives 200, and the result object is the response body either way.
     */
    private <T extends HyperonApiResult> ResponseEntity<T> resolveSimpleResultWithPreconditions(T result){
        if (result.isErrorResult()){
            return new ResponseEntity<>(result, HttpStatus.PRECONDITION_FAILED);
        }
        return new ResponseEntity<>(result, HttpStatus.OK);
    }
}
