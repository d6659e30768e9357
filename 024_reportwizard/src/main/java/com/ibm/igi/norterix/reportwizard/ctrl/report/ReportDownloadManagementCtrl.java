/*
 * Runs the download-by-passphrase tab. DO_TabChange clears the container and opens a modal dialog
 * asking for a passphrase. OK passes the passphrase to startDownload, which asks the remote job
 * interface for matching jobs. No match shows a message. Several matches show a job table through
 * showReportList. Exactly one match is turned into a stream resource, attached to a label in comp
 * and opened in the browser. comp hosts both that label and the job table.
 */
package com.ibm.igi.norterix.reportwizard.ctrl.report;

import com.norterix.crossreport.report.download.ReportInputStreamSession;
import com.jaldefen.job.common.bean.JobBean;
import com.jaldefen.job.common.interfaces.IJob;
import com.jaldefen.logger.ILogger;
import com.jaldefen.logger.Logger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.business.InputStreamSession;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.norterix.reportwizard.component.report.create.ReportPassphraseDetailPane;
import com.ibm.igi.norterix.reportwizard.model.report.MdPassphraseReport;
import com.ibm.igi.jaldefen.job.console.ctrl.GestioneJobAndReport;
import com.ibm.igi.jaldefen.job.console.utils.TabViewEnum;
import com.ibm.igi.reportwizard.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.gestione.download.DownloadFile;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.server.Page;
import com.vaadin.server.ResourceReference;
import com.vaadin.server.StreamResource;

import java.util.ArrayList;
import java.util.Date;

public class ReportDownloadManagementCtrl extends Ctrl {
	public static final String COPYRIGHT;

	private static final long serialVersionUID = 5281051356067154372L;
	private ContentPane comp;

	static {
		COPYRIGHT = "Licensed Materials - Property of IBM\n" +
				"5725-T18\n" +
				"(C)Copyright IBM Corp. 2014-2016.\n" +
				"US Government Users Restricted Rights - Use, duplication or\n" +
				"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" +
				"\n";

	}
	public ReportDownloadManagementCtrl(ContentPane comp) {
		this.comp = comp;
	}

	public ReportDownloadManagementCtrl(Logger _logger, ContentPane comp) {
		this.comp = comp;
	}

	public void setLogger(ILogger logger) {
	}

	public void DO_TabChange() {
		try {
			comp.removeAll();

			ReportPassphraseDetailPane pane = new ReportPassphraseDetailPane(null, null, null);
			MD2 md = new MD2(Messages.getString("title.download.report"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, pane) {
				private static final long serialVersionUID = 927388564645154631L;

				public void OK(){
					String passphrase = pane.getPassphrase();
					// Returning before close() keeps the dialog open when no passphrase is given,
					// so the user can enter one again.
					if (passphrase == null)
						return;

					startDownload(passphrase);
					close();
				}
				public void KO(){
					close();
				}
			};
			md.setWidth(500);
			md.setHeight(200);
			md.setResizable(true);
			// The dialog has no close box, so only OK or Cancel can dismiss it.
			md.setClosable(false);
			md.show();
		} catch (Exception e) {
			Util.showExceptionDialog(new BackendException(Messages.getCommonString("ERROR_0")));
			logger.error("Error download report", e);
		}
	}



	private void startDownload(String passphrase) {

		StreamResource resource = null;

		try {

			IJob remote = (IJob)InterfaceFactory.getInterface("report.JobREJB");

			// This empty list is used only if the lookup is skipped; on success it is replaced,
			// and on a BackendException the method returns.
			BeanList<JobBean> passphraseJobs = new BeanList<JobBean>();

			try {
				passphraseJobs = remote.findByPassphrase(
						passphrase,
						new Paging(),
						Console.getApp().getAuth().getToken(),
						Console.getApp().getAuth().getWorkingRealm());

			} catch(BackendException be){
				// Error code 40 is shown as a warning and any other code as a normal error dialog;
				// both stop the download.
				if (be.getErrorCode() == 40) {
					Util.showExceptionDialog(new ExceptionConsole(
							be,
							MD2.POPUP_TYPE.TYPE_WARNING.getValue()));
					return;
				} else {
					Util.showExceptionDialog(be);
					return;
				}
			}

			if (passphraseJobs.isEmpty()){
				Util.showMessageDialog(Messages.getString("error.notfound"));
				return;
			}

			// When several jobs share the passphrase, the user picks from a table instead of
			// getting a file.
			if (passphraseJobs.size() > 1){
				showReportList(passphraseJobs);
				return;
			}

			JobBean jobBean = passphraseJobs.get(0);

			InputStreamSession iiS = new ReportInputStreamSession();
			DownloadFile downloadReport = new DownloadFile();

			// The job's end time is handed to the download along with the job itself.
			final Date date = jobBean.getEndTime();


			// A value below 1, or none, means uncompressed, and the file is named description
			// plus format, for example "Users" and "csv" give "Users.csv". Without a format the
			// name is "report.unknown".
			if (jobBean.getCompressionType()==null || jobBean.getCompressionType()<1) {
				if(jobBean.getFileFormat()!=null) {
					resource = downloadReport.start(
							jobBean.getDescription()+"."+jobBean.getFileFormat(),
							"text/plain",
							iiS,
							jobBean,
							Console.getApp().getAuth().getWorkingRealm(), date);
				} else {
					resource = downloadReport.start(
							"report.unknown",
							"text/plain",
							iiS,
							jobBean,
							Console.getApp().getAuth().getWorkingRealm(), date);
				}
			} else {
				// Compression type 1 gives ".zip" and any other value of 1 or more gives
				// ".unknown". For example, description "Users" with type 1 yields "Users.zip". All
				// three branches use the MIME type "text/plain".
				resource = downloadReport.start(
						jobBean.getDescription()+ "." +(
								jobBean.getCompressionType().longValue()==1L
								? "zip"
										: "unknown"
								),
								"text/plain",
								iiS,
								jobBean,
								Console.getApp().getAuth().getWorkingRealm(), date);
			}


			// definisco un componente label che conterrà un link come resource
			Label l = new Label();
			// The label is added to comp so the resource has an attached component to be served
			// through. The key "dl" must match in setResource and ResourceReference.create.
			comp.add(l);
			l.setResource("dl", resource);
			ResourceReference rr = ResourceReference.create(resource, l, "dl");

			// Opens the resource URL through the current browser page, which starts the file
			// transfer.
			Page.getCurrent().open(rr.getURL(), "");

		} catch (Exception e2) {
			logger.error("Error during report download", e2);
			Util.showExceptionDialog(e2);
		}
	}

	/**
	 * Shows several matching jobs in the shared job table. The table is fed from a model that
	 * already holds the matched list, so the jobs are not queried again. It uses the same nine
	 * columns as the view tab, with the report button row hidden.
	 */
	private void showReportList(BeanList<JobBean> passphraseJobs) {

		logger.info("Report view calling...");


		MdPassphraseReport reportModel = new MdPassphraseReport();
		reportModel.setPassphraseJobs(passphraseJobs);

		GestioneJobAndReport jobManager = new GestioneJobAndReport(comp, null, reportModel, null, TabViewEnum.REPORTS, GestioneJobAndReport.USER);
		ArrayList<String> colTable = new ArrayList<String>();
		colTable.add("description");
		colTable.add("state");
		colTable.add("error");
		colTable.add("total");
		colTable.add("enqueueTime");
		colTable.add("startTime");
		colTable.add("elapsedTime");
		colTable.add("fixedDate");
		colTable.add("cronRespawn");

		jobManager.initPane(colTable,null);
		jobManager.hideReportButtonRow(true);
	}
}
