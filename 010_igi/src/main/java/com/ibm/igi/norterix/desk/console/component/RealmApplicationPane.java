/*
 * Holds a RealmTabPane with one tab per realm and fills each tab with controllers for that realm.
 * addRealmTabApplication builds a CtrlTab whose controllers depend on whether the user is an
 * admin. It tells each controller its realm, puts the tab at index tabNum and records it in
 * ctrlTabMap under the realm name. hideEmpty then drops controllers with no application tag and
 * removes the tab when none remain. refreshData and the getters look realms up in that map, so
 * they work only for realms added and kept this way.
 */
package com.ibm.igi.norterix.desk.console.component;

import com.jaldefen.logger.ILogger;
import com.jaldefen.security.SecurityContext;
import com.ibm.igi.norterix.desk.ApplicationLogger;
import com.ibm.igi.norterix.desk.console.component.tab.RealmTabPane;
import com.ibm.igi.norterix.desk.console.ctrl.CtrlConsole;
import com.ibm.igi.norterix.desk.console.ctrl.CtrlCustomConsole;
import com.ibm.igi.norterix.desk.console.ctrl.CtrlEndUser;
import com.ibm.igi.norterix.desk.console.ctrl.CtrlMainApplication;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.CtrlTab;
import com.ibm.igi.toolkit.web.component.utils.VaadinUtil;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Deprecated
@SuppressWarnings("serial")
public class RealmApplicationPane extends ContentPane {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private static final long serialVersionUID = 6611311923033078957L;
	private transient ILogger logger = ApplicationLogger.getLogger();
	private Ctrl ctrl;
	private RealmTabPane realmListTab;
	/**
	 * Maps a realm name to its CtrlTab; a realm is put only once, so adding the same realm again
	 * builds a tab but keeps the first entry.
	 */
	private HashMap<String, CtrlTab> ctrlTabMap = new HashMap<String, CtrlTab>();
	/**
	 * Index of the tab the next realm fills. addRealmTabApplication increments it and hideEmpty
	 * decrements it when a tab is removed, so a dropped realm's slot is reused.
	 */
	private int tabNum = 0;

	public RealmApplicationPane(Ctrl c) {
		super();
		this.ctrl = c;
		initComponent();
	}

	// inizializza i componenti
	private void initComponent() {
		setStyleName("content-box");
		realmListTab = new RealmTabPane(ctrl);
		add(realmListTab);
	}

	public void selectTab(String tabId) {
		realmListTab.setActiveRealmTab(tabId);
	}
	
	public String getSelectedTab() {
		return realmListTab.getActiveRealmTab();
	}


	/**
	 * Creates placeholder tabs named by position, for example "0" and "1" for two realms.
	 */
	public void initTab(List<String> realmList) {
		for (int i = 0; i < realmList.size(); i++) {
			AuthTab authTab = new AuthTab(String.valueOf(i));
			this.realmListTab.addTab(realmList.get(i), authTab, null);
		}
	}

	/**
	 * Any error while building the realm, including one from a controller, is logged and the realm
	 * is skipped; tabNum is not advanced in that case.
	 */
	public void addRealmTabApplication(String realmName) {
		try {
			ContentPane c = new ContentPane();
			CtrlTab ctrlTab = new CtrlTab(c);
			SecurityContext sc = Console.getApp().getAuth().getSecCtx();
			// Admins get the console controller in addition to the end-user and custom ones.
			if (sc.isAdmin()) {
				ctrlTab.addCtrl(CtrlConsole.class);
				ctrlTab.addCtrl(CtrlEndUser.class);
				ctrlTab.addCtrl(CtrlCustomConsole.class);

			} else {
				ctrlTab.addCtrl(CtrlEndUser.class);
				ctrlTab.addCtrl(CtrlCustomConsole.class);

			}
			List<Ctrl> ctrls = ctrlTab.getListCtrl();

			for (Ctrl ctrl : ctrls) {
				ctrl.execute("setRealm", realmName);
			}
			realmListTab.setTabPane(c, tabNum);
			if (!ctrlTabMap.containsKey(realmName)) {
				ctrlTabMap.put(realmName, ctrlTab);
				hideEmpty(realmName, ctrlTab);
			}
			tabNum++;
		} catch (Throwable e) {
			logger.error("Error during Realm initialization", e);
		}
	}

	/**
	 * Called while tabNum still points at this realm's tab. Worked case: tabNum is 2 and every
	 * controller has an empty tag, so tab 2 is removed and tabNum drops to 1; the caller's
	 * increment then brings it back to 2 for the next realm.
	 */
	public CtrlTab hideEmpty(String realm, CtrlTab ctrlTab) {
		List<Ctrl> ctrls = ctrlTab.getListCtrl();
		Class<? extends Ctrl> ctrlTmp;
		List<Class<? extends Ctrl>> ctrlToRemove = new ArrayList<Class<? extends Ctrl>>();

		for (int i = 0; i < ctrls.size(); i++) {
			ctrlTmp = ctrls.get(i).getClass();
			// Every controller is cast to CtrlMainApplication; removal runs after this loop, so
			// the list is not changed while it is being read.
			if (CtrlMainApplication.class.cast(ctrls.get(i))
					.getApplicationTag().isEmpty()) {
				ctrlToRemove.add(ctrlTmp);
			}
		}

		for (Class<? extends Ctrl> ctrlClass : ctrlToRemove) {
			ctrlTab.removeCtrlTab(ctrlClass);
		}
		// il tab è vuoto
		if (!ctrlTab.hasChildren()) {
			ctrlTabMap.remove(realm);
			realmListTab.remove(tabNum);
			tabNum--;
			ctrlTab.setListCtrl(new ArrayList<>());

		}
		// con un solo ctrl ridisegno l'interfaccia
		
		if (ctrlTab.getListCtrl().size() == 1) {
			Component c = VaadinUtil.getComponent(ctrlTab.getFirstTab(), 0);
			realmListTab.remove(tabNum);
			realmListTab.addTab(c, tabNum);
		}
		return ctrlTab;
	}

	/**
	 * Refreshes every controller of the realm, and only the first one also refreshes its info
	 * pane; realmName must be a realm kept in ctrlTabMap.
	 */
	public void refreshData(String realmName) {
		CtrlTab ctrlTab = ctrlTabMap.get(realmName);
		List<Ctrl> ctrls = ctrlTab.getListCtrl();
		Ctrl ctrlTmp;
		for (int i = 0; i < ctrls.size(); i++) {
			ctrlTmp = ctrls.get(i);
			ctrlTmp.execute("refresh");
			if (i == 0)
				ctrlTmp.execute("refreshInfoPane");
		}
	}

	/**
	 * Collects the id of each component in the realm tab pane, in tab order.
	 */
	public List<String> getRealmNames() {
		List<String> realms = new ArrayList<String>();
		for (int i = 0; i < realmListTab.getComponentCount(); i++) {
			realms.add(VaadinUtil.getComponent(realmListTab, i).getId());
		}
		return realms;

	}

	public Component getRealm() {
		return realmListTab.getTab(0).getComponent();
	}
	public int getRealmCount(){
		return realmListTab.getComponentCount();
	}
	public Component getCtrlTab(String realmName){
		CtrlTab ctrlTab = ctrlTabMap.get(realmName);
		return ctrlTab.getConfigurationTabPane();
	}
	public int getCtrlSize(String realmName){
		CtrlTab ctrlTab = ctrlTabMap.get(realmName);
		return ctrlTab.getListCtrl().size();
	}

	public Component getApplicationPane(String realmName){
		return VaadinUtil.getComponent(getRealm(), 0);
	}
}
