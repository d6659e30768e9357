/*
 * Builds the console's start pane. It adds five menus of items to the inherited menu bar, turns
 * menu clicks into controllers drawn in a shared content pane, and gates entries by permission.
 * initComponents runs the base setup, builds the menus, then disables them; enableAuth later
 * stores the permission map and re-enables, which makes setEnabled recompute each entry from that
 * map. actionPerformedExtension matches the clicked id against the strings initMenuPMConsole
 * assigns, so an id must change in both places together. setHome picks the first menu to show and
 * hides one item outside the admin realm.
 */
package com.ibm.igi.jaldefen.pm.console.component;

import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.norterix.certification.ctrl.attestation.AttestationManagement;
import com.ibm.igi.norterix.certification.ctrl.template.TemplateManagement;
import com.ibm.igi.norterix.mail.console.ctrl.CtrlMail;
import com.ibm.igi.norterix.reportwizard.ctrl.report.ReportManagementCtrl;
import com.ibm.igi.norterix.rights.console.ctrl.definition.lookup.RightsLookupCtrl;
import com.ibm.igi.norterix.rolemining.ctrl.CtrlRoleCompare;
import com.ibm.igi.desk.utils.DeskApplicationParser;
import com.ibm.igi.jaldefen.batch.console.ctrl.batch.GestioneBatch;
import com.ibm.igi.jaldefen.emanager.web.ctrl.GestioneEventoIn;
import com.ibm.igi.jaldefen.emanager.web.ctrl.GestioneEventoIn_OrgUnit;
import com.ibm.igi.jaldefen.emanager.web.ctrl.GestioneEventoInternal;
import com.ibm.igi.jaldefen.emanager.web.ctrl.GestioneEventoOut;
import com.ibm.igi.jaldefen.emanager.web.ctrl.GestioneEventoRoleStructure;
import com.ibm.igi.jaldefen.emanager.web.ctrl.GestioneEventoTarget;
import com.ibm.igi.jaldefen.job.console.ctrl.GestioneJobAndReport;
import com.ibm.igi.jaldefen.job.console.utils.TabViewEnum;
import com.ibm.igi.jaldefen.pm.console.ctrl.administrative.entitlement.AdmEntitlementManagement;
import com.ibm.igi.jaldefen.pm.console.ctrl.application.GestioneApplicazioni;
import com.ibm.igi.jaldefen.pm.console.ctrl.cfgaccount.GestioneConfiguraPwd;
import com.ibm.igi.jaldefen.pm.console.ctrl.challengerequest.ChallengeRequestManagement;
import com.ibm.igi.jaldefen.pm.console.ctrl.entitlement.GestioneEntitlement;
import com.ibm.igi.jaldefen.pm.console.ctrl.groupscope.GestioneGroupScope;
import com.ibm.igi.jaldefen.pm.console.ctrl.orgunit.GestioneRisorse;
import com.ibm.igi.jaldefen.pm.console.ctrl.orgunit.GestioneRisorseAdmin;
import com.ibm.igi.jaldefen.pm.console.ctrl.orgunit.GestioneUO;
import com.ibm.igi.jaldefen.pm.console.ctrl.pwdsynccfg.CtrlPwdSyncCfg;
import com.ibm.igi.jaldefen.pm.console.ctrl.setup.GestioneSetup;
import com.ibm.igi.jaldefen.pm.console.ctrl.user.GestioneUtente;
import com.ibm.igi.jaldefen.re.console.ctrl.CtrlRuleManagement;
import com.ibm.igi.toolkit.web.component.StartPane;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.menubar.ItemCI;
import com.ibm.igi.toolkit.web.component.menubar.MenuBarCI;
import com.ibm.igi.toolkit.web.component.menubar.MenuCI;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.server.ExternalResource;

import java.util.HashMap;
import java.util.Map;

// Class : PMCStartPane
/**
 * Component della pagina iniziale della console.
 * 
 */
public class PMCStartPane extends StartPane {
    private static final long serialVersionUID = 5992443993221229059L;
    
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n" +
			"5725-T18\n" +
			"(C)Copyright Acme Ltd. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";
	
    /**
     * Maps permission keys to boolean arrays whose first element grants the permission; set only
     * by enableAuth and read by setEnabled, so with flag true every key setEnabled looks up must
     * map to a non-empty boolean[].
     */
    private Map authPM;

    /**
	 * Vedi il metodo initComponents() di StartPane.
	 */
    @Override
    public void initComponents() {
        // Order matters: base setup first, then the menus are added to the inherited menuNew, then
        // setEnabled(false) switches every listed entry off before any permissions are known.
        super.initComponents();
        initMenuPMConsole();
        setEnabled(false);
    }

    /**
     * Estensione del method della classe StartPane, dove vengono conservati 
     * i controller che vengono eseguiti quando si clicca su una voce di menù.
     */
    protected void actionPerformedExtension(ActionListener.ActionEvent e) {	
		// Every click reuses this one pane: it is emptied first so the previous controller's view
		// goes away, and the matched controller is then constructed with the pane to draw into.
		ContentPane cp = getComponentSplitDestro();
    	
		cp.setSizeFull();
		cp.removeAllComponents();
		
		// Case-sensitive match on the item id; a command that matches no branch leaves the pane
		// empty after the clear above.
		if (e.getActionCommand().equals("GestioneUtente"))
			new GestioneUtente(cp,false);
		else if (e.getActionCommand().equals("GestioneOU"))
			new GestioneUO(cp,false);
		else if (e.getActionCommand().equals("GestioneRuoli"))
			new GestioneEntitlement(cp,false);
		else if (e.getActionCommand().equals("GestioneApplicazioni"))
			new GestioneApplicazioni(cp,false);
		else if (e.getActionCommand().equals("GestioneCfgPwd"))
			new GestioneConfiguraPwd(cp);
		else if (e.getActionCommand().equals("PasswordSyncConfig"))
			new CtrlPwdSyncCfg(cp);
		else if (e.getActionCommand().equals("GestioneRisorse"))
			new GestioneRisorse(cp);
		else if (e.getActionCommand().equals("Hierarchy"))
			new GestioneGroupScope(cp);
		else if (e.getActionCommand().equals("Campaign")) {
			// Only Campaign and Template reset the current selection to null before building their
			// controller.
			setCurrentSelected(null);
			new AttestationManagement(cp);
		} 
		else if (e.getActionCommand().equals("Template")) {
			setCurrentSelected(null);
			new TemplateManagement(cp);
		} 
		else if (e.getActionCommand().equals("AdminRole")) {
			new AdmEntitlementManagement(cp,false);
		} 
		else if (e.getActionCommand().equals("rulez")) {
			new CtrlRuleManagement(cp);
		} 
		else if(e.getActionCommand().equals("GestioneFlowProcess")){
			
		}
		else if(e.getActionCommand().equals("GestioneEmail"))
			new CtrlMail(LogConsole.getLogger(),cp);
		else if (e.getActionCommand().equals("Report"))
			new ReportManagementCtrl(LogConsole.getLogger(),cp);
		else if (e.getActionCommand().equals("RoleCompare"))
			new CtrlRoleCompare(cp);
		else if (e.getActionCommand().equals("Jobs")) {
			// Unlike the other branches, this controller is kept in a variable so initPane can be
			// called after construction, here with both arguments null; it is built with
			// TabViewEnum.JOBS and GestioneJobAndReport.USER.
			GestioneJobAndReport jobManager = new GestioneJobAndReport(cp, TabViewEnum.JOBS, GestioneJobAndReport.USER);
			jobManager.initPane(null,null);
		} else if (e.getActionCommand().equals("QueuesIn"))
			new GestioneEventoIn(cp);
		else if (e.getActionCommand().equals("QueuesOut"))
			new GestioneEventoOut(cp);
		else if (e.getActionCommand().equals("QueuesTarget"))
			new GestioneEventoTarget(cp);
		else if (e.getActionCommand().equals("RoleStructure"))
			new GestioneEventoRoleStructure(cp);
		else if (e.getActionCommand().equals("QueuesOrgUnitIn"))
			new GestioneEventoIn_OrgUnit(cp);
		else if (e.getActionCommand().equals("QueuesInternal"))
			new GestioneEventoInternal(cp);
		else if (e.getActionCommand().equals("AGC_Batch"))
			new GestioneBatch(cp, "AccessGovernanceCore");
		else if (e.getActionCommand().equals("Setup"))
			new GestioneSetup(cp);
		else if (e.getActionCommand().equals("CfgPasswordService"))
			new ChallengeRequestManagement(cp);
		else if (e.getActionCommand().equals("GestioneResAdmin"))
			new GestioneRisorseAdmin(cp);
		else if (e.getActionCommand().equals("GestioneRights"))
			new RightsLookupCtrl(cp);
    }

    /**
     * Seleziona il menu iniziale e, fuori dal realm amministrativo, 
     * rimuove la voce "GestioneResAdmin".
     */
    public boolean setHome() {
    	// The menu bar is fetched from the application context under the key "menu" and cast to
    	// MenuBarCI.
    	MenuBarCI menu =  (MenuBarCI) Console.getApp().getContextProperty("menu");
    	// selectMenu returns a Boolean; only an explicit false triggers the fallback below, so a
    	// null result counts as success.
    	Boolean ok = menu.selectMenu("autorizzazione"); 
    	
        String adminRealm = DeskApplicationParser.getInstance().getAdminRealm();
        String workingRealm = Console.getApp().getAuth().getWorkingRealm();
        
    	if (ok != null && ok.booleanValue() == false){ // se il menu' "Autorizzazione" non c'è allora vai a "MonitoringMenu"
    		ok = menu.selectMenu("MonitoringMenu");
    	}
    	
    	// The item stays only when the working realm is non-empty and equals the admin realm
    	// ignoring case: working "Admin" with admin "admin" keeps it, while an empty working realm
    	// or a null admin realm removes it.
    	if(workingRealm==null || workingRealm.equals("") || (adminRealm==null || !workingRealm.equalsIgnoreCase(adminRealm))){
    		// The item is added to the "regole" menu for every user in initMenuPMConsole, so this
    		// removal is what hides it.
    		menu.getMenu("regole").removeItem("GestioneResAdmin");
    	}
    	
    	// Returns true whether or not either menu selection succeeded.
    	return true;
    }
  
    
	/**
	 * Contruisce struttura menù console di PM.
	 * ATTENZIONE: gli identificatori così impostati (i valori della proprieta' ID)
	 * 				vengono usati nel method actionPerformedExtension()
	 *               
	 */
	private void initMenuPMConsole() {
		// Menu and item ids are the command strings actionPerformedExtension tests and, for many,
		// the keys of the state model built in setEnabled; the second argument is only the
		// localized label.
		MenuCI menuRisorse = new MenuCI("autorizzazione",Messages.getString("menu.title.autorizzazione"));
  
		   menuRisorse.add(new ItemCI("GestioneUtente",Messages.getString("menu.title.gestioneUtente")));
		   menuRisorse.add(new ItemCI("GestioneOU",Messages.getString("menu.title.gestioneOU")));
		   menuRisorse.add(new ItemCI("GestioneRuoli",Messages.getString("menu.title.gestioneRuoli")));
		   menuRisorse.add(new ItemCI("GestioneApplicazioni",Messages.getString("menu.title.gestioneApplicazioni")));
		   menuRisorse.add(new ItemCI("GestioneCfgPwd",Messages.getString("menu.title.gestioneAccount")));
		   // PasswordSyncConfig, like GestioneResAdmin, Report, RoleCompare, Jobs, RoleStructure,
		   // the queue items, AGC_Batch, Setup and CfgPasswordService, gets no entry of its own in
		   // the setEnabled state model.
		   menuRisorse.add(new ItemCI("PasswordSyncConfig",Messages.getString("menu.title.pwdSyncCfg")));
		   menuRisorse.add(new ItemCI("GestioneRisorse",Messages.getString("menu.title.resource")));
		menuNew.addMenu(menuRisorse);

		MenuCI configureMenu = new MenuCI("regole", Messages.getString("menu.title.rules.configure"));
			configureMenu.add(new ItemCI("Campaign", Messages.getString("menu.title.certification.campaign")));
			configureMenu.add(new ItemCI("Template", Messages.getString("menu.title.template.create")));
			configureMenu.add(new ItemCI("AdminRole", Messages.getString("menu.title.administrative.entitlement")));
			configureMenu.add(new ItemCI("rulez", Messages.getString("menu.title.rules")));
			configureMenu.add(new ItemCI("GestioneEmail", Messages.getString("menu.title.email")));
			// setHome removes this item when the working realm is not the admin realm.
			configureMenu.add(new ItemCI("GestioneResAdmin",Messages.getString("menu.title.resadmin")));
			configureMenu.add(new ItemCI("GestioneRights", Messages.getString("menu.title.rights.lookup")));
			configureMenu.add(new ItemCI("Hierarchy", Messages.getString("menu.title.hierarchy")));
		menuNew.addMenu(configureMenu);
		
		// setHome selects this menu by the id "MonitoringMenu" when selecting "autorizzazione"
		// returns false.
		MenuCI monitoringMenu = new MenuCI("MonitoringMenu", Messages.getString("menu.title.monitoring"));
		monitoringMenu.add(new ItemCI("Report", Messages.getString("report")));
		monitoringMenu.add(new ItemCI("RoleCompare", Messages.getString("menu.title.rolecompare")));
		monitoringMenu.add(new ItemCI("Jobs", Messages.getString("menu.title.jobs")));
		monitoringMenu.add(new ItemCI("QueuesTarget", Messages.getString("menu.title.emanager.EventoTarget")));
		monitoringMenu.add(new ItemCI("RoleStructure", Messages.getString("menu.title.emanager.RoleStructure")));
		monitoringMenu.add(new ItemCI("QueuesOut", Messages.getString("menu.title.emanager.EventoOut")));
		monitoringMenu.add(new ItemCI("QueuesIn", Messages.getString("menu.title.emanager.EventoIn")));
		monitoringMenu.add(new ItemCI("QueuesOrgUnitIn", Messages.getString("menu.title.emanager.EventoIn.OU")));
		monitoringMenu.add(new ItemCI("QueuesInternal", Messages.getString("menu.title.emanager.EventoInternal")));
		menuNew.addMenu(monitoringMenu);
		
		// The utilities and config menus are gated as whole menus in setEnabled, by the keys
		// "utilities" and "config", rather than per item.
		MenuCI utilitiesMenu = new MenuCI("utilities", Messages.getString("menu.title.utilities"));
			utilitiesMenu.add(new ItemCI("AGC_Batch", Messages.getString("menu.title.batch")));
		menuNew.addMenu(utilitiesMenu);
		
		MenuCI settingsMenu = new MenuCI("config", Messages.getString("menu.title.configurazione"));
		  settingsMenu.add(new ItemCI("Setup", Messages.getString("menu.title.setup")));
		  settingsMenu.add(new ItemCI("CfgPasswordService", Messages.getString("menu.title.challengerequest")));
		menuNew.addMenu(settingsMenu);	
	}


    public void enableAuth(Map auth) {
    	// The map is kept by reference, so later changes the caller makes to it show up at the
    	// next setEnabled call.
    	authPM = auth;
    	// Calling setEnabled with true is what applies the stored permissions to the menu.
    	setEnabled(true);
    }
	
    @Override
    public void setEnabled(boolean flag){
        super.setEnabled(flag);
    	
        // A fresh map is built on each call, and the whole state model is replaced at the end
        // rather than merged.
        HashMap<String, Boolean> stateModelNew = new HashMap<String, Boolean>();
    	// Each entry is flag && the first element of the permission array. Since &&
    	// short-circuits, a false flag gives false without reading authPM, which lets
    	// initComponents call setEnabled(false) before enableAuth has set it. With flag true and
    	// "GestioneOU" mapped to {false}, the GestioneOU entry is false.
    	stateModelNew.put("GestioneUtente",flag && ((boolean[])authPM.get("GestioneUtente"))[0]);
    	stateModelNew.put("GestioneOU",flag && ((boolean[])authPM.get("GestioneOU"))[0]);
    	// Item id and permission key differ here: Hierarchy reads "GestioneGroupsHier"; likewise
    	// Campaign reads "AttestationManagement", Template "TemplateManagement" and rulez
    	// "regole".
    	stateModelNew.put("Hierarchy",flag && ((boolean[])authPM.get("GestioneGroupsHier"))[0]);
    	stateModelNew.put("GestioneRuoli",flag && ((boolean[])authPM.get("GestioneRuoli"))[0]);
    	stateModelNew.put("GestioneApplicazioni",flag && ((boolean[])authPM.get("GestioneApplicazioni"))[0]);
    	stateModelNew.put("GestioneCfgPwd",flag && ((boolean[])authPM.get("GestioneCfgPwd"))[0]);
    	stateModelNew.put("GestioneRisorse",flag && ((boolean[])authPM.get("GestioneRisorse"))[0]);
    	
    	stateModelNew.put("Campaign",flag && ((boolean[])authPM.get("AttestationManagement"))[0]);
    	stateModelNew.put("Template",flag && ((boolean[])authPM.get("TemplateManagement"))[0]);
    	stateModelNew.put("AdminRole",flag && ((boolean[])authPM.get("AdminRole"))[0]);
    	stateModelNew.put("rulez",flag && ((boolean[])authPM.get("regole"))[0]);
    	stateModelNew.put("GestioneEmail",flag && ((boolean[])authPM.get("GestioneEmail"))[0]);
    	stateModelNew.put("GestioneRights",flag && ((boolean[])authPM.get("GestioneRights"))[0]);
    	
    	// One permission governs the whole monitoring menu through its menu id.
    	stateModelNew.put("MonitoringMenu",flag && ((boolean[])authPM.get("MonitoringMenu"))[0]);
    	
    	stateModelNew.put("utilities",flag && ((boolean[])authPM.get("utilities"))[0]);
    	stateModelNew.put("config",flag && ((boolean[])authPM.get("config"))[0]);
    	
    	menuNew.setStateModel(stateModelNew);
    }
    
	/**
	 * Nessun logo personalizzato per l'intestazione della console.
	 * @return sempre <code>null</code>.
	 */
	protected ExternalResource getConsoleHeaderLogo() {
		return null;
	}    	    
}
