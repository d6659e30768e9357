/*
 * Logs a session in by the iv-user value held in an AuthInfo. The login realm also serves as the
 * working realm, and the value goes to loginUserid. The returned warning is stored once the
 * internal service user check passes, and the value becomes the user id. On failure it logs, logs
 * out and rethrows; on success it invalidates the AuthInfo and returns the same Auth.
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
 * Initialize opening application by the iv-user value.
 */
public class IVUser {

	public static final String	COPYRIGHT	= "Licensed Materials - Property of Acme\n5725-T18\n(C)Copyright Acme Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";
	private AuthInfo			authInfo;
	private Window				window;
	protected transient ILogger	logger		= CommonWebLogger.getLogger(IdeasApplications.IDEAS_DESK);

	public IVUser(AuthInfo authInfo, Window window) {
		this.authInfo = authInfo;
		this.window = window;
	}

	public Auth execute(Auth auth) throws Exception {
		try {
			logger.debug("login iv-user " + authInfo.getIvUser()
					+ " on realm " + authInfo.getRealmLogin());

			auth.setLoginRealm(authInfo.getRealmLogin());
			auth.setWorkingRealm(authInfo.getRealmLogin());

			int warning = auth.loginUserid(authInfo.getIvUser());
			auth.getSecCtx().checkInternalServiceUser();
			auth.setWarning(warning);

			// Stored exactly as given, with no prefix stripped.
			authInfo.setUserid(authInfo.getIvUser());

		} catch (Exception e) {
			logger.error("Error during iv-user login ", e);
			ChangeApplication.goLogout();
			throw e;
		}

		// Dispose input parameters.
		authInfo.invalidate();

		return auth;

	}
}
