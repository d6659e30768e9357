/*
 * Builds the scheduled-operations list for the current application: find asks the remote job
 * service for a job for each of seven operation codes, substitutes a placeholder job when none is
 * returned, and converts them into six ReportBean rows, the full and delta downloads sharing one
 * row. modifySchedule and startScheduleOperation send an edited ReportBean to the remote report
 * service, stamped with the application stored by init and the current user's CODE parameter, so
 * init must run before either of them. The remaining IModel methods and stopSchedule do nothing.
 */
package com.ibm.igi.jaldefen.ccs.common.model.operations;

import com.jaldefen.ccs.common.bean.ReportBean;
import com.jaldefen.ccs.common.interfaces.IReport;
import com.jaldefen.job.common.bean.JobBean;
import com.jaldefen.job.common.interfaces.IJob;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.ccs.frontend.init.CCSConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.util.Date;
import java.util.HashMap;

/**
 * Class to manage operations started by schedulation. 
 *
 */
public class MdScheduledOp extends MdCommon implements IModel {


	public static final String COPYRIGHT = "Licensed Materials - Property of Contoso\n5725-T18\n(C)Copyright Contoso Ltd. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Contoso Ltd.\n"
			+ "\n";

	/**
	 * The application bean
	 */
	private ApplicationBean applBean;

	/**
	 * Offset added to an operation code to build the id of a placeholder job
	 */
	private Long idShift = 6543210L;

	/* (non-Java-doc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#delete(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	public void delete(AbstractBean abean) throws ExceptionConsole {

	}

	/* (non-Java-doc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#deleteBL(com.jaldefen.pm.entity.BeanList)
	 */
	public void deleteBL(BeanList beans) throws ExceptionConsole {

	}

	/**
	 * Works in two phases: the first try collects one JobBean per operation code into lastJob, the
	 * second maps them into rows in a fixed order (download, 100, 101, 102, 103, 104); a failure
	 * in either phase is logged and rethrown as an ExceptionConsole wrapping the original
	 * exception.
	 */
	@SuppressWarnings("unchecked")
	public BeanList find(AbstractBean bean, Paging pag) throws ExceptionConsole {
		HashMap<Long, JobBean> lastJob = new HashMap<Long, JobBean>();
		try {
			// This same Paging(6) is passed to the first five queries; the queries for 103 and 104
			// pass null instead.
			Paging p = new Paging(6);
			IJob remote = (IJob) InterfaceFactory.getInterface("job.JobEJB");
			JobBean job = new JobBean();
			// Jobs are filtered by application name in attr3 and by operation code; code 11 gets a
			// placeholder named CCS_DOWNLOAD_FULL_WORK when nothing is found.
			job.setAttr3(CCSConsole.getApp().getApplicationBean().getName());
			job.setOperation(11L);
			BeanList<JobBean> res = new BeanList<JobBean>();
			res = remote.find(job, p, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
			// The first job returned is stored for this code; with no result, the filter bean
			// itself is filled in and stored as the placeholder.
			if (res.size() > 0) {
				lastJob.put(11L, res.get(0));
			} else {
				// Placeholder ids are the code plus idShift, e.g. 11 + 6543210 = 6543221, so a
				// placeholder id has as many digits as idShift; the download selection below
				// depends on that.
				job.setId(11L + idShift);
				job.setState(2L);
				// Only the two download placeholders get a total of 6; the other placeholders
				// leave total unset.
				job.setTotal(6L);
				job.setName("CCS_DOWNLOAD_FULL_WORK");
				lastJob.put(11L, job);
			}

			// A fresh JobBean is needed for each query because the previous one may already be
			// stored in lastJob as a placeholder and must not be overwritten.
			job = new JobBean();
			job.setAttr3(CCSConsole.getApp().getApplicationBean().getName());
			job.setOperation(12L);
			res = new BeanList<JobBean>();
			res = remote.find(job, p, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
			if (res.size() > 0) {
				lastJob.put(12L, res.get(0));
			} else {
				job.setId(12L + idShift);
				job.setState(2L);
				job.setTotal(6L);
				job.setName("CCS_DOWNLOAD_DELTA_WORK");
				lastJob.put(12L, job);
			}

			job = new JobBean();
			job.setAttr3(CCSConsole.getApp().getApplicationBean().getName());
			job.setOperation(101L);
			res = new BeanList<JobBean>();
			res = remote.find(job, p, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());

			if (res.size() > 0) {
				lastJob.put(101L, res.get(0));
			} else {
				job.setId(101L + idShift);
				job.setState(2L);
				job.setName("CCS_PROCESS_CLUSTER_WORK");
				lastJob.put(101L, job);
			}

			job = new JobBean();
			job.setAttr3(CCSConsole.getApp().getApplicationBean().getName());
			job.setOperation(102L);
			res = new BeanList<JobBean>();
			res = remote.find(job, p, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
			if (res.size() > 0) {
				lastJob.put(102L, res.get(0));
			} else {
				job.setId(102L + idShift);
				job.setState(2L);
				job.setName("CCS_PROCESS_COLLECTIVE_WORK");
				lastJob.put(102L, job);
			}

			job = new JobBean();
			job.setOperation(100L);
			job.setAttr3(CCSConsole.getApp().getApplicationBean().getName());
			res = new BeanList<JobBean>();
			res = remote.find(job, p, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
			if (res.size() > 0) {
				lastJob.put(100L, res.get(0));
			} else {
				job.setId(100L + idShift);
				job.setState(2L);
				job.setName("CCS_PROCESS_SAPROLE_WORK");
				lastJob.put(100L, job);
			}

			job = new JobBean();
			job.setOperation(103L);
			job.setAttr3(CCSConsole.getApp().getApplicationBean().getName());
			res = new BeanList<JobBean>();
			// Unlike the first five queries, 103 and 104 are queried with null paging.
			res = remote.find(job, null, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
			if (res.size() > 0) {
				lastJob.put(103L, res.get(0));
			} else {
				job.setId(103L + idShift);
				job.setState(2L);
				job.setName("CCS_WARNING_WORK");
				lastJob.put(103L, job);
			}

			job = new JobBean();
			job.setOperation(104L);
			job.setAttr3(CCSConsole.getApp().getApplicationBean().getName());
			res = new BeanList<JobBean>();
			res = remote.find(job, null, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
			if (res.size() > 0) {
				lastJob.put(104L, res.get(0));
			} else {
				job.setId(104L + idShift);
				job.setState(2L);
				job.setName("CCS_SOD_ANALYSIS");
				lastJob.put(104L, job);
			}
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
		try {
			BeanList<ReportBean> operationsToShow = new BeanList<ReportBean>();

			ReportBean loadFromSAPReportBean = new ReportBean();
			// Operation 0 marks the combined download row, whichever of jobs 11 or 12 fills it.
			loadFromSAPReportBean.setOperation("0");
			// Both entries exist here, since every code got either a found job or a placeholder.
			Long idFull = lastJob.get(11L).getId();
			Long idDelta = lastJob.get(12L).getId();
			Boolean showDownloadFull = true;
			// The delta job replaces the full one only when the delta id differs in digit count
			// from idShift (treated as a real job) and the full id either has idShift's digit
			// count (a placeholder) or is smaller. E.g. full 500 and delta 800 shows delta; full
			// 900 and delta 800 shows full; a delta placeholder 6543222 always shows full.
			if (idDelta.toString().length() != idShift.toString().length() &&
				(
					idFull.toString().length() == idShift.toString().length() ||
					idFull < idDelta
				)
			) {
				showDownloadFull = false;
			}
			JobBean loadFromSAPJobBean =
				( showDownloadFull ) ?
					lastJob.get(11L) :
					lastJob.get(12L);
			// copyJobIntoReport fills the bean it is given and returns that same bean.
			loadFromSAPReportBean = copyJobIntoReport(loadFromSAPJobBean, loadFromSAPReportBean);
			operationsToShow.add(loadFromSAPReportBean);


			ReportBean sapRoleAnalysisReportBean = new ReportBean();
			sapRoleAnalysisReportBean.setOperation("100");
			sapRoleAnalysisReportBean = copyJobIntoReport(
				lastJob.get(100L),
				sapRoleAnalysisReportBean);
			operationsToShow.add(sapRoleAnalysisReportBean);

			ReportBean clusterAnalysisReportBean = new ReportBean();
			clusterAnalysisReportBean.setOperation("101");
			clusterAnalysisReportBean = copyJobIntoReport(
				lastJob.get(101L),
				clusterAnalysisReportBean);
			operationsToShow.add(clusterAnalysisReportBean);

			ReportBean collectiveAnalysisReportBean = new ReportBean();
			collectiveAnalysisReportBean.setOperation("102");
			collectiveAnalysisReportBean = copyJobIntoReport(
				lastJob.get(102L),
				collectiveAnalysisReportBean);
			operationsToShow.add(collectiveAnalysisReportBean);

			ReportBean warningAnalysisReportBean = new ReportBean();
			warningAnalysisReportBean.setOperation("103");
			warningAnalysisReportBean = copyJobIntoReport(
				lastJob.get(103L),
				warningAnalysisReportBean);
			operationsToShow.add(warningAnalysisReportBean);

			ReportBean sodAnalysisReportBean = new ReportBean();
			sodAnalysisReportBean.setOperation("104");
			sodAnalysisReportBean = copyJobIntoReport(
				lastJob.get(104L),
				sodAnalysisReportBean);
			operationsToShow.add(sodAnalysisReportBean);

			// All rows fit on one page: page size and count both equal the number of rows, six.
			Paging paging = new Paging();
			paging.setPageSize(operationsToShow.size());
			paging.setCount(paging.getPageSize());
			paging.setSinglePage(true);

			operationsToShow.setPaging(paging);
			return operationsToShow;
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	/**
	 * Copies job fields into the report: id, times, state, the runnable flag as stop, total, error
	 * and the operation code as type; the application name comes from the console rather than the
	 * job.
	 */
	private ReportBean copyJobIntoReport(JobBean job, ReportBean report) {
		
		report.setId(job.getId());
		
		report.setApplication_name(CCSConsole.getApp().getApplicationBean().getName());
		
		report.setStart_time(job.getStartTime());
		
		report.setEnqueue_time(job.getEnqueueTime());
		
		Long startTime = null;
		if( job.getStartTime() != null ){
			startTime = job.getStartTime().getTime();
		}
		Long endTime = null;
		Long deltaTime = null;
		Date deltaDate = null;
		if( job.getEndTime()!= null && job.getStartTime() != null){
			endTime = job.getEndTime().getTime();
			deltaTime = (endTime-startTime);
			deltaDate = new Date(deltaTime);
		}
		
		// The delta shown is taken from the job's time1 value.
		report.setDeltaTime( job.getTime1() );
		
		report.setEnd_time(job.getEndTime());
		
		report.setState(job.getState());
		
		report.setStop(job.getRunnable());
		
		report.setTotal(job.getTotal());
		
		report.setError(job.getError());
		
		report.setType(job.getOperation());
		
		// A null or empty attr2 leaves the report's existing description untouched.
		if ( job.getAttr2() != null && ! job.getAttr2().equals("") ){
			report.setDescription( job.getAttr2() );
		}

		return report;
	}

	/**
	 * @param abean
	 */
	public void init(AbstractBean abean) {
		// The cast fails with ClassCastException unless abean is an ApplicationBean; the stored
		// bean supplies id and name to modifySchedule and startScheduleOperation.
		this.applBean = (ApplicationBean) abean;

	}

	/* (non-Java-doc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#insert(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	public void insert(AbstractBean abean) throws ExceptionConsole {

	}

	/* (non-Java-doc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#insertBL(com.jaldefen.pm.entity.BeanList)
	 */
	public void insertBL(BeanList beans) throws ExceptionConsole {

	}

	/* (non-Java-doc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#modify(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	public void modify(AbstractBean abean) throws ExceptionConsole {

	}

	/* (non-Java-doc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#modifyBL(com.jaldefen.pm.entity.BeanList)
	 */
	public void modifyBL(BeanList beans) throws ExceptionConsole {

	}

	/**
	 * @param reportBean
	 * @param filter
	 * @throws ExceptionConsole
	 */
	public void modifySchedule(ReportBean reportBean, EntitlementBean filter) throws ExceptionConsole {

		// init must have run: applBean is read before the try, so a call before init fails with a
		// NullPointerException that is not wrapped in ExceptionConsole.
		reportBean.setApplication_id(applBean.getId());
		reportBean.setApplication_name(applBean.getName());
		try {
			// The user id comes from the current session's CODE parameter.
			reportBean.setUserid(Console.getApp().getAuth().getUserParameter("CODE"));
			IReport remote = (IReport) InterfaceFactory.getInterface("ccs.ReportEJB");
			// Changes are saved through the report service's modify, together with the stored
			// application, session token and working realm.
			remote.modify(reportBean, applBean, Console.getApp().getAuth().getToken(),
				Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}

	}

	/**
	 * @param reportBean
	 * @param filter
	 * @throws ExceptionConsole
	 */
	public void startScheduleOperation(ReportBean reportBean, EntitlementBean filter) throws ExceptionConsole {
		// Same steps as modifySchedule: the report is stamped with the application and user, then
		// passed to the report service's modify.
		reportBean.setApplication_id(applBean.getId());
		reportBean.setApplication_name(applBean.getName());
		try {
			reportBean.setUserid(Console.getApp().getAuth().getUserParameter("CODE"));
			IReport remote = (IReport) InterfaceFactory.getInterface("ccs.ReportEJB");
			remote.modify(reportBean, applBean, Console.getApp().getAuth().getToken(),
				Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}

	}

	/**
	 * @param reportBean 
	 * @throws ExceptionConsole
	 */
	public void stopSchedule(ReportBean reportBean) throws ExceptionConsole {
		
	}

}
