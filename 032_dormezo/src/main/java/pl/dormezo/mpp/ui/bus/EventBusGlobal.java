package pl.dormezo.mpp.ui.bus;

import com.vaadin.ui.UI;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

import pl.dormezo.mpp.ui.bus.event.Event;

/**
 * The event bus shared by all open UIs: a change one user makes (e.g. to the work session) reaches the listeners of
 * every UI, each run under its own UI's lock.
 */
@Component
public class EventBusGlobal {

    private final Map<EventListener, UI> listeners = new ConcurrentHashMap<>();

    /**
     * Registers a listener of the given UI until that UI is closed.
     */
    public void register(UI ui, EventListener listener) {
        listeners.put(listener, ui);
        ui.addDetachListener(event -> listeners.remove(listener));
    }

    public void fireEvent(Event event) {
        listeners.forEach((listener, ui) -> {
            if (ui == UI.getCurrent()) {
                listener.onEvent(event);
            } else if (ui.isAttached()) {
                ui.access(() -> listener.onEvent(event));
            }
        });
    }
}
