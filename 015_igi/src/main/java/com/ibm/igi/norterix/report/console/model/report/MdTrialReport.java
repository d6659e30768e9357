/*
 * Runs trial versions of reports and dashboards for the console. downloadReport sets up a trial
 * report file as a download resource on a downloader attached to a label the caller supplies.
 * executeDashboard runs a named dashboard remotely and turns the returned data into a chart
 * component. getCurrentLanguage returns the console application's locale, the same locale that
 * executeDashboard sends.
 */
package com.ibm.igi.norterix.report.console.model.report;

import com.norterix.crossreport.common.bean.ReportBean;
import com.norterix.crossreport.common.bean.webreport.WebReportBean;
import com.norterix.crossreport.common.enums.ReportChartType;
import com.norterix.crossreport.common.interfaces.IWebDashBoard;
import com.norterix.crossreport.report.download.ReportTrialInputStreamSession;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.DataList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.business.InputStreamSession;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.norterix.report.console.model.MainModel;
import com.ibm.igi.norterix.report.console.util.DashboardDisplay;
import com.ibm.igi.desk.utils.DeskStyles;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.server.FileDownloader;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.download.DownloadFile;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.vaadin.server.StreamResource;
import com.vaadin.ui.Component;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Locale;

public class MdTrialReport extends MainModel implements IModel, Serializable {
	private static final long serialVersionUID = 3831786193704444605L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n" + 
		      "US Government Users Restricted Rights - Use, duplication or\n" +
		      "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" + 
		      "\n";  
	public void delete(AbstractBean bean) throws ExceptionConsole {
		
	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
		
	}

	/**
	 * Returns a new empty list whatever the arguments.
	 */
	@Override
	public BeanList<AbstractBean> find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		BeanList<AbstractBean> result = new BeanList<AbstractBean>();	
		
		
		return result;
	}
	
	/**
	 * The file name is the working realm in lower case, then ".report", then the bean code wrapped
	 * in underscores when present, then the selected format. Realm "Demo", code "R1" and format
	 * "pdf" give "demo.report_R1_.pdf"; with a null code the name is "demo.report.pdf". Any
	 * failure, including a null bean, ends in the generic ERROR_0 message.
	 */
	public void downloadReport(WebReportBean webReportBean, Label dummyLabel) throws ExceptionConsole {
		ReportTrialInputStreamSession session = new ReportTrialInputStreamSession();
		try {
			final FileDownloader downloader = new FileDownloader(DeskStyles.getImage("/images/igi/images16x16/download.gif")); //$NON-NLS-1$
			// The downloader is bound to the caller's label here, and the resource is only
			// attached after the stream is built below.
			downloader.extend(dummyLabel);
			downloader.setOverrideContentType(false);
			
			DownloadFile downloadReport = new DownloadFile();
			String code = "";
			if (webReportBean.getCode() != null)
				code =  "_"+ webReportBean.getCode()+"_";
			String downloadName = Console.getApp().getAuth().getWorkingRealm().toLowerCase() + ".report"+code;
			// The trial session is cast through Object to InputStreamSession, so the cast compiles
			// whatever the declared type is and is checked only at run time; the realm and the
			// current time are passed along with the bean.
			StreamResource resource = downloadReport.start(downloadName + "." + webReportBean.getSelectedFormat(), "application/zip", (InputStreamSession)(Object)session, webReportBean, Console.getApp().getAuth().getWorkingRealm(), new Date());
			downloader.setFileDownloadResource(resource);
		} catch (Throwable e) {
			logger.error("Error during download trial report "+webReportBean, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
	}
	
	public Locale getCurrentLanguage(){
		return Console.getApp().getLocale();
	}

	@Override
	public void init(AbstractBean bean) {

	}

	public void insert(AbstractBean bean) throws ExceptionConsole {

	}
	
	/**
	 * Looks up "crossreport.WebDashboardEJB" on each call and runs the trial dashboard by name
	 * with the current locale, token and working realm. The data is rendered with the chosen chart
	 * type. A null dashboard throws NullPointerException before the try, so it is not converted.
	 */
	public Component executeDashboard(ReportBean dashboard, ReportChartType chartType) throws ExceptionConsole{
		IWebDashBoard remote = null;
		try {
			remote = (IWebDashBoard) InterfaceFactory.getInterface("crossreport.WebDashboardEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup remote "+remote, e);
			throw new ExceptionConsole(new BackendException(0));
		}
		String webDashboardName = dashboard.getName();
		try {
			DataList result = remote.executeTrialDashboard(webDashboardName, Console.getApp().getLocale(), Console.getApp().getAuth().getToken(),  Console.getApp().getAuth().getWorkingRealm());
			DashboardDisplay dd = new DashboardDisplay(chartType); 
			return dd.showDashboard(result, "");
		} catch (BackendException e) {
			logger.error("Error during execute trial dashboard "+webDashboardName, e);
			// A backend failure is passed on wrapped as it is, so its own code reaches the console
			// instead of the generic message.
			throw new ExceptionConsole(e);
		} catch (Throwable e) {
			logger.error("Error during execute trial dashboard "+webDashboardName, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));	
		}
		
	}

	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole {

	}

	public void modify(AbstractBean bean) throws ExceptionConsole {

	}

	public void modifyBL(BeanList bean) throws ExceptionConsole {

	}

}
