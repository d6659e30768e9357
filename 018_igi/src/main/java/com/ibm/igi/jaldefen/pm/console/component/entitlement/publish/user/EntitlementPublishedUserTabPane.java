/*
 * Holds two tabs over the same user entitlements: tab 0 is a tree table grouped by application,
 * and tab 1 is the filterable EntitlementPublishedUserPane. Both are created with the pane name
 * "RuoliUtentePane", so they send the controller the same family of commands. Selection queries go
 * to the active tab, while refresh, clear and button changes are applied to both tabs.
 */
package com.ibm.igi.jaldefen.pm.console.component.entitlement.publish.user;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.TabPane;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;

public class EntitlementPublishedUserTabPane extends TabPane {
  public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" 
		    + "5725-T18\n" 
		    + "(C)Copyright IBM Corp. 2014-2016.\n" 
		    + "US Government Users Restricted Rights - Use, duplication or\n" 
		    + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
  
private static final long serialVersionUID = 7285220471602799092L;

private EntitlementPublishedUserAppTreeTablePane ruoliUtenteApp;

  private EntitlementPublishedUserPane ruoliUtente;

  /**
   * Same as the full constructor with represented and delegated views off and no group model.
   */
  public EntitlementPublishedUserTabPane(Ctrl ctrl, IModel modUserRole, IModel mdUserEntPubApp) {
    this(ctrl, modUserRole, mdUserEntPubApp, false, false);
  }

  public EntitlementPublishedUserTabPane(Ctrl ctrl, IModel modUserRole, IModel mdUserEntPubApp, boolean viewRepresented, boolean showDelegated) {
    this(ctrl,modUserRole,mdUserEntPubApp,viewRepresented,showDelegated,null);
  }

  public EntitlementPublishedUserTabPane(Ctrl ctrl, IModel modUserRole, IModel mdUserEntPubApp, boolean viewRepresented, boolean showDelegated,IModel mdUserGroup) {
    setStyleName("Wizard.TabPane");

    ruoliUtenteApp = new EntitlementPublishedUserAppTreeTablePane(ctrl, Messages.getString("utente.ruolo.titolo"), mdUserEntPubApp, "RuoliUtentePane",mdUserGroup,showDelegated);
    addTab(ruoliUtenteApp, Messages.getString("utete.ruolo.view"));

    // The first model backs the table, and mdUserEntPubApp fills the application filter. Multiple
    // selection is enabled on this tab.
    ruoliUtente = new EntitlementPublishedUserPane(ctrl, modUserRole, mdUserEntPubApp, "RuoliUtentePane", DefaultPMPaneTable.SelectionBehavior.LINE_SELECTION, viewRepresented, showDelegated,mdUserGroup);    
    ruoliUtente.setSelezioneMultipla(true);
    addTab(ruoliUtente, Messages.getString("utete.ruolo.search"));
  
    InspectEdit.setEdit(false);
    // Opens on the search tab, index 1, rather than the tree.
    setActiveTabIndex(1); 
  }  
  
  public void setModifiable(boolean bAuth) {
    ruoliUtenteApp.setModifiable(bAuth);
    ruoliUtente.setModifiable(bAuth);
  }

  /**
   * Index 0 reads from the tree tab, and any other index reads from the search tab.
   */
  public AbstractBean getSelectedBean() {
    int index = getActiveTabIndex();

    if(index == 0) {
    	return ruoliUtenteApp.getSelectedBean();
    }

    return ruoliUtente.getSelectedBean();
  }

  public BeanList getSelectedBeans() {
    int index = getActiveTabIndex();

    if(index == 0) {   
      BeanList list = ruoliUtenteApp.getSelectedBeans();
      return list;
    }

    return ruoliUtente.getSelectedBeans();
  }

  public void clear() {
    ruoliUtenteApp.clear();
    ruoliUtente.clear();
  }

  public void refresh() {
	  ruoliUtenteApp.refresh();
	  ruoliUtente.refresh();
  }
  
  public void disabilitaAdd() {
	  ruoliUtenteApp.disabilitaAdd();
	  ruoliUtente.disabilitaAdd();
  }
  
  public void disabilitaRemove() {
	  ruoliUtenteApp.disabilitaRemove();
	  ruoliUtente.disabilitaRemove();
  }
  
  /**
   * Hides the hierarchy button on both tabs, through a different method on each.
   */
  public void disabilitaMoreButton() {
	  ruoliUtenteApp.abilitaBtnHierarchy(false);
	  ruoliUtente.disabilitaMoreButton();
  }
  
  public void enableButton(boolean enable){
	  ruoliUtente.setEnabled(enable);
	  ruoliUtenteApp.setEnabled(enable);
  }
  
  public EntitlementPublishedUserAppTreeTablePane getRuoliUtenteApp() {
	  return ruoliUtenteApp;
  }

  public EntitlementPublishedUserPane getRuoliUtente() {
	  return ruoliUtente;
  }
}
