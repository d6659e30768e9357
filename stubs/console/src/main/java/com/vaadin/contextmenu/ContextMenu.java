package com.vaadin.contextmenu;

import com.vaadin.ui.AbstractComponent;
import com.vaadin.ui.MenuBar;
import com.vaadin.ui.UI;
import com.vaadin.ui.Window;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Vaadin ContextMenu add-on (com.vaadin.contextmenu), which no registry serves
 * here. Built from plain Vaadin components: open(x, y) shows the items as a menu bar in a small
 * window at that position; choosing an item closes the window and runs the item's command.
 */
public class ContextMenu implements Menu {

    private static final long serialVersionUID = 1L;

    private final AbstractComponent parentComponent;

    private final List<MenuItem> items = new ArrayList<>();

    private Window window;

    /**
     * With setAsMenuForParentComponent the menu opens on each context click on the component;
     * without it the caller opens it.
     */
    public ContextMenu(AbstractComponent parentComponent, boolean setAsMenuForParentComponent) {
        this.parentComponent = parentComponent;
        if (setAsMenuForParentComponent) {
            parentComponent.addContextClickListener(event -> open(event.getClientX(), event.getClientY()));
        }
    }

    @Override
    public MenuItem addItem(String caption, Command command) {
        MenuItem item = new MenuItem(caption, command);
        items.add(item);
        return item;
    }

    public void open(int x, int y) {
        UI ui = parentComponent.getUI();
        if (ui == null) {
            return;
        }
        close();

        MenuBar bar = new MenuBar();
        for (MenuItem item : items) {
            addTo(bar.addItem(item.getCaption(), item.getIcon(), command(item)), item);
        }

        window = new Window(null, bar);
        window.setResizable(false);
        window.setDraggable(false);
        window.setPosition(x, y);
        ui.addWindow(window);
    }

    private void addTo(MenuBar.MenuItem barItem, MenuItem item) {
        for (MenuItem child : item.getChildren()) {
            addTo(barItem.addItem(child.getCaption(), child.getIcon(), command(child)), child);
        }
    }

    /**
     * An item with a submenu only opens it; a leaf closes the menu and runs its command.
     */
    private MenuBar.Command command(MenuItem item) {
        if (!item.getChildren().isEmpty() || item.getCommand() == null) {
            return null;
        }
        return selected -> {
            close();
            item.getCommand().menuSelected(item);
        };
    }

    private void close() {
        if (window != null) {
            window.close();
            window = null;
        }
    }
}
