/*
 * Logs a session in by the distinguished name held in an AuthInfo. execute points both the login
 * and working realm at the login realm, logs in by DN, checks the internal service user, stores
 * the login warning and copies the DN into the user id. Any failure is logged, triggers a logout
 * and is rethrown. Only on success is the AuthInfo invalidated and the same Auth returned.
 */
package com.ibm.igi.toolkit.web.gestione.start.other;

import com.jaldefen.logger.ILogger;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.igi.CommonWebLogger;
import com.ibm.igi.desk.utils.ChangeApplication;
import com.ibm.igi.toolkit.web.gestione.Auth;
import com.ibm.igi.toolkit.web.gestione.start.AuthInfo;
import com.vaadin.ui.Window;

/**
 * Initialize opening application by DN sent by parameter.
 */
public class DN {

	public static final String	COPYRIGHT	= "Licensed Materials - Property of Acme\n5725-T18\n(C)Copyright Acme Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";
	private AuthInfo			authInfo;
	private Window				window;
	protected transient ILogger	logger		= CommonWebLogger.getLogger(IdeasApplications.IDEAS_DESK);

	public DN(AuthInfo authInfo, Window window) {
		this.authInfo = authInfo;
		this.window = window;
	}

	public Auth execute(Auth auth) throws Exception {
		try {
			auth.setLoginRealm(authInfo.getRealmLogin());
			auth.setWorkingRealm(authInfo.getRealmLogin());

			logger.debug("login dn " + authInfo.getDn() + " on realm "
					+ authInfo.getRealmLogin());

			int warning = auth.loginDN(authInfo.getDn());
			// Runs before setWarning, so a failed check leaves the warning unset.
			auth.getSecCtx().checkInternalServiceUser();
			auth.setWarning(warning);

			authInfo.setUserid(authInfo.getDn());

		} catch (Exception e) {
			logger.error("Error during dn login ", e);
			ChangeApplication.goLogout();
			throw e;
		}

		// Dispose input parameters.
		authInfo.invalidate();

		return auth;

	}
}
