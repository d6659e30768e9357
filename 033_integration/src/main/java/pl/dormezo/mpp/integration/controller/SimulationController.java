/*
 * Spring MVC contract that runs simulations by POST, either for one parameter set or for a list of
 * sets.
 */
package pl.dormezo.mpp.integration.controller;

import java.util.List;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;

import pl.dormezo.mpp.integration.model.simulation.params.SimulationParameters;
import pl.dormezo.mpp.integration.model.simulation.result.SimulationResult;

/**
 * Simulation endpoints.
 */
@RequestMapping("/simulation")
public interface SimulationController {
    @PostMapping(value = "/execute")
    SimulationResult execute(SimulationParameters simulationParam);

    /**
     * Takes a list of parameter sets and returns a list of results.
     */
    @PostMapping(value = "/executeMulti")
    List<SimulationResult> executeMulti(List<SimulationParameters> params);
}
