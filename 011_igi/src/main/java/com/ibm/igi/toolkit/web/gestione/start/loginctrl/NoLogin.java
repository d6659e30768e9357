/*
 * Starts the application with no credentials at all. execute registers a new Auth with a fixed
 * working realm on the application and shows the home view with the start pane disabled.
 * changeRealm opens a RealmWindow over the realms of that Auth. Choosing a realm through realm_OK
 * switches the working realm and starts the pane.
 */
package com.ibm.igi.toolkit.web.gestione.start.loginctrl;

import com.ibm.igi.toolkit.web.component.StartPane;
import com.ibm.igi.toolkit.web.component.login.RealmWindow;
import com.ibm.igi.toolkit.web.gestione.Auth;
import com.ibm.igi.toolkit.web.gestione.start.AuthInfo;
import com.vaadin.ui.Window;

public class NoLogin extends ALoginCtrl
{
	private static final long	serialVersionUID				= -1536565266981679237L;

	public static final String	COPYRIGHT						= "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private RealmWindow			rW;

	public NoLogin(AuthInfo authInfo, Window w, StartPane sp)
	{
		super(authInfo, w, sp);
	}

	/**
	 * No login call is made; the Auth is registered on the application as it is, with only a
	 * working realm set.
	 */
	@Override
	public int execute()
	{
		this.auth = new Auth();
		this.auth.setWorkingRealm("ENEL");
		com.ibm.igi.toolkit.web.gestione.Console.getApp().setAuth(this.auth);
		// The pane stays disabled until a realm is chosen through realm_OK.
		this.sP.setEnabled(false);
		this.sP.setHome();

		return 0;
	}

	/**
	 * Requires execute to have run first, since the realms come from this.auth.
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
	 * Only the working realm is changed; the same Auth object is kept and passed to start.
	 */
	public void realm_OK()
	{
		this.auth.setWorkingRealm(this.rW.getSelectedRealm());
		this.rW.close();

		this.sP.start(this.auth);
	}

	/**
	 * Cancelling the realm choice leaves the fixed working realm from execute in place.
	 */
	public void realm_KO()
	{
		// Nothing to do
	}

}
