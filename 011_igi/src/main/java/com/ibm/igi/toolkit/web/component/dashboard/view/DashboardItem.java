package com.ibm.igi.toolkit.web.component.dashboard.view;

import com.jaldefen.logger.ILogger;
import com.ibm.igi.CommonWebLogger;
import com.ibm.igi.desk.utils.ChangeApplication;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.vaadin.server.WrappedSession;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.Layout;

import java.util.Map;

/**
 *
 * Abstract class for all the dashboard items.
 */
public abstract class DashboardItem {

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
     * Parent component.
     */
    protected DashboardView parent;

    /**
     * Component's layout.
     */
    protected Layout layout;

    /**
     * Content component.
     */
    protected Component content;

    /**
     * Settings.
     */
    protected Settings settings;

    /**
     * Transient, so the logger is left out of any serialized state.
     */
    protected transient ILogger logger = CommonWebLogger.getLogger();

    /**
     * Constructor.
     */
    public DashboardItem() {
        // create the container for the chart
        layout = new CssLayout();
        // This style name links the layout to the dashboard card styling.
        layout.setStyleName("dashboard-card-content");
        layout.setSizeFull();
    }

    /**
     *
     * Build method.
     *
     * @return component
     */
    protected abstract Component build(ChartConfiguration configuration);

    /**
     *
     * Get the layout.
     *
     * @return Layout
     */
    public Layout getLayout() {
        return layout;
    }

    /**
     *
     * Set the content component.
     *
     * @param content
     *            Content component
     */
    public void setContent(Component content) {
        this.content = content;

        // Null content clears the card, so the layout matches the null title from getTitle.
        if (content == null) {
            layout.removeAllComponents();
            return;
        }

        // Replacing instead of appending keeps at most one component in the card.
        if (layout.getComponentCount() > 0) {
            layout.removeAllComponents();
        }
        layout.addComponent(content);
    }

    /**
     *
     * Get the settings.
     *
     * @return Settings
     */
    public Settings getSettings() {
        return settings;
    }

    /**
     *
     * Change the current settings component.
     *
     * @param settings
     *            New settings component
     */
    public void setSettings(Settings settings) {
        this.settings = settings;
    }

    /**
     *
     * Build the new UI.
     *
     * @param chart
     *            Chart
     */
    public abstract void createUI(ChartConfiguration chart);

    /**
     *
     * Update the view with fresh new data.
     */
    public abstract void refreshView(boolean config);

    /**
     *
     *  Retrieves the title of the view.
     *
     * @return View
     */
    public String getTitle() {
        // The title is the content's caption and stays null until content is set.
        if (content != null) {
            return content.getCaption();
        }
        return null;
    }

    /**
     *
     * Time to drill down to the linked application.
     *
     * @param appTag
     *            Application tag
     * @param url
     *            URL
     * @param params
     *            Parametes to be added to the query
     */
    public void drillTo(String appTag, String url, Map<String, String> params) {
        try {
            // redirect session attrs
            WrappedSession session = Console.getActive().getSession().getSession();
            // Both attributes must be in the session before redirect is called, because the target
            // application reads them from there.
            session.setAttribute("navigatorPath", url);
            session.setAttribute("navigatorFilter", params);

            // Any exception from the session lookup or the redirect is logged and not rethrown, so
            // the caller cannot tell whether the drill-down succeeded.
            ChangeApplication.redirect(appTag, null);
        } catch (Exception e) {
            logger.error("Error while drill down ", e);
        }
    }
}
