/*
 * Controller for the batch console screen. It builds a batch operation table above an action
 * panel, which holds the template download, the upload area and a table of scheduled jobs, and it
 * handles events from all of them. Selecting an operation rebuilds the template and upload panes
 * for it and filters the jobs table by its type; clearing the selection disables the action panel.
 * An upload runs through three Vaadin callbacks: uploadStarted records the Upload, receiveUpload
 * checks the file and returns an in-memory buffer, and uploadSucceeded stores the bytes under a
 * timestamped name and starts a job. The fields bos, upload, batchBean and topPane carry state
 * between these calls.
 */
package com.ibm.igi.jaldefen.batch.console.ctrl.batch;

import com.jaldefen.job.common.bean.JobBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.scheduler.ejb.business.JobFileDownloadEJB;
import com.jaldefen.pm.scheduler.ejb.business.TemplateDownloadEJB;
import com.ibm.igi.bulkload.console.resource.localization.vaadin.Messages;
import com.ibm.igi.engiweb.batch.console.component.batch.pane.BatchStatusPane;
import com.ibm.igi.engiweb.batch.console.component.batch.pane.BatchUploadPane;
import com.ibm.igi.engiweb.batch.console.component.batch.pane.TemplatePane;
import com.ibm.igi.engiweb.batch.console.component.batch.renderer.FileDownloadTableRenderer;
import com.ibm.igi.jaldefen.batch.console.component.batch.table.BatchOperationsTable;
import com.ibm.igi.jaldefen.batch.console.model.batch.BatchCtrl;
import com.ibm.igi.jaldefen.batch.console.model.batch.BatchOperationsModel;
import com.ibm.igi.jaldefen.batch.console.model.batch.MdInitJob;
import com.ibm.igi.jaldefen.batch.web.bean.batch.BatchOperationBean;
import com.ibm.igi.engiweb.job.console.component.jobs.JobsContainerPane;
import com.ibm.igi.jaldefen.job.console.model.jobs.MdJobs;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.server.FileDownloader;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.gestione.download.DownloadFile;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.server.StreamResource;
import com.vaadin.ui.Layout;
import com.vaadin.ui.Upload;
import com.vaadin.ui.Window;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GestioneBatch extends Ctrl implements Upload.Receiver, Upload.StartedListener, Upload.SucceededListener, BatchCtrl {

	public static final String COPYRIGHT = 
			"Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"
			+ "\n";
	private static final long serialVersionUID = 1L;
	protected BatchOperationsModel operationModel;
	protected BatchUploadPane batchUploadPane;
	protected BatchOperationsTable batchOperationsTable;
	protected JobsContainerPane scheduledJobsTable;
	protected BatchStatusPane batchStatusPane;
	protected TwoVerticalPane mainPane;
	private final String applicationName;
	private TwoHorizontalPane hPane;
	private MdJobs jobModel;
	protected Upload upload;
	/**
	 * Buffer for the current upload. receiveUpload resets it to null and creates it only when the
	 * file passes every check; uploadSucceeded reads it.
	 */
	protected ByteArrayOutputStream bos = null;
	GenericSingleTabPane actionsPane;
	/**
	 * Last non-null operation given to selectBatchOperation; BatchOperationonreInit rebuilds the
	 * upload pane for it.
	 */
	private BatchOperationBean batchBean;
	/**
	 * Rebuilt on every selectBatchOperation call. It is shown only for a non-null selection, and
	 * BatchOperationonreInit places the new upload pane into it.
	 */
	private TwoVerticalPane topPane;

	
	public GestioneBatch(Layout container,String applicationConsole) {
		super();
		logger.debug("Load Gestione Batch");
		// Must be set before getMainPane, because the operation model and template downloads use
		// the application name.
		applicationName = applicationConsole;
		container.addComponent(this.getMainPane(container));
		logger.debug("Added main container");
	}
	
	protected ContentPane getMainPane(Layout container){

		// The layout is built only on the first call; later calls reuse it but still reach the
		// table start below.
		if(mainPane==null){
			logger.debug("Load Main Pane");
			// operation model
			operationModel = new BatchOperationsModel();
			operationModel.init(applicationName);
			batchOperationsTable = new BatchOperationsTable(operationModel, this);
			GenericSingleTabPane batchOperationsTab = new GenericSingleTabPane(this,Messages.getString("common.menu.title.batchoperations"),batchOperationsTable);
			batchOperationsTable.removeNavigationRow();
			batchStatusPane = new BatchStatusPane();
			batchUploadPane = new BatchUploadPane(this, batchStatusPane);
			jobModel = new MdJobs();
			scheduledJobsTable = new JobsContainerPane(this, jobModel, "JobsPane");
			// Jobs table columns in display order. The renderer gets mainActionProcessor, so its
			// download buttons reach the handler defined below.
			List<String> colTable = new ArrayList<String>();
			colTable.add("log");
			colTable.add("state");
			colTable.add("PERCENTCOMPLETE");
			colTable.add("error");
			colTable.add("enqueueTime");
			colTable.add("startTime");
			colTable.add("endTime");
			FileDownloadTableRenderer renderer = new FileDownloadTableRenderer(mainActionProcessor);
			scheduledJobsTable.initComponent(colTable, renderer);
			// Stays disabled until selectBatchOperation enables it for a chosen operation.
			scheduledJobsTable.getJobsPane().setEnabled(false);
			scheduledJobsTable.getJobsPane().setVisibleButtonStop(true);
			
			hPane = new TwoHorizontalPane(
					batchUploadPane,
					scheduledJobsTable,
					210);
			actionsPane = new GenericSingleTabPane(this,Messages.getString("common.menu.title.batchpanel"),hPane);
			
			
			mainPane = new TwoVerticalPane(
					batchOperationsTab,
					actionsPane,
					BIDIUtils.isRTLLocale(container.getLocale())
					); 
			
		}else{
			logger.debug("RE-Load Main Pane");
		}
		
		// Runs on the first build and on every reload, so the operation table is restarted each
		// time getMainPane is called.
		batchOperationsTable.start(null);
		return mainPane;
	
	}
	
	/**
	 * Handles download buttons from the jobs renderer and the template pane. Each button carries
	 * its FileDownloader under the "downloader" key, and nothing happens unless an operation row
	 * is selected.
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = -1111377722362757461L;
		@Override
		public void actionPerformed(ActionEvent e){
			if(batchOperationsTable.getSelectedBean() == null){
				Util.showMessageDialog(Messages.getString("msg.batch.info.jobnotselected"));
				return;
			}
					
			String command = e.getActionCommand();
			if(command.equals("ActionDownload")){
				FileDownloader fileDownloader = (FileDownloader) ( (Button) e.getSource() ).get("downloader");
				downloadFile(e, fileDownloader);
			}
			// The two commands are checked separately; any other command is ignored.
			if(command.equals("TemplateDownload")){
				BatchOperationBean batchBean = (BatchOperationBean)batchOperationsTable.getSelectedBean();
				FileDownloader fileDownloader = (FileDownloader) ( (Button)e.getSource() ).get("downloader");
				downloadTemplate(batchBean, fileDownloader);
			}
		}
	};
	
	private void downloadFile(ActionListener.ActionEvent e, FileDownloader fileDownloader) {
		Button button = (Button) e.getSource();
		// The button id must parse as a job id. A non-numeric id throws NumberFormatException
		// here, which is before the try block, so this method does not catch it.
		Long id = Long.parseLong(button.getId());
		String fileType = (String) button.get("fileType");
		try {
			JobFileDownloadEJB jobFileDownload = new JobFileDownloadEJB();
			
			StreamResource resource = null;
			DownloadFile downloadFile = new DownloadFile();
			
			JobBean jobBean = new JobBean();				
			jobBean.setId(id);
			// The job is looked up again by id so its current state and format are used; only the
			// first match is taken.
			BeanList<JobBean> beanList = jobModel.find(jobBean, null);
			if( beanList == null || beanList.size() == 0) {
				Util.showMessageDialog(Messages.getString("msg.batch.info.jobnotfound"));
				return;
			}
			jobBean = beanList.get(0);				
			
			String fileFormat = jobBean.getFileFormat();
			// A fileType attribute that contains "input" selects the input file; any other value
			// selects the other file.
			Boolean inputFile = fileType.contains("input");

			// Non-input files need state 2 or higher. For example, state 1 shows a message and
			// returns, while an input file downloads in any state.
			if( jobBean.getState() < 2L && !inputFile){
				Util.showMessageDialog(Messages.getString("msg.batch.info.statusdownload"));
				return;
			}

			if(inputFile)
			{
				// The download name uses the format read above before the bean's format is set to
				// "1". Non-input files get format "2" and are always named with .txt.
				jobBean.setFileFormat("1");
			resource = downloadFile.start(jobBean.getName()+ "." +fileFormat, "text/plain", jobFileDownload, jobBean, Console.getApp().getAuth().getWorkingRealm(), new java.util.Date());
			}
			else 
			{
				jobBean.setFileFormat("2");
				resource = downloadFile.start(jobBean.getName()+".txt", "text/plain", jobFileDownload, jobBean, Console.getApp().getAuth().getWorkingRealm(), new java.util.Date());
			}

			// A null resource leaves the downloader untouched.
			if(resource != null) {
				fileDownloader.setFileDownloadResource(resource);
			}
		} catch (Exception ex) {
			logger.error("Error during download",ex);
			Util.showExceptionDialog(ex);
		}
	}

	private void downloadTemplate(BatchOperationBean batchBean, FileDownloader fileDownloader){
			JobBean jobBean = new JobBean();
			// The query bean carries the operation type as text in its description and the
			// application name. The template is served as an .xlsx named after the URL-encoded
			// operation description; for example, "Load users" becomes Load+users.xlsx.
			jobBean.setDescription(batchBean.getType() + "");
			jobBean.setApplication(applicationName);
		
			try{
				TemplateDownloadEJB templateDownload = new TemplateDownloadEJB();
	            DownloadFile downloadFile = new DownloadFile();
	            StreamResource resource = downloadFile.start(URLEncoder.encode(batchBean.getDescription(),"UTF-8") + ".xlsx", "text/plain", templateDownload, jobBean,
	                    Console.getApp().getAuth().getWorkingRealm());
	            if(resource!=null){
	            	fileDownloader.setFileDownloadResource(resource);
	            }
	        }catch (Exception ex){
	            logger.error("Error during download",ex);
	            ex.printStackTrace();
	            Util.showExceptionDialog(ex);
	        }
	    }

		@Override
		public void selectBatchOperation(BatchOperationBean bean) {

		// A new top pane is built on every call, but it is placed into hPane only when bean is
		// non-null.
		topPane = new TwoVerticalPane(BIDIUtils.isRTLLocale(mainPane.getLocale()));

		TemplatePane templatePane = new TemplatePane(mainActionProcessor, null);

		if (bean != null) {
			batchBean = bean;
		// If BatchOperations selected.
			actionsPane.setEnabled(true);
			batchUploadPane.getUpload().setEnabled(true);
			topPane.setSeparatorPosition(new Extent(40, Extent.PERCENT));
			templatePane = new TemplatePane(mainActionProcessor, bean);
			templatePane.setMargin(false);
			templatePane.setTitleMessage(Messages.getString("common.menu.title.downloadtemplate"));
			topPane.setLeftPane(templatePane);
			// A fresh upload pane replaces the one from the earlier selection. The field then
			// points at the pane shown, and that pane is initialised with the selected operation.
			batchUploadPane = new BatchUploadPane(this, batchStatusPane);
			batchUploadPane.setTitleMessage(Messages.getString("common.menu.title.uploadfile"));	
			topPane.setRightPane(batchUploadPane);
			hPane.setTopPane(topPane);
			batchUploadPane.init(bean);
			JobBean operation = new JobBean();
			// The jobs filter uses the bean type converted through its string form as the
			// operation id, so type 3 gives 3L, and sets attr5 to "bulk".
			operation.setOperation(Long.parseLong(bean.getType() + ""));
			operation.setAttr5("bulk");
			scheduledJobsTable.getJobsPane().setEnabled(true); //abilitare solo se bean has been selected
			scheduledJobsTable.getJobsPane().setBottomRowEnable(true); //abilitare solo se bean has been selected
			scheduledJobsTable.init(operation);
			scheduledJobsTable.refresh();

		} else {
			// With no selection, only the action panel and the current upload are disabled; the
			// panes from the last selection stay in place.
			actionsPane.setEnabled(false);
			batchUploadPane.getUpload().setEnabled(false);
			}
		}
		public void BatchOperationonreInit() {
			// Needs an earlier non-null selection, because it reuses the batchBean and topPane set
			// by selectBatchOperation.
			batchUploadPane = new BatchUploadPane(this, batchStatusPane);
			batchUploadPane.setTitleMessage(Messages.getString("common.menu.title.uploadfile"));
			topPane.setRightPane(batchUploadPane);
			batchUploadPane.init(batchBean);
		}

	@Override
	public void searchBatchOperations() {
		// Reloads the operation list, then clears the action area through the null-selection path.
		batchOperationsTable.start(null);
		selectBatchOperation(null);
	}

	protected Window createEmptyWindow(){
		ContentPane contentPane = new ContentPane();	
		Window window = new Window();
		window.setContent(contentPane);
		return window;
	}

	public BatchStatusPane getStatusPane() {
		return batchStatusPane;
	}

	public BatchUploadPane getUploadPane() {
		return batchUploadPane;
	}

	public void appendError(String error) {
		// Errors are dropped when the status pane has not been built.
		if (batchStatusPane == null)
			return;
		batchStatusPane.appendError(error);
	}

	//ricezione del file lato client al server  
	public OutputStream receiveUpload(String filename, String mimeType) {		

		// The stream is cleared first, so every rejection returns null.
		bos = null;
		try {
			// The checks run in order: empty file name, zero upload size, then extension. Each
			// failure refreshes the operation table, which sends the current selection again, and
			// shows a dialog.
			if (filename.equals("")) {
				batchOperationsTable.refresh();
				Util.showExceptionDialog(Messages.getString("msg.batch.error.no.file"));
				return bos;
			}
			if (upload.getUploadSize() == 0){
				batchOperationsTable.refresh();
				Util.showExceptionDialog(Messages.getString("msg.batch.error.no.file"));
				return bos;
			}
			// The extension check ignores case, so REPORT.XLSX passes and report.csv is rejected.
			if (!(filename.toLowerCase().endsWith(".xls") || filename.toLowerCase().endsWith(".xlsx"))) {	
				batchOperationsTable.refresh();
				Util.showExceptionDialog(Messages.getString("msg.batch.error.upload.wrongfile"));
				return bos;
			}
			// The buffer is presized to the size reported by the Upload that uploadStarted
			// recorded.
			int size = new Long(upload.getUploadSize()).intValue();
			bos = new ByteArrayOutputStream(size);
		} catch (Exception e) {
			// Any failure here, including an upload field that is still unset, is logged and
			// reported to the status pane, and bos stays null.
			logger.error("",e);
			e.printStackTrace();
			batchStatusPane.appendError(Messages.getString("msg.batch.error.upload.problems"));
		}
		return bos; 
	}

	@Override
	public void uploadStarted(Upload.StartedEvent event) {
		upload = event.getUpload();		
	}

	// viene chimato dall' Upload quando il file è stato ricevuto
	@Override
	public void uploadSucceeded(Upload.SucceededEvent event) {
		// An empty name means no file was chosen; receiveUpload has already reported it.
		if (event.getFilename().equals(""))
			return;

		// when file is selected the pane is initialized again 
		BatchOperationonreInit();
		// The size comes from the recorded Upload and is passed with offset 0 to limit the bytes
		// stored from bos.
		int size = new Long(upload.getUploadSize()).intValue();
		BatchOperationBean bean =(BatchOperationBean) batchOperationsTable.getSelectedBean();

		MdInitJob mdInitJob = new MdInitJob();
		new Upload();
		String fileName = event.getFilename();
		String fileType="";
		// Only all-lower or all-upper extensions are stripped. Data.xlsx becomes Data_, then the
		// current milliseconds, then .xlsx. A mixed-case name such as data.Xlsx keeps its full
		// name and gets no extension after the timestamp.
		if(fileName.endsWith(".xls") || fileName.endsWith(".XLS")){
			fileName = fileName.substring(0, fileName.length() - 4);
			fileType=".xls";

		}
		if(fileName.endsWith(".xlsx") || fileName.endsWith(".XLSX")){
			fileName = fileName.substring(0, fileName.length() - 5);
			fileType=".xlsx";
		}
		String fileNameNew = fileName + "_" + System.currentTimeMillis() + fileType;
		try {
			// The bytes are stored under the new name first, and then a job is started for that
			// name with the session token and working realm. Any failure shows a dialog and still
			// refreshes the jobs table.
			mdInitJob.uploadFile(bean.getType(), fileNameNew, bos.toByteArray(), 0, size);
			String realm =Console.getApp().getAuth().getWorkingRealm();
			String token = Console.getApp().getAuth().getToken();
			mdInitJob.initJob(fileNameNew, bean.getType(), token, realm);
			Util.showMessageDialog(Messages.getString("batch.message"));
			scheduledJobsTable.refresh();
			batchUploadPane.refresh();
		} catch (IOException ioe) {
			ioe.printStackTrace();
			Util.showExceptionDialog(ioe);
			scheduledJobsTable.refresh();
		} catch (Exception e) {
			e.printStackTrace();
			Util.showExceptionDialog(e);
			scheduledJobsTable.refresh();
		} 
	}

    public void JobsPane_Select() {
        
    }
	/**
	 * Il metodo bindato con l'evento click sul bottone Remove
	 * */
	public void JobsPane_Remove() {
		// Needs both a selected operation and at least one selected job; if either is missing, the
		// same not-selected message is shown.
		if(batchOperationsTable.getSelectedBean() == null){
			Util.showMessageDialog(Messages.getString("msg.batch.info.jobnotselected"));
			return;
		}
		
		BeanList beanList = this.scheduledJobsTable.getSelectedBeans();
		if (beanList != null && beanList.size() >= 1) {
            try {
                // A delete error shows a dialog and skips the refresh.
                jobModel.deleteBL(beanList);
            } catch (ExceptionConsole e) {
        		Util.showExceptionDialog(e);
        		return;
        	}
            scheduledJobsTable.refresh();
        }else{
        	Util.showMessageDialog(Messages.getString("msg.batch.info.jobnotselected"));
		}

	}
	
	/**
	 * Il metodo bindato con l'evento click sul bottone Stop
	 * */
	public void JobsPane_Stop() {

		// Uses the same checks and flow as JobsPane_Remove, but stops the selected jobs instead of
		// deleting them, and a stop error skips the refresh.
		if(batchOperationsTable.getSelectedBean() == null){
			Util.showMessageDialog(Messages.getString("msg.batch.info.jobnotselected"));
			return;
		}
		
		BeanList beanList = this.scheduledJobsTable.getSelectedBeans();
		if (beanList != null && beanList.size() >= 1) {
            try {
                jobModel.stopJobList(beanList);
            } catch (ExceptionConsole e) {
        		Util.showExceptionDialog(e);
        		return;
        	}
            scheduledJobsTable.refresh();
        }else{
        	Util.showMessageDialog(Messages.getString("msg.batch.info.jobnotselected"));
		}
	}

}
