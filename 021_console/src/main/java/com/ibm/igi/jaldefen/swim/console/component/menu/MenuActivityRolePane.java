/*
 * Lets a user pick a role of a process, then one of that role's activities, and hands the choice
 * to the controller. init loads the process roles through the role model. Choosing a role loads
 * its activities through the activity model. Choosing a non-empty activity enables the add button
 * and fires a select command, and add passes the activity to the controller. Both lists start with
 * an empty-named placeholder that means no choice, and the process stored by init is read when
 * activities are loaded, so init must run before a role is chosen.
 */
package com.ibm.igi.jaldefen.swim.console.component.menu;

import com.norterix.pd.common.bean.activity.CfgActivityBean;
import com.norterix.pd.common.bean.process.CfgProcessBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.toolkit.common.FrontendBean;
import com.ibm.igi.jaldefen.swim.console.model.menu.MdRoleByProcess;
import com.ibm.igi.jaldefen.swim.console.model.process.wizard.step.MdProcessActivityMenu;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

import java.util.ArrayList;

/**
 * Pane for activity management
 * 
 */
public class MenuActivityRolePane extends DefaultPMPane {

	

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n5725-T18\n(C)Copyright Acme Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";
	private static final long serialVersionUID = 8715322023080822211L;

	private CfgProcessBean process;
	private Ctrl ctrl;
	/**
	 * Both models arrive as IModel and are narrowed by cast in the constructor; being transient,
	 * they are not kept through serialization.
	 */
	private transient MdRoleByProcess mdRoleByProcess;
	private transient MdProcessActivityMenu mdProcessActivityByRole;
	
	/**
	 * Action commands that tell mainActionProcessor which of the three components fired.
	 */
	protected static final String EVENT_ADD = "add";
	protected static final String ROLE_SELECT = "change_role";
	protected static final String ACTIVITY_SELECT = "change_activity";
   

    private Button add;
    private SelectField selectRoles;
    private SelectField selectActivities;
	/**
	 * 
	 * @param ctrl
	 * @param roleModel
	 * @param activityModel
	 */
	public MenuActivityRolePane(Ctrl ctrl, IModel roleModel, IModel activityModel) {
		this.ctrl = ctrl;
		// The cast throws ClassCastException when a model of another type is passed.
		this.mdRoleByProcess = MdRoleByProcess.class.cast(roleModel);
		this.mdProcessActivityByRole = MdProcessActivityMenu.class.cast(activityModel);
			
		// mainActionProcessor is a field initializer, so it is already assigned when the
		// constructor body passes it here.
		setBottonRow(mainActionProcessor, 0, false);
		// The pane's only button sits in its activity row: the empty button row below would take
		// the height the role and activity row needs.
		hideButtonRow(true);

		// Must run before initComponent, which puts the add button into the activity row; in the
		// reverse order a null component would be added.
		createAddButton();
		
	
		setMainScreen(initComponent());
	}

	
	private void createAddButton() {		
		
		//bottone add
		add = new Button();
		add.setStyleName("Icon-Button-TextOnly");
		add.setActionCommand(EVENT_ADD);
		add.addActionListener(mainActionProcessor);
		add.setDescription(IdeasMessages.getCommonString("button.tooltip.add"));
		add.setText(IdeasMessages.getCommonString("button.add"));
		// Starts disabled; the activity selection handler enables it only once an activity with a
		// non-empty name is chosen, and abilitaAdd can change it from outside.
		add.setEnabled(false);
	}
	 
	
	/**
	 * Action listener
	 */
	private ActionListener mainActionProcessor = new ActionListener() {
		
		private static final long serialVersionUID = 4964670057777290763L;

		public void actionPerformed(ActionEvent e) {
	            String command = e.getActionCommand();
	            // One listener serves all three components and picks its branch by the action
	            // command.
	            if (command.equals(EVENT_ADD)) {
	            	CfgActivityBean selected = getSelectedActivity();
	            	// The empty-named placeholder at the top of the activity list counts as no
	            	// choice, as does having no selection at all.
	            	if (selected == null || selected.getName().equalsIgnoreCase("")) {
	            		Util.showWarningDialog(Messages.getString("activity.notSelected"));
	            	} else {
	            		ctrl.executeParams("ActivityRoleMenuPane_AddMenu", new Object[] { selected });
	            	}
	            } else if (command.equals(ROLE_SELECT)) {
	            	EntitlementBean role = (EntitlementBean) selectRoles.getSelectedItem();
	            	// Choosing the placeholder role empties the activity list and fires
	            	// ProcessTablePane_Select; a real role loads its activities and selects index
	            	// 0, which is the placeholder that getActivityRoleList puts first.
	            	if (role.getName().equalsIgnoreCase("")) {
	            		selectActivities.setModel(new DefaultListModel());
	            		ctrl.execute("ProcessTablePane_Select");
	            	} else {
		            	selectActivities.setModel(getActivityRoleList(role));
		            	selectActivities.setSelectedIndex(0);
		            	ctrl.execute("RoleProcessMenuPane_Select");
	            	}
	            } else if (command.equals(ACTIVITY_SELECT)) {
	            	CfgActivityBean activity = getSelectedActivity();
	            	// A placeholder activity disables add; a real one enables it and sends the
	            	// activity to the controller.
	            	if (activity.getName().equalsIgnoreCase("")) {
	            		add.setEnabled(false);
	            	} else {
	            		add.setEnabled(true);
	            		ctrl.executeParams("ActivityRoleMenuPane_Select", new Object[] { activity });
	            	}
	            }
	    }
	    
	};
	
	
	
	/**
	 * Builds the role and activity selection layout
	 * 
	 * @return
	 */
	private Component initComponent() {

		ContentPane pane = new ContentPane();
		// Four columns: the roles label, the roles field, the activities label, and a row holding
		// the activities field with the add button, weighted 10, 35, 10, 35.
		Grid grid = new Grid(4);
		grid.setWidth(new Extent(100, Extent.PERCENT));
		grid.setHeight(new Extent(100, Extent.PERCENT));
		grid.setColumnExpandRatio(0, 10);
		grid.setColumnExpandRatio(1, 35);
		grid.setColumnExpandRatio(2, 10);
		grid.setColumnExpandRatio(3, 35);
		
		Label labelRoles = new Label(Messages.getString("label.roles.text"));
		labelRoles.setStyleName("display-label-bold");
		labelRoles.setWidthUndefined();
		grid.add(labelRoles);
		grid.setComponentAlignment(labelRoles, Alignment.MIDDLE_RIGHT);
		selectRoles = new SelectField();
		selectRoles.setWidthOverride(new Extent(200, Extent.PX));
		selectRoles.setStyleName("Default.SelectField");
		selectRoles.setActionCommand(ROLE_SELECT);
		selectRoles.addActionListener(mainActionProcessor);
		// Enabled only if the field already holds items; init enables both fields after it loads
		// the roles.
		selectRoles.setEnabled(selectRoles.getSize() > 0);
		
		// The renderer casts each item, so the roles model must hold only EntitlementBean objects,
		// which are shown by name.
		selectRoles.setCellRenderer(new ListCellRenderer() {

			private static final long serialVersionUID = 2924835435444427267L;

			public String getListCellRendererComponent(Object value) {
				EntitlementBean status = (EntitlementBean) value;
				return status.getName();
	        }
	    });
		grid.add(selectRoles);
		
		
		Label labelActivities = new Label(Messages.getString("label.activities.text"));
		labelActivities.setStyleName("display-label-bold");
		labelActivities.setWidthUndefined();
		grid.add(labelActivities);
		grid.setComponentAlignment(labelActivities, Alignment.MIDDLE_RIGHT);
		
		Row row = new Row();
		row.setSpacing(true);
		selectActivities = new SelectField();
		selectActivities.setWidthOverride(new Extent(200, Extent.PX));
		selectActivities.setStyleName("Default.SelectField");
		selectActivities.setActionCommand(ACTIVITY_SELECT);
		// The activities field takes its enabled state from the roles field's size, not from its
		// own.
		selectActivities.setEnabled(selectRoles.getSize() > 0);
		selectActivities.addActionListener(mainActionProcessor);
		
		// This renderer likewise requires every item of the activities model to be a
		// CfgActivityBean.
		selectActivities.setCellRenderer(new ListCellRenderer() {
						
		    private static final long serialVersionUID = 2924835435444427267L;
	
			public String getListCellRendererComponent(Object value) {
				CfgActivityBean status = (CfgActivityBean) value;
				return status.getName();
	        }
	    });
		row.add(selectActivities);
		row.add(add);
		grid.add(row);
		pane.add(grid);
		return pane;
	}
	
	/**
	 * Empties both lists without touching the add button or the stored process.
	 */
	public void clear() {
		selectActivities.setModel(new DefaultListModel());
		selectRoles.setModel(new DefaultListModel());
	}

	/**
	 * 
	 * @param ab
	 */
	public void init(AbstractBean ab) {
		// A null bean is replaced by an empty process, so the role model and later lookups have an
		// object to work on; any other bean type fails the cast below.
		if (ab==null) {
			ab = new CfgProcessBean();
		}
		this.process = CfgProcessBean.class.cast(ab);
    	mdRoleByProcess.init(this.process);
    	
    	selectRoles.setModel(getProcessRoleList());
    	// Index 0 is the placeholder role whenever roles were found.
    	selectRoles.setSelectedIndex(0);
    	selectRoles.setEnabled(true);
    	selectActivities.setEnabled(true);
    	selectActivities.setSelectedIndex(0);
	}
 
	/**
     * get list of activity by role
     * 
     * @param role
     * @return
     */
    private DefaultListModel getActivityRoleList(EntitlementBean role) {
    	
    	ArrayList<FrontendBean> cats = new ArrayList<FrontendBean>();
    	CfgActivityBean empty = new CfgActivityBean();
    	empty.setName("");
    	
    	try {
    		// The page size equals the number of activities in the process, so one page can hold
    		// every activity the process has.
    		BeanList<FrontendBean> roles = mdProcessActivityByRole.findActivitiesByRole(this.process, role,
    				new Paging(this.process.getProcessActivitiesList().size()));
    		cats.addAll(roles);
    		
    		// The placeholder goes first once the results are in: activities A and B give the list
    		// "", A, B.
    		cats.add(0, empty);
    	} catch (ExceptionConsole e) {
    		logger.error("Error during find activities by role " + role, e);
    		Util.showExceptionDialog(e);
    		// On failure the list still holds the placeholder, so the field keeps a no-choice
    		// entry.
    		return new DefaultListModel(new CfgActivityBean[] { empty });
    	} 
    	return new DefaultListModel(cats.toArray());
    }
    
    
    /**
     * get list of role by process
     * 
     * @return
     */
    private DefaultListModel getProcessRoleList() {
    	
    	ArrayList<FrontendBean> cats = new ArrayList<FrontendBean>();
    	
    	EntitlementBean bean = new EntitlementBean();
    	bean.setName("");
    	
    	BeanList<FrontendBean> roles = new BeanList<FrontendBean>();
    	try {
    		
    		// A null filter with a page size of Integer.MAX_VALUE asks the role model, initialised
    		// with the process in init, for all of its roles in one page.
    		roles = mdRoleByProcess.find(null, new Paging(Integer.MAX_VALUE));
    		cats.addAll(roles);
    		
    		cats.add(0, bean);
    		
    	} catch (ExceptionConsole e) {
    		logger.error("Error during find process roles", e);
    		Util.showExceptionDialog(e);
    		// On failure add is disabled and only the placeholder is offered.
    		add.setEnabled(false);
    		return new DefaultListModel(new EntitlementBean[] { bean });
    	} 
    	
    	// With no roles the model is fully empty, without a placeholder; add is disabled and the
    	// controller is told to clear the tree pane.
    	if (roles.size() == 0) {
    		add.setEnabled(false);
    		ctrl.execute("TreePane_Clear");
    		return new DefaultListModel(new ArrayList().toArray());
    	}
    	
    	return new DefaultListModel(cats.toArray());
    }
	
	public void refresh() {
		initializeAssginPane();
	}
	
	private void initializeAssginPane() {
	}
	
	/**
	 * 
	 * @return
	 */
	public EntitlementBean getSelectedRole() {
		// May be the empty-named placeholder, so callers compare the name as the action listener
		// does.
		EntitlementBean role = (EntitlementBean) selectRoles.getSelectedItem();
		return role;
	}
	
	/**
	 * Sets the add button directly, overriding whatever the last activity selection set.
	 */
	public void abilitaAdd(boolean enabled) {
		add.setEnabled(enabled);
	}
	
	/**
	 * 
	 * @return
	 */
	public CfgProcessBean getProcessBean() {
		return process;
	}
	
	/**
	 * 
	 * @return
	 */
	public CfgActivityBean getSelectedActivity() {
		// May likewise return the placeholder, so callers check for an empty name as the add
		// branch does.
		CfgActivityBean activity = (CfgActivityBean) selectActivities.getSelectedItem();
		return activity;
	}
	

}
