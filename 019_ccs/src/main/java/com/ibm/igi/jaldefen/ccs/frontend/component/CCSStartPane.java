/*
 * Builds the console's custom menus and routes each menu command to the StartCCS controller or to
 * a controller that draws into the right-hand split component. Before any non-empty command runs,
 * the pane makes sure an application bean is set on the console; if no default application exists,
 * it selects the ManageApplication item and sets skip so the pending command is dropped. Menu item
 * enablement comes from setEnabled, which reads boolean arrays from the map given to enableAuth,
 * so that map must be set before the menu is enabled. The default application and the working
 * environment are looked up on realm change and published to CCSConsole and RPDConsole, along with
 * the title and menu-bar labels.
 */
package com.ibm.igi.jaldefen.ccs.frontend.component;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.ccs.common.model.application.MdApplication;
import com.ibm.igi.jaldefen.ccs.frontend.ctrl.CtrlEnvironmentManagement4CCS;
import com.ibm.igi.jaldefen.ccs.frontend.ctrl.ManageApplication;
import com.ibm.igi.jaldefen.ccs.frontend.ctrl.StartCCS;
import com.ibm.igi.jaldefen.ccs.frontend.init.CCSConsole;
import com.ibm.igi.jaldefen.rpd.web.management.RPDConsole;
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
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.server.ExternalResource;

import java.util.HashMap;
import java.util.Map;

public class CCSStartPane extends StartPane {

	public static final String COPYRIGHT = 
		"Licensed Materials - Property of Example Corp\n"+ 
		"5725-T18\n"+ 
		"(C)Copyright Example Corp. 2014-2016.\n"+ 
		"US Government Users Restricted Rights - Use, duplication or\n"+
		"disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
	private static final long serialVersionUID = 1936932707727861364L;
	/**
	 * Created in initComponents, so every command branch that uses it depends on initComponents
	 * having run first.
	 */
	private StartCCS ctrlStart;
	private String event;
	/**
	 * Set to true only by initApplication when it redirects to ManageApplication;
	 * actionPerformedExtension consumes it and resets it so later commands run normally.
	 */
	private Boolean skip = false;
	/**
	 * Maps a permission name to a boolean array whose element 0 is read as the permission flag;
	 * null until enableAuth is called.
	 */
	private Map<Object, Object> authCCS;

	@Override
	public void initComponents() {
		super.initComponents();
		initCustomMenu();
		// The controller gets the right-hand component to draw into and this pane for callbacks.
		ctrlStart = new StartCCS(getComponentSplitDestro(), this);
		// With flag false every permission term short-circuits, so the still-null authCCS is never
		// read here.
		setEnabled(false);
	}

	protected void actionPerformedExtension(ActionListener.ActionEvent e) {
		// without an application selected the user is redirected to ManageApplication and the action is dropped
		if(!e.getActionCommand().isEmpty()){
			checkIfApplicationIsSelected();
			// True only if the check above found no default application and redirected the menu.
			if(skip){
				skip = false;
				return;
			}
		}
		
		// Each matched branch returns at once; an unmatched command does nothing.
		if (e.getActionCommand().equals("MonitorSapRisks")) {
			ctrlStart.CCSStartPane_MonitorSapRisks();
			return;
		}

		else if (e.getActionCommand().equals("GestioneRuoli")) {
			ctrlStart.CCSStartPane_GestioneRuoli();
			return;
		} 
		else if (e.getActionCommand().equals("GestioneRiskEntitlement")) {
			ctrlStart.CCSStartPane_GestioneRiskEntitlement();
			return;
		} 

		else if (e.getActionCommand().equals("Report")) {
			ctrlStart.CCSStartPane_ReportManagement();
			return;
		} 
		else if (e.getActionCommand().equals("Operations")) {
			ctrlStart.CCSStartPane_Operations();
			return;
		} 
		else if (e.getActionCommand().equals("createReport")) {
			// These two commands go through the controller's generic execute with an event name
			// instead of a dedicated method.
			ctrlStart.execute("CCSStartPane_createReport");
			return;
		} 
		else if (e.getActionCommand().equals("showReport")) {
			ctrlStart.execute("CCSStartPane_showReport");
			return;
		} 
		else if (e.getActionCommand().equals("GestioneRules")) {
			ctrlStart.CCSStartPane_GestioneRules();
			return;
		} 
		else if (e.getActionCommand().equals("ChangeApplication")) {
			// Clearing the bean makes isReameChanged reload the default application from storage,
			// then clear the right pane, re-enable the menu and reload the environment.
			CCSConsole.getApp().setApplicationBean(null);
			resetTitolo3();
			isReameChanged();
			setCurrentSelected(null);
			return;
		} 
		else if (e.getActionCommand().equals("ManageApplication")) {
			new ManageApplication(getComponentSplitDestro(), this);
			return;
		} 
		else if (e.getActionCommand().equals("WarningsBrowsing")) {
			ctrlStart.CCSStartPane_WarningsBrowsing();
			return;
		} 
		else if (e.getActionCommand().equals("GestioneDomini")) {
			ctrlStart.CCSStartPane_RPDGestioneDomini();
			return;
		}
		else if (e.getActionCommand().equals("RiskManagement")) {
			ctrlStart.CCSStartPane_RPDGestioneRisk();
			return;
		}
		else if (e.getActionCommand().equals("GestioneRPD")) {
			
			ctrlStart.CCSStartPane_GestioneRPD();
			return;
		}
		else if (e.getActionCommand().equals("Analisi")) {
			
			ctrlStart.CCSStartPane_RPDGestioneAnalisi();
			return;
		}
		
		else if (e.getActionCommand().equals("RPDReport")) {
			ctrlStart.CCSStartPane_RPDGestioneReport();
			return;
		}
		else if (e.getActionCommand().equals("ReportAmbienti")) {
			
			ctrlStart.CCSStartPane_RPDGestioneReportAmbienti();
			return;
		}
		
		else if (e.getActionCommand().equals("ARCS_Batch")) {
			
			ctrlStart.CCSStartPane_Batch();
			return;
		}
		
		
		else if (e.getActionCommand().equals("GestioneAmbienti")) {
			// Also reached from setConfigurationEnvironment, which fires a synthetic event with
			// this command.
			new CtrlEnvironmentManagement4CCS(getComponentSplitDestro(), this);
			return;
		}
	}

	/**
	 * Each item id is the action command that actionPerformedExtension matches, e.g. "GestioneRPD"
	 * calls CCSStartPane_GestioneRPD.
	 */
	private void initCustomMenu() {
		
		MenuCI m2 = new MenuCI("manageM", Messages.getString("menu.title.manage"));
		m2.add(new ItemCI("GestioneRPD", Messages.getString("menu.title.manage.businessactivities") ));
		m2.add(new ItemCI("GestioneRiskEntitlement", Messages.getString("menu.title.manage.sapriskentitlements")));
		m2.add(new ItemCI("RiskManagement", Messages.getString("menu.title.admin.riskdefinitions")));
		m2.add(new ItemCI("GestioneDomini", Messages.getString("menu.title.configure.domains")));
		menuNew.addMenu(m2);

		MenuCI m3 = new MenuCI("configureM", Messages.getString("menu.title.configure"));
		m3.add(new ItemCI("GestioneAmbienti", Messages.getString("menu.title.configure.environments")));
		m3.add(new ItemCI("ManageApplication",Messages.getString("menu.title.configure.sapsystem")));
		m3.add(new ItemCI("GestioneRules", Messages.getString("menu.title.rules")));
		menuNew.addMenu(m3);
		
		//monitor = management of detected violations or warnings
		
		MenuCI m4 = new MenuCI("monitorM", Messages.getString("menu.title.monitor"));
		m4.add(new ItemCI("RPDReport", Messages.getString("menu.title.monitor.userdetectedviolations")));
		m4.add(new ItemCI("GestioneRuoli", Messages.getString("menu.title.monitor.rolesdetectedviolations")));
		m4.add(new ItemCI("MonitorSapRisks", Messages.getString("menu.title.monitor.sapriskdetectedviolations")));
		m4.add(new ItemCI("WarningsBrowsing", Messages.getString("menu.title.monitor.rolesdetectedwarnings")));
		m4.add(new ItemCI("Report", Messages.getString("report.menu.title")));
		menuNew.addMenu(m4);
		
		MenuCI m5 = new MenuCI("toolsM",Messages.getString("menu.title.tools"));
		m5.add(new ItemCI("Operations", Messages.getString("menu.title.monitor.analysishistory")));
		m5.add(new ItemCI("ARCS_Batch", Messages.getString("menu.title.tools.batchdataload") ));
		m5.add(new ItemCI("ReportAmbienti", Messages.getString("menu.title.monitor.environmentcomparison")));
		menuNew.addMenu(m5);

	}

	@Override
	public void setEnabled(boolean flag) {
		super.setEnabled(flag);
		// Item ids map to enabled states: LoginWindow and Exit are always on, RiskManagement
		// follows only flag, the rest need flag and a permission. Example: flag true and authCCS
		// "Report" = {false} turns off Report, Operations, create and show.
		HashMap<String, Boolean> stateModelNew;
		stateModelNew = new HashMap<String, Boolean>();
		stateModelNew.put("LoginWindow", true);
		stateModelNew.put("CambioReame", flag);
		stateModelNew.put("CambioPwd", flag);
		stateModelNew.put("Exit", true);
		stateModelNew.put("GestioneRuoli", flag
				&& ((boolean[]) authCCS.get("GestioneRuoli"))[0]);
		stateModelNew.put("GestioneRPD", flag
				&& ((boolean[]) authCCS.get("RPD"))[0]);
		stateModelNew.put("WarningRole", flag
				&& ((boolean[]) authCCS.get("Warning"))[0]);
		stateModelNew.put("regole", flag
				&& ((boolean[]) authCCS.get("Rules"))[0]);
		stateModelNew.put("Report", flag
				&& ((boolean[]) authCCS.get("Report"))[0]);
		stateModelNew.put("Operations", flag
				&& ((boolean[]) authCCS.get("Report"))[0]);
		stateModelNew.put("create", flag
				&& ((boolean[]) authCCS.get("Report"))[0]);
		stateModelNew.put("show", flag
				&& ((boolean[]) authCCS.get("Report"))[0]);
		stateModelNew.put("application", flag
				&& ((boolean[]) authCCS.get("Application"))[0]);
		stateModelNew.put("dashboard", flag
				&& ((boolean[]) authCCS.get("dashboard"))[0]);
		
		stateModelNew.put("Log", flag
				&& ((boolean[]) authCCS.get("RPD"))[0]);
		stateModelNew.put("RiskManagement", flag );
		menuNew.setStateModel(stateModelNew);
	}

	/**
	 * Stores the permission map before enabling, because setEnabled(true) reads it and needs every
	 * key it looks up to be present.
	 */
	public void enableAuth(Map auth) {
		authCCS = auth;
		this.setEnabled(true);
	}
	
	/**
	 * Reloads application context after a realm change. If reading the user parameters throws, an
	 * error dialog is shown and the method returns before re-enabling the menu or loading the
	 * environment.
	 */
	public void isReameChanged() {
		initApplication();
		getComponentSplitDestro().removeAllComponents();
		Auth auth;
		String titolare;
		auth = CCSConsole.getApp().getAuth();
		try {
			titolare = auth.getUserParameter("SURNAME") + " "
					+ auth.getUserParameter("NAME") + " - "
					+ auth.getUserParameter("CODE");
		} catch (Exception e) {
			Util.showExceptionDialog(new ExceptionConsole(e));
			e.printStackTrace();
			return;
		}
		String reame = auth.getWorkingRealm();
		this.setEnabled(true);
		initEnvironmnet();
	}

	private void checkIfApplicationIsSelected() {
		// Only an unset bean triggers a lookup; a bean already chosen is kept.
		if (CCSConsole.getApp().getApplicationBean() == null) {
			initApplication();			
		}
	}
	
	private void initApplication() {
		MdApplication md = new MdApplication();
		ApplicationBean appBean = new ApplicationBean();
		// attr5 = "1" marks the default application
		appBean.setAttr5("1");
		try {
			BeanList bl = md.find(appBean,null);
			
			// No default application means the user is sent to ManageApplication, unless nothing
			// is selected yet or ManageApplication itself is selected; only then is skip set.
			if (bl == null || bl.size() < 1) {
		    	MenuBarCI menu = (MenuBarCI)Console.getApp().getContextProperty("menu");
		    	if(menu.getSelectedItem() != null && !menu.getSelectedItem().getId().equals("ManageApplication")){
		    		menu.selectItem("ManageApplication");
		    		skip = true;
		    	}
				return;
			}
			
			// If several applications carry the default mark, the first one returned is used.
			appBean = (ApplicationBean)bl.get(0);
			
			CCSConsole.getApp().setApplicationBean(appBean);
			setLabelTitolo3(Messages.getString("application.working"));
			setTitolo3(appBean.getName(), null);
			// The name is prefixed with two spaces for the menu bar, as in the other methods that
			// set it.
			String appName = "  " + appBean.getName();
			menuNew.setApplicationName(appName);
			
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			e.printStackTrace();
			return;
		}
	}
	
	public void refreshApplication(ApplicationBean aBean) {
		try {
			setLabelTitolo3(Messages.getString("application.working"));
			setTitolo3(aBean.getName(), null);
			CCSConsole.getApp().setApplicationBean(aBean);
			String appName = "  " + aBean.getName();
			menuNew.setApplicationName(appName);			
		} catch (Exception e) {
			Util.showExceptionDialog(e);
			e.printStackTrace();
		}
	}

	/**
	 * Makes aBean the default: it gets attr5 "1", and when exactly one current default is found
	 * its attr5 is set to null, then both beans are saved in one modifyBL call. Console state and
	 * titles change only if the save succeeds.
	 */
	public void setDefaultApplication(ApplicationBean aBean) {
		try {
			aBean.setAttr5("1");
			MdApplication md = new MdApplication();
			ApplicationBean oldAppBean = new ApplicationBean();
			oldAppBean.setAttr5("1");
			try {
				BeanList bl = md.find(oldAppBean, null);

				if (bl != null && bl.size() == 1) {
					oldAppBean = (ApplicationBean) bl.get(0);
					oldAppBean.setAttr5(null);
				} 
			} catch (ExceptionConsole e) {
				Util.showExceptionDialog(e);
				e.printStackTrace();
				return;
			}

			BeanList<ApplicationBean> beanlist = new BeanList<ApplicationBean>();
			beanlist.add(oldAppBean);
			beanlist.add(aBean);
			try {
				md.modifyBL(beanlist);
			} catch (ExceptionConsole e) {
				Util.showExceptionDialog(e);
				e.printStackTrace();
				return;
			}
			
			setLabelTitolo3(Messages.getString("application.working"));
			setTitolo3(aBean.getName(), null);
			CCSConsole.getApp().setApplicationBean(aBean);
			String appName = "  " + aBean.getName();
			menuNew.setApplicationName(appName);
		} catch (Exception e) {
			Util.showExceptionDialog(e);
			e.printStackTrace();
		}
	}

	public void setConfigurationEnvironment(EnvironmentBean envBean) {
		try {
			setLabelTitolo4(Messages.getCommonString("common.menu.title.environment"));
			// The working environment (working == 1) gets a " * " suffix on its label, the same
			// mark initEnvironmnet uses.
			if(envBean.getWorking()==1){
				setLabelTitolo4(Messages.getCommonString("common.menu.title.environment")+" * ");
			}
			setTitolo4(" "+envBean.getName());
			RPDConsole.getApp().setEnvironment(envBean);
			String envName = "  " + envBean.getName();
			menuNew.setEnvironmentName(envName);
			// Clears tasks and the right pane before the environment management screen is reopened
			// below.
			isEnvironmentChanged();
			// Since the command is non-empty, the application check in actionPerformedExtension
			// runs first and may drop this event.
			ActionListener.ActionEvent e = new ActionListener.ActionEvent(new Button(), "GestioneAmbienti");
			this.actionPerformedExtension(e);
		} catch (Exception e) {
			Util.showExceptionDialog(e);
			e.printStackTrace();
		}
	}
	
	/**
	 * Like isReameChanged but works on RPDConsole: removes all tasks, clears the right pane, and
	 * re-enables the menu only if the user parameters can be read.
	 */
	public void isEnvironmentChanged() {
		RPDConsole.getApp().removeAllTask();
		getComponentSplitDestro().removeAllComponents();
		Auth auth;
		String titolare;
		auth = RPDConsole.getApp().getAuth();
		try {
			titolare = auth.getUserParameter("SURNAME") + " "
					+ auth.getUserParameter("NAME") + " - "
					+ auth.getUserParameter("CODE");
		} catch (Exception e) {
			Util.showExceptionDialog(new ExceptionConsole(e));
			e.printStackTrace();
			return;
		}
		String reame = auth.getWorkingRealm();
		this.setEnabled(true);
	}

	private void initEnvironmnet() {
		// Cleared first so no earlier environment name stays shown when no working environment is
		// found.
		setTitolo4("");
		MdEnvironment md = new MdEnvironment();
		EnvironmentBean eB = new EnvironmentBean();
		eB.setWorking(1L);
		try {
			BeanList bl = md.find(eB, null);
			if (bl == null || bl.size() < 1) {
				return;
			}
			// The first environment with working = 1 becomes the current environment.
			eB = (EnvironmentBean) bl.get(0);
			setLabelTitolo4(Messages.getCommonString("common.menu.title.environment")+" * ");
			setTitolo4(eB.getName(), null);
			RPDConsole.getApp().setEnvironment(eB);
			String envName = "  " + eB.getName();
			menuNew.setEnvironmentName(envName);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			e.printStackTrace();
		}
	}

	protected ExternalResource getConsoleHeaderLogo() {
		return null;
	}
	
	/**
	 * Opens GestioneRPD when an application is set, otherwise ManageApplication; always returns
	 * true.
	 */
	public boolean setHome() {
		MenuBarCI menu = (MenuBarCI)Console.getApp().getContextProperty("menu");
		if( CCSConsole.getApp().getApplicationBean() != null ){
			menu.selectItem("GestioneRPD");
		}else{
			menu.selectItem("ManageApplication");
		}
		return true;
	}
}
