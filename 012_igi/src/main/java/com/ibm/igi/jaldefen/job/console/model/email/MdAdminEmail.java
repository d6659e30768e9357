package com.ibm.igi.jaldefen.job.console.model.email;

import com.jaldefen.job.backend.scheduler.JobStatus;
import com.jaldefen.job.common.bean.JobBean;
import com.jaldefen.job.common.errorhandling.JobException;
import com.jaldefen.job.common.interfaces.IJob;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.rmi.RemoteException;
import java.time.Instant;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Date;

/** 
 * This class implements the Model Interface for the Email Failed admin page.
 * 
 * Contains methods to:
 * - delete the selected email jobs
 * - retry sending all or selected failed emails
 *
 */
public class MdAdminEmail implements IModel{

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
		// Only a failed interface lookup stops the whole delete. A failure on one job is logged
		// and the loop moves on, so the caller never learns which jobs stayed.
		try {
			IJob remote = (IJob) InterfaceFactory.getInterface("email.JobEJB");
			for(int i=0;i<list.size();i++){
				try{
					remote.delete((JobBean)list.get(i),	Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
				}catch (Exception e) {
	        		logger.error("MdAdminEmail delete error: ", e);
				}
			}
		} catch (RemoteException e) {
		     logger.error("MdReport delete error: ", e);
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#find(com.jaldefen.pm.web.bean.AbstractBean, com.jaldefen.pm.entity.Paging)
	 */
	@Override
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		// Declared outside the try so the catch blocks can log the criteria. It is still null if
		// the interface lookup fails first.
		JobBean job = null;
		try {
			IJob remote = (IJob) InterfaceFactory.getInterface("email.JobEJB");

			// A null criteria bean is replaced by a new JobBean rather than passed on.
			if (bean==null){
				job = new JobBean();
			}
			else{
				job=(JobBean) bean;
			}

			// No application is set on the criteria here, unlike the email view model.
			return remote.find(job, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			
		} catch (RemoteException e) {
			logger.error("Remote error during find job: "+job,e);
			throw new ExceptionConsole(e);
		} catch (JobException e) {
			logger.error("Error during find job: "+job,e);
			throw new ExceptionConsole(e);
		} catch (Exception e) {
			logger.error("Unexpected error during find job: "+job,e);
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
	 * Retry all failed jobs that ended on or after the selected date
	 * 
	 * @param beans jobs to check
	 * @param selectedDate earliest end day to retry; nothing is retried when null
	 * @return number of retried jobs
	 * @throws ExceptionConsole
	 */
	public int retryAllFailed(BeanList beans, Date selectedDate) throws ExceptionConsole {
		// The count rises before each retry call. If a retry throws, the jobs before it stay
		// retried and no count is returned.
		int count = 0;
		if(selectedDate != null){
			for(Object object : beans){
				JobBean bean = (JobBean) object;
				// States that JobStatus does not recognise give null and are skipped.
				JobStatus status = JobStatus.get(bean.getState());
				if(status == null)
					continue;
				switch (status) {
				case JOB_ERROR:
					// Both instants are cut to whole days in the local zone, so the time of day is
					// ignored. With local midnight on the selected day as the bound, a job ending
					// at 00:10 local time that day is retried and one ending at 23:50 local time
					// the day before is not.
					Instant containerEndDate = selectedDate.toInstant().atZone(ZoneId.systemDefault()).truncatedTo(ChronoUnit.DAYS).toInstant();
					// A failed job must carry an end time here. A null one throws and stops the
					// loop.
					Instant jobEndDate = bean.getEndTime().toInstant().atZone(ZoneId.systemDefault()).truncatedTo(ChronoUnit.DAYS).toInstant();
					// Equal or after means the job's end day is not before the selected day.
					if(jobEndDate.equals(containerEndDate) || jobEndDate.isAfter(containerEndDate)){
						count++;
						retry(bean);
					}
					break;
				default:
					break;
				}
			}
		}
		return count;
	}
	
	/**
	 * Retry the failed jobs among the given ones
	 * 
	 * @param beans jobs to check
	 * @return number of retried jobs
	 * @throws ExceptionConsole
	 */
	public int retrySelectedFailed(BeanList beans) throws ExceptionConsole {
		// Only JOB_ERROR jobs are retried and counted; every other state is passed over without
		// notice.
		int count = 0;
		for(Object object : beans){
			JobBean bean = (JobBean) object;
			JobStatus status = JobStatus.get(bean.getState());
			if(status == null)
				continue;
			switch (status) {
			case JOB_ERROR:
				count++;
				retry(bean);
				break;
			default:
				break;
			}
		}
		return count;
	}
	
	/**
	 * Retry a failed job
	 * 
	 * @param job
	 * @throws ExceptionConsole
	 */
	private void retry(JobBean job) throws ExceptionConsole{
		try {
			if (job==null) {
				return;
			}
			IJob remote = (IJob) InterfaceFactory.getInterface("email.JobEJB");
			remote.retry(job,
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (RemoteException e) {
			logger.error("MdEmailJobs retry error: ", e);
			// Every failure becomes an ExceptionConsole, which stops the caller's loop at this
			// job.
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
