/*
 * Login controller for the admin mode. execute tries a stored credential first. Without one, it
 * logs the user out unless skipDesk is set; when skipDesk is set, it shows a login window and
 * prepares a realm window. login_OK authenticates, handles any password warning and then shows the
 * realms the user may pick. realm_OK sets the chosen working realm and starts the start pane.
 */
package com.ibm.igi.toolkit.web.gestione.start.loginctrl;

import com.ibm.igi.desk.utils.ChangeApplication;
import com.ibm.igi.toolkit.web.component.StartPane;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.login.LoginWindow;
import com.ibm.igi.toolkit.web.component.login.RealmWindow;
import com.ibm.igi.toolkit.web.gestione.Auth;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.start.AuthInfo;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Window;

public class Admin extends ALoginCtrl {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."
			+ "\n\n";

	private static final long serialVersionUID = 3034630402843601263L;
	private LoginWindow lW;
	private RealmWindow rW;
	public Admin(AuthInfo authInfo, Window window, StartPane sP) {
		super(authInfo, window, sP);
	}
	@Override
	public int execute() throws Exception {
		window.setContent(new ContentPane());
		auth = new Auth();	
		if(checkOtherLogin()){
			// The token credentials are cleared after use, so a later checkOtherLogin does not
			// take them again.
			authInfo.invalidate();
			sP.start(auth);
		}else if(!authInfo.isSkipDesk()){
			ChangeApplication.goLogout();
		
		}else{		
			lW = new LoginWindow(this, window);
			lW.show();
			// The realm window is created now but shown only after login_OK has loaded the user's
			// realms.
			rW = new RealmWindow(this, window);
		}
		return 0;
	}
	@Override
	public int changeRealm() {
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
		try{
			// A fresh Auth is created for each attempt, so no state from an earlier attempt is
			// reused.
			auth = new Auth();
			int warning = auth.login(lW.getUserID(), lW.getPwd());
			lW.close();
			auth.getSecCtx().checkInternalServiceUser();
			checkWarning(warning);
			rW.setRealms(auth.getRealms());
			rW.show();
		}catch (Exception e) {
			logger.error("Error during authentication", e);
			// On failure the start pane is disabled and the realm window is never shown.
			sP.setEnabled(false);
			Util.showExceptionDialog(new ExceptionConsole(e));
			return;
		}
	}
	
	public void login_KO() {
	}
	public void realm_OK(){
		// Order matters: set the chosen realm on auth, close the window, start with that auth,
		// then load the working realm's style.
		auth.setWorkingRealm(rW.getSelectedRealm());
		rW.close();
		sP.start(auth);
		Console.getApp().loadWorkingRealmStyle();
	}
	public void realm_KO(){
	}
}
