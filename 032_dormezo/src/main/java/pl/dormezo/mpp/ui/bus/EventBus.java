package pl.dormezo.mpp.ui.bus;

import com.vaadin.server.Page;
import com.vaadin.spring.annotation.SpringComponent;
import com.vaadin.spring.annotation.UIScope;

import java.io.Serializable;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.core.annotation.AnnotationUtils;

import pl.dormezo.mpp.ui.ShowablePresenter;
import pl.dormezo.mpp.ui.bus.event.Event;
import pl.dormezo.mpp.ui.bus.event.ShowEventParameters;
import pl.dormezo.mpp.ui.bus.event.UpdateTreeParameters;

/**
 * The event bus of one browser UI. A show event opens the screen of its presenter (a bean of this UI) and records it
 * in the history that back navigation walks; any other event goes to the registered listeners.
 */
@SpringComponent
@UIScope
public class EventBus implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final Logger LOGGER = LoggerFactory.getLogger(EventBus.class);

    @Autowired
    private transient ApplicationContext context;

    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * The screens shown before the current one, the latest first.
     */
    private final Deque<ShowEventParameters> history = new ArrayDeque<>();

    private ShowEventParameters current;

    private TreeUpdater treeUpdater;

    /**
     * The main frame's menu, told which screen opened.
     */
    public interface TreeUpdater extends Serializable {
        void update(ShowEventParameters shown, UpdateTreeParameters parameters);
    }

    public void setTreeUpdater(TreeUpdater treeUpdater) {
        this.treeUpdater = treeUpdater;
    }

    public void register(EventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(EventListener listener) {
        listeners.remove(listener);
    }

    public void fireEvent(Event event) {
        LOGGER.debug("fireEvent: {}", event);
        if (event.getType() == Event.Type.SHOW) {
            show((ShowEventParameters) event.getParameter(), true);
        } else {
            for (EventListener listener : listeners) {
                listener.onEvent(event);
            }
        }
    }

    /**
     * Whether there is a screen to go back to.
     */
    public boolean isBackNavigation() {
        return !history.isEmpty();
    }

    /**
     * Opens the screen shown before the current one, passing over screens marked {@link SkipBack}.
     */
    public void fireBack() {
        back(true);
    }

    /**
     * Opens the screen shown before the current one, even one marked {@link SkipBack}.
     */
    public void fireBackNoSkip() {
        back(false);
    }

    /**
     * Forgets the latest screen of the history, so going back does not pass through it again.
     */
    public void removeLastHistory() {
        history.pollFirst();
    }

    public ShowEventParameters getCurrent() {
        return current;
    }

    private void back(boolean skip) {
        ShowEventParameters previous = history.pollFirst();
        while (skip && previous != null && previous.getPresenterClass().isAnnotationPresent(SkipBack.class)) {
            previous = history.pollFirst();
        }
        if (previous != null) {
            show(previous, false);
        }
    }

    private void show(ShowEventParameters parameters, boolean record) {
        ShowablePresenter presenter = context.getBean(parameters.getPresenterClass());
        UpdateTreeParameters treeParameters = presenter.getUpdateTreeParameters(parameters);
        presenter.showView(parameters);
        if (parameters.isNavigationForbiden()) {
            return;
        }
        if (record && current != null) {
            history.push(current);
        }
        current = parameters;
        Navigateable route = AnnotationUtils.findAnnotation(parameters.getPresenterClass(), Navigateable.class);
        if (route != null && Page.getCurrent() != null) {
            Page.getCurrent().setUriFragment("!" + route.value(), false);
        }
        if (treeUpdater != null) {
            treeUpdater.update(parameters, treeParameters);
        }
    }

    /**
     * The presenter whose {@link Navigateable} route is the given one, or null.
     */
    @SuppressWarnings("unchecked")
    public Class<? extends ShowablePresenter> findRoute(String route) {
        for (String name : context.getBeanNamesForAnnotation(Navigateable.class)) {
            Class<?> type = context.getType(name);
            Navigateable navigateable = type == null ? null : AnnotationUtils.findAnnotation(type, Navigateable.class);
            if (navigateable != null && ShowablePresenter.class.isAssignableFrom(type) && navigateable.value().equals(route)) {
                return (Class<? extends ShowablePresenter>) type;
            }
        }
        return null;
    }
}
