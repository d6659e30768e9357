/*
 * Backs a console view of jobs by forwarding find and delete requests to the remote job service
 * looked up under "job.JobEJB". Each call passes the token and working realm of the current
 * console session. Every method looks the service up again, so no remote reference is kept between
 * calls. Failures are logged and rethrown as ExceptionConsole: a BackendException, whether thrown
 * directly or carried by an EJBException, is passed through, and any other failure becomes a
 * BackendException built with code 0. Insert, modify and their list forms do nothing.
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

import javax.ejb.EJBException;

public class MdAdminJobs implements IModel {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
    /**
     * transient keeps the logger out of Java serialization of the model.
     */
    protected transient ILogger logger = LogConsole.getLogger();

    public void delete(AbstractBean bean) throws ExceptionConsole {
        IJob remote = null;
        try {
            // A failed lookup stops here, before any job is touched, and is reported as the
            // generic code 0 error.
            remote = ((IJob) InterfaceFactory.getInterface("job.JobEJB"));
        } catch (RemoteException e) {
            logger.error("Error during lookup IJob Remote", e);
            throw new ExceptionConsole(new BackendException(0));
        }

        try {
            // The cast is inside the try, so a bean that is not a JobBean ends in the Throwable
            // branch as the generic error.
            remote.delete((JobBean)bean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
        } catch (BackendException ex) {
            logger.error("Error delete job " + bean, ex);
            throw new ExceptionConsole(ex);
        } catch (EJBException t) {
            logger.error("Error delete job " + bean, t);
            // Unwraps a BackendException carried by the container's EJBException so the console
            // shows the backend's own error instead of the generic one.
            if (t.getCause() instanceof BackendException) {
                BackendException ex = BackendException.class.cast(t.getCause());
                throw new ExceptionConsole(ex);
            }
            throw new ExceptionConsole(new BackendException(0));
        } catch (Throwable t) {
            // Any other failure is logged and reduced to the generic code 0 error.
            logger.error("Unexpected delete job " + bean, t);
            throw new ExceptionConsole(new BackendException(0));
        }
    }

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
		IJob remote = null;
		try {
			remote = ((IJob) InterfaceFactory.getInterface("job.JobEJB"));

		}
		catch (RemoteException e) {
			logger.error("Error during lookup IJob Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}
		try {
			// Jobs are deleted one remote call at a time in list order; an empty list makes no
			// calls. If one delete fails, the loop stops, jobs already deleted stay deleted and
			// later ones are not tried.
			for (int i = 0; i < bean.size(); i++) {
				remote.delete((JobBean)bean.get(i), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			}
		}
		catch (BackendException ex) {
			logger.error("Error delete job " + bean, ex);
			throw new ExceptionConsole(ex);
		}
		catch (EJBException t) {
			logger.error("Error delete job " + bean, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		}
		catch (Throwable t) {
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
            remote = ((IJob) InterfaceFactory.getInterface("job.JobEJB"));
        } catch (RemoteException e) {
            logger.error("Error during lookup IJob Remote", e);
            throw new ExceptionConsole(new BackendException(0));
        }

        JobBean jobBean = null;
        // A null filter becomes a new, empty JobBean so the remote find always gets a filter
        // object. The cast happens outside the try below, so a non-JobBean raises
        // ClassCastException unwrapped.
        if (bean == null)
            jobBean = new JobBean();
        else
            jobBean = (JobBean)bean;
        try {
        // The page of matching jobs comes straight from the remote service, shaped by the given
        // Paging.
        return remote.find(jobBean, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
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

}
