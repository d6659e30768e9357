/*
 * Console model that lists and deletes report jobs through the remote IJob service, without
 * narrowing the search to the current user or application. Each backend operation looks up the
 * service under "report.JobREJB" and calls it with the token and working realm of the current
 * console authentication. Failures are logged and turned into ExceptionConsole. A
 * BackendException, thrown directly or carried as the cause of an EJBException, is passed on,
 * while a failed lookup or any other error becomes a BackendException with code 0. Insert, modify
 * and init are empty, so only find, delete and deleteBL reach the backend.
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

public class MdAdminReport implements IModel {

    /** Stringa di banner per il Copyright **/
    public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n"
    		+ "5725-T18\n" + "(C)Copyright Sample Vendor Inc. 2014-2016.\n"
    		+ "US Government Users Restricted Rights - Use, duplication or\n"
    		+ "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Inc.\n\n";

    /**
     * Transient, so the logger is excluded when the model is serialized.
     */
    protected transient ILogger logger = LogConsole.getLogger();

    /**
     * Deletes a single job. The bean must be a JobBean: the cast sits inside the try, so a wrong
     * type surfaces as code 0 through the Throwable branch.
     */
    public void delete(AbstractBean bean) throws ExceptionConsole {

		IJob remote = null;

		try {
			// The lookup is repeated on every call rather than cached. A RemoteException here ends
			// the method before any delete is attempted.
			remote = (IJob) InterfaceFactory.getInterface("report.JobREJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IJob Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}

		try {
			// Token and realm are read at call time, so the delete runs under whoever is
			// authenticated when it is invoked.
			remote.delete((JobBean) bean, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());		
		}
		catch (BackendException ex) {logger.error("Error delete report job " + bean, ex); throw new ExceptionConsole(ex);}
		catch (EJBException t) {	
			logger.error("Error delete report job " + bean,t);
			// The container may wrap the service's BackendException in an EJBException. Unwrapping
			// it keeps the original backend error for the console instead of the generic code 0.
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);					
			}
			else {
				throw new ExceptionConsole(new BackendException(0));
			}
		}
		catch (Throwable t) {
			// Catches everything else, such as a ClassCastException or a failure reading the
			// console session. An ExceptionConsole thrown by the earlier catch blocks is not
			// caught again here.
			logger.error("Unexpected delete report job " + bean, t);
			throw new ExceptionConsole(new BackendException(0));
		}
    }

	/**
	 * Deletes the list entries one remote call at a time, in list order. The first failure stops
	 * the loop: earlier entries stay deleted and later ones are never attempted. An empty list
	 * makes no call beyond the lookup.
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

	/**
	 * Returns one page of jobs as chosen by the Paging. A null bean is replaced by a newly
	 * constructed JobBean, so the search uses that bean's default field values.
	 */
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {

		JobBean jobBean = null;
		IJob remote = null;

		try {
			remote = (IJob) InterfaceFactory.getInterface("report.JobREJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IJob Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}
		if (bean == null) {
			jobBean = new JobBean();
		} else {
			jobBean = (JobBean) bean;
		}
		
		try {		
			return remote.find(jobBean, p, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());		
		}
		catch (BackendException ex) {logger.error("Error find report job " + bean, ex); throw new ExceptionConsole(ex);}
		catch (EJBException t) {	
			// Logs the original bean, which may be null, rather than the substituted jobBean.
			logger.error("Error find report job " + bean,t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);					
			}
			else {
				throw new ExceptionConsole(new BackendException(0));
			}
		}
		catch (Throwable t) {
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
