package com.ibm.igi.toolkit.web.gestione.start.loginctrl;

import com.ibm.igi.toolkit.web.component.StartPane;
import com.ibm.igi.toolkit.web.component.login.LoginDomainWindow;
import com.ibm.igi.toolkit.web.component.login.RealmWindow;
import com.ibm.igi.toolkit.web.gestione.Auth;
import com.ibm.igi.toolkit.web.gestione.start.AuthInfo;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Window;

public class Domain extends ALoginCtrl
{

	public static final String	COPYRIGHT	= "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long	serialVersionUID		= 3034630402843601263L;

	/**
	 * Created in execute; login_OK and login_KO assume it is set.
	 */
	private LoginDomainWindow	lW;

	public Domain(AuthInfo authInfo, Window w, StartPane sp)
	{
		super(authInfo, w, sp);
	}

	/**
	 * Unlike CrossLogin, an exception from checkOtherLogin is thrown to the caller here.
	 */
	@Override
	public int execute() throws Exception
	{
		this.auth = new Auth();

		boolean otherLogin = this.checkOtherLogin();
		if (otherLogin)
		{
			this.sP.start(this.auth);
			return 0;
		}

		try
		{
			this.lW = new LoginDomainWindow(this, this.window);
			this.lW.show();
		}
		catch (Exception e)
		{
			logger.error("Error login domain", e);
			Util.showExceptionDialog(new ExceptionConsole(e));
		}
		return 0;
	}

	/**
	 * Rejects an id with no backslash (index -1) and one starting with a backslash (index 0), so
	 * the realm part is never empty.
	 */
	private boolean isUserIdValid()
	{
		String userid = lW.getUserID();

		if (userid.indexOf("\\") <= 0)
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	/**
	 * Lists the realms of the current auth in a RealmWindow; realm_OK and realm_KO do nothing, so
	 * a choice made there has no effect.
	 */
	@Override
	public int changeRealm()
	{
		RealmWindow rW	= null;
		try
		{
			rW = new RealmWindow(this, this.window);
			rW.setRealms(this.auth.getRealms());
			rW.show();
		}
		catch (Exception e)
		{
			logger.error("Error changeRealm", e);
			rW.close();
		}
		return 0;
	}

	public void login_OK()
	{
		int warning = 0;
		try
		{
			// An invalid id shows a message naming the typed id and leaves the window open for
			// another try.
			if (!isUserIdValid())
			{
				Util.showMessageDialog(IdeasMessages.getCommonString("LoginWin.InvalidLogin.Title"), IdeasMessages.getCommonFormattedString("loginwin.invaliduseridformat", new String[] { lW.getUserID() }));
				return;
			}

			// The user id has the form REALM\\userid
			String domainUserid = lW.getUserID();
			int pos = domainUserid.indexOf("\\");

			String realm = domainUserid.substring(0, pos);
			String userId = domainUserid.substring(pos + 1);
			this.auth.setLoginRealm(realm);
			warning = this.auth.login(userId, lW.getPwd());
			// The window is closed only after login succeeds, so a failed login leaves it open
			// behind the error dialog.
			this.lW.close();

			this.auth.getSecCtx().checkInternalServiceUser();
			this.checkWarning(warning);
		}
		catch (Exception e)
		{
			// The pane is disabled and start is skipped, so no session is opened after a failed
			// authentication or warning check.
			this.logger.error("Error during authentication", e);
			this.sP.setEnabled(false);
			Util.showExceptionDialog(new ExceptionConsole(e));
			return;
		}

		this.sP.start(this.auth);
	}

	/**
	 * Closes the domain login window without trying to log in.
	 */
	public void login_KO()
	{
		this.lW.close();
	}

	public void realm_OK()
	{
	}

	public void realm_KO()
	{
	}
}
