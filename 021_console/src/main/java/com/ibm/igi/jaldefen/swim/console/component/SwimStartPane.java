/*
 * Builds the console start pane: initComponents creates the StartSwim controller, disables
 * everything, then adds four menus whose entries come from STARTCOMMAND. Menu selections arrive in
 * actionPerformedExtension, which maps the command string back to a STARTCOMMAND and hands its
 * action name to the controller. Which entries are enabled is kept in stateModel, which setEnabled
 * rebuilds from the authorization map given to enableAuth and pushes to menuNew.
 * enableForRealmSetup swaps that model for one with a single entry. enableAuth is meant to follow
 * initComponents, since the setEnabled(false) there leaves every tracked entry off.
 */
package com.ibm.igi.jaldefen.swim.console.component;

import com.ibm.igi.jaldefen.swim.console.ctrl.StartSwim;
import com.ibm.igi.jaldefen.swim.console.ctrl.util.SwimCtrl;
import com.ibm.igi.jaldefen.swim.console.model.MdActivity;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.StartPane;
import com.ibm.igi.toolkit.web.component.menubar.ItemCI;
import com.ibm.igi.toolkit.web.component.menubar.MenuCI;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.server.ExternalResource;

import java.util.HashMap;
import java.util.Map;

public class SwimStartPane extends StartPane {
	
    public final static String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
            "5725-T18\n" +
            "(C)Copyright IBM Corp. 2014-2016.\n" +
            "US Government Users Restricted Rights - Use, duplication or\n" +
            "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; 
	private static final long serialVersionUID = -3825473907560913300L;
	
	//handler
	private StartSwim ctrlStart;
	/**
	 * Authorization flags keyed by area name ("activity", "process", "contracts", "language"), of
	 * which only element 0 of each array is read; null until enableAuth is called.
	 */
	private Map<String,boolean[]> authPM;
	
	//var handle management menu
	public enum STARTCOMMAND {
		/**
		 * Each constant holds the menu command string, a localization key and the controller
		 * action name; the group headers MANAGE, CONFIGURATION, MONITOR and SETTINGS carry a null
		 * action.
		 */
		MANAGE("manage","menu.title.manage",null),
		MANAGE_PROCESS("ProcessModifyAndDelete","menu.title.process","SwimStartPane_ProcessModifyAndDelete"),
		MANAGE_ACTIVITY("ActivityModifyAndDelete","menu.title.activity","SwimStartPane_ActivityModifyAndDelete"),
		
		CONFIGURATION("configuration","menu.title.configure"),
		CONFIGURATION_MENU("CreateMenu","menu.title.menu","SwimStartPane_GestioneMenuSwim"),
		CONFIGURATION_RULES("GestioneRules","menu.title.rules","SwimStartPane_GestioneRules"),
		
		MONITOR("monitor","menu.title.monitor"),
		MONITOR_STATISTICS("Statistics","menu.title.help.statistics","SwimStartPane_Statistics"),
		MONITOR_LOGS("Log","menu.title.log","SwimStartPane_LogDownload"),
		
		SETTINGS("settings","menu.title.settings"),
		SETTINGS_LANGUAGES("LanguageMangement","menu.title.language.management","SwimStartPane_LanguageMangement"),
		SETTINGS_LAYOUT_ENTITY("EntityDisplayManagement","menu.title.layout.management","SwimStartPane_EntityDisplayMangement"),
		SETTINGS_WORKFLOW_PRIORITY("WorkflowPriority","menu.title.workflow.priority","SwimStartPane_WorkflowPriorityMangement");
		
		
		
		private String command;
		private String localizationCode;
		private String action;
		
		private STARTCOMMAND(String command,String lcode,String action) {
			this.command=command;
			this.localizationCode=lcode;
			this.action=action;
		}
		private STARTCOMMAND(String command,String lcode) {
			this.command=command;
			this.localizationCode=lcode;
			this.action=null;
		}
		public String getCommandValue(){return command;}
		/**
		 * Looks the key up through Messages on each call rather than keeping the text.
		 */
		public String getLocalizedMessage() {return Messages.getString(localizationCode);}
		public String getAction() { return action;}
		/**
		 * Linear, case-sensitive scan over all constants that returns null when no command value
		 * matches, including for a null code; for example "Log" gives MONITOR_LOGS but "log" gives
		 * null.
		 */
		public static STARTCOMMAND get(String code) {
			STARTCOMMAND[] list = STARTCOMMAND.values();
			for(int i=0;i<list.length;i++) {
				if(list[i].getCommandValue().equals(code))
					return list[i];
			}
			return null;
		}
	}
	

	@Override
	/**
	 * Init Components
	 */
	public void initComponents() {
		super.initComponents();
		ctrlStart=new StartSwim(this);
		// With flag false each entry becomes false by short-circuit, so authPM, still null here,
		// is never read.
		setEnabled(false);
		initMenuConsole();
	}

	private void initMenuConsole() {		
		//create specific menu
		//MENU PROCESS
		MenuCI manageMenu = new MenuCI(STARTCOMMAND.MANAGE.getCommandValue(),STARTCOMMAND.MANAGE.getLocalizedMessage());
		ItemCI manageProcess = new ItemCI(STARTCOMMAND.MANAGE_PROCESS.getCommandValue(),STARTCOMMAND.MANAGE_PROCESS.getLocalizedMessage());
		ItemCI manageActivity = new ItemCI(STARTCOMMAND.MANAGE_ACTIVITY.getCommandValue(),STARTCOMMAND.MANAGE_ACTIVITY.getLocalizedMessage());
	
		//set items
		manageMenu.add(manageProcess); manageMenu.add(manageActivity);
		
		//CONFIGURATION
		MenuCI configureMenu = new MenuCI(STARTCOMMAND.CONFIGURATION.getCommandValue(),STARTCOMMAND.CONFIGURATION.getLocalizedMessage());
		ItemCI gestioneMenu = new ItemCI(STARTCOMMAND.CONFIGURATION_MENU.getCommandValue(),STARTCOMMAND.CONFIGURATION_MENU.getLocalizedMessage());	
		configureMenu.add(gestioneMenu);
		ItemCI gestioneRules = new ItemCI(STARTCOMMAND.CONFIGURATION_RULES.getCommandValue(),STARTCOMMAND.CONFIGURATION_RULES.getLocalizedMessage());	
		configureMenu.add(gestioneRules);
		
		//monitoring
		MenuCI monitorMenu = new MenuCI(STARTCOMMAND.MONITOR.getCommandValue(),STARTCOMMAND.MONITOR.getLocalizedMessage());
		ItemCI statistic = new ItemCI(STARTCOMMAND.MONITOR_STATISTICS.getCommandValue(),STARTCOMMAND.MONITOR_STATISTICS.getLocalizedMessage());
		monitorMenu.add(statistic);
	
		
		//settings
		MenuCI settingsMenu = new MenuCI(STARTCOMMAND.SETTINGS.getCommandValue(),STARTCOMMAND.SETTINGS.getLocalizedMessage());
		ItemCI languagesManage = new ItemCI(STARTCOMMAND.SETTINGS_LANGUAGES.getCommandValue(),STARTCOMMAND.SETTINGS_LANGUAGES.getLocalizedMessage());
		settingsMenu.add(languagesManage);
		ItemCI entityDisplayManage = new ItemCI(STARTCOMMAND.SETTINGS_LAYOUT_ENTITY.getCommandValue(),STARTCOMMAND.SETTINGS_LAYOUT_ENTITY.getLocalizedMessage());
		settingsMenu.add(entityDisplayManage);
		ItemCI workflowPriorityManagement = new ItemCI(STARTCOMMAND.SETTINGS_WORKFLOW_PRIORITY.getCommandValue(),STARTCOMMAND.SETTINGS_WORKFLOW_PRIORITY.getLocalizedMessage());
		settingsMenu.add(workflowPriorityManagement);
		
		//add to menu
		menuNew.addMenu(manageMenu);
		menuNew.addMenu(configureMenu);
		menuNew.addMenu(monitorMenu);
		menuNew.addMenu(settingsMenu);
		
	}
	
	/**
	 * 
	 *It handle actions from the consoleFrame or the menu calling the call
	 */
	protected void actionPerformedExtension(ActionListener.ActionEvent e)  {
		String command=e.getActionCommand();
		STARTCOMMAND sCommand = STARTCOMMAND.get(command);
		
		// Unknown commands are logged and ignored; for a known one its action name goes to the
		// controller, and that name is null for the group entries.
		if(sCommand==null) { logger.warn("Unknow command"+command); return;}
		ctrlStart.execute(sCommand.getAction());
	}
	

	
    /**
     * Enable Authorization
     * @param auth
     */
	public void enableAuth(Map auth) {
		// Kept as given; setEnabled(true) below reads it to decide each entry.
		authPM=auth;
		
		//enable console
		setEnabled(true);
	    setEnableDesk(true);
	}
	
	/**
	 * Maps command value to enabled flag; replaced by a new map on every setEnabled and by
	 * enableForRealmSetup, which also reads it to decide whether to act.
	 */
	private HashMap<String,Boolean> stateModel=new HashMap<String,Boolean>();

	/**
	 * Enable or Disable the funtionality calls on the resources
	 */
	@Override
	public void setEnabled(boolean flag) {
		super.setEnabled(flag);
		
		// A fresh map each time, so a key the helpers below leave out is absent rather than
		// carried over from a previous state.
		stateModel = new HashMap<String,Boolean>();
		
		// Each helper stores flag AND authPM.get(key)[0]; any Throwable, from a missing key, an
		// empty array or a null authPM, stores false instead. Example: flag true with authPM
		// {"process" -> [true]} enables MANAGE_PROCESS and CONFIGURATION_MENU and sets the other
		// tracked entries false.
		enableActivityMenu(stateModel,flag);
		enableProcessMenu(stateModel,flag);
		enableConfigurationMenu(stateModel,flag);
		enableInfoMenu(stateModel,flag);
		
		menuNew.setStateModel(stateModel);
		
	}
	

		
	private void enableActivityMenu(HashMap<String,Boolean> stateModel,boolean flag) {
		try{	
			stateModel.put(STARTCOMMAND.MANAGE_ACTIVITY.getCommandValue(),flag && authPM.get("activity")[0]);
		}catch(Throwable e) {
			stateModel.put(STARTCOMMAND.MANAGE_ACTIVITY.getCommandValue(),false);
		}
	
	}
	
	private void enableProcessMenu(HashMap<String,Boolean> stateModel,boolean flag) {
		try{
			// The "process" flag drives both the process management item and the menu
			// configuration item.
			stateModel.put(STARTCOMMAND.MANAGE_PROCESS.getCommandValue(),flag && authPM.get("process")[0]);
		}catch(Throwable e) {
			stateModel.put(STARTCOMMAND.MANAGE_PROCESS.getCommandValue(),false);
		}
		try{
			stateModel.put(STARTCOMMAND.CONFIGURATION_MENU.getCommandValue(),flag && authPM.get("process")[0]);
		}catch(Throwable e) {
			stateModel.put(STARTCOMMAND.CONFIGURATION_MENU.getCommandValue(),false);
		}
	}
	
	private void enableInfoMenu(HashMap<String,Boolean> stateModel,boolean flag) {	
		try{
			// Statistics is gated by the "contracts" flag.
			stateModel.put(STARTCOMMAND.MONITOR_STATISTICS.getCommandValue(),flag && authPM.get("contracts")[0]);
		}catch(Throwable e) {
			stateModel.put(STARTCOMMAND.MONITOR_STATISTICS.getCommandValue(),false);
		}
	}
	
	
	private void enableConfigurationMenu(HashMap<String,Boolean> stateModel,boolean flag) {
		try{
			// The "language" flag drives the configure group and all three settings items.
			stateModel.put(STARTCOMMAND.CONFIGURATION.getCommandValue(),flag && authPM.get("language")[0]);
		}catch(Throwable e) {
			stateModel.put(STARTCOMMAND.CONFIGURATION.getCommandValue(),false);
		}
		try{
			stateModel.put(STARTCOMMAND.SETTINGS_LANGUAGES.getCommandValue(),flag && authPM.get("language")[0]);
		}catch(Throwable e) {
			stateModel.put(STARTCOMMAND.SETTINGS_LANGUAGES.getCommandValue(),false);
		}
		try{
			stateModel.put(STARTCOMMAND.SETTINGS_LAYOUT_ENTITY.getCommandValue(),flag && authPM.get("language")[0]);
		}catch(Throwable e) {
			stateModel.put(STARTCOMMAND.SETTINGS_LAYOUT_ENTITY.getCommandValue(),false);
		}
		try{
			stateModel.put(STARTCOMMAND.SETTINGS_WORKFLOW_PRIORITY.getCommandValue(),flag && authPM.get("language")[0]);
		}catch(Throwable e) {
			stateModel.put(STARTCOMMAND.SETTINGS_WORKFLOW_PRIORITY.getCommandValue(),false);
		}
	}
	
	/**
	 * Only enable setting for realm changing
	 */
	public void enableForRealmSetup() {
		// Acts only when activity management is currently enabled; a missing or false entry
		// returns at once, so a repeat call does nothing because the model built below has no such
		// entry.
		if( !Boolean.TRUE.equals(stateModel.get(STARTCOMMAND.MANAGE_ACTIVITY.getCommandValue())) ) return;
		// Turns every entry off before the desk is re-enabled and a model with only CONFIGURATION
		// set to true is installed.
		setEnabled(false);
		
		setEnableDesk(true);
		//enable reame functions
		stateModel = new HashMap<String,Boolean>();
		stateModel.put(STARTCOMMAND.CONFIGURATION.getCommandValue(),true);
		menuNew.setStateModel(stateModel);
		
	}
	
	public boolean setHome() {
		// The home action runs before the reset; an ExceptionConsole from the reset is logged and
		// shown in a dialog, and true is returned either way.
		ctrlStart.execute("home");
		try {
			MdActivity mdActivity = new MdActivity();
			mdActivity.resetUpdatedFunctionalities();
			return true;
		}catch(ExceptionConsole e) {
			logger.error("Error during change realm action",e);
			Util.showExceptionDialog(e);
		}
		return true;	
	}

	@Override
	public void isReameChanged() {
		super.isReameChanged();
	}

	protected ExternalResource getConsoleHeaderLogo() {
		return null;
	}
	
	/**
	 * Returns the StartSwim controller, which is null until initComponents has run.
	 */
	public SwimCtrl getMainCtrl() {
		return ctrlStart;
	}

}
