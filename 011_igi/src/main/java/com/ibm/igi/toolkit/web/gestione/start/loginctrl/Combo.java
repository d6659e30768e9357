/*
 * Login controller that shows LoginComboRealmWindow. execute authenticates from a stored
 * credential if one exists; otherwise it records the configured realm names and shows the window.
 * login_OK checks the requested login realm against that list, logs in with the Auth that execute
 * created, handles password warnings and starts the start pane only on success.
 */
package com.ibm.igi.toolkit.web.gestione.start.loginctrl;

import com.norterix.configuration.backend.desk.utils.RealmTag;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.desk.utils.DeskApplicationParser;
import com.ibm.igi.toolkit.web.component.StartPane;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.login.LoginComboRealmWindow;
import com.ibm.igi.toolkit.web.component.login.RealmWindow;
import com.ibm.igi.toolkit.web.gestione.Auth;
import com.ibm.igi.toolkit.web.gestione.start.AuthInfo;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.vaadin.ui.Window;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJBException;

public class Combo extends ALoginCtrl {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."
			+ "\n\n";

	private static final long serialVersionUID = 3034630402843601263L;
	private LoginComboRealmWindow lW;
	/**
	 * Holds the configured realm names in upper case. It stays null until execute takes the
	 * login-window branch, and login_OK needs it whenever a login realm is given.
	 */
	private List<String> realmAvailableList = null;

	public Combo(AuthInfo authInfo, Window window, StartPane sP) {
		super(authInfo, window, sP);
	}
	
	@Override
	public int execute() throws Exception {
		window.setContent(new ContentPane());
		auth = new Auth();	
		// Unlike Admin, the tokens are not cleared and skipDesk is not checked.
		if(checkOtherLogin()){
			sP.start(auth);
		}else{		
			parseRealms(DeskApplicationParser.getInstance().getRealmsTag());
			lW = new LoginComboRealmWindow(this, window);
			lW.show();
		}
		return 0;
	}
	
	@Override
	public int changeRealm() {
		RealmWindow rW = null;
		try{
			rW = new RealmWindow(this, window);
			rW.setRealms(auth.getRealms());
			rW.show();
		}catch (Exception e) {
			logger.error("Error changeRealm",e);
			rW.close();
		}
		return 0;
	}
	
	public void login_OK() {
		try {
			String realmName = authInfo.getRealmLogin();
			if (realmName != null){
				// The match ignores case, but the realm is passed on as given. A configured
				// "Default" and a requested "default" both become DEFAULT, so setLoginRealm
				// receives "default".
				if (realmAvailableList.contains(realmName.toUpperCase())){
					auth.setLoginRealm(realmName);
				}
				else {
					throw new BackendException(0, "Realm '" + realmName + "' not available. Check configuration file 'application.xml' ");
				}
			}			
			// Reuses the Auth from execute rather than creating a new one, so the login realm set
			// above applies to this login.
			int warning = auth.login(lW.getUserID(), lW.getPwd());
			lW.close();
			auth.getSecCtx().checkInternalServiceUser();
			checkWarning(warning);			
		} catch (Exception e) {
			Exception cause = e;
			// An EJBException is unwrapped to its cause so that backend errors are recognised. A
			// BackendException, including the realm-not-available one thrown above, is shown as
			// invalid credentials; anything else gets the generic message.
			if (cause instanceof EJBException){
				EJBException ejbException = (EJBException)cause;
				cause = ejbException.getCausedByException();
			}			
			if (cause instanceof BackendException){
				logger.error("Error during authentication ", cause);
				sP.setEnabled(false);
				lW.setError("Invalid credentials");
			} else {
				logger.error("Error during authentication", cause);
				sP.setEnabled(false);
				lW.setError(IdeasMessages.getCommonString("ERROR_0"));
			}
			return;
		}
		// Reached only on success, because every failure returns from the catch.
		sP.start(auth);
	}
	
	public void login_KO() {
		lW.setError("Invalid credentials");
	}
	
	private void parseRealms(List<RealmTag> realmsTag) {
		// Each call replaces the whole list with the names from the given tags.
		realmAvailableList = new ArrayList<String>();
		String realm;
		for(RealmTag realmTag : realmsTag){
			realm = realmTag.getName();
			realmAvailableList.add(realm.toUpperCase());
		}
	}
}
