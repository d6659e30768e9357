/*
 * Logs a session in with a URL-encoded SAML token from an AuthInfo, using its separate working
 * realm. Unlike the other login paths, execute does not rethrow. A failure is logged, shown in an
 * exception dialog and followed by a logout, and the Auth is still returned. The AuthInfo is never
 * invalidated here.
 */
package com.ibm.igi.toolkit.web.gestione.start.other;

import com.jaldefen.logger.ILogger;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.igi.CommonWebLogger;
import com.ibm.igi.desk.utils.ChangeApplication;
import com.ibm.igi.toolkit.web.gestione.Auth;
import com.ibm.igi.toolkit.web.gestione.start.AuthInfo;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Window;

import java.net.URLDecoder;

/**
 * Initialize opening application by an samlToken.
 */

public class Saml {

    public static final String   COPYRIGHT = "Licensed Materials - Property of Acme\n5725-T18\n(C)Copyright Acme Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";
    private AuthInfo             authInfo;
    private Window               window;
    protected transient ILogger  logger    = CommonWebLogger.getLogger(IdeasApplications.IDEAS_DESK);

    public Saml(AuthInfo authInfo, Window window) {
        this.authInfo = authInfo;
        this.window = window;
    }

    public Auth execute(Auth auth) {
        try {
            logger.debug("login SamlToken on realm " + authInfo.getRealmLogin());

            auth.setLoginRealm(authInfo.getRealmLogin());
            auth.setWorkingRealm(authInfo.getRealmWorking());

            int warning = auth.loginSAML(URLDecoder.decode(authInfo.getSamlToken(), "UTF-8"));

            // The warning is stored before the service user check, so it stays set even if that
            // check throws.
            auth.setWarning(warning);
            auth.getSecCtx().checkInternalServiceUser();

        } catch (Exception e) {
            logger.error("Error during SAML login", e);

            Util.showExceptionDialog(new ExceptionConsole(e));
            ChangeApplication.goLogout();

        }

        // Reached on both success and failure, so the return value alone does not tell the caller
        // whether the login succeeded.
        return auth;

    }
}
