/*
 * Runs the "Assign" tab of a process wizard, where a split pane shows the roles assigned to the
 * process on the left and a role's menu tree on the right. Selecting one role loads that role's
 * menu into the tree, locks or unlocks editing according to the process status, highlights the
 * node for the current activity if it is present, and opens the split. Selecting several roles
 * collapses the tree side. New roles are picked in a multi-select search dialog and checked
 * against the activity mode before they are inserted, while removal first asks for confirmation.
 * setMainVerticalPane and setProcessActivity must be called before the handlers, because the
 * handlers dereference the panes and the activity bean.
 */
package com.ibm.igi.jaldefen.swim.console.ctrl.process.wizard;

import com.norterix.ap.backend.util.enums.Mode;
import com.norterix.ap.backend.util.enums.ProcessStatus;
import com.norterix.pd.common.bean.menu.MNTreeBean;
import com.norterix.pd.common.bean.menu.MenuStructureBean;
import com.norterix.pd.common.bean.process.CfgProcessActivityBean;
import com.norterix.pd.common.bean.process.CfgProcessBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.jaldefen.pm.console.model.administrative.entitlement.MdAdmEntitlementFlat;
import com.ibm.igi.jaldefen.swim.console.component.activity.entitlement.BusinessRoleFlatSearchPane;
import com.ibm.igi.jaldefen.swim.console.component.menu.MenuTreePane;
import com.ibm.igi.jaldefen.swim.console.component.process.wizard.assign.RoleAssignedTablePane;
import com.ibm.igi.jaldefen.swim.console.model.process.wizard.step.MdProcessActivityMenu;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.MDTransient;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

/**
 * Controller for management of logic associated with process's "Assign" wizard's tab.
 *
 */
public class CtrlProcessAssign extends Ctrl
{

	/** The Constant COPYRIGHT. */
	public static final String COPYRIGHT =
		"Licensed Materials - Property of Acme\n" + "5725-T18\n" +
			"(C)Copyright Acme 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with Acme.\n\n";
	
	
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -1093783925052768424L;

	/** The process. */
	private CfgProcessBean process = null;

	/** The process activity bean. */
	private CfgProcessActivityBean processActivityBean = null;

	/** The role pane. */
	private RoleAssignedTablePane roleAssignedTablePane;
	
	/**
	 * Right-hand pane of the split that shows and edits the selected role's menu; it is assigned
	 * only through setMainVerticalPane.
	 */
	private MenuTreePane treeMenuPane;
	
	/** The two vertical pane. */
	private TwoVerticalPane twoVerticalPane = null;
	
	/** The menu md support class.  */
	private transient MdProcessActivityMenu mdMenu = new MdProcessActivityMenu();

	
	
	
	/**
	 * Instantiates a new ctrl process wizard Assign tab.
	 *
	 * @param process the process
	 */
	public CtrlProcessAssign(CfgProcessBean process)
	{
		super();
		// The process id, name and status are read later, and a process with a null id keeps the
		// menu side closed.
		this.process = process;
	}

	/**
	 * Sets the main vertical pane and takes the role table pane and the menu pane from it.
	 *
	 * @param two the main vertical pane
	 */

	public void setMainVerticalPane(TwoVerticalPane two)
	{
		this.twoVerticalPane = two;
		// The casts throw ClassCastException unless the split was built with a
		// RoleAssignedTablePane on the left and a MenuTreePane on the right.
		setRoleTablePane(RoleAssignedTablePane.class.cast(two.getLeftPane(true)));
		setMenuPane(MenuTreePane.class.cast(two.getRightPane(true)));
	}

	private void setRoleTablePane(RoleAssignedTablePane pane) {
		this.roleAssignedTablePane = pane;		
	}

	private void setMenuPane(MenuTreePane pane) {
		this.treeMenuPane = pane;	
	}
	
	
	
	/**
	 * Sets the process activity.
	 *
	 * @param pa the new process activity
	 */
	public void setProcessActivity(CfgProcessActivityBean pa)
	{
		// The activity's mode decides the AUTH rules in Add_Entitlemets and Role2Process_Add, and
		// its activity bean is searched for in the role menu.
		this.processActivityBean = pa;
	}


	/**
	 * Show menu pane.
	 */
	public void showMenuPane()
	{
		// A process without an id keeps the separator where it is, so the tree side stays closed.
		if (process.getId() == null)
			return;
		// 50 percent gives the role table and the menu tree equal halves.
		twoVerticalPane.setSeparatorPosition(new Extent( 50,Extent.PERCENT ));
		twoVerticalPane.setSeparatorVisible(true);
	}

	/**
	 * Hide menu pane.
	 */
	public void hideMenuPane()
	{
		// 100 percent pushes the separator to the far edge, so the role table takes the whole
		// width.
		twoVerticalPane.setSeparatorPosition(new Extent( 100,Extent.PERCENT ));
		twoVerticalPane.setSeparatorVisible(false);
	}



	/**
	 * Role assigned_ menu.
	 *
	 * @param role the role
	 */
	public void roleAssigned_Menu(EntitlementBean role)
	{

		// The tree is made visible before loading, so on an early return below it stays visible
		// while the separator is not moved.
		treeMenuPane.setVisible(true);
		
		
		MenuStructureBean menu;
		try {
			// The menu is loaded by role name; if it fails, a dialog is shown and nothing is
			// enabled or opened.
			menu = mdMenu.loadRoleMenu(role.getName());
			treeMenuPane.initMenuStructure(menu,process.getName());
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return;
		}
		// ONLINE or INTERRUPTED makes both panes read-only; any other status enables them. For
		// example, an INTERRUPTED process disables all table and tree buttons.
		ProcessStatus processStatus =  ProcessStatus.get(process.getProcessStatus());
		switch (processStatus) {
		case ONLINE:
		case INTERRUPTED:
			roleAssignedTablePane.setAllTableButtonsEnabled(false);
			treeMenuPane.setAllButtonsEnabled(false);
			treeMenuPane.setEnabled(false);
			break;
		default:
			roleAssignedTablePane.setAllTableButtonsEnabled(true);
			treeMenuPane.setAllButtonsEnabled(true);
			treeMenuPane.setEnabled(true);
			break;
		}
		
		MNTreeBean treeBean = null;
		try {
			// A null result means the current activity is not in this role's menu, so no node is
			// selected.
			treeBean = mdMenu.isActivityInMenu(processActivityBean.getCfgActivityBean(), process, role);
		} catch (ExceptionConsole e) {
			logger.error("Error during find activity from menu" + e);
			Util.showExceptionDialog(e);
			return;
		}
		if( treeBean != null ) {
			try {
				treeMenuPane.selectTheNode(treeBean);
			} catch (Exception e) {
				logger.error("Error during expand node tree operation " + e);
				Util.showExceptionDialog(e);
				return;
			}
		}
		// This is reached only when every lookup succeeded, and it still does nothing for a
		// process without an id.
		showMenuPane();
	}


	/**
	 * Roles assigned_ select.
	 *
	 * @param roles the roles
	 */

	public void rolesAssigned_Select(BeanList<EntitlementBean> roles)
	{

		// Several selected roles have no single menu to show, so the tree side is hidden.
		treeMenuPane.setVisible(false);
		hideMenuPane();

	}

	
	/**
	 * Opens the dialog for choosing the roles to assign to the process.
	 */
	public void Add_Entitlemets() {
		// In AUTH mode only one role may be assigned, so if any role is already assigned, the
		// dialog is not opened. For example, one assigned role gives a warning and no dialog.
		Mode mode = Mode.get(processActivityBean.getCfgActivityBean().getMode());
		switch (mode) {
		case AUTH:
			BeanList<EntitlementBean> roles = roleAssignedTablePane.getAllBeans();
			if(!roles.isEmpty()) {
				Util.showWarningDialog(Messages.getString("pane.process.tab.assign.too.authrole"));
				return;			
			}
			break;
		default:
			break;
		}		
		
		// The search pane is stripped of its own buttons, allows multiple selection, is limited to
		// business roles with the admin checkbox forced on and locked, and is searched before the
		// dialog opens.
		final BusinessRoleFlatSearchPane roleToAddTablePane = new BusinessRoleFlatSearchPane( this,new MdAdmEntitlementFlat() );
		roleToAddTablePane.removeAllTableButtons();
		roleToAddTablePane.setSelezioneMultipla(true);
		roleToAddTablePane.setBusinessRoleType();
		roleToAddTablePane.setAdminCheckBoxSelected(true);
		roleToAddTablePane.setAdminCheckBoxEnabled(false);
		roleToAddTablePane.startSearch();
	
		
		final MDTransient md = new MDTransient( Messages.getString("md.assignable.role.title"), 7,roleToAddTablePane ,null) {
			/** The Constant serialVersionUID. */
			private static final long serialVersionUID = 3997834168960586306L;
			@Override
			public void OK() {
				
				// With no selection the dialog stays open with a message. Otherwise the dialog
				// closes after Role2Process_Add, even if that method rejected the roles.
				final BeanList<EntitlementBean> roles = roleToAddTablePane.getSelectedBeans();
				if (roles != null && !roles.isEmpty()) {
					Role2Process_Add(roles);
					this.close();
				} else {
					Util.showMessageDialog(Messages.getString("pane.notselected"));					
				}

			}

			// Closes the dialog without changing the assignments.
			public void KO() {
				close();
			}
		};
		md.setResizable(false);
		// Because the dialog cannot be closed by its frame, it ends only through OK or KO.
		md.setClosable(false);
		md.show();
		
	}


	
	public void EntitlementTreeTablePane_Search() {

	}
	
	/**
	 * Asks confirmation for removing the selected roles from the process.
	 */
	public void Remove_Entitlemets() {
		
		// An empty selection ends here with a message and no confirmation prompt.
		BeanList<EntitlementBean> roles = roleAssignedTablePane.getSelectedBeans();
		
		if( roles.isEmpty() ) {
			Util.showMessageDialog(Messages.getString("role.notSelected"));
			return;
		}

		// The confirmation is given the key roleAssigned_Remove and this controller.
		Util.showConfirmMessage(Messages.getString("role.remove.titolo"),
				Messages.getString("role.remove.confirm"), "roleAssigned_Remove", this);

	}
	
	
	/**
	 * Tasto no
	 */
	public void roleAssigned_Remove_KO() {
		logger.debug("operation discarded by user");
	}
	
	
	/**
	 * Tasto si per cancellare role
	 */
	public void roleAssigned_Remove_OK() {
		
		// The selection is read again when the user confirms, not taken from Remove_Entitlemets.
		BeanList<EntitlementBean> roles = roleAssignedTablePane.getSelectedBeans();
		
		try {
			roleAssignedTablePane.getModel().deleteBL(roles);
			// The tree is collapsed because it may be showing the menu of a role just removed; the
			// table is refreshed only if the delete succeeded.
			hideMenuPane();
		} catch (ExceptionConsole e) {
			logger.error("roleAssigned_Remove_OK error ",e);
			Util.showExceptionDialog(e);
			return;
		}
		roleAssignedTablePane.refresh();

	}


	/**
	 * Checks the roles against the activity mode before inserting. In AUTH mode, for example, two
	 * roles give a message and nothing is inserted, and a single role must have a non-empty
	 * privilege.
	 */
	private void Role2Process_Add(BeanList<EntitlementBean> roles) {
		
		Mode mode = Mode.get(processActivityBean.getCfgActivityBean().getMode());
		switch (mode) {
		case AUTH:
			if( roles.size() > 1 ) {
				Util.showMessageDialog(Messages.getString("role.tooManyRolesForAuth"));
				return;				
			}
			for (EntitlementBean entitlementBean : roles) {
				String acronym = entitlementBean.getPrivilege();
				// A null or empty privilege on any role aborts the whole insert with a warning.
				if( acronym == null || "".equalsIgnoreCase(acronym) ) {
					logger.warn("Warning The admin Entitlement " + entitlementBean.getNameI18n() + " does not contain the 'authorizative alias'; it is null or empty.");
					Util.showWarningDialog( new BackendException(40008));	// aggiungo alert
					return;										
				}
			}
			break;
		default:
			break;
		}		
		
		
		try {
			// The insert goes through the table's model, and the table is refreshed only after it
			// succeeds.
			roleAssignedTablePane.getModel().insertBL(roles);
		} catch (ExceptionConsole e) {
			logger.error("Role to Process Add error ",e);
			Util.showExceptionDialog(e);
			return;
		}
		roleAssignedTablePane.refresh();

		
	}


	public void MenuTreePane_Save() {
		
		// This assumes one selected role; the menu is saved with the view-role flag set and that
		// role's name.
		EntitlementBean role = (EntitlementBean)roleAssignedTablePane.getSelectedBean();

		MenuStructureBean menuStructure = treeMenuPane.getMenuStructure();
		menuStructure.setViewRole(true);
		menuStructure.setRoleName(role.getName());
		
		try {
			mdMenu.saveMenu(menuStructure);
			// The menu is reloaded, which also reapplies the status locking. Errors in the reload
			// are handled inside roleAssigned_Menu, so this catch covers errors from saveMenu.
			roleAssigned_Menu(role); // --> to refresh tree
		} catch (Exception t) {
			Util.showExceptionDialog(t);
			return;
		}

	}



}
