/*
 * Builds an activity's role-assignment screen from two side-by-side panes: a table of roles
 * assigned to the activity on the left and a menu tree on the right, both driven by a
 * CtrlProcessAssign made for the process. The constructor creates the empty split pane. init sets
 * the activity on that controller and refresh rebuilds both panes. Each refresh chooses a model by
 * whether the process has an id, replaces both panes with new instances, and hands the split pane
 * to the controller. getSelectedRoles reads the current role table, so init must have run first.
 */
package com.ibm.igi.jaldefen.swim.console.component.process.wizard.assign;

import com.norterix.ap.backend.util.enums.ProcessStatus;
import com.norterix.pd.common.bean.process.CfgProcessActivityBean;
import com.norterix.pd.common.bean.process.CfgProcessBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.jaldefen.swim.console.component.menu.MenuTreePane;
import com.ibm.igi.jaldefen.swim.console.ctrl.process.wizard.CtrlProcessAssign;
import com.ibm.igi.jaldefen.swim.console.model.language.MdLanguage;
import com.ibm.igi.jaldefen.swim.console.model.process.wizard.step.MdNewProcessActivityAssignedRole;
import com.ibm.igi.jaldefen.swim.console.model.process.wizard.step.MdProcessActivityAssignedRole;
import com.ibm.igi.jaldefen.swim.console.model.process.wizard.step.MdProcessActivityRole;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.Component;

public class ProcessActivityAssignPane extends DefaultPMPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = 8715322023080822211L;
	private TwoVerticalPane mainPane;
	private CfgProcessBean process;
	private CfgProcessActivityBean processActivityBean;
	private MenuTreePane treeMenuPane;
	private RoleAssignedTablePane assignedTablePane;
	/**
	 * Model behind the left table; being transient, it is left out when the pane is serialized,
	 * and every refresh assigns a new one.
	 */
	private transient MdProcessActivityRole mdAssociationRole;
	private CtrlProcessAssign processAssignCtrl;
	private Ctrl ctrl;

	public ProcessActivityAssignPane(CfgProcessBean process, Ctrl ctrl) {
		this.ctrl = ctrl;
		this.process = process;
		// The nested panes send their commands to this controller; ctrl itself is used only for
		// its locale.
		this.processAssignCtrl = new CtrlProcessAssign(process);
		setBottonRow(mainActionProcessor, 0, false);
		setMainScreen(initComponent());
		setRenderedInMD2(true);
	}

	private ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 4964670057777290763L;

		@Override
		public void actionPerformed(ActionEvent e) {
			e.getActionCommand();

		}

	};

	private Component initComponent() {
		// The layout direction follows whether ctrl's locale is right-to-left.
		mainPane = new TwoVerticalPane(BIDIUtils.isRTLLocale(ctrl.getLocale()));
		mainPane.setSeparatorPosition(new Extent(100, Extent.PERCENT));
		mainPane.setSeparatorVisible(false);
		// initializeAssginPane assigns a new model before any pane reads this field.
		mdAssociationRole = new MdProcessActivityRole();
		return mainPane;
	}

	public void clear() {
		// not used
	}

	public void init(AbstractBean ab) {
		if (ab == null) {
			// A null argument becomes an empty activity bean, so the controller and refresh always
			// get a non-null value.
			ab = new CfgProcessActivityBean();
		}
		this.processActivityBean = CfgProcessActivityBean.class.cast(ab);
		processAssignCtrl.setProcessActivity(processActivityBean);
		refresh();
	}

	public void refresh() {
		initializeAssginPane();
	}

	private void initializeAssginPane() {
		// A process with no id gets the MdNewProcessActivityAssignedRole model; otherwise
		// MdProcessActivityAssignedRole is used.
		if (process.getId() == null) {
			mdAssociationRole = new MdNewProcessActivityAssignedRole();
		} else {
			mdAssociationRole = new MdProcessActivityAssignedRole();
		}
		mdAssociationRole.initProcess(process);
		mdAssociationRole.initActivity(processActivityBean.getCfgActivityBean());
		// The model must be fully initialized before this call, because the new table pane is
		// built from it.
		createNewRoleAssignPane();
		createNewTreePane();
		processAssignCtrl.setMainVerticalPane(mainPane);
	}

	public void createNewRoleAssignPane() {
		assignedTablePane = new RoleAssignedTablePane(processAssignCtrl, mdAssociationRole);
		assignedTablePane.setSelezioneMultipla(true);
		assignedTablePane.setHeaderVisible(true);

		// Activities marked for external authorization hide the table's add and remove buttons.
		if (processActivityBean.getCfgActivityBean().isExternalAuthorization()) {
			assignedTablePane.hideButtonRow(true);
		}

		// Online processes also hide the table's buttons; for every other status, the table keeps
		// whatever the external-authorization check above set.
		ProcessStatus processStatus = ProcessStatus.get(process.getProcessStatus());
		switch (processStatus) {

		case ONLINE:
			assignedTablePane.hideButtonRow(true);
			break;
		default:
			hideButtonRow(false);
			break;
		}
		// The pane loads its rows before it replaces the left side of the split pane.
		assignedTablePane.refresh();
		mainPane.setLeftPane(assignedTablePane);
	}

	public void createNewTreePane() {
		// A new tree pane is built on each refresh, showing only its save button and titled from
		// the localized menu caption.
		treeMenuPane = new MenuTreePane(processAssignCtrl, new MdLanguage());
		treeMenuPane.setCancelButtonVisible(false);
		treeMenuPane.setSaveButtonVisible(true);
		treeMenuPane.setCaption(Messages.getString("menu.titolo.role.menu"));
		mainPane.setRightPane(treeMenuPane);
	}

	/**
	 * Returns every row in the role table, not only the selected ones.
	 */
	public BeanList<EntitlementBean> getSelectedRoles(){
		return assignedTablePane.getAllBeans();
	}
}
