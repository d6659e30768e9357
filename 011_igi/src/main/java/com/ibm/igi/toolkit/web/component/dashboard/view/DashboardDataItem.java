package com.ibm.igi.toolkit.web.component.dashboard.view;

import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Abstract class for the dashboard items.
 *
 */
public abstract class DashboardDataItem {

    /**
     * Copyright.
     */
    public final static String COPYRIGHT =
          "Licensed Materials - Property of IBM\n" + //$NON-NLS-1$
          "5725-T18\n" + //$NON-NLS-1$
          "(C)Copyright IBM Corp. 2014-2016.\n" + //$NON-NLS-1$
          "US Government Users Restricted Rights - Use, duplication or\n" + //$NON-NLS-1$
          "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

    /**
     * Current parent component.
     */
    private Component parent;

    /**
     * Current content component.
     */
    private Component content;

    /**
     * Current settings component.
     */
    private Component settings;

    /**
     * Current transformation list.
     */
    private Map<String, ArrayList<String>> transformations = new HashMap<>();

    /**
     * Constructor.
     *
     * @param content
     *            Content
     * @param settings
     *            Settings
     * @param parent
     *            Parent
     */
    public DashboardDataItem(Component content, Component settings, Component parent) {
        // These setters are public and overridable, so a subclass override runs here, before the
        // subclass's own fields are initialized.
        setParent(parent);
        setContent(content);
        setSettings(settings);
    }

    /**
     *
     * Convert the data item to another visualization format is possible.
     *
     * @param chartType
     *            Target chart type
     * @return Chart
     */
    protected Component convertTo(String chartType) {
        // not implemented at this level...
        return null;
    }

    /**
     *
     * Get the current parent component.
     *
     * @return Parent
     */
    public Component getParent() {
        return parent;
    }

    /**
     *
     * Set the parent component.
     *
     * @param parent
     *            New parent
     */
    public void setParent(Component parent) {
        this.parent = parent;
    }

    /**
     *
     * Get the current content.
     *
     * @return Content
     */
    public Component getContent() {
        return content;
    }

    /**
     *
     * Set the content component.
     *
     * @param content
     *            Content
     */
    public void setContent(Component content) {
        // The reference is stored as given, and null is accepted.
        this.content = content;
    }

    /**
     *
     * Get the current settings component.
     *
     * @return Settings
     */
    public Component getSettings() {
        return settings;
    }

    /**
     *
     * Set the settings component.
     *
     * @param settings
     *            The settings component
     */
    public void setSettings(Component settings) {
        this.settings = settings;
    }
}
