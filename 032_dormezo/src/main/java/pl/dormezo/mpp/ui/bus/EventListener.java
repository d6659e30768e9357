/*
 * Callback for bus events; Serializable so UI state holding it serializes.
 */
package pl.dormezo.mpp.ui.bus;

import java.io.Serializable;

import pl.dormezo.mpp.ui.bus.event.Event;

@FunctionalInterface
public interface EventListener extends Serializable {

    void onEvent(Event event);
}
