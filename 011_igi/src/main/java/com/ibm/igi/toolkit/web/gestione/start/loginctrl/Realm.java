/*
 * Runs a two-step login: the user first picks a realm, then enters credentials. execute starts
 * directly when checkOtherLogin reports an existing login, and logs out unless authInfo asks to
 * skip the desk. Otherwise it lists the realms mapped to the configured application name in a
 * RealmWindow. realm_OK replaces auth with a new one bound to the chosen realm and shows the
 * LoginWindow. login_OK then authenticates against that realm, starts the start pane and loads the
 * working realm's style. realm_OK must therefore run before login_OK.
 */
package com.ibm.igi.toolkit.web.gestione.start.loginctrl;

import com.ibm.igi.desk.utils.ChangeApplication;
import com.ibm.igi.toolkit.web.component.StartPane;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.login.LoginWindow;
import com.ibm.igi.toolkit.web.component.login.RealmWindow;
import com.ibm.igi.toolkit.web.gestione.Auth;
import com.ibm.igi.toolkit.web.gestione.cfg.CfgContainer;
import com.ibm.igi.toolkit.web.gestione.start.AuthInfo;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Window;

public class Realm extends ALoginCtrl
{

	public static final String	COPYRIGHT	= "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long	serialVersionUID		= 3034630402843601263L;

	/**
	 * Created in execute but not shown there; realm_OK shows it, and creates it first if it is
	 * still null.
	 */
	private LoginWindow			lW;
	private RealmWindow			rW;


	public Realm(AuthInfo authInfo, Window w, StartPane sp)
	{
		super(authInfo,w,sp);
	}

	/**
	 * Always returns 0; the outcome is shown through windows, dialogs or a redirect.
	 */
	@Override
	public int execute() throws Exception
	{
		window.setContent(new ContentPane());
		this.auth = new Auth();

		boolean otherLogin = this.checkOtherLogin();
		if (otherLogin)
		{
			// authInfo is invalidated before starting, so its data is not used again after an
			// existing login has been taken over.
			this.authInfo.invalidate();
			this.sP.start(this.auth);
			return 0;
		}

		// Without the skip-desk flag this controller does not show its own windows and sends the
		// user to logout.
		if (!this.authInfo.isSkipDesk())
		{
			ChangeApplication.goLogout();
			return 0;
		}

		try
		{
			this.rW = new RealmWindow(this, this.window);
			// The realms offered here are those mapped to the APPLICATION_NAME configuration
			// parameter, not the full list that changeRealm shows.
			this.rW.setRealms(this.auth.getSecCtx().getMappingRealms((String) CfgContainer.getConfig().getParameterObj("APPLICATION_NAME")));
			this.rW.show();

			this.lW = new LoginWindow(this, this.window);
		}
		catch (Exception e)
		{
			this.logger.error("Error search realm", e);
			Util.showExceptionDialog(new ExceptionConsole(e));

		}
		return 0;
	}

	/**
	 * Unlike execute, the realms listed here come from this.auth.getRealms().
	 */
	@Override
	public int changeRealm()
	{
		try
		{
			this.rW = new RealmWindow(this, this.window);
			this.rW.setRealms(this.auth.getRealms());
			this.rW.show();
		}
		catch (Exception e)
		{
			this.logger.error("Error changeRealm", e);
			this.rW.close();
		}
		return 0;
	}

	/**
	 * Uses the Auth created in realm_OK, so the login runs against the realm chosen in the
	 * RealmWindow.
	 */
	public void login_OK()
	{
		int warning = 0;
		try
		{
			warning = this.auth.login(this.lW.getUserID(), this.lW.getPwd());
			this.lW.close();

			this.auth.getSecCtx().checkInternalServiceUser();
			this.checkWarning(warning);
		}
		catch (Exception e)
		{
			this.logger.error("Error during authentication", e);
			this.sP.setEnabled(false);
			Util.showExceptionDialog(new ExceptionConsole(e));
			return;
		}

		// The working realm style is loaded only after the pane has started, once login has
		// succeeded.
		this.sP.start(this.auth);
		com.ibm.igi.toolkit.web.gestione.Console.getApp().loadWorkingRealmStyle();
	}

	public void login_KO()
	{
	}

	/**
	 * Each realm choice discards the previous Auth and its state, and a new one is made with both
	 * the login and working realm set to the selection.
	 */
	public void realm_OK()
	{
		this.auth = new Auth();
		String realmLogin = this.rW.getSelectedRealm();
		this.auth.setLoginRealm(realmLogin);
		this.auth.setWorkingRealm(realmLogin);
		this.rW.close();

		// Covers the case where execute failed before creating the login window.
		if (this.lW == null)
		{
			this.lW = new LoginWindow(this, this.window);
		}
		this.lW.show();
	}

	public void realm_KO()
	{
	}
}
