/*
 * Runs the login path where credentials arrive with the request rather than from a login window:
 * execute builds a fresh Auth and then picks one of three branches. If checkOtherLogin reports an
 * existing login, the start pane opens at once. If there is neither a userid nor a password, the
 * user is redirected to an error page. Otherwise login_OK authenticates with the userid, password
 * and optional realm held in authInfo. Every failure ends in login_KO, which sends the browser to
 * the login error page and closes the active console.
 */
package com.ibm.igi.toolkit.web.gestione.start.loginctrl;

import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.desk.utils.ChangeApplication;
import com.ibm.igi.toolkit.web.component.StartPane;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.gestione.Auth;
import com.ibm.igi.toolkit.web.gestione.start.AuthInfo;
import com.vaadin.ui.Window;

import java.util.Map;

public class CrossLogin extends ALoginCtrl
{

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long	serialVersionUID		= 3034630402843601264L;

	/**
	 * Account configuration name that CtrlPasswordRecoveryConfig passes to saveAnswers when
	 * storing security answers.
	 */
	public static final String	IDEAS_ACCOUNT_CFG_NAME	= "Ideas";

	public CrossLogin(AuthInfo authInfo, Window w, StartPane sp)
	{
		super(authInfo,w,sp);
	}

	/**
	 * Always returns 0; the outcome is shown through the start pane or a redirect, not through the
	 * return value.
	 */
	@Override
	public int execute() throws Exception
	{
		window.setContent(new ContentPane());
		auth = new Auth();

		boolean otherLogin = false;
		try
		{
			// An exception here is turned into an error redirect instead of being thrown to the
			// caller.
			otherLogin = checkOtherLogin();
		}
		catch (Exception e)
		{
			login_KO(e);
			return 0;
		}
		if (otherLogin)
		{
			logger.debug("CrossLogin otherLogin true");
			logger.debug("CrossLogin authInfo.getUserid(): " + this.authInfo.getUserid());
			// When the login comes from another source and the userid is null or empty, a
			// non-empty ivUser is copied into it, so later code reading authInfo sees a userid.
			if ((this.authInfo.getUserid() == null || this.authInfo.getUserid().isEmpty()) && (this.authInfo.getIvUser() != null && !this.authInfo.getIvUser().isEmpty()))
			{
				this.authInfo.setUserid(this.authInfo.getIvUser());
				logger.debug("CrossLogin. Forced userid with ivuser, authInfo.getUserid(): " + this.authInfo.getUserid());
			}

			// The pane is started before the warning is checked, using the warning already held by
			// auth.
			this.sP.start(this.auth);
			this.checkWarning(this.auth.getWarning());
		}
		else if (this.authInfo.getUserid() == null && this.authInfo.getPwd() == null)
		{
			// Both userid and password are null, so the redirect URL is built from the code of
			// this BackendException.
			logger.error("Error: Authentication without userid and pwd");
			this.login_KO(new BackendException(1));
		}
		else
		{
			// The branch is taken when at least one of userid and password is present.
			this.login_OK();
		}
		return 0;
	}

	/**
	 * No realm choice is offered on this path, so this does nothing and returns 0.
	 */
	@Override
	public int changeRealm()
	{
		return 0;
	}

	@SuppressWarnings("unchecked")
	public void login_OK()
	{
		int warning = 0;
		try
		{
			String realmName = this.authInfo.getRealmLogin();
			logger.debug("realmName: " + realmName);
			if (realmName != null)
				this.auth.setLoginRealm(this.authInfo.getRealmLogin());
			
			// The value returned by login is kept and passed to checkWarning only after the pane
			// has started.
			warning = this.auth.login(this.authInfo.getUserid(), this.authInfo.getPwd());

			this.auth.getSecCtx().checkInternalServiceUser();
		}
		catch (Exception e)
		{
			logger.error("Error during authentication", e);
			// The start pane is disabled before the redirect, so it cannot be used while the
			// session is being torn down.
			this.sP.setEnabled(false);
			this.login_KO(e);
			return;
		}
		this.sP.start(this.auth);
		this.checkWarning(warning);
	}

	@SuppressWarnings("unchecked")
	private void login_KO(Exception e)
	{
		// Example: a BackendException with code 5 and a request parameter realm=R1 gives
		// "loginerror?error=error.login.5&realm=R1"; any other exception leaves out the code part.
		StringBuilder sb = new StringBuilder("loginerror?error=error.login");
		if (e instanceof BackendException)
		{
			BackendException be = (BackendException) e;
			sb.append("." + be.getErrorCode());
		}
		Map<String, ?> initialParameters = (Map<String, ?>) com.ibm.igi.toolkit.web.gestione.Console.getActive().getContextProperty("InitialRequestParameterMap");
		logger.debug("realm: " + initialParameters.get("realm"));
		// The initial parameter map stores each value as a String[], and only the first value is
		// used.
		if (initialParameters.get("realm") != null)
			sb.append("&realm=" + ((String[]) initialParameters.get("realm"))[0]);
		com.ibm.igi.toolkit.web.gestione.Console.getActive().getPage().setLocation(sb.toString());

		// The UI is cleared and the console closed after the new location is set, so the redirect
		// is the last thing the page does.
		com.ibm.igi.toolkit.web.gestione.Console.getActive().clearUI();
		com.ibm.igi.toolkit.web.gestione.Console.getActive().close();
	}

	public void logout_OK()
	{
		ChangeApplication.goLogout();
	}
}
