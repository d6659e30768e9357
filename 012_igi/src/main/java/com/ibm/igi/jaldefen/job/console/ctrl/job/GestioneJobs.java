/*
 * Runs a split view that pairs a job table with a property pane for the selected job. The split
 * view is placed either in a given layout or as a tab of a tab pane. Each public constructor
 * delegates to the private one, which builds both models and panes and returns before the split
 * pane is mounted. Selecting a job loads that bean into the property model and redraws the
 * property pane. Removal asks for confirmation first, and JobsPane_OK then deletes the beans
 * selected at that moment through the table model and refreshes both panes. JobsPane_Download
 * builds a stream resource for one job and hands it to the given downloader.
 */
package com.ibm.igi.jaldefen.job.console.ctrl.job;

import com.jaldefen.job.common.bean.JobBean;
import com.jaldefen.job.common.download.JobInputStreamSession;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.engiweb.job.console.component.jobs.JobsContainerPane;
import com.ibm.igi.engiweb.job.console.component.jobs.JobsPropertyPane;
import com.ibm.igi.jaldefen.job.console.model.jobs.MdJobs;
import com.ibm.igi.jaldefen.job.console.model.jobs.MdJobsProperty;
import com.ibm.igi.job.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.server.FileDownloader;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.gestione.download.DownloadFile;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.server.StreamResource;
import com.vaadin.ui.Layout;

import java.util.Date;
import java.util.List;

public class GestioneJobs extends Ctrl {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	private static final long serialVersionUID = -4939595109040780444L;

	private final JobsContainerPane jobsPane;

	private final JobsPropertyPane jobsPropPane;

	private final IModel mdJobs;
	/**
	 * Model behind the property pane. It is created here rather than passed in, and it is
	 * re-initialized from each selected bean.
	 */
	private final MdJobsProperty mdJobsProperty;
	private final TwoHorizontalPane twoPane;

	public GestioneJobs(Layout layout, IModel model) {
		this(model, 250);
		layout.addComponent(twoPane);
	}

	/**
	 * Uses a fresh MdJobs as the table model instead of one supplied by the caller.
	 */
	public GestioneJobs(DefaultTabPaneAuth tab, int position) {
		this(new MdJobs(), 250);
		tab.setTabPane(twoPane, position);
	}

	public GestioneJobs(DefaultTabPaneAuth tab, IModel model, int position) {
		this(model, 350);
		tab.setTabPane(twoPane, position);
	}

	/**
	 * Builds the models and panes without mounting them. Each public constructor mounts twoPane
	 * afterwards in its own way.
	 */
	private GestioneJobs(IModel model, int jobsMaxCount) {

		mdJobs = model;
		mdJobsProperty = new MdJobsProperty();

		// The id "JobsPane" given to the table matches the prefix of the JobsPane_ handler methods
		// below.
		jobsPane = new JobsContainerPane(this, mdJobs, "JobsPane");
		jobsPane.setSizeFull();

		jobsPropPane = new JobsPropertyPane(mdJobsProperty);

		twoPane = new TwoHorizontalPane(jobsPane, jobsPropPane, 50);
		// The separator starts at 55 percent.
		twoPane.setSeparatorPosition(new Extent(55, Extent.PERCENT));
		twoPane.setSizeFull();

	}

	public Button getRefreshButton() {
		return jobsPane.getButtonRefresh();
	}

	public TwoHorizontalPane getJobsViewPane() {
		return this.twoPane;
	}

	public void initJobPane(List<String> colFilter, BasicTableCellRenderer basicTableCellRenderer) {
		// Same as the three-argument form, with a null filter caption.
		initJobPane(colFilter, null, basicTableCellRenderer);
	}

	public void initJobPane(List<String> colFilter, String filterCaption, BasicTableCellRenderer basicTableCellRenderer) {
		// The table is configured before refresh, so the first load already uses the given
		// columns, caption and renderer.
		jobsPane.initComponent(colFilter, filterCaption, basicTableCellRenderer);

		jobsPane.refresh();
	}

	public void viewJobPane() {
		// Unlike initJobPane, this initializes the pane with null and reloads it without passing
		// any columns or renderer.
		jobsPane.init(null);
		jobsPane.refresh();
	}

	public void JobsPane_Select() {

		// The property model is re-initialized from the selected bean before the pane is redrawn,
		// so the redraw shows that bean's values.
		AbstractBean jobBean = jobsPane.getSelectedBean();
		mdJobsProperty.init(jobBean);
		jobsPropPane.refresh();
	}

	/*
	 * OK JobsPane_Remove() - Comando Remove Premuto
	 */
	public void JobsPane_Remove() {

		BeanList<AbstractBean> jobsBeanList = jobsPane.getSelectedBeans();
		// A null or empty selection only shows a notice. Otherwise nothing is deleted here: the
		// confirmation dialog gets this controller and the "JobsPane" id, and JobsPane_OK carries
		// out the delete.
		if (jobsBeanList == null || jobsBeanList.size() == 0) {
			Util.showMessageDialog(Messages.getString("jobs.notSelected"));
		} else {
			String msg = Messages.getString("jobs.remove.confirm");
			Util.showConfirmMessage(Messages.getString("jobs.remove.titolo"), msg, "JobsPane", this);
		}
	}

	public void JobsPane_OK() {

		// The selection is read again at confirmation time, so the beans selected then are the
		// ones deleted.
		BeanList jobsBeanList = jobsPane.getSelectedBeans();

		try {

			// If deleteBL throws ExceptionConsole, both panes stay as they were and the error is
			// logged and shown in a dialog.
			mdJobs.deleteBL(jobsBeanList);

			// The property pane is cleared because the job it showed may no longer exist after the
			// delete.
			jobsPropPane.clear();
			jobsPane.refresh();

		} catch (ExceptionConsole e) {
			logger.error("Error during delete operation", e);
			Util.showExceptionDialog(e);
		}
	}

	public void JobsPane_Download(JobBean jobBean, FileDownloader fileDownloader) {

		/*
		 * Se la compressione e' di tipo zip viene scaricato un file .zip, altrimenti il formato richiesto per la
		 * generazione del report
		 */
		try {

			JobInputStreamSession inputSession = new JobInputStreamSession();
			DownloadFile downloadReport = new DownloadFile();
			StreamResource resource = null;
			// A compressionType of 1 gives "<title>.zip", and any value above 1 gives
			// "<title>.unknowncompressionformat". Null or below 1 falls through to the file
			// format, lower-cased, so "PDF" gives "<title>.pdf". With no format either, the name
			// is "report.unknown", without the title. Every branch sends text/plain and passes the
			// current time.
			if ((jobBean.getCompressionType() != null) && (jobBean.getCompressionType() >= 1)) {
				resource = downloadReport.start(
						Messages.getString("reports.titolo")
								+ "."
								+ ((jobBean.getCompressionType() == 1) ? "zip" : "unknowncompressionformat"),
						"text/plain", inputSession, jobBean, Console.getApp().getAuth().getWorkingRealm(),
						new Date());

			} else if (jobBean.getFileFormat() != null)
				resource = downloadReport.start(Messages.getString("reports.titolo") + "."
						+ jobBean.getFileFormat().toLowerCase(), "text/plain", inputSession, jobBean, Console
						.getApp().getAuth().getWorkingRealm(), new Date());
			else
				resource = downloadReport.start("report.unknown", "text/plain", inputSession, jobBean, Console.getApp()
						.getAuth().getWorkingRealm(), new Date());

			// The downloader gets the resource only when start returned one. Any exception raised
			// while building it is logged and shown in a dialog.
			if (resource != null) {
				fileDownloader.setFileDownloadResource(resource);
			}

		} catch (Exception e) {
			e.printStackTrace();
			logger.error("Error during jobs download", e);
			Util.showExceptionDialog(e);
		}
	}
}
