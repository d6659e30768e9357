/*
 * Passes an event name and a reference to the running simulation's state to listeners. The state
 * is not copied, so a listener that keeps the event later sees the values of subsequent months.
 * Read what you need inside onEvent.
 */
package pl.dormezo.hyperon.mp.simulation.life.invest.event;

import pl.dormezo.hyperon.mp.simulation.event.SimulationEvent;
import pl.dormezo.hyperon.mp.simulation.life.invest.InvestPolicyValueSimulationContext;

/**
 * Event of a policy value simulation: SIMULATION_STARTED, SAMPLE_PROCESSED after every month,
 * SIMULATION_FINISHED; it carries the simulation's state.
 */
public class InvestPolicyValueSimulationEvent implements SimulationEvent {

    /**
     * Listeners tell events apart by comparing getEventName with these constants.
     */
    public static final String SIMULATION_STARTED = "SIMULATION_STARTED";

    public static final String SAMPLE_PROCESSED = "SAMPLE_PROCESSED";

    public static final String SIMULATION_FINISHED = "SIMULATION_FINISHED";

    private final String eventName;

    private final InvestPolicyValueSimulationContext simulationContext;

    public InvestPolicyValueSimulationEvent(String eventName, InvestPolicyValueSimulationContext simulationContext) {
        this.eventName = eventName;
        this.simulationContext = simulationContext;
    }

    @Override
    public String getEventName() {
        return eventName;
    }

    public InvestPolicyValueSimulationContext getSimulationContext() {
        return simulationContext;
    }
}
