package pl.dormezo.mpp.ui.extension.component.button;

import com.vaadin.icons.VaadinIcons;

/**
 * A button an extension adds to the attributes of a domain element.
 */
public class DomainAttrExtensionButtonDetails extends ExtensionButtonDetails {

    private static final long serialVersionUID = 1L;

    public DomainAttrExtensionButtonDetails(String caption, VaadinIcons icon, boolean redirectAction, String actionUrl) {
        super(caption, icon, redirectAction, actionUrl);
    }
}
