/*
 * Returns function definitions through the API. It returns the functions for the requested ids
 * when ids are given and every function when they are absent, and always answers with HTTP 200.
 */
package pl.dormezo.mpp.integration.controller;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RestController;

import pl.dormezo.mpp.LoginHelper;
import pl.dormezo.mpp.integration.model.function.GetFunctionDto;
import pl.dormezo.mpp.integration.model.function.HyperonApiGetFunctionRequest;
import pl.dormezo.mpp.integration.model.function.HyperonApiGetFunctionResponse;
import pl.dormezo.mpp.integration.service.function.FunctionApiService;

@RestController
public class FunctionControllerImpl implements FunctionController {

    private static final Logger log = LoggerFactory.getLogger(FunctionControllerImpl.class);

    private FunctionApiService functionApiService;

    @Autowired
    public FunctionControllerImpl(FunctionApiService functionApiService) {
        this.functionApiService = functionApiService;
    }

    @Override
    public ResponseEntity<HyperonApiGetFunctionResponse> getFunction(HyperonApiGetFunctionRequest getFunctionRequest) {
        // The current user name is logged on entry and exit, so the calls can be traced per user.
        log.debug("api: enter getFunction, user:{}, request:{}", LoginHelper.getCurrentUserName(), getFunctionRequest);
        // Only a null id collection selects getAllFunctions; an empty but non-null collection
        // still goes to getFunctions with no ids.
        Collection<GetFunctionDto> functions = getFunctionRequest.getIds() != null ? functionApiService.getFunctions(getFunctionRequest.getIds()) : functionApiService.getAllFunctions();

        HyperonApiGetFunctionResponse response = new HyperonApiGetFunctionResponse(functions);
        log.debug("api: leave getFunction, user:{}, response:{}", LoginHelper.getCurrentUserName(), response);
        // No error status is produced here, so any failure reaches the caller only as an exception
        // from the service.
        return new ResponseEntity<>(response, HttpStatus.OK);
    }
}
