/*
 * Turns workflow priorities into console beans and passes priority and reminder settings to and
 * from the remote system-config service. find builds one CfgPriorityBean per WorkflowPriority
 * constant and sets only its type code, without a remote call. modify, findPriorityDetails,
 * saveConfig and isReminderEnabled each look up the service by name on every call. They pass the
 * current session's token and working realm, then turn any failure into an ExceptionConsole. The
 * other IModel write methods do nothing, so priorities can only be read or updated here.
 */
package com.ibm.igi.jaldefen.swim.console.model.priority;

import com.norterix.ap.common.external.enums.WorkflowPriority;
import com.norterix.pd.common.bean.settings.CfgPriorityBean;
import com.norterix.pd.common.interfaces.ISystemConfig;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.List;

import javax.ejb.EJBException;

public class MdPriority implements IModel {

    /**
     * Marked transient, so the logger field is not serialized with the model.
     */
    private transient ILogger logger = LogConsole.getLogger();
    private Long priority;

    /**
     * Only stores the value; no method shown here reads the priority field.
     */
    public void initPriority(Long priority) {
        this.priority = priority;
    }

    @Override
    public BeanList<CfgPriorityBean> find(AbstractBean bn, Paging p) throws ExceptionConsole {
        // Builds the list locally, so the bean and paging arguments are ignored and the result
        // holds every constant in declaration order. For example, three constants give three
        // beans, each with only its type set.
        BeanList<CfgPriorityBean> beanList = new BeanList<CfgPriorityBean>();
        // values() returns a fresh array, so wrapping it in a fixed-size list cannot change the
        // enum.
        List<WorkflowPriority> list = Arrays.asList(WorkflowPriority.values());
        for (WorkflowPriority wp : list) {
            CfgPriorityBean element = new CfgPriorityBean();
            element.setType(wp.getCode());
            beanList.add(element);
        }
        return beanList;
    }

    @Override
    public void init(AbstractBean nb) {
    }

    @Override
    public void insert(AbstractBean nb) throws ExceptionConsole {
    }

    @Override
    public void insertBL(BeanList blist) throws ExceptionConsole {

        // NOP

    }

    @Override
    public void modify(AbstractBean nb) throws ExceptionConsole {
        // The service is looked up anew on each call rather than cached in a field.
        ISystemConfig config;
        try {
            config = (ISystemConfig) InterfaceFactory
                    .getInterface("accessprovisioning.SystemConfigEJB");
        } catch (RemoteException e) {
            logger.error("Error during lookup ISystemConfig Remote ", e);
            // A failed lookup is reported as a generic BackendException with code 0, and the
            // RemoteException itself only reaches the log.
            throw new ExceptionConsole(new BackendException(0));
        }

        try {

            // The cast throws ClassCastException unless nb is a CfgPriorityBean; the final
            // Throwable branch turns that into the generic code 0 error.
            config.updatePriority(CfgPriorityBean.class.cast(nb), Console.getApp().getAuth().getToken(),
                    Console.getApp().getAuth().getWorkingRealm());
        } catch (BackendException e) {
            logger.error("Error updating the priority bean " + nb, e);
            throw new ExceptionConsole(e);
        } catch (EJBException t) {
            logger.error("Error updating the priority bean " + nb, t);
            if (t.getCause() instanceof BackendException)
            {
                BackendException ex = BackendException.class.cast(t.getCause());
                throw new ExceptionConsole(ex);
            } else {
                throw new ExceptionConsole(new BackendException(0));
            }
        } catch (Throwable e) {
            logger.error("Unexpected error updating the priority bean  " + nb, e);
            throw new ExceptionConsole(new BackendException(0));
        }

    }

    @Override
    public void modifyBL(BeanList blist) throws ExceptionConsole {
    }

    @Override
    public void delete(AbstractBean nb) throws ExceptionConsole {
    }

    @Override
    public void deleteBL(BeanList blist) throws ExceptionConsole {
    }

    /**
     * The paging argument is not used; the lookup depends only on the priority code.
     */
    public CfgPriorityBean findPriorityDetails(Long code, Paging p) throws ExceptionConsole {
        ISystemConfig config = null;
        try {
            config = (ISystemConfig) InterfaceFactory
                    .getInterface("accessprovisioning.SystemConfigEJB");
        } catch (RemoteException e) {
            logger.error("Error during lookup ISystemConfig Remote ", e);
            throw new ExceptionConsole(new BackendException(0));
        }
        // This empty bean is replaced by the service's result, so a successful call returns
        // whatever the service returns.
        CfgPriorityBean pb = new CfgPriorityBean();
        try {
            // Unlike the other calls in this class, the token here comes from the security context
            // of the session's auth.
            pb = config.findPriorityDetails(code, Console.getApp().getAuth().getSecCtx().getToken(),
                    Console.getApp().getAuth().getWorkingRealm());
        } catch (BackendException e) {
            logger.error("Error finding details for the priority " + code, e);
            throw new ExceptionConsole(e);
        } catch (EJBException t) {
            logger.error("Error finding details for the priority " + code, t);
            if (t.getCause() instanceof BackendException)
            {
                BackendException ex = BackendException.class.cast(t.getCause());
                throw new ExceptionConsole(ex);
            } else {
                throw new ExceptionConsole(new BackendException(0));
            }
        } catch (Throwable e) {
            logger.error("Unexpected Exception Error finding details for the priority " + code, e);
            throw new ExceptionConsole(new BackendException(0));
        }

        return pb;

    }

    /**
     * Used to save whether the reminder is enabled
     */
    public void saveConfig(boolean json) throws ExceptionConsole {
        ISystemConfig config = null;
        try {
            config = (ISystemConfig) InterfaceFactory
                    .getInterface("accessprovisioning.SystemConfigEJB");
        } catch (RemoteException e) {
            logger.error("Error during lookup ISystemConfig Remote ", e);
            throw new ExceptionConsole(new BackendException(0));
        }

        try {
            config.setReminderEnabled(json, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());

        } catch (BackendException e) {
            logger.error("Error saving configurations with params " + json, e);
            throw new ExceptionConsole(e);
        } catch (EJBException t) {
            logger.error("Error saving configurations with params " + json, t);
            if (t.getCause() instanceof BackendException)
            {
                BackendException ex = BackendException.class.cast(t.getCause());
                throw new ExceptionConsole(ex);
            } else {
                throw new ExceptionConsole(new BackendException(0));
            }
        } catch (Throwable e) {
            logger.error("Unexpected error saving configurations with params " + json, e);
            throw new ExceptionConsole(new BackendException(0));
        }
    }

    /**
    * Used to check if the reminder configuration is enabled or not
    * @throws ExceptionConsole
    */
    public boolean isReminderEnabled() throws ExceptionConsole {
        // Starts as false, so every log message below reports false, because the service call
        // failed before assigning the variable.
        boolean isReminderEnabled = false;
        ISystemConfig config = null;
        try {
            config = (ISystemConfig) InterfaceFactory
                    .getInterface("accessprovisioning.SystemConfigEJB");
        } catch (RemoteException e) {
            logger.error("Error during lookup ISystemConfig Remote ", e);
            throw new ExceptionConsole(new BackendException(0));
        }

        try {
            // The result is returned only when the call succeeds; any failure is rethrown instead
            // of falling back to false.
            isReminderEnabled = config.isReminderEnabled(Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());

        } catch (BackendException e) {
            logger.error("Error saving configurations with params " + isReminderEnabled, e);
            throw new ExceptionConsole(e);
        } catch (EJBException t) {
            logger.error("Error saving configurations with params " + isReminderEnabled, t);
            if (t.getCause() instanceof BackendException)
            {
                BackendException ex = BackendException.class.cast(t.getCause());
                throw new ExceptionConsole(ex);
            } else {
                throw new ExceptionConsole(new BackendException(0));
            }
        } catch (Throwable e) {
            logger.error("Unexpected error saving configurations with params " + isReminderEnabled, e);
            throw new ExceptionConsole(new BackendException(0));
        }

        return isReminderEnabled;
    }
}
