/*
 * Model behind the email-job view page; every call gets the remote job interface under the key
 * "email.JobEJB" and passes the console's current token and working realm. find always limits the
 * search to the console's application. deleteBL deletes the listed jobs one at a time, logging
 * each failure and carrying on. retry resubmits the listed jobs in order and stops at the first
 * failure, which it rethrows as ExceptionConsole. Apart from the logger, nothing is kept between
 * calls, and the remaining IModel methods do nothing.
 */
package com.ibm.igi.jaldefen.job.console.model.email;

import com.jaldefen.job.common.bean.JobBean;
import com.jaldefen.job.common.errorhandling.JobException;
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

/** 
 * This class implements the Model Interface for the Email view page.
 * 
 * Contains methods to:
 * - find jobs according to search criteria
 * - delete selected jobs
 * - retry the selected jobs
 *
 */
public class MdEmailJobs implements IModel{

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	protected ILogger logger = LogConsole.getLogger();
			
	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#delete(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {
		// not used

	}

	/**
	 * Delete the given jobs; errors are only logged.
	 */
	@Override
	public void deleteBL(BeanList list) throws ExceptionConsole {
		// This outer try catches only RemoteException, which can come only from the lookup or
		// list.size(), because the inner try catches every exception from each delete; if it
		// fires, it is logged and no job is deleted.
		try {
			IJob remote = (IJob) InterfaceFactory.getInterface("email.JobEJB");
			// Each delete has its own try, so one failing job, or an entry that is not a JobBean
			// (its ClassCastException is caught too), is logged and the loop moves on; deleteBL
			// never reports per-job errors to its caller.
			for(int i=0;i<list.size();i++){
				try{
					remote.delete((JobBean)list.get(i),	Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
				}catch (BackendException e) {
					//just log the error
		        	logger.error("MdEmailJobs delete error: ", e);
		        } catch (Exception e) {
	        		//just log the error
	        		logger.error("MdEmailJobs delete error: ", e);
				}
			}
		} catch (RemoteException e) {
			//just log the error
		     logger.error("MdEmailJobs delete error: ", e);
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#find(com.jaldefen.pm.web.bean.AbstractBean, com.jaldefen.pm.entity.Paging)
	 */
	@Override
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		try {
			IJob remote = (IJob) InterfaceFactory.getInterface("email.JobEJB");
			// A null search bean becomes an empty JobBean, so the only criterion sent is the
			// application set below.
			JobBean jobBean=null;

			if (bean==null)
				jobBean = new JobBean();
			else{
				jobBean=(JobBean)bean;
			}
			
			// This writes into the caller's bean when one is given, so it overrides any
			// application the caller set and stays on that bean after the call.
			jobBean.setApplication(Console.getApp().getApplicationName());

			return remote.find(jobBean, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			
		} catch (RemoteException e) {
			// All three catches log and wrap in the same way, so callers of find see only
			// ExceptionConsole.
			logger.error("MdEmailJobs find error: ", e);
			throw new ExceptionConsole(e);
		} catch (JobException e) {
			logger.error("MdEmailJobs find error: ", e);
			throw new ExceptionConsole(e);
		} catch (Exception e) {
			logger.error("MdEmailJobs find error: ", e);
			throw new ExceptionConsole(e);
		}
		
	}

	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#init(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	@Override
	public void init(AbstractBean bean) {
		// not used
	}

	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#insert(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
		// not used
	}

	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#insertBL(com.jaldefen.pm.entity.BeanList)
	 */
	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole {
		// not used
	}

	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#modify(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
		// not used
	}

	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#modifyBL(com.jaldefen.pm.entity.BeanList)
	 */
	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {
		// not used
	}

	/**
	 * Retry the given jobs
	 * 
	 * @param jobs
	 * @throws ExceptionConsole
	 */
	public void retry(BeanList jobs) throws ExceptionConsole {
		try {
			// A null list returns before any lookup; an empty list does the lookup but retries
			// nothing.
			if (jobs==null) {
				return;
			}
			IJob remote = (IJob) InterfaceFactory.getInterface("email.JobEJB");
			
			// Unlike deleteBL, a failure here leaves earlier jobs already retried and later jobs
			// never tried.
			for(Object object : jobs) {
				JobBean element = (JobBean) object;
				remote.retry(element,
						Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			}
			
		} catch (RemoteException e) {
			logger.error("MdEmailJobs retry error: ", e);
			throw new ExceptionConsole(e);
		} catch (JobException e) {
			logger.error("MdEmailJobs retry error: ", e);
			throw new ExceptionConsole(e);
		} catch (Exception e) {
			logger.error("MdEmailJobs retry error: ", e);
			throw new ExceptionConsole(e);
		}
	}
}
