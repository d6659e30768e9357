/*
 * Builds the desk's realm menu and handles realm switching, delegation (acting on behalf of a
 * represented user) and logout. initMenu loads the user's realms, trims them against the desk
 * configuration and, when any remain, adds a "tertiary" layout holding one button per realm plus a
 * last-login label. Realm buttons all share the CHANGE_REALM command and the start pane's action
 * listener. The delegation methods change the security context, return to the desk and then toggle
 * three shared fields: the delegation menu button, the delegated-user label and the
 * stop-delegation layout. Most failures are logged, and many also show an exception dialog instead
 * of propagating.
 */
package com.ibm.igi.toolkit.web.component;

import com.jaldefen.logger.ILogger;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.desk.utils.ChangeApplication;
import com.ibm.igi.desk.utils.DeskApplicationParser;
import com.ibm.igi.desk.utils.DeskMenuItem;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.delegation.ArraysUtility;
import com.ibm.igi.toolkit.web.delegation.CtrlDelegation;
import com.ibm.igi.toolkit.web.delegation.DelegationBean;
import com.ibm.igi.toolkit.web.gestione.Auth;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.DeskBarTransient;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.MDTransient;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NavigatorMenuCtrl extends Ctrl {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
		+ "5725-T18\n"
		+ "(C)Copyright IBM Corp. 2014-2016.\n"
		+ "US Government Users Restricted Rights - Use, duplication or\n"
		+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	protected transient ILogger logger = LogConsole.getLogger();

	/**
	 * Delegation menu entry; it is not assigned here, so the delegation methods null-check it
	 * before hiding or showing it.
	 */
	private Button delegationItem;
	private Label delegatedInfo = new Label();
	private HorizontalLayout stopDelegation = new HorizontalLayout();

	/**
	 * Sorted, configuration-filtered realm names, filled by initRealmSettings and read when the
	 * realm buttons are rebuilt.
	 */
	private ArrayList<String> realmList;
	private StartPane startPane = null;
	
	NavigatorMenuCtrl(StartPane startPane){
		this.startPane = startPane;
	}
	
	/**
	 * Realm loading must run first: with no usable realm the menu is not built at all.
	 */
	void initMenu(DeskBarTransient mdTransient) {

		try {
			
			boolean init  = initRealmSettings();
			if(!init)
				return;
			
			createMenuItems(mdTransient);
			
		} catch (Exception e) {
			logger.error("Error during create menu", e);
		}
	}
	
	/**
	 * An empty list, whether the user has no configured realm or loading failed, puts an empty
	 * pane in the right-hand split and shows an unauthorized-user dialog tied to the "logout"
	 * action.
	 */
	private boolean initRealmSettings() {

		realmList = getRealmContextList();
		if(realmList.size() == 0){
			startPane.getComponentSplitDestro().add(new ContentPane());
			Util.showMessageDialog(IdeasMessages.getCommonString("warning.title"), IdeasMessages.getCommonString("unauthorized.user"), "logout", this);
			return false;
		}
		return true;
	}
	
	private void createMenuItems(DeskBarTransient mdTransient) {
		try {
			mdTransient.add(provideTertiaryMenuSection());
		} catch (Exception e) {
			logger.error("Error during create menu", e);
		}

	}
	
	private VerticalLayout tertiary = new VerticalLayout();
	
	public VerticalLayout getTertiary(){
		return tertiary;
	}

	/**
	 * The same layout instance is reused, so clearing it before refilling lets Realm_Selection
	 * rebuild the section without duplicating buttons. Realm buttons come first and the last-login
	 * label always ends up at the bottom.
	 */
	private VerticalLayout provideTertiaryMenuSection() throws Exception {
		if(tertiary == null) { 
			tertiary = new VerticalLayout();
			tertiary.setId("tertiary");
		} else {
			tertiary.removeAllComponents();
		}

		tertiary.setId("tertiary");
		tertiary.setMargin(false);
		tertiary.addStyleName("tertiary");
		
		Auth auth = Console.getApp().getAuth();

		Label lastAccess = new Label(IdeasMessages.getCommonFormattedString("common.lastlogin", new String[] { auth.getLastAccess() }));
		
		addRealmButtons(tertiary);

		tertiary.addComponent(lastAccess);
		return tertiary;
	}
	
	private void addRealmButtons(VerticalLayout tertiary) {

		Auth auth = Console.getApp().getAuth();

		for (String realm : realmList) {
			// The comparison ignores case because the list holds capitalized names while the
			// working realm may be stored in another case, e.g. "Sales" against "sales".
			if (realm.equalsIgnoreCase(auth.getWorkingRealm())) {
				tertiary.addComponent(getCurrentRealmButton());
			}	
			else
				tertiary.addComponent(getSwitchRealmButton(realm));
		}
	}

	/**
	 * The realm in use gets a disabled button, so it can't be selected again.
	 */
	private Button getCurrentRealmButton() {
		Auth auth = Console.getApp().getAuth();

        Button b = getRealmButton(IdeasMessages.getCommonFormattedString
        				("common.loginwin.label.realm", new String[] { auth.getWorkingRealm() }));

		// Stores the realm on the button so a handler of the shared CHANGE_REALM command can tell
		// the buttons apart.
		b.set("REALM", auth.getWorkingRealm());
		b.setEnabled(false);
        b.setStyleName("Desk.Label.MenuItem.CurrentRealm");
		return b;
	}

	private Button getSwitchRealmButton(String realm) {

		Button b = getRealmButton(IdeasMessages.getCommonFormattedString
				("common.loginwin.label.switchrealm", new String[] { realm }));

		b.set("REALM", realm);
		b.setEnabled(true);
        b.setStyleName("Desk.Label.MenuItem.SwitchRealm");
		return b;
	}
	
	private Button getRealmButton(String caption){
		
		Button b = new Button(caption);
		b.setActionCommand(DeskMenuItem.CHANGE_REALM.getKey());
		b.addActionListener(startPane.getActionListener());

		return b;
	}
	
	/**
	 * True only when the security context returns a non-null, non-empty list of represented users;
	 * any exception counts as false.
	 */
	public boolean canActAsDelegateForSomeone() {
		try {
				ArrayList<ArrayList<String>> representeds = Console.getApp().getAuth().getSecCtx().getRepresenteds();
				if (representeds == null || representeds.size() <= 0)
					return false;
				else
					return true;
			} catch (Exception e) {
				logger.error("Error during show delegation users", e);
				return false;
			}
	}
	
	public void setDelegationUser() {
		try {
				if (!canActAsDelegateForSomeone()){
					Util.showWarningDialog(
											IdeasMessages.getCommonString("message.warning"),
											"No represented found ",
											5, 
											null, 
											null);
					return;
				}

				// Creates the delegation controller
				ContentPane c = new ContentPane();
				CtrlDelegation ctrlDelegation = new CtrlDelegation(c);
	
				// Creates transient
				MDTransient mdt = new MDTransient(IdeasMessages.getCommonString("common.menu.title.delegation"), 
						7, 
						c, 
						ctrlDelegation) {
		
					private static final long serialVersionUID = 1572535715040933077L;
					@Override
					public void OK() {
						
						// OK passes the represented user chosen in the delegation controller on as
						// "delegation_OK"; KO sends "delegation_KO". Both then close the dialog.
						DelegationBean userBean = ctrlDelegation.getRepresentedSelected();	
						NavigatorMenuCtrl.this.executeParams("delegation_OK", userBean);
						close();
					}
					@Override
					public void KO() {
						NavigatorMenuCtrl.this.execute("delegation_KO");
						close();
						
					}
				};
	
				// Shows the transient dialog
				mdt.show();
			} catch (Exception e) {
				logger.error("Error during show delegation users", e);
			}
		}

	/**
	 * Does nothing unless the user is currently working on behalf of someone else.
	 */
	public void stopDelegation(){
		try {
			if (Console.getApp().getAuth().getSecCtx().isRepresentedWorking())
				delegation_Stop(new DelegationBean());
			else
				return;
		} catch (Exception e) {
			logger.error("Error during stop delegation operation", e);
			Util.showExceptionDialog(new ExceptionConsole(new BackendException(0)));
		}
	}

	public void delegation_Stop(DelegationBean user){
		try {
			Console.getApp().getAuth().getSecCtx().stopRepresentedWorking();
			// The menu controls are reset only after the context change and the desk navigation
			// succeed. If either throws, they keep their delegated state.
			ChangeApplication.goToDesk();
			if (delegationItem != null) {
				delegationItem.setVisible(true);
				delegationItem.setEnabled(true);
			}
			delegatedInfo.setText(null);
			stopDelegation.setVisible(false);
		} catch (Exception e) {
			logger.error("Error during stop delegation", e);
			Util.showExceptionDialog(new ExceptionConsole(new BackendException(0)));
		}
	}
	
	/**
	 * An empty bean means "act as myself": delegation stops and the label shows the logged-in
	 * user's own name. Otherwise work starts on behalf of the bean's code.
	 */
	public void delegation_OK(DelegationBean user) {
		try {
			if (user.isEmpty()) {
				// now we represent for ourselves
				Console.getApp().getAuth().getSecCtx().stopRepresentedWorking();
				user = getUserInfo();
			}
			else
				Console.getApp().getAuth().getSecCtx().startRepresentedWorking(user.getCode());
			ChangeApplication.goToDesk();
		} catch (Exception e) {
			logger.error("Error during delegation operation", e);
			Util.showExceptionDialog(new ExceptionConsole(new BackendException(0)));
			return;
		}
		// The user is null when getUserInfo failed; in that case the label is left unchanged after
		// its error dialog.
		if (user == null)
			return;
		// For example, name "A" and surname "B" give the label text "A B".
		String delegation = user.getName() + " " + user.getSurname();
		setDelegation(delegation);
	}

	public void setDelegation(String delegationInfo){
		if (delegationItem != null)
			delegationItem.setVisible(false);
		delegatedInfo.setText(IdeasMessages.getCommonFormattedString("common.menu.title.delegation.info", new String[]{ delegationInfo }));
		stopDelegation.setVisible(true);
	}

	/**
	 * Reads NAME, SURNAME and CODE from the logged-in user's parameters. Returns null after
	 * showing an error dialog if any lookup throws.
	 */
	private DelegationBean getUserInfo(){
		
		DelegationBean user = new DelegationBean();
		
		Auth auth = Console.getApp().getAuth();
		String name;
		String surname;
		String code;
		try {
			name = auth.getUserParameter("NAME");
			surname = auth.getUserParameter("SURNAME");
			code = auth.getUserParameter("CODE");
			user.setCode(code);
			user.setName(name);
			user.setSurname(surname);
			return user;
		} catch (Exception e) {
			Util.showExceptionDialog(e);
		}
		return null;
		
	}
	
	public void delegation_KO() {
		logger.warn("operation discarded by user");
	}


	/**
	 * Changes the given list in place. It lowercases every name, drops names absent from the
	 * configured realm names (exact match on the lowercased form), moves the admin realm last,
	 * then capitalizes. Example: sorted ["Admin","HR","Sales"] with configuration {admin, sales}
	 * and admin realm "admin" becomes ["sales","admin"] before capitalizing.
	 */
	private void mergeRealmsConfiguratation(List<String> contextRealms) {

		List<String> configRealms = DeskApplicationParser.getInstance().getRealmsName();

		ArraysUtility.toLowerCase(contextRealms);
		List<String> realmToRemove = new ArrayList<String>();
		for (int i=0; i<contextRealms.size(); i++) {
				if (!configRealms.contains(contextRealms.get(i)))  {
					realmToRemove.add(contextRealms.get(i));
				}
		}
		contextRealms.removeAll(realmToRemove);

		// Nothing is left to reorder or capitalize, and the caller treats the empty list as
		// unauthorized.
		if (contextRealms.isEmpty()) return;

		// Moves the "admin realm", if present, to the end of the realm list
		String adminRealm = DeskApplicationParser.getInstance().getAdminRealm();
		if (adminRealm != null && contextRealms.contains(adminRealm)) {
			contextRealms.remove(adminRealm);
			contextRealms.add(adminRealm);
		}
		
		ArraysUtility.capitalize(contextRealms);
	}
	
	private ArrayList<String> getRealmContextList() {
		ArrayList<String> realmList;
		try {
			 realmList = Console.getApp().getAuth().getSecCtx().getRealms();
			 
			 // Sorting runs before the merge, so the final order is alphabetical by the original
			 // names, except that the admin realm is moved to the end.
			 Collections.sort(realmList);
			 mergeRealmsConfiguratation(realmList);
		} catch (Exception e) {
			logger.error("error where find realm list", e);
			return new ArrayList<String>();
		}
		return realmList;
	}
	
	/**
	 * Sets the new working realm first, so the rebuilt menu disables the button of the realm just
	 * chosen.
	 */
	public void Realm_Selection(String realm, DeskBarTransient mdTransient) {
		try {
			Console.getApp().getAuth().setWorkingRealm(realm);
			//delete all menu items and create them again
			provideTertiaryMenuSection();
		} catch (Exception e) {
			logger.error("Error during stop delegation", e);
			Util.showExceptionDialog(new ExceptionConsole(new BackendException(0)));
		}
	}

	public void logout_OK() {
		try{
			ChangeApplication.goLogout();
		}catch(Exception e1){
			logger.error("Error during logout ", e1);
			Util.showExceptionDialog(new BackendException());
		}
	}
}
