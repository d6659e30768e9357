/*
 * Abstract pane that shows a caller-supplied component above a NavigatorRow paging control.
 * setCustomComponent must run before start, clear or setEnabled, because it creates cpTmp and
 * navigatorRow and stores comp. start saves the filter bean as initialBean and starts the
 * navigator. The navigator's updateNavigation calls updateNavigationTable, which asks the model
 * for that page and keeps the rows in newRows, where subclasses and callers read them through
 * getNewRows.
 */
package com.ibm.norterix.igi.aa.console.component.utility;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultCustomPane;
import com.ibm.igi.toolkit.web.component.vaadin.table.NavigatorRow;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalLayout;

/**
 * Pane for navigation. Includes a NavigatorRow and a custom component
 */
public abstract class DefaultCustomPanePageble extends DefaultCustomPane {

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n" + 
            "(C)Copyright IBM Corp. 2014-2016.\n" + 
            "US Government Users Restricted Rights - Use, duplication or\n" + 
            "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    private static final long serialVersionUID = -8400066822799686037L;

    /**
     * Model queried for each page with initialBean as the filter.
     */
    private IModel imodel;
    private BeanList<?> newRows;
    /**
     * Container for comp; it is emptied and refilled on each page load.
     */
    private ContentPane cpTmp;
    private Component comp;
    private NavigatorRow navigatorRow;
    
    
    public DefaultCustomPanePageble(IModel _model) {
        super();
        imodel = _model;
    }
    
    @Override
    public void setCustomComponent(Component _comp) {
        comp = _comp;
        
        VerticalLayout navigationTableSplit = new VerticalLayout();
        navigationTableSplit.setSizeFull();
        
        cpTmp = new ContentPane();
        cpTmp.add(comp);
        navigationTableSplit.addComponent(cpTmp);
        
        navigatorRow = new NavigatorRow() {
            private static final long serialVersionUID = 8317873276625780865L;
            @Override
            public Paging updateNavigation(Paging page) {
                page = updateNavigationTable(page);
                return page;
            }
        };
        
        navigationTableSplit.addComponent(navigatorRow);
        // An expand ratio of 1 gives the content pane all spare vertical space, while the
        // navigator row keeps its natural height.
        navigationTableSplit.setExpandRatio(cpTmp, 1);
        super.setCustomComponent(navigationTableSplit);
    }

    
    /**
     * Init the table.
     * @param _filter
     */
    public void start(AbstractBean _filter){
        this.initialBean = _filter;
        // navigatorRow is null until setCustomComponent has run, so calling start first throws
        // NullPointerException.
        navigatorRow.start();
    }
    
    protected Paging updateNavigationTable(Paging page) {
        try {
            // If find throws, newRows keeps its previous rows, the error is logged and shown, and
            // the navigator receives null instead of a Paging.
            newRows = imodel.find(initialBean, page);
        } catch (ExceptionConsole ex) {
            logger.error(ex);
            Util.showExceptionDialog(ex);
            return null;
        }

        // When the model returns no list, the incoming page is passed back unchanged.
        if (newRows != null)
	        page = newRows.getPaging();

        // Re-adding comp shows it again after clear has emptied the container.
        cpTmp.removeAll();
        cpTmp.add(comp);
        return page;
    }


    public BeanList<?> getNewRows() {
        return newRows;
    }


    public void clear() {
        cpTmp.removeAll();
    }


    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // comp is null until setCustomComponent has run.
        comp.setEnabled(enabled);
    }   
}
