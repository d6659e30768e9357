/*
 * Reads, assigns and removes the roles of one activity within one process through the remote
 * system-config service, using the process and activity fields inherited from
 * MdProcessActivityRole. find returns an empty list until both are set, then asks the service for
 * the roles of that pair. insertBL and deleteBL send the whole given list in a single call and
 * refuse to run unless the list is non-empty and both fields are set. All three methods look up
 * the service on each call and map backend, EJB and other failures to console errors in the same
 * way.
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
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

public class MdProcessActivityAssignedRole extends MdProcessActivityRole {

    @Override
    public BeanList<FrontendBean> find(FrontendBean bn, Paging p) throws ExceptionConsole {
        // The lookup comes before the process and activity checks, so a failed lookup is reported
        // even when the method would return an empty list.
        ISystemConfig isystemConfig;
        try {
            isystemConfig = (ISystemConfig) InterfaceFactory
                    .getInterface("accessprovisioning.SystemConfigEJB");
        } catch (RemoteException e) {
            logger.error("Error during lookup ISystemConfig Remote", e);
            throw new ExceptionConsole(new BackendException(0));
        }
        try {

            BeanList<EntitlementBean> bl = new BeanList<EntitlementBean>();

            // A missing process or activity is not an error here: the caller gets an empty list,
            // unlike insertBL and deleteBL, which throw.
            if (process == null) {
                return new BeanList<FrontendBean>();
            }

            if (activity == null) {
                return new BeanList<FrontendBean>();
            }

            // Unlike the other calls, this one passes the session's client info XML instead of the
            // working realm; the bean and paging arguments are not used.
            bl = isystemConfig.findRolesByActivityAndProcess(process, activity,
                    Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());

            BeanList<FrontendBean> result = new BeanList<FrontendBean>();
            result.addAll(bl);
            // Keeps the service's paging on the copied list.
            result.setPaging(bl.getPaging());
            return result;
        } catch (BackendException e) {

            logger.error("BackendException during find with param " + e);
            // A direct backend error is replaced by a fixed SystemConfigException rather than
            // passed through.
            throw new ExceptionConsole(new SystemConfigException(40000));
        } catch (EJBException t) {

            logger.error("BackendException during find with param " + t);
            if (t.getCause() instanceof BackendException)
            {
                BackendException ex = BackendException.class.cast(t.getCause());
                throw new ExceptionConsole(ex);
            } else {
                throw new ExceptionConsole(new BackendException(0));
            }
        } catch (Throwable e) {
            logger.error("Exception during find with param " + e);
            throw new ExceptionConsole(Messages.getString("ERROR.SYSTEM"));
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void deleteBL(BeanList bl) throws ExceptionConsole {
        // The guard requires a non-empty list and both process and activity; an empty list or an
        // unset field gives the localized system error and no remote call is made.
        if ((bl != null) && (!bl.isEmpty()) && (activity != null) && (process != null)) {
            ISystemConfig isystemConfig;
            try {
                isystemConfig = (ISystemConfig) InterfaceFactory
                        .getInterface("accessprovisioning.SystemConfigEJB");
            } catch (RemoteException e) {
                logger.error("Error during lookup ISystemConfig Remote", e);
                throw new ExceptionConsole(new BackendException(0));
            }
            try {

                // The double cast through Object only satisfies the compiler; the element types
                // are not checked at this point.
                isystemConfig.removeRolesToActivity(process, activity, (BeanList<EntitlementBean>) (Object) bl,
                        Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());

            } catch (BackendException e) {
                logger.error("BackendException during removeRolesToActivity with param " + e);
                // Backend errors from the removal are wrapped together with the extra value 5,
                // unlike in find.
                throw new ExceptionConsole(e, 5);
            } catch (EJBException t) {
                logger.error("BackendException during removeRolesToActivity with param " + t);
                if (t.getCause() instanceof BackendException)
                {
                    BackendException ex = BackendException.class.cast(t.getCause());
                    // The unwrapped EJB cause is wrapped without the extra value, unlike in
                    // insertBL.
                    throw new ExceptionConsole(ex);
                } else {
                    throw new ExceptionConsole(new BackendException(0));
                }
            } catch (Throwable e) {
                logger.error("Exception during removeRolesToActivity with param " + e);
                throw new ExceptionConsole(Messages.getString("ERROR.SYSTEM"));
            }

        } else {
            throw new ExceptionConsole(Messages.getString("ERROR.SYSTEM"));
        }

    }

    @SuppressWarnings("unchecked")
    @Override
    public void insertBL(BeanList bl) throws ExceptionConsole {
        if ((bl != null) && (!bl.isEmpty()) && (activity != null) && (process != null)) {
            ISystemConfig isystemConfig;
            try {
                isystemConfig = (ISystemConfig) InterfaceFactory
                        .getInterface("accessprovisioning.SystemConfigEJB");
            } catch (RemoteException e) {
                logger.error("Error during lookup ISystemConfig Remote", e);
                throw new ExceptionConsole(new BackendException(0));
            }
            try {

                // All roles in the list are sent to the service in one call for the current
                // process and activity.
                isystemConfig.assignRolesToActivity(process, activity, (BeanList<EntitlementBean>) (Object) bl,
                        Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());

            } catch (BackendException e) {
                logger.error("BackendException during assignRolesToActivity with param " + e);
                // Both the direct backend error and the unwrapped EJB cause are wrapped with the
                // extra value 5.
                throw new ExceptionConsole(e, 5);
            } catch (EJBException t) {
                logger.error("BackendException during assignRolesToActivity with param " + t);
                if (t.getCause() instanceof BackendException)
                {
                    BackendException ex = BackendException.class.cast(t.getCause());
                    throw new ExceptionConsole(ex, 5);
                } else {
                    throw new ExceptionConsole(new BackendException(0));
                }
            } catch (Throwable e) {
                logger.error("Exception during assignRolesToActivity with param " + e);
                throw new ExceptionConsole(Messages.getString("ERROR.SYSTEM"));
            }

        } else {
            // Same rejection as in deleteBL: a null or empty list, or a missing process or
            // activity, gives the localized system error.
            throw new ExceptionConsole(Messages.getString("ERROR.SYSTEM"));
        }

    }
}
