/*
 * Console model that lists and deletes report jobs through the remote IJob service, with searches
 * narrowed to the logged-in user and the current application. Both backend operations look up the
 * service under "report.JobREJB" and pass the token and working realm of the console
 * authentication. find writes the user's CODE parameter and the application name into the search
 * bean before calling the service, overwriting whatever the caller set there. Errors become
 * ExceptionConsole: a BackendException, direct or as the cause of an EJBException, is kept, and
 * anything else becomes a BackendException with code 0.
 */
package com.ibm.igi.jaldefen.job.console.model.report;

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

public class MdReport implements IModel {

    /** Stringa di banner per il Copyright **/
    public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n"
		+ "5725-T18\n" + "(C)Copyright Sample Vendor Inc. 2014-2016.\n"
		+ "US Government Users Restricted Rights - Use, duplication or\n"
		+ "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Inc.\n\n";

    /**
     * Transient, so the logger is excluded when the model is serialized.
     */
    protected transient ILogger logger = LogConsole.getLogger();

    public void delete(AbstractBean bean) throws ExceptionConsole {
    }

	/**
	 * Deletes each entry, which must be a JobBean, with its own remote call, in list order. A
	 * failure stops the loop, so earlier entries stay deleted and later ones are untouched.
	 */
	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {

		IJob remote = null;
		
		try {
			remote = (IJob) InterfaceFactory.getInterface("report.JobREJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IJob Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}

		try {
			for (int i=0; i<bean.size(); i++) {
				remote.delete((JobBean) bean.get(i), Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
			}
		}
		catch (BackendException ex){logger.error("Error delete report job " + bean, ex); throw new ExceptionConsole(ex);}
		catch (EJBException t) {	
			logger.error("Error delete report job " + bean,t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);					
			}
			else {
				throw new ExceptionConsole(new BackendException(0));
			}
		}
		catch (Throwable t) {
			logger.error("Unexpected delete report job " + bean, t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {

		IJob remote = null;

		try {
			// The lookup happens before the bean is examined, so an unreachable service fails the
			// call even when the bean is null.
			remote = (IJob) InterfaceFactory.getInterface("report.JobREJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IJob Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}

		JobBean jobBean = null;
		if (bean == null) {
			jobBean = new JobBean();
		} else {
			jobBean = (JobBean) bean;
		}
		
		try {
			// These setters change the caller's bean in place. For example, a bean sent with
			// userId "X" comes back holding the session's CODE value and the current application
			// name. An error reading the session lands in the Throwable branch.
			jobBean.setUserId(Console.getApp().getAuth().getUserParameter("CODE"));	
			jobBean.setApplication(Console.getApp().getApplicationName());
			return remote.find(jobBean, p, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
		}
		catch (BackendException ex) {logger.error("Error find report job " + bean, ex); throw new ExceptionConsole(ex);}
		catch (EJBException t) {	
			logger.error("Error find report job " + bean,t);
			// Unwrapping the cause keeps the service's own error code visible instead of replacing
			// it with code 0.
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);					
			}
			else {
				throw new ExceptionConsole(new BackendException(0));
			}
		}
		catch (Throwable t) {
			// Catches any other failure, for example a bean that is not a JobBean, and reports it
			// as code 0.
			logger.error("Unexpected find report job " + bean, t);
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

    public void modify(AbstractBean bean) throws ExceptionConsole {
    }

    public void modifyBL(BeanList bean) throws ExceptionConsole {
    }
    
}
