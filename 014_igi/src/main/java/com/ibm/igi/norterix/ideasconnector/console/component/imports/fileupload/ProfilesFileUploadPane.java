/*
 * Profile import dialog that reads one uploaded file into memory and hands it to the controller as
 * a profile, language pack or attribute mapping, chosen by the upload type the parent pane
 * reports. uploadStarted stores the live Upload and shows progress, and receiveUpload returns the
 * stream bos that collects the bytes. uploadSucceeded then checks the name, type, size and
 * extension before fileUpload wraps the bytes, records their path and runs the controller
 * commands. A failed check shows a dialog, hides the progress bar and returns without closing the
 * window.
 */
package com.ibm.igi.norterix.ideasconnector.console.component.imports.fileupload;

import com.ibm.igi.norterix.ideasconnector.console.component.imports.ProfilesImportPane;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Upload;

import java.io.ByteArrayOutputStream;
import java.io.FilenameFilter;
import java.io.OutputStream;

/**
 * Pannello per l'upload dei file dei profili
 */

@SuppressWarnings("serial")
public class ProfilesFileUploadPane extends FileUploadPane  implements Upload.Receiver, Upload.StartedListener, Upload.SucceededListener {
	
	public static final String COPYRIGHT = 
		"Licensed Materials - Property of Example Vendor\n" +
		"5725-T18\n" +
		"(C)Copyright Example Vendor Inc. 2014-2016.\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n\n";

	private static final long serialVersionUID = 3130012086935338271L;

	/**
	 * The same controller passed to the base constructor; fileUpload runs its named commands on
	 * it.
	 */
	private Ctrl ctrl;
	
	
	//Filter sul file
	private FilenameFilter fileNameFilter;	
	//FileName e path sullla macchina ove gira Vaadin
	private String fileNamePath;
	
	//File
	protected ByteArrayOutputStream bos = null;
	
		
	//Parent Pane da cui dipende in UI
	private ProfilesImportPane parentPane;
	
	// ID of the userSelect
	private String ID_RADIO_PROFILE = "0";
	/**
	 * Upload type "1", the language pack, which is checked against the .jar filter.
	 */
	private String ID_RADIO_LANGPACK = "1";
	/**
	 * Upload type "2", the attribute mapping, the only type checked against the .def filter.
	 */
	private String ID_RADIO_ATTRMAPPING = "2";
	
	/**
	 * Costruttore del Pane
	 * @param title
	 * @param parentPane
	 */
	public ProfilesFileUploadPane(String title, ProfilesImportPane parentPane, Ctrl ctrl, FilenameFilter fileFilter) 
	{
		super(title, ctrl);
		this.setWidth(490, Sizeable.Unit.PIXELS);
		this.setHeight(170, Sizeable.Unit.PIXELS);
		this.ctrl = ctrl;
		this.parentPane = parentPane;
		
		fileNameFilter = new DefaultFileFilter();
		// uploadSucceeded replaces this filter by upload type before using it, so this argument
		// does not decide which names are accepted.
		this.fileNameFilter = fileFilter;
	}

	/**
	 * Getter per la proprietà fileNamePath
	 * @return
	 */
	public String getFileNamePath() 
	{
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
	public void uploadSucceeded(Upload.SucceededEvent event) 
	{
		
		String filename = event.getFilename();
		logger.debug("-------------Upload info-----");
		logger.debug("File Upload");
		logger.debug("FileName = " + filename);
		logger.debug("Size = " + uploadSelect.getUploadSize());
		logger.debug("-----------------------------");
		
		if ( filename.equals("")) 
		{
			logger.error("Error during upload file " + event);
			Util.showExceptionDialog(Messages.getString("manage.profiles.import.error.file.selection"));
			this.parentPane.hideProgressBar();
			return;
		}
		
		String uploadType = parentPane.getUploadType();
		
		// Any value other than the three IDs is shown as the dialog text itself, and the upload
		// stops.
		if(!uploadType.equals(ID_RADIO_PROFILE) && ! uploadType.equals(ID_RADIO_LANGPACK) && ! uploadType.equals(ID_RADIO_ATTRMAPPING)) 
		{
			Util.showExceptionDialog(uploadType);
			this.parentPane.hideProgressBar();
			return;
		}

		if (uploadSelect.getUploadSize() == 0)
		{
			logger.error("Error during upload file " + event);
			Util.showExceptionDialog(Messages.getString("manage.profiles.import.error.file.size"));
			this.parentPane.hideProgressBar();
			return;
		}
		
		
		// Type "2" accepts only .def names, and types "0" and "1" accept only .jar; for example,
		// "lang.JAR" passes because the extension is lowercased first.
		if(uploadType.equals(ID_RADIO_ATTRMAPPING)) 
			fileNameFilter = new DefFileFilter();
		else 
			fileNameFilter = new JarFileFilter();
		
		logger.info("Accepted files: " + fileNameFilter);
		
			// file type not accepted
		if (!fileNameFilter.accept(null, filename))
		{
			// The filter's toString fills the message, for example "[jar] " for profile and
			// language pack uploads.
			Util.showExceptionDialog(Messages.getFormattedString("manage.profiles.import.error.file.wrong.extension", new String[] { String.valueOf(fileNameFilter) }));
			this.parentPane.hideProgressBar();
			return;
		}
		
		this.parentPane.setProgressBarCaption(uploadType);
		fileUpload(event, uploadType);
		
	}
	
	public Upload getUploadSelect() {
		return uploadSelect;
	}
	

	/**
	 * Expects bos to hold the bytes written through receiveUpload; if uploadType is none of the
	 * three IDs, only the disable command runs before the window closes.
	 */
	public void fileUpload(Upload.SucceededEvent event, String uploadType)
	{		
		
		String filename = event.getFilename();
		logger.debug("-------------Upload info-----");
		logger.debug("File Upload");
		logger.debug("FileName = " + filename);
		logger.debug("Size = " + uploadSelect.getUploadSize());
		logger.debug("-----------------------------");
		
		ExportFileWrapper fileWrapper = new ExportFileWrapper();
		fileWrapper.setName(filename);
		fileWrapper.setContent(bos.toByteArray());
		
		// The path is stored before the commands run, so it is already set when the controller
		// reads it through getFileNamePath.
		this.setFileNamePath(fileWrapper.getPath());
			
		
		ctrl.execute("ProfilesFileUploadPane_DisableImportWindow");
		
		if(uploadType.equals(ID_RADIO_PROFILE)) 
			ctrl.execute("ProfilesFileUploadPane_UploadProfile");
		else if(uploadType.equals(ID_RADIO_LANGPACK)) 
			ctrl.execute("ProfilesFileUploadPane_UploadLanguagePack");
		else if(uploadType.equals(ID_RADIO_ATTRMAPPING)) 
			ctrl.execute("ProfilesFileUploadPane_UploadAttributeMapping");
		
			
		// Runs only when the wrapper and every command return normally; an exception skips the
		// close and goes to the caller.
		this.closeDialogAndNotify();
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
		// Replaces the field with the upload that fired the event; receiveUpload and
		// uploadSucceeded read the size from this field.
		uploadSelect = event.getUpload();
		this.parentPane.showProgressBar();
	}

	/*
	 * (non-Javadoc)
	 * @see com.vaadin.ui.Upload.Receiver#receiveUpload(java.lang.String, java.lang.String)
	 */
	public OutputStream receiveUpload(String filename, String mimeType)
	{
		// Created before the try so a stream is returned even if sizing fails. A negative
		// (unknown) size is sized as 0, and the stream grows as data arrives.
		bos = new ByteArrayOutputStream(0);
		
		try
		{
			// intValue keeps the low 32 bits, so 3,000,000,000 bytes becomes -1,294,967,296, which
			// is then sized as 0.
			int size = Math.max(0, new Long(uploadSelect.getUploadSize()).intValue());
			bos = new ByteArrayOutputStream(size);
			this.parentPane.updateProgressBar(0.25f);
		} 
		catch (Exception e)
		{
			logger.error("Error during upload file " + e);
			Util.showMessageDialog(Messages.getString("pane.import.error")); 
			// After a sizing failure, the empty stream created first is still returned, so the
			// upload continues into it.
			this.parentPane.hideProgressBar();
		}
		
		return bos;
	}

}
