/*
 * Hosts controllers as tabs of one DefaultTabPaneAuth placed in a given layout. addCtrl appends a
 * tab whose AuthTab id is the controller's class name and records the controller in listCtrl at
 * the same position, so tab and list indexes line up. doSomething forwards DO_TabChange to the
 * controller at the active index, and the confirm handlers either run the current tab's action or
 * return to the previous tab.
 */
package com.ibm.igi.jaldefen.re.console.ctrl;

import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;
import com.vaadin.ui.Layout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GestioneCtrlTab extends Ctrl
{
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n"
			+ "5725-T18\n"
			+ "(C)Copyright Acme Ltd. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";
	
	private static final long serialVersionUID = -1414173700698174775L;

	private Layout						component;
	protected DefaultTabPaneAuth		configurationTabPane;

	/**
	 * Entry i is the controller of tab i, which doSomething depends on.
	 */
	protected List<Ctrl> listCtrl =new ArrayList<>();

	/**
	 * Imposta il componente grafico
	 **/
	public GestioneCtrlTab(final Layout comp) {
		this.component = comp;
		
		configurationTabPane = new DefaultTabPaneAuth(this);

		configurationTabPane.setStyleName("Wizard.TabPane");
		component.addComponent(configurationTabPane);
	}

	public void addCtrl(final Ctrl mainCtrl, ContentPane pane) {
		try {
		// Crea i tab delle configurazioni del componente selezionato
		AuthTab authTab = new AuthTab(mainCtrl.getClass().getName());
		// The title comes from a key built from the lowercased simple class name, for example
		// menu.title.ctrltab.start.ctrlflowprocess for CtrlFlowProcess.
		configurationTabPane.addTab(IdeasMessages.getString("menu.title.ctrltab.start."+mainCtrl.getClass().getSimpleName().toLowerCase()), authTab, "doSomething");
		// The tab just added is the last component, so its index is the count minus one.
		configurationTabPane.setTabPane(pane, configurationTabPane.getComponentCount()-1);
		listCtrl.add(mainCtrl);
		configurationTabPane.setActiveTabIndex(0);
		} catch (Exception e) {
			// Failures are logged and shown as a generic error, not rethrown.
			logger.error("Error during add ctrl "+mainCtrl, e);
			Util.showExceptionDialog(IdeasMessages.getCommonString("ERROR.0"));
		}
	}

		public void addCtrl(final Ctrl mainCtrl, ContentPane pane, String title) {
			try {
			// Crea i tab delle configurazioni del componente selezionato
			AuthTab authTab = new AuthTab(mainCtrl.getClass().getName());
			configurationTabPane.addTab(title, authTab, "doSomething");
			configurationTabPane.setTabPane(pane, configurationTabPane.getComponentCount()-1);
			listCtrl.add(mainCtrl);
			configurationTabPane.setActiveTabIndex(0);

		} catch (Exception e) {
			logger.error("Error during add ctrl "+mainCtrl, e);
			Util.showExceptionDialog(IdeasMessages.getCommonString("ERROR.0"));
		}
	}

	/**
	 * Removes only the first tab whose id matches the controller's class name, ignoring case, then
	 * drops one controller of that class from listCtrl.
	 */
	public void removeCtrlTab(Ctrl mainCtrl) {

		for (int i = 0; i < configurationTabPane.getComponentCount(); i++) {
			AuthTab authTab = (AuthTab) configurationTabPane.getComponent(i);
			if (authTab.getMyId().equalsIgnoreCase(mainCtrl.getClass().getName())) {
				configurationTabPane.remove(i);
				removeCtrlClass(mainCtrl);
				break;
			}
		}
	}

	public void removeCtrlClass(Ctrl mainCtrl) {
		for (Iterator<Ctrl> iterator = listCtrl.iterator(); iterator.hasNext();) {
			Ctrl c = iterator.next();
			// Matches by runtime class, not instance, so the first controller of that class in
			// list order is removed.
			if (mainCtrl.getClass().equals(c.getClass())) {
				iterator.remove();
				break;
			}
		}
	}

	public boolean hasChildren() {
		return (this.configurationTabPane.getComponentCount() > 0);
	}

	public DefaultTabPaneAuth getConfigurationTabPane() {
	    return configurationTabPane;
	}

	public Component getFirstTab() {
	      return configurationTabPane.getComponent(0);
	}

	public List<Ctrl> getListCtrl() {
		return listCtrl;
	}

	public void setListCtrl(List<Ctrl> ctrlList) {
		this.listCtrl = ctrlList;
	}

	public void doSomething(){
		// If the active index has no controller, for instance index 2 with two controllers, only a
		// warning is logged.
		if(listCtrl.size()>configurationTabPane.getActiveTabIndex()) {
			logger.info("Call Ctrl DO_TabChange");
			listCtrl.get(configurationTabPane.getActiveTabIndex()).execute("DO_TabChange");
		} else {
			logger.warn("NO Ctrl DO_TabChange to call...");
		}
	}

	public void setStyleName(String styleName) {
		configurationTabPane.setStyleName(styleName);
	}

	public void Confirm_Msg_OK() {
		InspectEdit.setEdit(false);
		// Resets the shared edit flag, then runs the current tab's action command if it has one.
		String command = configurationTabPane.getCurrentTabActionCommand();
		if (command != null) {
			execute(command);
		}
	}

	public void Confirm_Msg_KO() {
		// With no previous tab recorded (-1) it falls back to the first tab.
		if (configurationTabPane.getPreviousTabIndex() == -1) {
			configurationTabPane.setPreviousTabIndex(0);
			configurationTabPane.getTabSheet().setSelectedTab(configurationTabPane.getPreviousTabIndex());
		} else {
			configurationTabPane.getTabSheet().setSelectedTab(configurationTabPane.getPreviousTabIndex());
		}
	}
}
