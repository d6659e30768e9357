/*
 * Builds the onboarding console's start pane: one ONBOARDING menu with dashboard, permission and
 * activity entries, whose enabled state combines a global flag with per-command grants from an
 * authorization map. initComponents lays out the service-center frame and the menu and ends by
 * disabling the pane; enableAuth supplies the map and enables it; setHome re-enables and selects
 * the onboarding menu. Choosing an entry reaches actionPerformedExtension, which opens the
 * matching controller in the split panel from getComponentSplitDestro.
 */
package com.ibm.igi.onboarding.console.management;

import com.norterix.onboarding.console.ctrl.CtrlActivity;
import com.norterix.onboarding.console.ctrl.CtrlDashboard;
import com.norterix.onboarding.console.ctrl.CtrlPermission;
import com.norterix.onboarding.console.resource.localization.Messages;
import com.ibm.igi.toolkit.web.component.StartPane;
import com.ibm.igi.toolkit.web.component.menubar.ItemCI;
import com.ibm.igi.toolkit.web.component.menubar.MenuCI;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.vaadin.server.ExternalResource;

import java.util.HashMap;
import java.util.Map;

public class OnboardingStartPane extends StartPane
{

	public static final String COPYRIGHT = 
			"Licensed Materials - Property of Examplesoft\n"
			+ "5725-T18\n"
			+ "(C)Copyright Examplesoft 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Examplesoft.\n\n";
	
	private static final long serialVersionUID = 1896558561262693913L;

	/**
	 * Keyed by the COMMAND_ constants; each value is read as a boolean[] whose first element
	 * grants that command.
	 */
	private Map authorization;
	
	public static final String COMMAND_ONBOARDING = "ONBOARDING";
	public static final String COMMAND_DASHBOARD = "DASHBOARD";
	public static final String COMMAND_PERMISSION = "PERMISSION";
	public static final String COMMAND_ACTIVITY = "ACTIVITY";
	
    @Override
    public boolean setHome()
    {
    	// Re-enables the pane, and with it every granted entry, before the onboarding menu is
    	// selected and the base home logic runs.
    	setEnabled(true);
    	menuNew.selectMenu(COMMAND_ONBOARDING);
    	return super.setHome();
    }
    
    protected ExternalResource getConsoleHeaderLogo(){
		return null;
	}
    
    public void initComponents() 
    { 
    	// The custom menu is built only after the base service-center components are initialised,
    	// and the pane stays disabled until setEnabled(true) is called again, as enableAuth and
    	// setHome do.
    	super.initComponentsServiceCenter();
    	initCustomMenu();
    	getHeaderMenuSplit().removeComponent(getApplicationTitleLabel());	
    	setEnabled(false);
    }
    
    private HashMap<String, Boolean> stateModel = new HashMap<String, Boolean>();
	@Override
	public void setEnabled(boolean flag)
	{
		super.setEnabled(flag);

		// An entry is enabled only if flag and its grant are both true; e.g. flag true with
		// DASHBOARD mapped to {false} stores false. With flag false the && short-circuits, so the
		// map is not read and all four are false.
		stateModel.put(COMMAND_ONBOARDING, flag && ((boolean[])authorization.get(COMMAND_ONBOARDING))[0]);
		stateModel.put(COMMAND_DASHBOARD, flag && ((boolean[])authorization.get(COMMAND_DASHBOARD))[0]);
		stateModel.put(COMMAND_PERMISSION, flag && ((boolean[])authorization.get(COMMAND_PERMISSION))[0]);
		stateModel.put(COMMAND_ACTIVITY, flag && ((boolean[])authorization.get(COMMAND_ACTIVITY))[0]);
        
		// The same map instance is updated in place and handed over again on every call.
		menuNew.setStateModel(stateModel);

	}
	
	protected void actionPerformedExtension(ActionListener.ActionEvent e){
		// Commands match case-insensitively; ONBOARDING and any unknown command fall through and
		// do nothing here.
		if (e.getActionCommand().equalsIgnoreCase(COMMAND_DASHBOARD)) 
		{ 
			// Each selection builds a new controller on the split panel; the instance is not kept
			// by this pane.
			new CtrlDashboard(getComponentSplitDestro()); 
			return; 
		}
		if (e.getActionCommand().equalsIgnoreCase(COMMAND_PERMISSION)) 
		{ 
			new CtrlPermission(getComponentSplitDestro()); 
			return; 
		}
		
		if (e.getActionCommand().equalsIgnoreCase(COMMAND_ACTIVITY))
		{ 
			new CtrlActivity(getComponentSplitDestro()); 
			return; 
		}
	}
    
	
	private void initCustomMenu(){
		
		// The top-level menu has an empty title; its three items carry localized titles and use
		// the same command strings that setEnabled and actionPerformedExtension key on.
		MenuCI onbMenu= new MenuCI(COMMAND_ONBOARDING,"");
		onbMenu.add(new ItemCI(COMMAND_DASHBOARD, Messages.getString("menu.title.dashboard")));
		onbMenu.add(new ItemCI(COMMAND_PERMISSION, Messages.getString("menu.title.permission")));
		onbMenu.add(new ItemCI(COMMAND_ACTIVITY, Messages.getString("menu.title.activity")));
		
		menuNew.addMenu(onbMenu);
		menuNew.selectMenuWithoutAction(COMMAND_ONBOARDING);
		
		menuNew.removeStyleName("menu");
		menuNew.setStyleName("menuservicecenter"); 
	}
	
	/**
	 * Replaces any earlier map and immediately recomputes all four entries from it.
	 */
	public void enableAuth(Map auth){
		this.authorization = auth;
		setEnabled(true);
	}
    
    
}
