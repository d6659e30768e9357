package pl.dormezo.mpp.mp.service.simulation;

import org.springframework.stereotype.Service;

import pl.dormezo.hyperon.mp.simulation.event.SimulationListener;
import pl.dormezo.hyperon.mp.simulation.life.invest.InvestPolicyValueSimulator;
import pl.dormezo.hyperon.mp.simulation.life.invest.params.PolicyValueSimulationParameters;
import pl.dormezo.hyperon.runtime.core.HyperonEngine;

/**
 * Runs policy value simulations on the published parameters and functions.
 */
@Service
public class SimulationExecutionService {

    private final HyperonEngine engine;

    public SimulationExecutionService(HyperonEngine engine) {
        this.engine = engine;
    }

    /**
     * Runs the simulation to its end, telling the listeners of each step.
     */
    public void executeSimulation(PolicyValueSimulationParameters params, SimulationListener[] listeners) {
        InvestPolicyValueSimulator simulator = new InvestPolicyValueSimulator(engine);
        simulator.initialize(params);
        simulator.registerListeners(listeners);
        simulator.execute();
    }
}
