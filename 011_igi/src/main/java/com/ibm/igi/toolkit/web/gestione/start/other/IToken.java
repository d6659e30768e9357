/*
 * Logs a session in with an internal token that the AuthInfo holds URL-encoded. Unlike the DN and
 * user-id paths, the working realm comes from its own AuthInfo field, and no warning or user id is
 * recorded. Failures are logged, trigger a logout and are rethrown, and the AuthInfo is
 * invalidated only on success.
 */
package com.ibm.igi.toolkit.web.gestione.start.other;

import com.jaldefen.logger.ILogger;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.igi.CommonWebLogger;
import com.ibm.igi.desk.utils.ChangeApplication;
import com.ibm.igi.toolkit.web.gestione.Auth;
import com.ibm.igi.toolkit.web.gestione.start.AuthInfo;
import com.vaadin.ui.Window;

import java.net.URLDecoder;

/**
 * New Tab initialization by iToken.
 *
 * The iToken is url encoded.
 */
public class IToken {

	public static final String	COPYRIGHT	= "Licensed Materials - Property of Acme\n5725-T18\n(C)Copyright Acme Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";
	private AuthInfo			authInfo;
	private Window				window;
	protected transient ILogger	logger		= CommonWebLogger.getLogger(IdeasApplications.IDEAS_DESK);

	public IToken(AuthInfo authInfo, Window window) {
		this.authInfo = authInfo;
		this.window = window;
	}

	public Auth execute(Auth auth) throws Exception {
		try {
			logger.debug("login iToken " + authInfo.getiToken() + " on realm "
					+ authInfo.getRealmLogin());

			auth.setLoginRealm(authInfo.getRealmLogin());
			auth.setWorkingRealm(authInfo.getRealmWorking());
			// URLDecoder turns '+' into a space and %XX escapes into UTF-8 bytes, so "a%2Bb"
			// becomes "a+b"; a malformed escape throws and takes the logout path.
			auth.loginInternalToken(URLDecoder.decode(authInfo.getiToken(),
					"UTF-8"));
			auth.getSecCtx().checkInternalServiceUser();

		} catch (Exception e) {
			logger.error("Error in IToken login", e);
			ChangeApplication.goLogout();
			throw e;

		}

		// Dispose input parameters.
		authInfo.invalidate();

		return auth;

	}
}
