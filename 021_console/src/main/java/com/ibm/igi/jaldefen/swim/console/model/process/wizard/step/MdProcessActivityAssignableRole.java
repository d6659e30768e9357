/*
 * Lists the administrative roles that can be given to a process activity by querying the remote
 * system-config service. The bean argument is cast to EntitlementBean and used as the search
 * filter, together with the paging, the session token and the working realm. The results are
 * copied into a FrontendBean list that keeps the service's paging. Each kind of failure is mapped
 * to a different console error.
 */
package com.ibm.igi.jaldefen.swim.console.model.process.wizard.step;

import com.norterix.pd.common.exceptions.SystemConfigException;
import com.norterix.pd.common.interfaces.ISystemConfig;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.FrontendBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.swim.console.model.Model;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

public class MdProcessActivityAssignableRole extends Model {

    @Override
    public BeanList<FrontendBean> find(FrontendBean bn, Paging p) throws ExceptionConsole {
        ISystemConfig isystemConfig;
        try {
            isystemConfig = (ISystemConfig) InterfaceFactory.getInterface("accessprovisioning.SystemConfigEJB");
        } catch (RemoteException e) {
            logger.error("Error during lookup ISystemConfig Remote", e);
            throw new ExceptionConsole(new BackendException(0));
        }
        try {

            // The cast throws ClassCastException if bn is not an EntitlementBean; the final
            // Throwable branch reports that as the localized system error.
            BeanList<EntitlementBean> bl = isystemConfig.findAdminRoles(EntitlementBean.class.cast(bn), p,
                    Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());

            BeanList<FrontendBean> result = new BeanList<FrontendBean>();
            // Copying into a new list changes the element type to FrontendBean; the paging is
            // copied as well so the pager shows the server's totals.
            result.addAll(bl);
            result.setPaging(bl.getPaging());
            return result;
        } catch (BackendException e) {

            logger.error("BackendException during find with param " + e);
            // A direct backend error is replaced by a fixed SystemConfigException, so its own code
            // does not reach the console.
            throw new ExceptionConsole(new SystemConfigException(40000));
        } catch (EJBException t) {

            logger.error("BackendException during find with param " + t);
            // A BackendException wrapped by the EJB container is unwrapped and keeps its code; any
            // other cause becomes the generic code 0.
            if (t.getCause() instanceof BackendException)
            {
                BackendException ex = BackendException.class.cast(t.getCause());
                throw new ExceptionConsole(ex);
            } else {
                throw new ExceptionConsole(new BackendException(0));
            }
        } catch (Throwable e) {
            logger.error("Exception during find with param " + e);
            // Any other failure shows the localized ERROR.SYSTEM message instead of a backend
            // code.
            throw new ExceptionConsole(Messages.getString("ERROR.SYSTEM"));
        }
    }
}
