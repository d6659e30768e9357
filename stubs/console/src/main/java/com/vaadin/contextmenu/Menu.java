package com.vaadin.contextmenu;

import java.io.Serializable;

/**
 * Stand-in for the Vaadin ContextMenu add-on's Menu (com.vaadin.contextmenu, not served by any
 * registry here; see ContextMenu): something items are added to.
 */
public interface Menu extends Serializable {

    /**
     * What choosing an item does.
     */
    interface Command extends Serializable {
        void menuSelected(MenuItem selectedItem);
    }

    MenuItem addItem(String caption, Command command);
}
