/*
 * Builds the console's start pane. It adds the Manage, Configure, Monitor and Tools menus, turns
 * menu items on or off from a permission map, and sends each menu command to a controller that
 * fills the right-hand split area. The current environment is kept on the RPDConsole app and gates
 * most commands. The event field holds a command to replay once an environment is chosen in the
 * modal picker built by setEnvironment. After an environment is set, isAmbienteChanged clears open
 * tasks and the right pane before the pane is enabled again.
 */
package com.ibm.igi.jaldefen.rpd.web.management;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.norterix.reportwizard.ctrl.report.ReportManagementCtrl;
import com.ibm.igi.jaldefen.batch.console.ctrl.batch.GestioneBatch;
import com.ibm.igi.jaldefen.job.console.ctrl.GestioneJobAndReport;
import com.ibm.igi.jaldefen.job.console.utils.TabViewEnum;
import com.ibm.igi.jaldefen.rpd.web.component.environment.EnvironmentSelectPane;
import com.ibm.igi.jaldefen.rpd.web.ctrl.admin.CtrlAnalysisManagement;
import com.ibm.igi.jaldefen.rpd.web.ctrl.admin.CtrlDomainManagement;
import com.ibm.igi.jaldefen.rpd.web.ctrl.admin.CtrlEnvComparisonManagement;
import com.ibm.igi.jaldefen.rpd.web.ctrl.admin.CtrlRemediationManagement;
import com.ibm.igi.jaldefen.rpd.web.ctrl.admin.CtrlReportManagement;
import com.ibm.igi.jaldefen.rpd.web.ctrl.admin.CtrlRiskManagement;
import com.ibm.igi.jaldefen.rpd.web.ctrl.admin.CtrlTaskManagement;
import com.ibm.igi.jaldefen.rpd.web.ctrl.admin.CtrlTaskMonitorManagement;
import com.ibm.igi.jaldefen.rpd.web.ctrl.admin.dashboard.CtrlDashboard;
import com.ibm.igi.jaldefen.rpd.web.ctrl.admin.task.CtrlPermission;
import com.ibm.igi.jaldefen.rpd.web.ctrl.environment.CtrlEnvironmentManagement;
import com.ibm.igi.jaldefen.rpd.web.model.MdEnvironment;
import com.ibm.igi.toolkit.web.component.StartPane;
import com.ibm.igi.toolkit.web.component.menubar.ItemCI;
import com.ibm.igi.toolkit.web.component.menubar.MenuBarCI;
import com.ibm.igi.toolkit.web.component.menubar.MenuCI;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.gestione.Auth;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.server.ExternalResource;

import java.util.HashMap;
import java.util.Map;

public class RPDStartPane extends StartPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n" + "5725-T18\n"
			+ "(C)Copyright Sample Vendor 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";

	/**
	 * Passed to ReportManagementCtrl when the Report command runs.
	 */
	private ILogger logger;
	/**
	 * Command saved while no environment is set; the OK handler of the environment picker replays
	 * it through actionPerformedExtension if it is non-null.
	 */
	private String event;

	/**
	 * Runs super.initComponents first, then adds the custom menus and ends disabled;
	 * setEnabled(false) turns every item off without reading the permission map.
	 */
	@Override
	public void initComponents() {
		super.initComponents();

		logger = LogConsole.getLogger();

		initCustomMenu();

		setEnabled(false);
	}

	/**
	 * Sets the title label, with " * " appended when getWorking() is 1, and stores envBean as the
	 * app's environment. It then resets the session through isAmbienteChanged and rebuilds the
	 * environment management view with a synthetic "EnvManagement" event. Any exception, including
	 * a null envBean or a null working value, is shown in a dialog instead of being thrown.
	 */
	public void setConfigurationEnvironment(EnvironmentBean envBean) {
		try {

			this.setLabelTitolo3(Messages.getCommonString("common.menu.title.environment"));
			if (envBean.getWorking().longValue() == 1l) {
				this.setLabelTitolo3(Messages.getCommonString("common.menu.title.environment") + " * ");
			}
			this.setTitolo3(" " + envBean.getName());
			RPDConsole.getApp().setEnvironment(envBean);
			String envName = "  " + envBean.getName();

			menuNew.setEnvironmentName(envName);

			isAmbienteChanged();

			ActionListener.ActionEvent e = new ActionListener.ActionEvent(new Button(), "EnvManagement");
			actionPerformedExtension(e);
		} catch (Exception e) {
			Util.showExceptionDialog(e);
		}
	}

	/**
	 * Rebuilds the environment management view by dispatching the same synthetic "EnvManagement"
	 * command a menu click would send.
	 */
	public void refreshGlobalPane() {
		try {
			ActionListener.ActionEvent e = new ActionListener.ActionEvent(new Button(), "EnvManagement");
			actionPerformedExtension(e);
		} catch (Exception e) {
			Util.showExceptionDialog(e);
		}
	}

	/**
	 * With popup false, the working environment is picked without asking the user. With popup
	 * true, a modal picker opens whose buttons follow type; the user cannot close or resize it,
	 * only confirm or cancel it.
	 */
	public void setEnvironment(MD2.POPUP_TYPE type, boolean popup) {

		MdEnvironment mdEnv = new MdEnvironment();
		final EnvironmentSelectPane selectEnvPane = new EnvironmentSelectPane(mdEnv);

		if (!popup) {
			setTitolo3("");
			try {
				MdEnvironment md = new MdEnvironment();
				EnvironmentBean eB = new EnvironmentBean();
				eB.setWorking(1L);
				// The bean passed to find has only working set to 1, and the first element of the
				// result is used. An empty result makes get(0) throw, which the catch shows as a
				// dialog.
				BeanList bl = md.find(eB,null);
				eB = (EnvironmentBean)bl.get(0);
				// The star is always appended here, because this branch loads the environment
				// whose working value was set to 1.
				setLabelTitolo3(Messages.getCommonString("common.menu.title.environment") + " * ");
				setTitolo3(eB.getName(),"session.info.display.environment.esercizio");
				RPDConsole.getApp().setEnvironment(eB);
				String envName = "  " + eB.getName();
				menuNew.setEnvironmentName(envName);
			}
			catch (Exception e) {
				Util.showExceptionDialog(e);
			}
		}
		else {
			// OK takes the selected environment and updates the title label and environment name
			// in the same way as setConfigurationEnvironment. It closes the dialog, selects the
			// "Manage" menu, then replays the saved command, if any.
			MD2 md = new MD2(Messages.getString("environment.scelta.titolo"), type, null, selectEnvPane) {

				public void OK() {
					try {
						EnvironmentBean envBean = selectEnvPane.getSelectedEnvironment();

						RPDStartPane.this.setLabelTitolo3(Messages.getCommonString("common.menu.title.environment"));
						if (envBean.getWorking().longValue() == 1l) {
							RPDStartPane.this.setLabelTitolo3(Messages.getCommonString("common.menu.title.environment") + " * ");
						}
						RPDStartPane.this.setTitolo3(" " + envBean.getName());
						RPDConsole.getApp().setEnvironment(envBean);
						close();
						String envName = "  " + envBean.getName();
						RPDStartPane.this.menuNew.setEnvironmentName(envName);
						MenuBarCI menu = (MenuBarCI) Console.getApp().getContextProperty("menu");
						menu.selectMenu("Manage");
						// Replaying the saved command here lets a menu click made before any
						// environment existed finish after the user picks one.
						if (RPDStartPane.this.event != null) {
							ActionListener.ActionEvent action = new ActionListener.ActionEvent(new Button(),
									RPDStartPane.this.event);
							RPDStartPane.this.actionPerformedExtension(action);
						}

					} catch (Exception e) {
						Util.showExceptionDialog(e);
					}

				}
			};
			md.setWidth(350);
			md.setHeight(350);

			md.setModal(true);
			md.setResizable(false);
			md.setClosable(false);
	
			md.show();
		}
	}

	/**
	 * The command is stored before the picker opens so that its OK handler can replay it.
	 * isAmbienteChanged runs right after the picker is opened, in this same call.
	 */
	private void initEnvironment(String nextEventToPerfom) {
		event = nextEventToPerfom;
		setEnvironment(MD2.POPUP_TYPE.TYPE_OK, true);
		isAmbienteChanged();
	}

	/**
	 * Picks the working environment without a dialog and then resets tasks and the right pane.
	 */
	public void isReameChanged() {
		setEnvironment(MD2.POPUP_TYPE.TYPE_OK, false);
		isAmbienteChanged();
	}

	/**
	 * Clears every open task and the right pane, then reads the user's surname, name and code from
	 * Auth. If reading any of these fails, it shows the error and returns before setEnabled(true),
	 * so the pane keeps its current enabled state.
	 */
	public void isAmbienteChanged() {
		RPDConsole.getApp().removeAllTask();
		getComponentSplitDestro().removeAll();

		Auth auth = RPDConsole.getApp().getAuth();
		String titolare;
		try {
			titolare = auth.getUserParameter("SURNAME") + " " + auth.getUserParameter("NAME") + " - "
					+ auth.getUserParameter("CODE");
		} catch (Exception e) {
			Util.showExceptionDialog(new ExceptionConsole(e));
			return;
		}
		String realm = auth.getWorkingRealm();


		setEnabled(true);
	}

	/**
	 * Routes a menu command to the controller that fills the right pane, emptying that pane first.
	 * Each matched branch returns, so at most one controller is built for each call.
	 */
	protected void actionPerformedExtension(ActionListener.ActionEvent e) {

		// Without a selected environment only environment management is allowed
		if (!e.getActionCommand().isEmpty() && RPDConsole.getApp().getEnvironment() == null
				&& !e.getActionCommand().equals("EnvManagement")) {
			return;
		}

		// Every controller below receives this container already empty. "Log" returns after this
		// point, so it leaves the pane blank.
		getComponentSplitDestro().removeAll();

		if (e.getActionCommand().equals("Task")) {
			if (RPDConsole.getApp().getEnvironment() == null) {
				event = e.getActionCommand();
				initEnvironment(e.getActionCommand());
			} else {
				new CtrlTaskManagement(getComponentSplitDestro());
			}
			return;
		}

		if (e.getActionCommand().equals("ProfileManagement")) {
			if (RPDConsole.getApp().getEnvironment() == null) {
				event = e.getActionCommand();
				initEnvironment(e.getActionCommand());
			} else {
				new CtrlPermission(getComponentSplitDestro());
			}
			return;
		}

		if (e.getActionCommand().equals("TaskRemediation")) {
			if (RPDConsole.getApp().getEnvironment() == null) {
				event = e.getActionCommand();
				initEnvironment(e.getActionCommand());
			} else {
				new CtrlRemediationManagement(getComponentSplitDestro());
			}
			return;
		}

		if (e.getActionCommand().equals("RiskManagement")) {
			if (RPDConsole.getApp().getEnvironment() == null) {
				event = e.getActionCommand();
				initEnvironment(e.getActionCommand());
			} else {
				new CtrlRiskManagement(getComponentSplitDestro());
			}
			return;
		}

		if (e.getActionCommand().equals("Domain")) {
			if (RPDConsole.getApp().getEnvironment() == null) {
				event = e.getActionCommand();
				initEnvironment(e.getActionCommand());
			} else {
				new CtrlDomainManagement(getComponentSplitDestro());
			}

			return;
		}

		if (e.getActionCommand().equals("EnvManagement")) {
			// Gets this pane as well as the container, so the environment controller can call back
			// into it, for example through setConfigurationEnvironment or refreshGlobalPane.
			new CtrlEnvironmentManagement(getComponentSplitDestro(), this);
			return;
		}

		if (e.getActionCommand().equals("ChangeEnvironment")) {
			// Uses yes/cancel buttons, unlike the OK-only picker opened by initEnvironment.
			// isAmbienteChanged runs as soon as the dialog has been opened.
			setEnvironment(MD2.POPUP_TYPE.TYPE_YES_CANCEL, true);
			isAmbienteChanged();
			return;
		}

		if (e.getActionCommand().equals("Dashboard")) {
			if (RPDConsole.getApp().getEnvironment() == null) {
				event = e.getActionCommand();
				initEnvironment(e.getActionCommand());
			} else {
				new CtrlDashboard(getComponentSplitDestro());
			}
			return;
		}

		if (e.getActionCommand().equals("RiskViolations")) {
			if (RPDConsole.getApp().getEnvironment() == null) {
				event = e.getActionCommand();
				initEnvironment(e.getActionCommand());
			} else {
				CtrlReportManagement ctrlGestReport = new CtrlReportManagement(getComponentSplitDestro());
				// The report controller is built first and then asked for the user report view.
				ctrlGestReport.Report_Utente();
			}
			return;
		}

		if (e.getActionCommand().equals("TaskMonitor")) {
			if (RPDConsole.getApp().getEnvironment() == null) {
				event = e.getActionCommand();
				initEnvironment(e.getActionCommand());
			} else {
				new CtrlTaskMonitorManagement(getComponentSplitDestro());
			}
			return;
		}
		
		if (e.getActionCommand().equals("Jobs")) {
				// Opens the jobs tab in USER mode, with no environment check in this branch.
				GestioneJobAndReport jobManager =new GestioneJobAndReport(getComponentSplitDestro(), TabViewEnum.JOBS,GestioneJobAndReport.USER);
				jobManager.initPane(null,null);
			return;
		}


		if (e.getActionCommand().equals("EnvCompare")) {
			if (RPDConsole.getApp().getEnvironment() == null) {
				event = e.getActionCommand();
				initEnvironment(e.getActionCommand());
			} else {
				new CtrlEnvComparisonManagement(getComponentSplitDestro(), true);
			}
			return;
		}

		if (e.getActionCommand().equals("Report")) {
			if (RPDConsole.getApp().getEnvironment() == null) {
				event = e.getActionCommand();
				initEnvironment(e.getActionCommand());
			} else {
				new ReportManagementCtrl(logger, getComponentSplitDestro());
			}
			return;
		}

		if (e.getActionCommand().equals("Log")) {
			return;
		}

		if (e.getActionCommand().equals("Analysis")) {
			if (RPDConsole.getApp().getEnvironment() == null) {
				event = e.getActionCommand();
				initEnvironment(e.getActionCommand());
			} else {
				new CtrlAnalysisManagement(getComponentSplitDestro());
			}
			return;
		}
		
		if (e.getActionCommand().equals("ARC_Batch")) {
			if (RPDConsole.getApp().getEnvironment() == null) {
				event = e.getActionCommand();
				initEnvironment(e.getActionCommand());
			} else {
				new GestioneBatch(getComponentSplitDestro(),"AccessRiskControls");
			}
			return;
		}

		// Reached only by a command that matched no branch. Example: an empty command with no
		// environment stores "" in event and opens the picker; because event is then non-null, the
		// OK handler replays "".
		if (RPDConsole.getApp().getEnvironment() == null) {
			event= e.getActionCommand();
			initEnvironment(event);
			return;
		}

	}

	/**
	 * Each item id must match a command string tested in actionPerformedExtension, and most also
	 * appear as keys in setEnabled's state map.
	 */
	private void initCustomMenu() {
		MenuCI amministrazioneMenu = new MenuCI("Manage", Messages.getString("menu.title.admin"));
		amministrazioneMenu.add(new ItemCI("Task", Messages.getString("menu.title.admin.businessactivities")));
		amministrazioneMenu.add(new ItemCI("ProfileManagement", Messages.getString("menu.title.admin.techtransformation")));
		amministrazioneMenu.add(new ItemCI("TaskRemediation", Messages.getString("menu.title.admin.mitigationcontrols")));
		amministrazioneMenu.add(new ItemCI("RiskManagement", Messages.getString("menu.title.admin.riskdefinitions")));
		amministrazioneMenu.add(new ItemCI("Domain", Messages.getString("menu.title.configure.domains")));
		menuNew.addMenu(amministrazioneMenu);

		MenuCI configureMenu = new MenuCI("Configure", Messages.getString("menu.title.configure"));
		configureMenu.add(new ItemCI("EnvManagement", Messages.getString("menu.title.configure.environments")));
		menuNew.addMenu(configureMenu);
 
		MenuCI monitorMenu = new MenuCI("Monitor", Messages.getString("menu.title.monitor"));
		monitorMenu.add(new ItemCI("Dashboard", Messages.getString("menu.title.monitor.dashboard")));
		monitorMenu.add(new ItemCI("RiskViolations", Messages.getString("menu.title.monitor.riskviolations")));
		monitorMenu.add(new ItemCI("TaskMonitor", Messages.getString("menu.title.admin.businessactivities")));
		monitorMenu.add(new ItemCI("Jobs", Messages.getString("menu.title.jobs")));
		monitorMenu.add(new ItemCI("EnvCompare", Messages.getString("menu.title.monitor.environmentcomparison")));
		monitorMenu.add(new ItemCI("Report", Messages.getString("menu.title.monitor.reports")));
		menuNew.addMenu(monitorMenu);

		MenuCI toolsMenu = new MenuCI("Tools",Messages.getString("menu.title.tools")); //$NON-NLS-1$ //$NON-NLS-2$
		toolsMenu.add(new ItemCI("Analysis", Messages.getString("menu.title.tools.refreshviolationdetection"))); //$NON-NLS-1$ //$NON-NLS-2$
		toolsMenu.add(new ItemCI("ARC_Batch", Messages.getString("menu.title.tools.batchdataload"))); //$NON-NLS-1$ //$NON-NLS-2$
		
		menuNew.addMenu(toolsMenu);

	}

	/**
	 * Maps a command id to flags; only element 0 is read, as the item's permission. The map starts
	 * empty until enableAuth replaces it.
	 */
	private Map<String, boolean[]> auth = new HashMap<String, boolean[]>();

	/**
	 * Takes a raw Map without checking it, so the values must be boolean arrays with at least one
	 * element.
	 */
	public void enableAuth(Map auth) {
		this.auth = auth;
		setEnabled(true);
	}

	/**
	 * An item is enabled only when b is true and its permission flag is true. With b false, the &&
	 * short-circuits and the map is never read, so an empty map is harmless. With b true, each of
	 * the fourteen keys must be present or indexing the null result throws.
	 */
	@Override
	public void setEnabled(boolean b) {

		super.setEnabled(b);

		HashMap<String, Boolean> hmAuth = new HashMap<String, Boolean>();

		hmAuth.put("Task", b && auth.get("Task")[0]); //$NON-NLS-1$ //$NON-NLS-2$
		hmAuth.put("ProfileManagement",b && auth.get("ProfileManagement")[0]); //$NON-NLS-1$ //$NON-NLS-2$
		hmAuth.put("TaskRemediation", b && auth.get("TaskRemediation")[0]); //$NON-NLS-1$ //$NON-NLS-2$
		hmAuth.put("RiskManagement", b && auth.get("RiskManagement")[0]); //$NON-NLS-1$ //$NON-NLS-2$
		hmAuth.put("Domain", b && auth.get("Domain")[0]); //$NON-NLS-1$ //$NON-NLS-2$
		hmAuth.put("EnvManagement", b && auth.get("EnvManagement")[0]); //$NON-NLS-1$ //$NON-NLS-2$
		hmAuth.put("Dashboard", b && auth.get("Dashboard")[0]); //$NON-NLS-1$ //$NON-NLS-2$
		hmAuth.put("RiskViolations", b && auth.get("RiskViolations")[0]); //$NON-NLS-1$ //$NON-NLS-2$
		hmAuth.put("Jobs", b && auth.get("Jobs")[0]); //$NON-NLS-1$ //$NON-NLS-2$
		hmAuth.put("EnvCompare", b && auth.get("EnvCompare")[0]); //$NON-NLS-1$ //$NON-NLS-2$
		hmAuth.put("Report", b && auth.get("Report")[0]); //$NON-NLS-1$ //$NON-NLS-2$
		hmAuth.put("Log", b && auth.get("Log")[0]); //$NON-NLS-1$ //$NON-NLS-2$
		hmAuth.put("Analysis", b && auth.get("Analysis")[0]); //$NON-NLS-1$ //$NON-NLS-2$
		hmAuth.put("ARC_Batch", b && auth.get("ARC_Batch")[0]); //$NON-NLS-1$ //$NON-NLS-2$
		
		menuNew.setStateModel(hmAuth);
	
	}

	protected ExternalResource getConsoleHeaderLogo() {
		return null;
	}

	/**
	 * Lands on the dashboard once an environment exists, otherwise on environment management; it
	 * always reports true.
	 */
	public boolean setHome() {
		MenuBarCI menu = (MenuBarCI) Console.getApp().getContextProperty("menu");

		if (RPDConsole.getApp().getEnvironment() != null) {
			menu.selectItem("Dashboard");
		} else {
			menu.selectItem("EnvManagement");
		}
		return true;
	}

}
