package com.vaadin.contextmenu;

import com.vaadin.server.Resource;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Vaadin ContextMenu add-on's MenuItem (see ContextMenu): a caption, an icon, the
 * command run when it is chosen and the items of its submenu.
 */
public class MenuItem implements Menu {

    private static final long serialVersionUID = 1L;

    private final String caption;

    private final Command command;

    private Resource icon;

    private final List<MenuItem> children = new ArrayList<>();

    MenuItem(String caption, Command command) {
        this.caption = caption;
        this.command = command;
    }

    @Override
    public MenuItem addItem(String caption, Command command) {
        MenuItem item = new MenuItem(caption, command);
        children.add(item);
        return item;
    }

    public void setIcon(Resource icon) {
        this.icon = icon;
    }

    String getCaption() {
        return caption;
    }

    Command getCommand() {
        return command;
    }

    Resource getIcon() {
        return icon;
    }

    List<MenuItem> getChildren() {
        return children;
    }
}
