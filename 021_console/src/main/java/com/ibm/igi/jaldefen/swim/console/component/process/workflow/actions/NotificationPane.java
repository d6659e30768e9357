/*
 * Lays out a header row above a resizable split between a left and a right action pane. Empty
 * sides hold blank Label placeholders, and checkPanels recomputes the separator after every pane
 * change so that a lone pane takes the full width. Getters treat any side that is not an
 * AbstractActionPane as absent, and clear() skips absent sides.
 */
package com.ibm.igi.jaldefen.swim.console.component.process.workflow.actions;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.Component;

import java.util.Locale;

public class NotificationPane extends ContentPane {

    public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    private static final long serialVersionUID = 4937725065282584070L;
    /**
     * Outer vertical stack with the header on top and the split below; its separator starts at 0%
     * and hidden, and setColumnHeader later supplies the header's share.
     */
    private TwoHorizontalPane column;
    private Component columnHeader;
    private TwoVerticalPane mainComponent;

    public NotificationPane() {
        createMainScreen(null, false, null, false, null);
    }

    public NotificationPane(Locale locale) {
        createMainScreen(null, false, null, false, locale);
    }

    public NotificationPane(AbstractActionPane leftPane, boolean leftBorder, AbstractActionPane rightPane,
            boolean rightBorder) {
        createMainScreen(leftPane, leftBorder, rightPane, rightBorder, null);
    }

    private void createMainScreen(AbstractActionPane leftPane, boolean leftBorder, AbstractActionPane rightPane,
            boolean rightBorder, Locale locale) {
        this.columnHeader = new Row();
        // The split's side order follows the locale direction reported by BIDIUtils.
        this.mainComponent = new TwoVerticalPane(BIDIUtils.isRTLLocale(locale));
        this.mainComponent.setResizable(true);
        this.mainComponent.setSeparatorVisible(true);
        // This initial 50% is overwritten by checkPanels at the end of construction.
        this.mainComponent.setSeparatorPosition(new Extent(50, Extent.PERCENT));

        // Blank labels keep both sides non-null; checkPanels and the getters recognise them by
        // their Label type.
        this.mainComponent.setLeftPane(leftPane != null ? leftPane : new Label());
        this.mainComponent.setRightPane(rightPane != null ? rightPane : new Label());
        this.mainComponent.setSizeFull();

        this.column = new TwoHorizontalPane();
        this.column.setSeparatorPosition(new Extent(0, Extent.PERCENT));
        this.column.setSeparatorVisible(false);
        this.column.setTopPane(this.columnHeader);
        this.column.setBottomPane(this.mainComponent);
        this.column.setSizeFull();
        checkPanels();
        this.add(this.column);
    }

    /**
     * Left empty or placeholder with a right component gives 0% with no separator; left present
     * with right empty or placeholder gives 100%; anything else gives a visible 50% split. With
     * both placeholders, the first rule matches, so the result is 0%.
     */
    private void checkPanels() {
        boolean separatorVisible = true;
        Extent separatorPosition = new Extent(50, Extent.PERCENT);
        Component leftPane = mainComponent.getLeftPane(true);
        Component rightPane = mainComponent.getRightPane(true);
        if (((leftPane == null) || (leftPane instanceof Label)) && (rightPane != null)) {
            separatorPosition = new Extent(0, Extent.PERCENT);
            separatorVisible = false;
        } else if ((leftPane != null) && ((rightPane == null) || (rightPane instanceof Label))) {
            separatorPosition = new Extent(100, Extent.PERCENT);
            separatorVisible = false;
        } else {
            separatorPosition = new Extent(50, Extent.PERCENT);
            separatorVisible = true;
        }
        mainComponent.setSeparatorPosition(separatorPosition);
        mainComponent.setSeparatorVisible(separatorVisible);
    }

    public Component getHeader() {
        return this.columnHeader;
    }

    /**
     * The header is stretched to full width, and the spacing extent becomes the outer separator
     * position that sizes the header area.
     */
    public void setColumnHeader(Component columnHeader, Extent spacing) {
        columnHeader.setWidth("100%");
        this.columnHeader = columnHeader;
        this.column.setSeparatorPosition(spacing);
        this.column.setTopPane(this.columnHeader);
    }

    public void setLeftPane(AbstractActionPane leftPane, boolean border) {
        // Adds a scrollable style, then swaps the pane in and recomputes the separator.
        leftPane.addStyleName("v-scrollable");
        this.mainComponent.setLeftPane(leftPane);
        checkPanels();
    }

    public void setRightPane(AbstractActionPane rightPane, boolean border) {
        rightPane.addStyleName("v-scrollable");
        this.mainComponent.setRightPane(rightPane);
        checkPanels();
    }

    /**
     * Returns null while the side holds a placeholder or any other component type.
     */
    public AbstractActionPane getLeftPane() {
        if (this.mainComponent.getLeftPane(true) instanceof AbstractActionPane) {
            return AbstractActionPane.class.cast(this.mainComponent.getLeftPane(true));
        }
        return null;
    }

    public AbstractActionPane getRightPane() {
        if (this.mainComponent.getRightPane(true) instanceof AbstractActionPane) {
            return AbstractActionPane.class.cast(this.mainComponent.getRightPane(true));
        }
        return null;
    }

    /**
     * Null while the side holds a placeholder; otherwise returns the pane's getModifiedBean
     * result.
     */
    public AbstractBean getLeftPaneBean() {
        AbstractBean bean = null;
        if ((this.mainComponent.getLeftPane(true) != null)
                && !(this.mainComponent.getLeftPane(true) instanceof Label)) {
            bean = AbstractActionPane.class.cast(this.mainComponent.getLeftPane(
                    true)).getModifiedBean();
        }
        return bean;
    }

    public AbstractBean getRightPaneBean() {
        AbstractBean bean = null;
        if ((this.mainComponent.getRightPane(true) != null)
                && !(this.mainComponent.getRightPane(true) instanceof Label)) {
            bean = AbstractActionPane.class.cast(this.mainComponent.getRightPane(
                    true)).getModifiedBean();
        }
        return bean;
    }

    public void refresh() {
        getLeftPane().refresh();
        getRightPane().refresh();
    }

    /**
     * Each side is cleared only when it holds an action pane.
     */
    public void clear() {
        if (getLeftPane() != null) {
            getLeftPane().clear();
        }
        if (getRightPane() != null) {
            getRightPane().clear();
        }
    }
}
