/*
 * Lists the properties of one job chosen beforehand through init. init stores the job; find then
 * asks the remote job service, looked up under "job.JobEJB", for that job's properties with the
 * session's token and working realm. find's own bean argument only appears in log messages. Until
 * init has stored a non-null job, find returns null without a remote call. Errors map as
 * elsewhere: a backend error, direct or carried by an EJBException, passes through, anything else
 * becomes code 0.
 */
package com.ibm.igi.jaldefen.job.console.model.jobs;

import com.jaldefen.job.common.bean.JobBean;
import com.jaldefen.job.common.bean.PropertyBean;
import com.jaldefen.job.common.interfaces.IJob;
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

import javax.ejb.EJBException;

public class MdJobsProperty implements IModel {
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
    protected transient ILogger logger = LogConsole.getLogger();

    /**
     * The job whose properties find lists; null until init is given one.
     */
    private JobBean job;

    public void delete(AbstractBean bean) throws ExceptionConsole {

    }

    @Override
    public void deleteBL(BeanList bean) throws ExceptionConsole {
    }

    @Override
    public void init(AbstractBean bean) {
        // A non-JobBean throws ClassCastException here; a null bean clears the job.
        this.job = (JobBean) bean;
    }

    public void insert(AbstractBean bean) throws ExceptionConsole {

    }

    public void insertBL(BeanList bean) throws ExceptionConsole {

    }

    public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
        // No job chosen yet, so there is nothing to list and the remote service is not contacted.
        if (job == null )
            return null;
        IJob remote = null;
        try {
            remote = (IJob) InterfaceFactory.getInterface("job.JobEJB");
        } catch (RemoteException e) {
            logger.error("Error during lookup IJob Remote", e);
            throw new ExceptionConsole(new BackendException(0));
        }

        try {
            // An empty PropertyBean is passed as the filter, so only the stored job and the paging
            // narrow the result.
            return remote.findProperty(new PropertyBean(), this.job, paging, Console.getApp().getAuth().getToken(),
                    Console.getApp().getAuth().getWorkingRealm());
        } catch (BackendException ex) {
            logger.error("Error find job properties " + bean, ex);
            throw new ExceptionConsole(ex);
        } catch (EJBException t) {
            logger.error("Error find job properties" + bean, t);
            // Passes the backend's own error through when the container wrapped it.
            if (t.getCause() instanceof BackendException) {
                BackendException ex = BackendException.class.cast(t.getCause());
                throw new ExceptionConsole(ex);
            }
            throw new ExceptionConsole(new BackendException(0));
        } catch (Throwable t) {
            logger.error("Unexpected find job properties " + bean, t);
            throw new ExceptionConsole(new BackendException(0));
        }

    }

    public void modify(AbstractBean bean) throws ExceptionConsole {

    }

    public void modifyBL(BeanList bean) throws ExceptionConsole {

    }
}
