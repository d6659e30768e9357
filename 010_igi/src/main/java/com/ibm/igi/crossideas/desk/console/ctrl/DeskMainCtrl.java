/*
 * Builds and drives the desk's main area after login. init reads the user's realms from the
 * security context and keeps only those the desk configuration also lists, then picks the working
 * realm. It puts a CtrlConsole for admins, or a CtrlEndUser otherwise, in the central pane, and
 * adds the Info menu to the menu bar. Later calls switch realm, start or stop delegation, open the
 * user information window or log out. These calls reuse realmList, ctrlConsole and delegationItem,
 * so init has to run first.
 */
package com.ibm.igi.crossideas.desk.console.ctrl;

import com.jaldefen.security.SecurityContext;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.norterix.desk.console.DeskMenuItem;
import com.ibm.igi.norterix.desk.console.DeskStartPane;
import com.ibm.igi.norterix.desk.console.common.bean.DelegationBean;
import com.ibm.igi.norterix.desk.console.component.MDContextMenu;
import com.ibm.igi.norterix.desk.console.ctrl.CtrlConsole;
import com.ibm.igi.norterix.desk.console.ctrl.CtrlEndUser;
import com.ibm.igi.norterix.desk.console.ctrl.CtrlMainApplication;
import com.ibm.igi.norterix.desk.console.component.OptionsContextMenu;
import com.ibm.igi.norterix.desk.console.ctrl.delegation.CtrlDelegation;
import com.ibm.igi.crossideas.desk.console.resource.localization.Messages;
import com.ibm.igi.toolkit.web.delegation.ArraysUtility;
import com.ibm.igi.desk.utils.ChangeApplication;
import com.ibm.igi.desk.utils.DeskApplicationParser;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.menubar.ItemCI;
import com.ibm.igi.toolkit.web.component.menubar.MenuBarCI;
import com.ibm.igi.toolkit.web.component.menubar.MenuCI;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Auth;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.gestione.userinfo.CtrlUserInfo;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.MDTransient;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Layout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.WordUtils;

/**
 * Classe controller dell'applicazione, comprende i metodi
 * eseguiti dai componenti GUI dell'applicazione
 */

public class DeskMainCtrl extends Ctrl {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
	private static final long serialVersionUID = 896099694989031241L;
	
	//popup: change realm
	private static final String EVENT_RIGHT_CLICK="EVENT_RIGHT_CLICK";

	// the menu of the user's information in the desk's menu bar
	private static final String INFO_MENU = "Info";
	
	//variabile che memorizza il puntatore allo Start Pane 
	private DeskStartPane deskStartPane;

	//realmList
	private ArrayList<String> realmList;

	//variabile che memorizza il controller della classe che gestisce la parte centrale dell' applicazione
	private CtrlMainApplication ctrlConsole = null;
	
    // Items utilizzati per inserire le informazioni nel popup Utenza
	private Column userRealmColumn = new Column();
	
	//	item per interrompere la delega utente
	private Row stopDelegation = new Row();
	/**
	 * Assigned only in addInfoMenu, on the run that builds the Info menu; delegation_Stop and
	 * setDelegation dereference it.
	 */
	private ItemCI delegationItem;
	/**
	 * Holds the represented user's name while delegation is active; delegation_Stop sets it back
	 * to null.
	 */
	private Label delegatedInfo = new Label(); 
	
	/**
	 * Keeps only the start pane; all layout work is deferred to init.
	 */
	public DeskMainCtrl(Layout comp, DeskStartPane startPane) {
		this.deskStartPane = startPane;
	}
	

	/**
	 * Rebuilds the right-hand split of the start pane from scratch, so a later init call replaces
	 * the earlier content instead of stacking on it.
	 */
	public void init() {
		Layout c = deskStartPane.getComponentSplitDestro();
		c.removeAllComponents();

		// The list comes back filtered, sorted and with the working realm already chosen. An empty
		// list also covers a failed read, and both lead to the dialog below, whose only action is
		// Logout.
		realmList = getRealmContextList();
		if(realmList.size() == 0){
			deskStartPane.getComponentSplitDestro().add(new ContentPane());
			Util.showMessageDialogNotClosable(Messages.getString("warning.title"), Messages.getString("unauthorized.user"), "Logout", this);	
			return;
		}
		
		ContentPane mainApplicationPane = new ContentPane();
		SecurityContext sc = null;
		
		// The admin flag of the security context alone decides which controller runs the central
		// pane.
		try {
			sc = Console.getApp().getAuth().getSecCtx();
			if (sc.isAdmin()){
				ctrlConsole = new CtrlConsole(mainApplicationPane);
			}else{
				ctrlConsole = new CtrlEndUser(mainApplicationPane);
			}
		} catch (Exception e) {
			logger.error("Error during recover security context", e);
			Util.showExceptionDialog(e);
			return;
		}
		
		// mergeRealmsConfiguratation already set or corrected this value inside
		// getRealmContextList.
		String realmWork = Console.getApp().getAuth().getWorkingRealm();
		refreshRealmData(realmWork);
		addChoosenRealmTitle();
		addInfoMenu();
		deskStartPane.getComponentSplitDestro().add(mainApplicationPane);
	}

	/**
	 * Adds the user's information menu to the desk's menu bar, once: who is logged in and the last
	 * access (shown only), the user information window and the delegation items. Their ids are the
	 * DeskMenuItem keys that the start pane enables and handles.
	 */
	private void addInfoMenu() {
		MenuBarCI menuBar = deskStartPane.getMenu();
		// An existing menu with id INFO_MENU means it was already built, so repeated init calls do
		// not add a second one.
		if (menuBar.getMenu(INFO_MENU) != null)
			return;
		try {
			Auth auth = Console.getApp().getAuth();
			// The menu title is the user's CODE parameter; the first item shows NAME and SURNAME
			// joined by one space.
			MenuCI info = new MenuCI(INFO_MENU, auth.getUserParameter("CODE"));
			info.add(new ItemCI(DeskMenuItem.LOGGED_AS.getKey(), Messages.getFormattedString("desk.menu.loggedas",
					new Object[] { auth.getUserParameter("NAME") + " " + auth.getUserParameter("SURNAME") })));
			info.add(new ItemCI(DeskMenuItem.LAST_ACCESS.getKey(), IdeasMessages.getCommonFormattedString("common.lastlogin", new String[] { auth.getLastAccess() })));
			info.add(new ItemCI(DeskMenuItem.USER_INFO.getKey(), IdeasMessages.getCommonString("loginwin.userinfo.titolo")));
			delegationItem = new ItemCI(DeskMenuItem.DELEGATION.getKey(), Messages.getString("common.menu.title.delegation"));
			info.add(delegationItem);
			info.add(new ItemCI(DeskMenuItem.STOP_DELEGATION.getKey(), IdeasMessages.getCommonString("common.menu.title.delegation.stop")));
			menuBar.addMenu(info);
		} catch (Exception e) {
			logger.error("Error during create the info menu", e);
		}
	}
	

	/**
	 * Passes the reload to the central controller; it needs init to have created ctrlConsole.
	 */
	private void refreshRealmData(String realm) {
		ctrlConsole.refreshUsingWorkingRealm();
	} 
	

	/**
	 * Consente di gestire realm effettivamente abilitati tra quelli presenti a backend per l'utente
	 * e quelli abilitati (tramite configurazione)
	 * @param contextRealms realm recuperati dal contesto di sicurezza
	 */
	private void mergeRealmsConfiguratation(List<String> contextRealms) {
		List<String> configRealms = DeskApplicationParser.getInstance().getRealmsName();
		// Lower-cases the list in place before the case-sensitive contains check against the
		// configured names.
		ArraysUtility.toLowerCase(contextRealms);
		
		// Entries are collected first and removed in one call, so the indexed loop never shifts
		// while it runs.
		List<String> realmToRemove = new ArrayList<String>();
		for(int i=0; i<contextRealms.size(); i++){
			if(!configRealms.contains(contextRealms.get(i))){
				realmToRemove.add(contextRealms.get(i));
			}
		}
		contextRealms.removeAll(realmToRemove);
		
		// With nothing left the working realm is not touched; the caller then sees an empty list.
		if(contextRealms.isEmpty()){
			return;
		}
		
		//move admin realm a fine array
		String adminRealm = DeskApplicationParser.getInstance().getAdminRealm();
		// Moving the admin realm last makes get(0) below pick a non-admin realm whenever one
		// exists. Example: [hr, sales, admin] with config [admin, sales] becomes [sales, admin],
		// then is capitalized.
		if(adminRealm!=null){
			if(contextRealms.contains(adminRealm)){
				contextRealms.remove(adminRealm);
				contextRealms.add(adminRealm);
			}
		}
		
		//capitalize
		ArraysUtility.capitalize(contextRealms);
		
		String realmWorking = Console.getApp().getAuth().getWorkingRealm();
		Auth.LOGIN_TYPE lType =  Console.getApp().getAuth().getLoginType();
		// The realm is chosen anew when none is set yet, or when an IVUSER login lands on the
		// admin realm (compared case-insensitively). The first realm is the fallback, and the
		// configured default wins only if its WordUtils-capitalized form is in the list.
		if (realmWorking == null || (Auth.LOGIN_TYPE.IVUSER.equals(lType) && realmWorking.equalsIgnoreCase(adminRealm))){
			Console.getApp().getAuth().setWorkingRealm(contextRealms.get(0));
				
			String defaultRealm = DeskApplicationParser.getInstance().getDefaultSelectedRealm();
			if(defaultRealm!=null){
				defaultRealm = WordUtils.capitalize(defaultRealm);
				if(contextRealms.contains(defaultRealm)){
					Console.getApp().getAuth().setWorkingRealm(defaultRealm);
				}
			}
		}else{
			// An existing working realm is kept only if its lower-case form is configured; for
			// example "Hr" against [admin, sales] is replaced by the first realm.
			if(!(configRealms.contains(realmWorking.toLowerCase()))){
				Console.getApp().getAuth().setWorkingRealm(contextRealms.get(0));
			}
		}
	}
	
	
	/**
	 * Agiunge al menu infomazioni un titolo relativo al REALM
	 */
	private void addChoosenRealmTitle() {
		// Each item carries its realm under the key "REALM". The current realm, matched
		// case-sensitively, is shown disabled with the CurrentRealm style, and every other realm
		// is enabled as a switch target.
		for (int i = 0; i < userRealmColumn.getComponentCount(); i++) {
			ItemCI item = (ItemCI) userRealmColumn.getComponent(i);
			
			if (item.get("REALM").equals(Console.getApp().getAuth().getWorkingRealm())) {
				
				item.setDefaultStyle("Desk.Label.MenuItem.CurrentRealm");
				item.setStyleName("Desk.Label.MenuItem.CurrentRealm");
				
				item.setText(Messages.getString("loginwin.label.realm") + " " + Console.getApp().getAuth().getWorkingRealm());	
				item.setEnabled(false);
			} else {
				item.setDefaultStyle("Desk.Label.MenuItem.SwitchRealm");
				item.setStyleName("Desk.Label.MenuItem.SwitchRealm");
				
				item.setText(Messages.getString("loginwin.label.switchrealm") + " " + item.get("REALM"));
				item.setEnabled(true);
			}
		}
	}
	
	
	
	

	/**
	 * Listener per i popup
	 */
	protected ActionListener popUpActionListner = new ActionListener() {
		private static final long serialVersionUID = -3705827508708621408L;
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			// A right-click command opens the realm dialog with no position, so the dialog keeps
			// its default placement.
			if (command.equalsIgnoreCase(EVENT_RIGHT_CLICK)) {
				showMDChangeRealm(null);
			}
		}
	};
	
	/**
	 * Mostra il modal dialog con la possibilità di cambiare realm
	 * @param xPosition posizione orizzontale del dialog
	 */
	public void showMDChangeRealm(Extent xPosition){
		
		// The list built during init is what the options menu offers.
		List<String> realmList =  this.realmList;
		
		/**
		 * Creazione di un MD dinamico per l'inserimento o la modifica 
		 */
		MDContextMenu md = new MDContextMenu(Messages.getString("desk.popup.menu.title"), 8, null, new ContentPane() , 210, 200, false, null) {
			private static final long serialVersionUID = -6951061629655146572L;
			
			// Both buttons only close the dialog; the choice itself is left to OptionsContextMenu,
			// which receives this controller and the realm list.
			@Override
			public void OK(){
				close();
			}
			
			@Override
			public void KO(){
				close();
			}
		};
		
		
		OptionsContextMenu menuPane = new OptionsContextMenu(this, realmList, md);		
		if (xPosition != null) {
			// Only the width of the extent is used, as the dialog's X position.
			md.setPositionX(xPosition.getWidth());
		}
		md.setPanel(menuPane,null,150,200);
		md.setStyleName("Window.Desk");
		md.setDraggable(true);
		md.setClosable(false);
		md.setResizable(false);
		md.show();
	}
	
	
	
	/**
	 * GESTIONE DEL CAMBIAMENTO DEL REALM
	 */
	
	public void Realm_Selection(String realm) {
		// SWITCH WORKING realm 
		Console.getApp().getAuth().setWorkingRealm(realm);
		// Order matters: the working realm is set first, and both the reload and
		// addChoosenRealmTitle then read it back from Auth.
		refreshRealmData(realm);
		addChoosenRealmTitle();
	}

	/**
	 * Mostra la finestra con le informazioni sull'utente loggato.
	 */
	public void Show_UserInfo() {
		// Only the constructor is called, and no reference to the window controller is kept.
		new CtrlUserInfo();
	}

	/**
	 * Unlike logout_OK below, a failure here is not caught.
	 */
	public void Logout_OK() {
		ChangeApplication.goLogout();
	}


	/**************************** delegation************************************/
	
	public void setDelegationUser() {
		try{
			// Each represented user is an inner list of strings; with none, a warning is shown and
			// no dialog opens.
			ArrayList<ArrayList<String>> representeds = Console.getApp().getAuth().getSecCtx().getRepresenteds();
			if (representeds.size() == 0) {
				Util.showWarningDialog(Messages.getString("warning.title"), "No represented found ", 5, null, null);
				return;
			}
			ContentPane c = new ContentPane();
			final CtrlDelegation ctrlDelegation = new CtrlDelegation(c);
			// OK passes the selected represented bean to delegation_OK through executeParams, and
			// KO runs delegation_KO; the command strings must match those method names.
			MDTransient mdt = new MDTransient(Messages.getString("common.menu.title.delegation"), 7, c, ctrlDelegation) {
				private static final long serialVersionUID = 1572535715040933077L;
				
				public void OK() {
					DelegationBean userBean = ctrlDelegation.getRepresentedSelected();
					DeskMainCtrl.this.executeParams("delegation_OK", new Object[] {userBean});
					close();
				}

				public void KO() {
					DeskMainCtrl.this.execute("delegation_KO");
					close();
				}
			};
			mdt.show();
		}catch(Exception e) {
			logger.error("Error during show delegation users", e);
		}
	}
	
	public void stopDelegation() {
		try {
			// Nothing happens unless the security context is currently working as a represented
			// user.
			if (Console.getApp().getAuth().getSecCtx().isRepresentedWorking()){
				delegation_Stop(new DelegationBean());
				// The central pane is reloaded because the acting identity has just changed back.
				refreshRealmData(Console.getApp().getAuth().getWorkingRealm());
			}
		}  catch (Exception e) {
			logger.error("Error during stop delegation operation", e);
			Util.showExceptionDialog(new ExceptionConsole(new BackendException(0))); 
		} 
	}

	public void delegation_Stop(DelegationBean user) {
		try {
			// The widgets change only if the security context accepts the stop, since an exception
			// skips them.
			Console.getApp().getAuth().getSecCtx().stopRepresentedWorking();
			delegationItem.setVisible(true);//true: torno indeitro
			delegationItem.setEnabled(true);
			delegatedInfo.setText(null);
			stopDelegation.setVisible(false);//rendo invisibile la possibilita di interrompere la delegazione
		} catch (Exception e) {
			logger.error("Error during stop delegation",e);
			Util.showExceptionDialog(new ExceptionConsole(new BackendException(0)));	
		}
	}

	/**
	 * An empty bean means returning to one's own identity: delegation stops and the shown name
	 * becomes the user's own.
	 */
	public void delegation_OK(DelegationBean user) {
		try {
			if (user.isEmpty()) {
				Console.getApp().getAuth().getSecCtx().stopRepresentedWorking();
				// getUserInfo returns null after its own error dialog; the check below then shows
				// an empty name.
				user = getUserInfo();
				
			} else {
				Console.getApp().getAuth().getSecCtx().startRepresentedWorking(user.getCode());
			}
		} catch (Exception e) {
			logger.error("Error during delegation operation",e);
			Util.showExceptionDialog(new ExceptionConsole(new BackendException(0)));	
			return;
		}
		
		// Example: name "Ann" and surname "Lee" give "Ann Lee".
		String delegation = user == null ? "" : user.getName() + " " + user.getSurname();
		setDelegation(delegation);
		refreshRealmData(Console.getApp().getAuth().getWorkingRealm());
	}
	
	
	
	//Mostra l'utente delegato e la possibilita di interrompere la delega
		public void setDelegation(String delegationInfo){
			// Hides the delegation entry and shows the stop row together with the given text.
			delegationItem.setVisible(false);
			delegatedInfo.setText(delegationInfo);
			stopDelegation.setVisible(true);
		}
		
		/**
		 * Fornisce l'utente corrente
		 */
		private DelegationBean getUserInfo(){
			// Builds a bean from the NAME, SURNAME and CODE login parameters, or returns null once
			// any of them fails.
			DelegationBean user = new DelegationBean();
			Auth auth = Console.getApp().getAuth();
			
			try {
				String name = auth.getUserParameter("NAME");
				String surname = auth.getUserParameter("SURNAME");
				String code = auth.getUserParameter("CODE");
				
				user.setCode(code);
				user.setName(name);
				user.setSurname(surname);
			} catch (Exception e) {
				Util.showExceptionDialog(e);
				return null;
			}
			
			return user;
		}

	/**
	 * Only logs; nothing changes in the delegation state.
	 */
	public void delegation_KO() {
		logger.warn("operation discarded by user");
	}

	private ArrayList<String> getRealmContextList() {
		ArrayList<String> realmList;
		try {
			realmList = Console.getApp().getAuth().getSecCtx().getRealms();
			// Sorting before the merge keeps the final order alphabetical, except that the admin
			// realm is moved last.
			Collections.sort(realmList);
			mergeRealmsConfiguratation(realmList);
			
		} catch (Exception e) {
			logger.error("error where find realm list", e);
			// A failure gives an empty list, which init treats as an unauthorized user.
			return new ArrayList<String>();
		}
		return realmList;
	}

	public void logout_OK() {
		try{
			// Any failure is logged and reported in a generic backend error dialog.
			ChangeApplication.goLogout();
		 }catch(Exception e1){
	    	logger.error("Error during logout ", e1);
	    	Util.showExceptionDialog(new BackendException());
	    }
	}
}
