/*
 * Spring MVC contract that maps POST /execution/execute to one method. The method takes execution
 * data and returns a list in which each result pairs an element with its computed value.
 */
package pl.dormezo.mpp.integration.controller;

import java.util.List;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;

import pl.dormezo.mpp.integration.model.execution.MppExecutionData;
import pl.dormezo.mpp.integration.model.execution.MppExecutionResult;

@RequestMapping("/execution")
public interface ExecutionController {

    @PostMapping(value = "/execute")
    List<MppExecutionResult> execute(MppExecutionData executionData);
}
