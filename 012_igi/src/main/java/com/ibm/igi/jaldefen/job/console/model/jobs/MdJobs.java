/*
 * Backs the console's job list by forwarding find, delete and stop requests to the remote job
 * service looked up under "job.JobEJB", with the current session's token and working realm on each
 * call. Find and delete share the same error mapping: a BackendException, directly or as the cause
 * of an EJBException, reaches the console unchanged, and anything else becomes a BackendException
 * with code 0. Stopping a list re-reads each job from the service, sets runnable to 0 and writes
 * it back. Insert, modify, their list forms and init do nothing.
 */
package com.ibm.igi.jaldefen.job.console.model.jobs;

import com.jaldefen.job.common.bean.JobBean;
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
import java.util.Iterator;

import javax.ejb.EJBException;

public class MdJobs implements IModel {
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
    /**
     * transient keeps the logger out of Java serialization of the model.
     */
    protected transient ILogger logger = LogConsole.getLogger();

    public void delete(AbstractBean bean) throws ExceptionConsole {
        IJob remote = null;
        try {
            remote = (IJob) InterfaceFactory.getInterface("job.JobEJB");
        } catch (RemoteException e) {
            logger.error("Error during lookup IJob Remote", e);
            throw new ExceptionConsole(new BackendException(0));
        }

        try {
            // A non-JobBean fails this cast inside the try and is reported as the generic code 0
            // error.
            remote.delete((JobBean) bean, Console.getApp().getAuth().getToken(),
                    Console.getApp().getAuth().getWorkingRealm());
        } catch (BackendException ex) {
            logger.error("Error delete job " + bean, ex);
            throw new ExceptionConsole(ex);
        } catch (EJBException t) {
            logger.error("Error delete job " + bean, t);
            // Passes the backend's own error through when the container wrapped it in an
            // EJBException.
            if (t.getCause() instanceof BackendException) {
                BackendException ex = BackendException.class.cast(t.getCause());
                throw new ExceptionConsole(ex);
            }
            throw new ExceptionConsole(new BackendException(0));
        } catch (Throwable t) {
            // Any other failure, including a bad cast, is logged and reduced to the generic error.
            logger.error("Unexpected delete job " + bean, t);
            throw new ExceptionConsole(new BackendException(0));
        }
    }

    @Override
    public void deleteBL(BeanList bean) throws ExceptionConsole {
        IJob remote = null;
        try {
            remote = (IJob) InterfaceFactory.getInterface("job.JobEJB");

        } catch (RemoteException e) {
            logger.error("Error during lookup IJob Remote", e);
            throw new ExceptionConsole(new BackendException(0));
        }
        try {
            // Deletes run in list order, one remote call each, and stop at the first failure; jobs
            // deleted before it stay deleted. An empty list makes no calls.
            for (int i = 0; i < bean.size(); i++) {
                remote.delete((JobBean) bean.get(i), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
            }
        } catch (BackendException ex) {
            logger.error("Error delete job " + bean, ex);
            throw new ExceptionConsole(ex);
        } catch (EJBException t) {
            logger.error("Error delete job " + bean, t);
            if (t.getCause() instanceof BackendException) {
                BackendException ex = BackendException.class.cast(t.getCause());
                throw new ExceptionConsole(ex);
            }
            throw new ExceptionConsole(new BackendException(0));
        } catch (Throwable t) {
            logger.error("Unexpected delete job " + bean, t);
            throw new ExceptionConsole(new BackendException(0));
        }
    }

    @Override
    public void init(AbstractBean bean) {
    }

    public void insert(AbstractBean bean) throws ExceptionConsole {
    }

    public void insertBL(BeanList bean) throws ExceptionConsole {
    }

    public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
        IJob remote = null;
        try {
            remote = (IJob) InterfaceFactory.getInterface("job.JobEJB");
        } catch (RemoteException e) {
            logger.error("Error during lookup IJob Remote", e);
            throw new ExceptionConsole(new BackendException(0));
        }

        JobBean jobBean = null;
        // A null filter becomes a new, empty JobBean. The cast sits outside the try, so a
        // non-JobBean raises ClassCastException unwrapped.
        if (bean == null)
            jobBean = new JobBean();
        else
            jobBean = (JobBean) bean;
        try {
            // The page of matching jobs comes straight from the remote service.
            return remote.find(jobBean, paging, Console.getApp().getAuth().getToken(),
                    Console.getApp().getAuth().getWorkingRealm());
        } catch (BackendException ex) {
            logger.error("Error find job " + bean, ex);
            throw new ExceptionConsole(ex);
        } catch (EJBException t) {
            logger.error("Error find job " + bean, t);
            if (t.getCause() instanceof BackendException) {
                BackendException ex = BackendException.class.cast(t.getCause());
                throw new ExceptionConsole(ex);
            }
            throw new ExceptionConsole(new BackendException(0));
        } catch (Throwable t) {
            logger.error("Unexpected find job " + bean, t);
            throw new ExceptionConsole(new BackendException(0));
        }
    }

    public void modify(AbstractBean bean) throws ExceptionConsole {
    }

    public void modifyBL(BeanList bean) throws ExceptionConsole {
    }

    /**
     * Stops jobs by clearing their runnable flag one at a time in list order; an empty list makes
     * no remote calls. A failure stops the loop, leaving earlier jobs already updated.
     */
    public void stopJobList(BeanList<JobBean> bl) throws ExceptionConsole{
        IJob remote;
        try {
            // The lookup shares the try with the loop, so lookup and backend errors are mapped
            // together below.
            remote = (IJob) InterfaceFactory.getInterface("job.JobEJB");

            Iterator<JobBean> it = bl.iterator();
            while (it.hasNext()){
                JobBean jobBean = it.next();
                // Re-reading the job means update writes back its current stored fields with only
                // runnable changed, rather than whatever the list entry held.
                jobBean = remote.findOne(jobBean, Console.getApp().getAuth().getToken(),
                            Console.getApp().getAuth().getWorkingRealm());
                // A job the service no longer finds is skipped without error.
                if (jobBean!=null){
                    // a job with runnable 0 is no longer executed
                    jobBean.setRunnable(0l);
                    // Each job is saved in its own remote call right after its runnable flag is
                    // changed.
                    remote.update(jobBean, Console.getApp().getAuth().getToken(),
                            Console.getApp().getAuth().getWorkingRealm());
                }
            }

        } catch (RemoteException e) {
            logger.error("Error during lookup IJob Remote", e);
            throw new ExceptionConsole(new BackendException(0));
        } catch (BackendException e) {
            logger.error("Error during Backend call", e);
            throw new ExceptionConsole(new BackendException(0));
        }
    }
}
