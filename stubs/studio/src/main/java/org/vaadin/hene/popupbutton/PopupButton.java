/*
 * Stand-in for the PopupButton Vaadin add-on (org.vaadin.hene.popupbutton), which no registry serves: a button whose
 * click shows its content in a small window beside it and hides it on the next click or when the button leaves the
 * screen.
 */
package org.vaadin.hene.popupbutton;

import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.UI;
import com.vaadin.ui.Window;

public class PopupButton extends Button {

    private static final long serialVersionUID = 1L;

    private Component content;
    private Window popup;

    public PopupButton() {
        this(null);
    }

    public PopupButton(String caption) {
        super(caption);
        addStyleName("popupbutton");
        addClickListener(event -> setPopupVisible(popup == null || !popup.isAttached()));
        // The popup belongs to the button: it goes when the button leaves the screen.
        addDetachListener(event -> setPopupVisible(false));
    }

    public void setContent(Component content) {
        this.content = content;
    }

    public Component getContent() {
        return content;
    }

    public void setPopupVisible(boolean visible) {
        if (visible && content != null && UI.getCurrent() != null) {
            if (popup == null) {
                popup = new Window(null, content);
                popup.addStyleName("popupbutton-popup");
                popup.setResizable(false);
                popup.setDraggable(false);
                popup.setClosable(true);
            }
            if (!popup.isAttached()) {
                UI.getCurrent().addWindow(popup);
            }
        } else if (popup != null && popup.isAttached()) {
            popup.close();
        }
    }
}
