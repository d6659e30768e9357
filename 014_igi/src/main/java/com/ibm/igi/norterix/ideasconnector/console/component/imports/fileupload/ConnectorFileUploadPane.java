package com.ibm.igi.norterix.ideasconnector.console.component.imports.fileupload;

import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.norterix.ideasconnector.console.component.imports.ImportDetailPane;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Upload;

import java.io.ByteArrayOutputStream;
import java.io.FilenameFilter;
import java.io.OutputStream;

/**
 * Pannello per l'upload del file per import
 */

@SuppressWarnings("serial")
public class ConnectorFileUploadPane extends FileUploadPane  implements Upload.Receiver, Upload.StartedListener, Upload.SucceededListener {
	
	public static final String COPYRIGHT = 
		"Licensed Materials - Property of Example Vendor\n" +
		"5725-T18\n" +
		"(C)Copyright Example Vendor Inc. 2014-2016.\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n\n";

	private static final long serialVersionUID = 3130012086935338271L;

	private Ctrl ctrl;
	
	
	//FileName e path sullla macchina ove gira Vaadin
	private String fileNamePath;
	
	//File
	protected ByteArrayOutputStream bos = null;
	
	
	//Parent Pane da cui dipende in UI
	private ImportDetailPane parentPane;
	
	
	/**
	 * Costruttore del Pane
	 * @param title
	 * @param parentPane
	 */
	public ConnectorFileUploadPane(String title, ImportDetailPane parentPane, Ctrl ctrl, FilenameFilter fileFilter) 
	{
		// Resizes the 290x140 window set by the superclass. Installs the filter that
		// uploadSucceeded uses for its extension check, replacing the superclass default.
		super(title, ctrl);
		this.setWidth(500, Sizeable.Unit.PIXELS);
		this.setHeight(170, Sizeable.Unit.PIXELS);
		this.setFilefilter(fileFilter);
		this.ctrl = ctrl;
		this.parentPane = parentPane;
	}

	/**
	 * Getter per la proprietà fileNamePath
	 * @return
	 */
	public String getFileNamePath() {
		return fileNamePath;
	}
	
	/**
	 * Setter per la proprietà fileNamePath
	 * @param fileNamePath
	 */
	public void setFileNamePath(String fileNamePath) {
		this.fileNamePath = fileNamePath;
	}


	
	/*
	 * (non-Javadoc)
	 * @see com.vaadin.ui.Upload.SucceededListener#uploadSucceeded(com.vaadin.ui.Upload.SucceededEvent)
	 */
	public void uploadSucceeded(Upload.SucceededEvent event) {
		
		String filename = event.getFilename();
		logger.debug("-------------Upload info-----");
		logger.debug("File Upload");
		logger.debug("FileName = " + filename);
		logger.debug("Size = " + uploadSelect.getUploadSize());
		logger.debug("-----------------------------");
		
		// The checks run in this order: empty name, zero size, then extension. Any failure shows a
		// dialog, hides the progress bar and returns before fileUpload, so the window stays open.
		if ( filename.equals("")) 
		{
			logger.error("Error during upload file " + event);
			Util.showExceptionDialog(Messages.getString("pane.import.error.no.file"));
			this.parentPane.hideProgressBar();
			return;
		}
		
		// The size is read from the upload component, not from bos.
		if (uploadSelect.getUploadSize() == 0)
		{
			logger.error("Error during upload file " + event);
			Util.showExceptionDialog(Messages.getString("pane.import.error.no.file"));
			this.parentPane.hideProgressBar();
			return;
		}
		
		// The filter's toString, for example "[xml] ", is what appears in the log and in the
		// wrong-extension message.
		logger.info("Accepted files: " + fileNameXml);
		
			// file type not accepted
		if (!fileNameXml.accept(null, filename))
		{
			Util.showExceptionDialog(Messages.getFormattedString("pane.import.error.wrong.extension", new String[] { String.valueOf(fileNameXml) }));
			this.parentPane.hideProgressBar();
			return;
		}
		
		fileUpload(event);
		
	}
	
	public Upload getUploadSelect() {
		return uploadSelect;
	}
	

	/**
	 * Relies on bos having been filled by receiveUpload for this same upload.
	 */
	public void fileUpload(Upload.SucceededEvent event)
	{		
		
		String filename = event.getFilename();
		logger.debug("-------------Upload info-----");
		logger.debug("File Upload");
		logger.debug("FileName = " + filename);
		logger.debug("Size = " + uploadSelect.getUploadSize());
		logger.debug("-----------------------------");
		
		try 
		{
			ExportFileWrapper fileWrapper = new ExportFileWrapper();
			fileWrapper.setName(filename);
			fileWrapper.setContent(bos.toByteArray());
			this.parentPane.updateProgressBar(0.5f);
			
			// The path is stored before the command runs, so the command can read it through
			// getFileNamePath.
			this.setFileNamePath(fileWrapper.getPath());
			
			ctrl.execute("importOperationConnector");
		} 
		catch (Throwable exc) 
		{
			logger.error("Error during upload file " + exc);
			// A BackendException gets a warning dialog with its details and hides the progress
			// bar. Any other Throwable gets the generic import error message and hides it too.
			if (exc instanceof BackendException)
			{
				Util.showWarningDialog(new ExceptionConsole((BackendException) exc));
				this.parentPane.hideProgressBar();
			} 
			else 
			{
				Util.showMessageDialog(Messages.getString("pane.import.error")); 
				this.parentPane.hideProgressBar();
			}
		} 
		finally
		{
			
			// Runs on success and on failure alike, closing the window and notifying listeners.
			closeDialogAndNotify();
		}
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.igi.norterix.ideasconnector.console.component.imports.fileupload.FileUploadPane#closeDialogAndNotify()
	 */
	@Override
	protected void closeDialogAndNotify() 
	{
		super.closeDialogAndNotify();
	}

	
	/*
	 * (non-Javadoc)
	 * @see com.vaadin.ui.Upload.StartedListener#uploadStarted(com.vaadin.ui.Upload.StartedEvent)
	 */
	public void uploadStarted(Upload.StartedEvent event)
	{
		// Keeps the component that fired the event, so later size reads use the upload in
		// progress.
		uploadSelect = event.getUpload();
		this.parentPane.showProgressBar();
	}

	/*
	 * (non-Javadoc)
	 * @see com.vaadin.ui.Upload.Receiver#receiveUpload(java.lang.String, java.lang.String)
	 */
	public OutputStream receiveUpload(String filename, String mimeType)
	{
		// Created before the try so a stream is returned even if sizing fails; Vaadin writes the
		// file into whatever stream is returned here.
		bos = new ByteArrayOutputStream(0);
		
		try
		{
			// The size only sets the initial capacity, and the stream grows as bytes arrive. A
			// negative (unknown) size is sized as 0.
			int size = Math.max(0, new Long(uploadSelect.getUploadSize()).intValue());
			bos = new ByteArrayOutputStream(size);
			// Progress goes to 0.25 when receiving starts and to 0.5 once the content is wrapped.
			this.parentPane.updateProgressBar(0.25f);
		} 
		catch (Exception e)
		{
			logger.error("Error during upload file " + e);
			Util.showMessageDialog(Messages.getString("pane.import.error")); 
			this.parentPane.hideProgressBar();
		}
		
		return bos;
	}

}
