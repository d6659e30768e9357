package pl.dormezo.mpp.ui.extension.component.button;

import com.vaadin.icons.VaadinIcons;

import java.io.Serializable;

/**
 * A button an extension adds to a screen: it opens a page (redirect) or hands the row to the extension.
 */
public class ExtensionButtonDetails implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String caption;
    private final VaadinIcons icon;
    private final boolean redirectAction;
    private final String actionUrl;

    public ExtensionButtonDetails(String caption, VaadinIcons icon, boolean redirectAction, String actionUrl) {
        this.caption = caption;
        this.icon = icon;
        this.redirectAction = redirectAction;
        this.actionUrl = actionUrl;
    }

    public String getCaption() {
        return caption;
    }

    public VaadinIcons getIcon() {
        return icon;
    }

    public boolean isRedirectAction() {
        return redirectAction;
    }

    public String getActionUrl() {
        return actionUrl;
    }
}
