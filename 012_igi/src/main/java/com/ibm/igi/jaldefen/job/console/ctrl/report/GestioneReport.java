/*
 * Runs a split view that pairs a report table with a property pane for the selected job, and
 * mounts it as a tab when the object is constructed. initReportPane can later rebuild the table
 * with column filters and a renderer and swap it into the split view, which is why reportPane is
 * the one view field that is not final. Selecting a job fills the property model and redraws the
 * property pane. Removal is confirmed before ReportsPane_OK deletes through the model.
 * ReportsPane_Download builds a stream resource for a job, hands it to the downloader and opens it
 * in the browser.
 */
package com.ibm.igi.jaldefen.job.console.ctrl.report;

import com.norterix.crossreport.report.download.ReportInputStreamSession;
import com.jaldefen.job.backend.scheduler.JobStatus;
import com.jaldefen.job.common.bean.JobBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.business.InputStreamSession;
import com.ibm.igi.engiweb.job.console.component.jobs.JobsPropertyPane;
import com.ibm.igi.engiweb.job.console.component.report.ReportTablePane;
import com.ibm.igi.jaldefen.job.console.model.report.MdReportProperty;
import com.ibm.igi.job.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.component.vaadin.server.FileDownloader;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.gestione.download.DownloadFile;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.server.Page;
import com.vaadin.server.ResourceReference;
import com.vaadin.server.StreamResource;

import java.util.Date;
import java.util.List;

public class GestioneReport extends Ctrl {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	private static final long serialVersionUID = 151515113534475394L;

	private ReportTablePane reportPane;
	private final JobsPropertyPane reportsPropPane;

	private final TwoHorizontalPane twoPane;

	private final IModel mdReports;
	/**
	 * Model behind the property pane, re-initialized from each selected bean.
	 */
	private final MdReportProperty mdReportsProperty;

	public GestioneReport(DefaultTabPaneAuth tab, IModel model, int position) {

		mdReports = model;
		mdReportsProperty = new MdReportProperty();

		// This first table gets null for most of its settings. initReportPane replaces it with a
		// table built from its arguments.
		reportPane = new ReportTablePane(null, null, this, mdReports, null, "ReportsPane");
		reportPane.setSizeFull();

		reportsPropPane = new JobsPropertyPane(mdReportsProperty);

		twoPane = new TwoHorizontalPane(reportPane, reportsPropPane, 50);
		twoPane.setSeparatorPosition(new Extent(55, Extent.PERCENT));
		twoPane.setSizeFull();
		// Mounting happens here, so the view is already in the tab before any call to
		// initReportPane.
		tab.setTabPane(twoPane, position);

	}

	public TwoHorizontalPane getReportViewPane() {
		return this.twoPane;
	}

	public void initReportPane(List<String> colFilter, BasicTableCellRenderer basicTableCellRenderer) {
		// Same as the three-argument form, with a null filter caption.
		initReportPane(colFilter, null, basicTableCellRenderer);
	}

	public void initReportPane(List<String> colFilter, String filterCaption,
			BasicTableCellRenderer basicTableCellRenderer) {

		// A new table is created instead of reconfiguring the old one, so the split view's
		// reference to the old table has to be replaced.
		reportPane = new ReportTablePane(colFilter, filterCaption, basicTableCellRenderer, this, this.mdReports, null,
				"ReportsPane");
		// Without setTopPane, the split view would keep showing the previous table while the
		// handlers act on the new one.
		twoPane.setTopPane(reportPane);
		viewReportPane();
	}

	public void viewReportPane() {
		// Works on whichever table reportPane holds now, so after initReportPane this loads the
		// rebuilt table.
		reportPane.init(null);
		reportPane.refresh();
	}

	public void hideButtonRow(boolean status) {
		reportPane.hideButtonRow(status);
	}

	public void ReportsPane_Select() {

		AbstractBean jobBean = reportPane.getSelectedBean();
		// With nothing selected, the property pane is redrawn and then cleared. The property model
		// keeps its previous bean.
		if (jobBean == null) {
			reportsPropPane.refresh();
			reportsPropPane.clear();
			return;
		}

		JobBean job = JobBean.class.cast(jobBean);
		if (job.getState().intValue() == JobStatus.JOB_EXECUTING.getValue().longValue()) {

		}

		mdReportsProperty.init(jobBean);
		reportsPropPane.refresh();
	}

	public void ReportsPane_Remove() {

		BeanList<AbstractBean> jobsBeanList = reportPane.getSelectedBeans();
		// A null or empty selection only shows a notice. Otherwise the confirmation dialog gets
		// this controller and the "ReportsPane" id, and the delete happens in ReportsPane_OK.
		if (jobsBeanList == null || jobsBeanList.size() == 0) {
			Util.showMessageDialog(Messages.getString("reports.notSelected"));
		} else {
			String msg = Messages.getString("reports.remove.confirm");
			Util.showConfirmMessage(Messages.getString("reports.remove.titolo"), msg, "ReportsPane", this);
		}
	}

	public void ReportsPane_OK() {

		// The selection is read again when the user confirms.
		BeanList jobsBeanList = reportPane.getSelectedBeans();

		try {
			// On ExceptionConsole the panes are left untouched. Only a successful delete clears
			// the property pane and reloads the table.
			mdReports.deleteBL(jobsBeanList);

			reportsPropPane.clear();
			reportPane.refresh();

		} catch (ExceptionConsole e) {
			logger.error("Error during delete operation", e);
			Util.showExceptionDialog(e);
		}
	}

	public void ReportsPane_Download(JobBean jobBean, FileDownloader fileDownloader) {

		try {

			// This session object is passed to whichever start call below runs.
			InputStreamSession inputSession = new ReportInputStreamSession();
			DownloadFile downloadReport = new DownloadFile();
			StreamResource resource = null;
			// The job's end time, not the current time, is passed to every start call.
			Date endDate = jobBean.getEndTime();

			// A compression type of 1 gives a .zip file as application/zip. Below 1 or unset, the extension
			// is the file format as stored, without lower-casing, sent as text/plain. With no
			// format, it becomes ".unknown". Values above 1 build no resource.
			if (jobBean.getCompressionType() != null && jobBean.getCompressionType() == 1) {

				resource = downloadReport.start(Messages.getString("reports.titolo") + ".zip", "application/zip",
						inputSession, jobBean, Console.getApp().getAuth().getWorkingRealm(), endDate);

			} else if (jobBean.getCompressionType() == null || jobBean.getCompressionType() < 1) {

				if (jobBean.getFileFormat() != null)
					resource = downloadReport.start(Messages.getString("reports.titolo") + "."
							+ jobBean.getFileFormat(), "text/plain", inputSession, jobBean, Console.getApp()
							.getAuth().getWorkingRealm(), endDate);
				else
					resource = downloadReport.start(Messages.getString("reports.titolo") + ".unknown",
							"text/plain", inputSession, jobBean, Console.getApp().getAuth().getWorkingRealm(),
							endDate);
			}

			// With no resource, the downloader is left unchanged and no page is opened.
			if (resource != null) {
				fileDownloader.setFileDownloadResource(resource);
				// The downloader extends a grid renderer, which the browser side cannot trigger:
				// the download is opened from here.
				Page.getCurrent().open(ResourceReference.create(resource, fileDownloader, "dl").getURL(), "");
			}

		} catch (Exception e) {
			// Any exception while building or opening the resource is logged and shown in a
			// dialog. If opening failed, the downloader already holds the resource.
			logger.error("Error during report download", e);
			Util.showExceptionDialog(e);
		}
	}
}
