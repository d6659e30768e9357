package pl.dormezo.hyperon.mp.simulation.event;

/**
 * Told of every event of the simulations it is registered with.
 */
public interface SimulationListener {

    void onEvent(SimulationEvent event);
}
