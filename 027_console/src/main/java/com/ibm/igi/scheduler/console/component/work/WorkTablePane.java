/*
 * Keeps the controller for a work list table and passes the model to DefaultPMPaneTable. A blank
 * WorkBean search bean is created when the pane is constructed. None of the methods here assign
 * the shortcut button, the grid or the name, class-name and family fields. init, refresh,
 * isPageChanged and navigator_Select return without acting.
 */
package com.ibm.igi.scheduler.console.component.work;

import com.norterix.scheduler.common.frontendbean.WorkBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;

/** 
 * The work list panel.
 */
public class WorkTablePane extends DefaultPMPaneTable<AbstractBean> {   

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
                    + "US Government Users Restricted Rights - Use, duplication or\n"
                    + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    private static final long serialVersionUID = 2590138010002796223L;
    
    /**
     * Action command string for the shortcut button; commands are matched on this exact text.
     */
    private static final String EVENT_SHORTCUT = "EVENT_SHORTCUT";

    private Button buttonShortcut;
    private Grid layoutGrid;
    
    private TextField fieldName;
    private TextField fieldClassName;
    private SelectField selectFamily;
    
    /**
     * Created up front, so searchBean is non-null before init is ever called.
     */
    private WorkBean searchBean = new WorkBean();

    private Ctrl ctrl;
    
    /**
     * imodel goes to the superclass for the table data; ctrl is kept only in this class.
     */
    public WorkTablePane(IModel imodel, Ctrl ctrl) {
        super(imodel);
        this.ctrl = ctrl;
    }

    
    public void init(AbstractBean bean) {
        
    }
    
    public void refresh() {

    }
    
    public void isPageChanged() {

    }
    
    public void navigator_Select() {
    }
} //end class
