package pl.dormezo.mpp.ui.bus.event;

import java.io.Serializable;

import pl.dormezo.mpp.ui.ShowablePresenter;

/**
 * The screen a show event opens and what it is given ("other": the element, filter or notification to show).
 */
public class ShowEventParameters implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Class<? extends ShowablePresenter> presenterClass;

    private final Object other;

    private boolean fireFromMenu;

    private boolean navigationForbiden;

    public ShowEventParameters(Class<? extends ShowablePresenter> presenterClass, Object other) {
        this.presenterClass = presenterClass;
        this.other = other;
    }

    public Class<? extends ShowablePresenter> getPresenterClass() {
        return presenterClass;
    }

    public Object getOther() {
        return other;
    }

    public boolean isFireFromMenu() {
        return fireFromMenu;
    }

    public void setFireFromMenu(boolean fireFromMenu) {
        this.fireFromMenu = fireFromMenu;
    }

    /**
     * Set by a presenter that refused to show its screen (e.g. for lack of rights): the screen is not recorded in the
     * history and the menu stays as it was.
     */
    public boolean isNavigationForbiden() {
        return navigationForbiden;
    }

    public void setNavigationForbiden(boolean navigationForbiden) {
        this.navigationForbiden = navigationForbiden;
    }

    @Override
    public String toString() {
        return "ShowEventParameters{" + (presenterClass == null ? null : presenterClass.getSimpleName()) + ", " + other + "}";
    }
}
