package pl.dormezo.mpp.ui.bus.event;

import java.io.Serializable;

import pl.dormezo.mpp.ui.ShowablePresenter;

/**
 * What goes over the event bus: a screen to show, or a change the open screens may react to.
 */
public class Event implements Serializable {

    private static final long serialVersionUID = 1L;

    public enum Type {
        SHOW,
        WS_ELEMENT_CHANGE,
        PAR_FUN_CHANGED,
        REGION_VERSION_CHANGED,
        ACCORDION_SELECTION_OPEN,
        ACCORDION_SELECTION_CLOSE,
        TESTER_UPDATE,
        RELOAD_DOMAIN_PROFILES
    }

    private final Type type;

    private final Object parameter;

    private Event(Type type, Object parameter) {
        this.type = type;
        this.parameter = parameter;
    }

    public static Event newShowEvent(Class<? extends ShowablePresenter> presenterClass) {
        return newShowEvent(presenterClass, null);
    }

    public static Event newShowEvent(Class<? extends ShowablePresenter> presenterClass, Object other) {
        return new Event(Type.SHOW, new ShowEventParameters(presenterClass, other));
    }

    /**
     * The same screen opened from the menu: it starts afresh (e.g. without the filters left from before).
     */
    public static Event newMenuShowEvent(Class<? extends ShowablePresenter> presenterClass) {
        ShowEventParameters parameters = new ShowEventParameters(presenterClass, null);
        parameters.setFireFromMenu(true);
        return new Event(Type.SHOW, parameters);
    }

    /**
     * An element of the work session was added, changed or removed.
     */
    public static Event newWSElementChange() {
        return new Event(Type.WS_ELEMENT_CHANGE, null);
    }

    /**
     * The given user changed parameters or functions.
     */
    public static Event parFunChanged(String user) {
        return new Event(Type.PAR_FUN_CHANGED, user);
    }

    public static Event newRegionVersionChanged(String reason) {
        return new Event(Type.REGION_VERSION_CHANGED, reason);
    }

    public static Event newAccordionSelectionOpen(String sectionId) {
        return new Event(Type.ACCORDION_SELECTION_OPEN, sectionId);
    }

    public static Event newAccordionSelectionClose(String sectionId) {
        return new Event(Type.ACCORDION_SELECTION_CLOSE, sectionId);
    }

    public static Event testerUpdate(String testerValue) {
        return new Event(Type.TESTER_UPDATE, testerValue);
    }

    public static Event reloadDomainProfiles() {
        return new Event(Type.RELOAD_DOMAIN_PROFILES, null);
    }

    public Type getType() {
        return type;
    }

    public Object getParameter() {
        return parameter;
    }

    @Override
    public String toString() {
        return "Event{" + type + ", " + parameter + "}";
    }
}
