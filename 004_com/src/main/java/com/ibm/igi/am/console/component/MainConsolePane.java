/*
 * Builds the console's start pane: one "AM" menu holding a "Dashboard" item, and a controller
 * bound to this pane that runs the screens. Menu actions and the home action clear the right-hand
 * content pane and then pass a "<command>_execute" string to that controller. The pane starts
 * disabled. enableAuth stores a permission map and re-enables the pane, and setEnabled turns that
 * map into per-command menu states.
 */
package com.ibm.igi.am.console.component;

import com.norterix.am.console.resource.localization.Messages;
import com.norterix.am.ctrl.StartCtrlApplication;
import com.ibm.igi.toolkit.web.component.StartPane;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.menubar.ItemCI;
import com.ibm.igi.toolkit.web.component.menubar.MenuCI;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

import java.util.HashMap;
import java.util.Map;

public class MainConsolePane extends StartPane {

  static final public String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5725-T18\n(C)Copyright Sample Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";
  
	public MainConsolePane() {
		super();
	}

	private static final long serialVersionUID = -1574381397980772956L;

  private Ctrl mainCtrl;

  private Map authPM;
  
	/**
	 * Builds the service-center layout and menu first, then creates the controller. It removes the
	 * title label from the header and disables the pane until permissions arrive.
	 */
	public void initComponents() {
		super.initComponentsServiceCenter();
		initMenu();
	 	mainCtrl = new StartCtrlApplication(this);
    getHeaderMenuSplit().removeComponent(getApplicationTitleLabel());
		setEnabled(false);
	}

	private void initMenu() {
   
    MenuCI  fileMenuCI = new MenuCI("AM",Messages.getString("menu.item.title.dashboard"));
    fileMenuCI.add(new ItemCI("Dashboard",""));
    menuNew.addMenu(fileMenuCI);
    menuNew.removeStyleName("menu");
    menuNew.setStyleName("menuservicecenter");    
    
	}

  /**
   * The map must be stored before setEnabled(true) runs, because setEnabled reads it to compute
   * the menu states.
   */
  public void enableAuth(Map auth) {
    authPM = auth;
    setEnabled(true);
  }

	
	/**
	 * This one map is reused on every setEnabled call. Its keys match the action commands handled
	 * below.
	 */
	HashMap<String, Boolean> stateModel = new HashMap<String, Boolean>();
	@Override
	public void setEnabled(boolean flag) {
		super.setEnabled(flag);
		// Each entry is flag AND the first element of the boolean array stored under that key. For
		// example, flag true with a Dashboard array of {false} gives false.
		stateModel.put("Dashboard",  (flag && ((boolean[])authPM.get("Dashboard"))[0]));
		stateModel.put("Matching",  (flag && ((boolean[])authPM.get("Matching"))[0]));
		menuNew.setStateModel(stateModel);
	

	}
	
  //Simula il click sulla Home
  @Override
  public boolean setHome() {
    ContentPane c = getComponentSplitDestro();
    c.removeAllComponents();
    menuNew.selectMenu("AM");
    try{
      // Exceptions are only printed, so super.setHome still runs even when the dashboard fails.
      mainCtrl.execute("Dashboard_execute");  
    }catch (Exception e) {
      e.printStackTrace();
    }
    return super.setHome();
    
  }

  protected void actionPerformedExtension(ActionListener.ActionEvent e) {
    ContentPane c = getComponentSplitDestro();
    c.removeAllComponents();
    // Any command other than these two leaves the content pane empty, because it was already
    // cleared.
    if (e.getActionCommand().equals("Dashboard")) {
      mainCtrl.execute("Dashboard_execute");
      return;
    }
    if (e.getActionCommand().equals("Matching")) {
      mainCtrl.execute("Matching_execute");
      return;
    }
  }
 
}
