/*
 * Builds a tabbed area inside a host layout where each tab is driven by its own controller.
 * addCtrl builds a controller reflectively and hands it a fresh ContentPane as its tab body. It
 * then appends the controller to listCtrl, so list order matches tab order. Each tab is registered
 * with the command doSomething, which the tab pane passes to execute on selection and which
 * forwards DO_TabChange to the controller at the active index. Confirm_Msg_OK and Confirm_Msg_KO
 * either run the current tab's command or go back to the previous tab.
 */
package com.ibm.igi.toolkit.web.component.layout;

import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;
import com.vaadin.ui.Layout;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 
 * il Controller controlla i comandi di interazione con la TAB
 * 
 * 
 */
public class CtrlTab extends Ctrl {

	
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Vendor\n"
			+ "5725-T18\n"
			+ "(C)Copyright Acme Vendor 2014-2016.\n" 
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Acme Vendor.\n\n";
	private static final long serialVersionUID = -3726484685188748393L;
	/**
	 * Host layout: the tab pane is added to it, and getLocale reads from it.
	 */
	private Layout contentPane;
	protected DefaultTabPaneAuth configurationTabPane;
	/**
	 * One controller per tab in tab order; doSomething indexes it by the active tab position.
	 */
	protected List<Ctrl> listCtrl = new ArrayList<Ctrl>();



	/**
	 * @param comp
	 *            layout che contiene il pannello delle TAB
	 */
	public CtrlTab(Layout comp) {
		

		this.contentPane = comp;
		// The tab pane keeps this controller so tab selections are routed back through execute.
		configurationTabPane = new DefaultTabPaneAuth(this);
		configurationTabPane.setStyleName("Wizard.TabPane");
		configurationTabPane.setSizeFull();
		this.contentPane.addComponent(configurationTabPane);
	}

	public CtrlTab(ContentPane comp, Class<? extends Ctrl>... ctrls) {
		
		this.contentPane = comp;
		configurationTabPane = new DefaultTabPaneAuth(this);
		configurationTabPane.setStyleName("Wizard.TabPane");
		try {

			// Tabs are added in argument order; addCtrl reports its own failures, so one bad class
			// does not stop later ones.
			for (int i = 0; i < ctrls.length; i++) {
				this.addCtrl(ctrls[i]);

			}

		} catch (Exception e) {
			logger.error("Error during create CtrlTab", e);
			Util.showExceptionDialog(IdeasMessages.getCommonString("ERROR_0"));
			return;
		}

		this.contentPane.addComponent(configurationTabPane);
	}

	public void addCtrl(Class<? extends Ctrl> mainCtrl) {
		
		try {
			// getConstructor matches parameter types exactly, so the class must declare a public
			// constructor taking Component itself. If none exists, nothing is added. A failure
			// inside that constructor comes after addTab, leaving that tab without an entry in
			// listCtrl.
			Constructor<? extends Ctrl> ctor = mainCtrl.getConstructor(Component.class);
			AuthTab authTab = new AuthTab(mainCtrl.getName());
			// The caption comes from a message key built from the simple class name, e.g. UserCtrl
			// uses menu.title.ctrltab.start.userctrl.
			this.configurationTabPane.addTab(
					IdeasMessages.getString("menu.title.ctrltab.start."
							+ mainCtrl.getSimpleName().toLowerCase()),
					authTab, "doSomething");
			ContentPane newTab = new ContentPane();
			Ctrl instance = ctor.newInstance(newTab);
			// The tab was just appended, so getComponentCount() - 1 is its index; the controller's
			// pane is attached to that tab.
			this.configurationTabPane.setTabPane(newTab,
					configurationTabPane.getComponentCount() - 1);
			listCtrl.add(instance);
			// Every addition reselects the first tab.
			this.configurationTabPane.setActiveTabIndex(0);

		} catch (Exception e) {
			logger.error("Error during add ctrl " + mainCtrl, e);
			Util.showExceptionDialog(IdeasMessages.getCommonString("ERROR.0"));
			return;
		}

	}

	public void addCtrl(Class<? extends Ctrl> mainCtrl, String title) {

		try {
			// This overload needs a constructor declared with ContentPane and uses the given
			// caption instead of a message key.
			Constructor<? extends Ctrl> ctor = mainCtrl.getConstructor(ContentPane.class);
			AuthTab authTab = new AuthTab(mainCtrl.getName());
			this.configurationTabPane.addTab(title, authTab, "doSomething");
			ContentPane newTab = new ContentPane();
			// The controller's pane starts with the tab's locale.
			newTab.setLocale(authTab.getLocale());
			Ctrl instance = ctor.newInstance(newTab);
			this.configurationTabPane.setTabPane(newTab,
					configurationTabPane.getComponentCount() - 1);
			listCtrl.add(instance);
			this.configurationTabPane.setActiveTabIndex(0);

		} catch (Exception e) {
			logger.error("Error during add ctrl " + mainCtrl, e);
			Util.showExceptionDialog(IdeasMessages.getCommonString("ERROR.0"));
			return;
		}

	}
	
	

	public void removeCtrlTab(Class<? extends Ctrl> mainCtrl) {

		// Each tab content must be an AuthTab or the cast fails. A tab matches when its id equals
		// the fully qualified class name, ignoring case, and only the first match is removed.
		for (int i = 0; i < this.configurationTabPane.getComponentCount(); i++) {
			AuthTab authTab = null;
			authTab = (AuthTab) this.configurationTabPane.getTabContent(i);
			if (authTab.getMyId().equalsIgnoreCase(mainCtrl.getName())) {
				this.configurationTabPane.removeComponent(authTab);
				// The controller is found by class through a scan of listCtrl, not by the removed
				// tab's index.
				this.removeCtrlClass(mainCtrl);
				break;
			}

		}
	}
	
	public void removeCtrlClass(Class<? extends Ctrl> mainCtrl) {

		Iterator<Ctrl> iterator = listCtrl.iterator();
		while (iterator.hasNext()) {
			Ctrl c = iterator.next();
			if (mainCtrl.equals(c.getClass())) {
				iterator.remove();
				break;
			}
		}

	}

	public boolean hasChildren() {
		return (this.configurationTabPane.getComponentCount() > 0) ? true
				: false;
	}

	public DefaultTabPaneAuth getConfigurationTabPane() {
		return configurationTabPane;
	}

	public Component getFirstTab() {

		return configurationTabPane.getTabContent(0);
	}

	public List<Ctrl> getListCtrl() {
		return listCtrl;
	}

	public void setListCtrl(List<Ctrl> ctrlList) {
		this.listCtrl = ctrlList;
	}

	
	/**
	 * Forwards the tab change to the controller of the active tab.
	 */
	public void doSomething() {
		

		// Guards against an active index beyond the registered controllers, e.g. two controllers
		// with index 2 only logs a warning.
		if (listCtrl.size() > configurationTabPane.getActiveTabIndex()) {
			logger.info("Call Ctrl DO_TabChange");
			listCtrl.get(configurationTabPane.getActiveTabIndex()).execute("DO_TabChange");
		} else {
			logger.warn("NO Ctrl DO_TabChange to call...");
		}
		

	}

	public void setStyleName(String styleName) {
		this.configurationTabPane.setStyleName(styleName);
	}

	
	/**
	 * Leaves edit mode and runs the action command of the current tab.
	 */
	public void Confirm_Msg_OK() {
		

		// Edit mode is cleared before the command runs, so the command sees a non-editing state.
		InspectEdit.setEdit(false);
		String command = configurationTabPane.getCurrentTabActionCommand();
		if (command != null) {
			execute(command);
		}
		

	}

	
	/**
	 * Goes back to the previously selected tab, or to the first one.
	 */
	public void Confirm_Msg_KO() {
		

		// -1 means no earlier selection. It becomes 0, so the first tab is shown and later calls
		// take the other branch.
		if (configurationTabPane.getPreviousTabIndex() == -1) {
			configurationTabPane.setPreviousTabIndex(0);
			configurationTabPane.getTabSheet().setSelectedTab(
					configurationTabPane.getPreviousTabIndex());
		} else {
			configurationTabPane.getTabSheet().setSelectedTab(
					configurationTabPane.getPreviousTabIndex());
		}

		

	}

	@Override
	public Locale getLocale() {
		// Follows the host layout's locale, or null when no layout is set.
		if (this.contentPane != null) {
			return this.contentPane.getLocale();
		}
		return null;
	}

}
