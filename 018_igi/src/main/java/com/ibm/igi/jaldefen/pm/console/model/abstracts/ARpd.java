package com.ibm.igi.jaldefen.pm.console.model.abstracts;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.interfaces.ICheckRisk;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.io.Serializable;

/**
 * Base for risk checks on beans. Subclasses implement the single-bean check and the check against
 * a list. The shared checkJobRolesIncomp sends a list to the remote CheckRisk service together
 * with the console user's token and client info. The IT-role and profile variants only delegate to
 * it, so all three return the same result for the same list.
 */
public abstract class ARpd implements Serializable {

    private static final long serialVersionUID = 5914497224641667170L;

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
            + "5725-T18\n"
            + "(C)Copyright IBM Corp. 2014-2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or\n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" + "\n";

    /*
     * Variabili classe
     */
    protected transient ILogger logger = LogConsole.getLogger();

    public abstract RiskInfo checkBeanIncomp(AbstractBean pBean) throws ExceptionConsole;

    public abstract RiskInfo checkWillBeIncomp(AbstractBean paramBean, BeanList paramBeanList)
            throws ExceptionConsole;

    public RiskInfo checkJobRolesIncomp(BeanList userRoles)
            throws ExceptionConsole {
        try {
            // The remote interface is looked up by name on each call. Any failure in the lookup or
            // the check is logged and rethrown wrapped in ExceptionConsole.
            ICheckRisk checkRisk = (ICheckRisk) InterfaceFactory.getInterface("rpd.CheckRiskEJB"); // NOI18N

            RiskInfo incompInfo = null;

            // Only the list and the session credentials are supplied; the two middle arguments are
            // passed as null.
            incompInfo = checkRisk.checkEntitlementList(userRoles, null,
                    null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());

            return incompInfo;

        } catch (Exception ex) {
            this.logger.error(ex);
            throw new ExceptionConsole(ex);
        }

    }

    public RiskInfo checkItRolesIncompInfo(BeanList entitlementsList) throws ExceptionConsole {

        try {

            // Failures arrive already logged and wrapped by checkJobRolesIncomp, and this catch
            // logs and wraps them once more.
            RiskInfo riskInfo = this.checkJobRolesIncomp(entitlementsList);
            return riskInfo;

        } catch (Exception e) {
            this.logger.error(e);
            throw new ExceptionConsole(e);
        }

    }

    public RiskInfo checkProfilesIncompInfo(BeanList profileList) throws ExceptionConsole {

        try {

            // Same delegation as the IT-role variant, so the nested wrapping and double logging
            // apply here too.
            RiskInfo riskInfo = this.checkJobRolesIncomp(profileList);
            return riskInfo;

        } catch (Exception e) {
            this.logger.error(e);
            throw new ExceptionConsole(e);
        }

    }

}
