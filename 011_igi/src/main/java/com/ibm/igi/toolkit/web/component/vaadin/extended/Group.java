/*
 * Panel that holds either one content component or, when built with multiContent true, a full-size
 * VerticalLayout that stacks many. The mode is fixed at construction, and every add, remove,
 * lookup and count branches on it. All content passes through the overridden setContent. It wraps
 * bare labels in a margined, full-size HorizontalLayout and turns margins on for margin-capable
 * layouts, including the VerticalLayout created here.
 */
package com.ibm.igi.toolkit.web.component.vaadin.extended;

import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Layout;
import com.vaadin.ui.Panel;
import com.vaadin.ui.VerticalLayout;

public class Group extends Panel {
    public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n5725-T18\n(C)Copyright Examplesoft Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n\n";

    public Group() {
        this(false);
    }

    private boolean multiContent = false;

    public Group(boolean multiContent) {
        this.multiContent = multiContent;
        setSizeFull();
        if (this.multiContent) {
            VerticalLayout content = new VerticalLayout();
            content.setSizeFull();
            setContent(content);
        }
    }

    public void setTitle(String caption) {
        super.setCaption(caption);
    }

    public void add(Component content) {
        if (multiContent) {
            ((VerticalLayout) getContent()).addComponent(content);
        } else {
            // In single mode each add replaces the previous content rather than appending to it.
            setContent(content);
        }
    }

    public void remove(int index) {
        if (multiContent) {
            VerticalLayout content = (VerticalLayout) getContent();
            content.removeComponent(content.getComponent(index));
        } else {
            // The index is ignored in single mode; the content becomes an empty label, which
            // setContent then wraps in a margined layout.
            setContent(new com.vaadin.ui.Label(""));
        }
    }

    public void removeAll() {
        if (multiContent) {
            ((VerticalLayout) getContent()).removeAllComponents();
        } else {
            setContent(new com.vaadin.ui.Label(""));
        }
    }

    /**
     * In single mode the index is ignored and the panel content is returned, which for a label is
     * the HorizontalLayout wrapping it.
     */
    public Component getComponent(int index) {
        if (multiContent) {
            return ((VerticalLayout) getContent()).getComponent(index);
        } else
            return getContent();
    }

    // if a subclass needs to store additional components in the VerticalLayout,
    // then this method should be called to retrieve such components.
    public Component getComponent(int index, boolean hasVerticalLayout) {
        if (!hasVerticalLayout && !multiContent) {
            return getComponent(index);
        } else {
            // Child 0 is read and cast. In multi mode the first stacked child, and in single mode
            // the content itself, must be a VerticalLayout or the cast fails.
            VerticalLayout vl = (VerticalLayout) getComponent(0);
            return vl.getComponent(index);
        }
    }

    public int getComponentCount(boolean hasVerticalLayout) {
        if (!hasVerticalLayout && !multiContent) {
            return getComponentCount();
        } else {
            VerticalLayout vl = (VerticalLayout) getComponent(0);
            return vl.getComponentCount();
        }
    }

    @Override
    public int getComponentCount() {
        if (multiContent) {
            return ((VerticalLayout) getContent()).getComponentCount();
        } else
            return super.getComponentCount();
    }

    @Override
    public void setContent(Component content) {
        if (content instanceof com.vaadin.ui.Label) {
            HorizontalLayout hz = new HorizontalLayout();
            hz.setMargin(true);
            hz.setSizeFull();
            hz.addComponent(content);
            content = hz;
        } else if (content instanceof Layout.MarginHandler) {
            ((Layout.MarginHandler) content).setMargin(true);
        }
        super.setContent(content);
    }
}
