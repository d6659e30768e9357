/*
 * Replaces tree browsing with a remote search by example, scoped under the inherited parentOU,
 * using the given paging unchanged. Because the navigator's realm and current-unit fields are
 * private, this class keeps its own and overrides both setters to fill them. As a result,
 * inherited methods such as getPath and findOU here always use the working realm. A current unit
 * narrows each search result to that unit, and it stays set across calls.
 */
package com.norterix.am.pm.console.model.ou;

import com.norterix.am.ApplicationLogger;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.OrgUnitBean;
import com.jaldefen.profilemanager.common.bean.ResourceTypeBean;
import com.jaldefen.profilemanager.common.interfaces.IOrgUnit;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

public class MdOUSearch extends MdOUNavigator {
    /** IBM Copyright notification */
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM" + "\n" + "5725-T18" + "\n" + "(C)Copyright IBM Corp. 2014-2016." + "\n" + "US Government Users Restricted Rights - Use, duplication or" + "\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp." + "\n" + "\n";

    private static final long serialVersionUID = -694350584209924567L;

    private transient ILogger logger = ApplicationLogger.getLogger();

    /**
     * Gives the realm for find when set, otherwise the working realm is used.
     */
    private ResourceTypeBean beanTipo;

    private OrgUnitBean currentOU;

    @Override
    public BeanList find(final AbstractBean bean, final Paging p) throws ExceptionConsole {

        OrgUnitBean ouBean = (OrgUnitBean) bean;
        try {
            final IOrgUnit remote = (IOrgUnit) InterfaceFactory.getInterface("profilemanager.OrgUnitEJB");
            this.logger.debug("Search OU " + ouBean);
            String realmName;
            if (this.beanTipo == null) {
                realmName = Console.getApp().getAuth().getWorkingRealm();
            } else {
                realmName = this.beanTipo.getName();
            }
            final BeanList result = remote.find(ouBean, (OrgUnitBean) this.parentOU, p, Console.getApp().getAuth().getToken(), realmName);
            this.logger.debug("Founded " + result.size() + " organization units");
            // Returns a new one-entry list holding the matching unit, without the remote paging.
            // If nothing matches, the full result is returned, and currentOU is never cleared.
            if (this.currentOU != null) {
                for (int i = 0; i < result.size(); i++) {
                    ouBean = (OrgUnitBean) result.get(i);
                    if (ouBean.getId().equals(this.currentOU.getId())) {
                        final BeanList r = new BeanList();
                        r.add(result.get(i));
                        return r;
                    }
                }
                return result;
            }
            return result;
        } catch (final Exception ex) {
            throw new ExceptionConsole(ex);
        }
    }

    @Override
    public void setRealmName(final AbstractBean beanTipo) {
        this.beanTipo = (ResourceTypeBean) (Object) beanTipo;
    }

    /**
     * Stores the filter here, not in the navigator's field, so only this class's find applies it.
     */
    @Override
    public void setCurrentOU(final AbstractBean ou) {
        this.currentOU = (OrgUnitBean) ou;
    }

}
