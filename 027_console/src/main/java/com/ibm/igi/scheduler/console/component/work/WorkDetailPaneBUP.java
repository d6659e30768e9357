/*
 * Holds the state for a work detail pane built on DefaultDetailPane. The constructor passes the
 * view/edit flag to the superclass, keeps the MdWork model and the Ctrl controller, and creates
 * its own MdWorkProp. The component fields are declared here, but none of the shown methods assign
 * them. init, refresh, setEnabled, viewDetail, clear and setViewMode return without acting, and
 * getModifiedBean returns null.
 */
package com.ibm.igi.scheduler.console.component.work;

import com.norterix.scheduler.common.frontendbean.WorkBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.scheduler.console.model.MdWork;
import com.ibm.igi.scheduler.console.model.MdWorkProp;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

/** 
 * The work bean Detail panel.
 */
public class WorkDetailPaneBUP extends DefaultDetailPane {   

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -1661661418859002301L;

	private TextField fieldName;
	private Label fieldClassName;
	/**
	 * Action command string for the class-name edit button, compared by value against incoming
	 * commands.
	 */
	private static final String EVENT_CLASSNAME_EDIT = "EVENT_CLASSNAME_EDIT";
	private Long classNameId;
	private Button buttonClassNameEdit;
	private TextArea areaDescription;
	private TwoHorizontalPane twoHorizontalPane;
	private final MdWorkProp mdWorkProp;
	private WorkPropTablePane workAttributesTablePane;
	
	private Label name;
	private Label classname;
	
	private Label fakeLabelForName;
	private Label nameMissingLabel;
	private Label fakeLabelForJobClass;
	private Label JobClassMissingLabel;
	
	/**
	 * Created at construction, so workBean is non-null from the start, even though init never
	 * replaces it.
	 */
	private WorkBean workBean = new WorkBean();

	private final Ctrl ctrl;
	private final MdWork model;

	public WorkDetailPaneBUP(boolean viewEditFlag, MdWork model, Ctrl ctrl) {
		super(viewEditFlag);
		this.model = model;
		this.ctrl = ctrl;
		// mdWorkProp is final and assigned only here, so the pane always owns this instance
		// instead of taking one from the caller.
		mdWorkProp = new MdWorkProp();
	}
	
    public void init(AbstractBean bean) {
	}
    

    public void refresh() {

    }
    
	/**
	 * Overrides the superclass without calling super, so passing true or false changes nothing on
	 * this pane.
	 */
	@Override
	public void setEnabled(boolean enabled) {
	}
	
	public void viewDetail() {
	}
	
	public void clear() {
	}
	
	public void setViewMode() {
	}
    
    /**
     * Always null here, so any caller that saves through this method must handle a missing bean.
     */
    public AbstractBean getModifiedBean() {
        return null;
    }
    
}
