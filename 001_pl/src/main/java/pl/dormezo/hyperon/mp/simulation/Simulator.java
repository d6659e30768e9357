/*
 * Contract for a simulation: parameters, listeners, then an execute step.
 */
package pl.dormezo.hyperon.mp.simulation;

import pl.dormezo.hyperon.mp.simulation.event.SimulationListener;

public interface Simulator {

    void initialize(Object params);

    void registerListeners(SimulationListener... listeners);

    void execute();

}
