/*
 * Keeps a controller, a model and a timer flag for a work property table based on
 * DefaultPMPaneTable. The model goes both to the superclass constructor and into the local model
 * field. init, refresh and navigator_Select return without acting, so no columns or button
 * behaviour are set up by this class.
 */
package com.ibm.igi.scheduler.console.component.work;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;

import java.util.HashMap;

/**
 * The work property panel.
 */

public class WorkPropTablePane extends DefaultPMPaneTable<AbstractBean> {

    
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
                                          + "5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
                                          + "US Government Users Restricted Rights - Use, duplication or\n"
                                          + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    private static final long serialVersionUID = -5152103922888506459L;
    
    private static final String EVENT_REFRESH = "EVENT_REFRESH";

    private IModel model;
    
    Button buttonRefresh = new Button();
    
    private HashMap<String,Long> modeValues;

    /**
     * Defaults to false and is always overwritten by the constructor argument; being protected,
     * subclasses can read it.
     */
    protected boolean timer = false;
    
    Ctrl ctrl;
    
    /**
     * The superclass must receive imodel first, because Java requires super to run before the
     * fields are set.
     */
    public WorkPropTablePane(Ctrl ctrl, IModel imodel, boolean timer){
        super(imodel);
        
        this.timer = timer;
        this.ctrl = ctrl;
        model = imodel;
    }
    
    public void init(AbstractBean bean) {

    }
    
    public void refresh() {

    }
    
    public void navigator_Select() {
    }

	} //end class
