/*
 * Logs a session in by the name of the principal held in an AuthInfo. The full name goes to
 * loginUserid, the login realm doubles as the working realm, and the warning is kept once the
 * service user check passes. The user id recorded afterwards is the part after the first slash, or
 * the whole name when there is none. Failures are logged, trigger a logout and are rethrown.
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
 * Initialize opening application by the name of the user principal.
 */
public class PrincipalUser {

	public static final String	COPYRIGHT	= "Licensed Materials - Property of Acme\n5725-T18\n(C)Copyright Acme Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";
	private AuthInfo			authInfo;
	private Window				window;
	protected transient ILogger	logger		= CommonWebLogger.getLogger(IdeasApplications.IDEAS_DESK);

	public PrincipalUser(AuthInfo authInfo, Window window) {
		this.authInfo = authInfo;
		this.window = window;
	}

	public Auth execute(Auth auth) throws Exception {
		try {
			logger.debug("login with principal "
					+ authInfo.getPrincipal().getName() + " on realm "
					+ authInfo.getRealmLogin());

			auth.setLoginRealm(authInfo.getRealmLogin());
			auth.setWorkingRealm(authInfo.getRealmLogin());

			int warning = auth.loginUserid(authInfo.getPrincipal().getName());
			auth.getSecCtx().checkInternalServiceUser();
			auth.setWarning(warning);

			// The limit of 2 splits only at the first slash, so "a/b/c" gives ["a", "b/c"] and
			// user id "b/c", while "abc" gives ["abc"] and user id "abc".
			String userInfo[] = authInfo.getPrincipal().getName().split("/", 2);
			if (userInfo.length > 1) {
				authInfo.setUserid(userInfo[1]);
			} else {
				authInfo.setUserid(userInfo[0]);
			}

		} catch (Exception e) {
			logger.error("Error during principal login ", e);
			ChangeApplication.goLogout();
			throw e;
		}
		// Dispose input parameters.
		authInfo.invalidate();

		return auth;
	}
}
