package pl.dormezo.hyperon.mp.simulation.event;

/**
 * Something that happened during a simulation run.
 */
public interface SimulationEvent {

    String getEventName();
}
