package com.ibm.igi.crossideas.ideasconnector.console.component.manage.filemanager.upload;

import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.norterix.ideasconnector.console.component.imports.fileupload.ExportFileWrapper;
import com.ibm.igi.norterix.ideasconnector.console.component.imports.fileupload.FileUploadPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Upload;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

/**
 * Upload window of the file manager: the uploaded file is stored on the machine running Vaadin
 * and the controller's uploadFile sends it to the current directory under its own name.
 */
@SuppressWarnings("serial")
public class FileManagerUploadPane extends FileUploadPane implements Upload.Receiver, Upload.StartedListener, Upload.SucceededListener {

	private Ctrl ctrl;

	//FileName e path sulla macchina ove gira Vaadin
	private String fileNamePath;

	//Nome del file caricato
	private String realFileName;

	protected ByteArrayOutputStream bos = null;

	public FileManagerUploadPane(Ctrl ctrl, String title) {
		super(title, ctrl);
		this.ctrl = ctrl;
	}

	public String getFileNamePath() {
		return fileNamePath;
	}

	public String getRealFileName() {
		return realFileName;
	}

	public void uploadStarted(Upload.StartedEvent event) {
		uploadSelect = event.getUpload();
	}

	public OutputStream receiveUpload(String filename, String mimeType) {
		bos = new ByteArrayOutputStream();
		return bos;
	}

	/**
	 * An empty name or file shows a message and keeps the window open; otherwise the file is
	 * stored, the controller uploads it and the window closes.
	 */
	public void uploadSucceeded(Upload.SucceededEvent event) {
		String filename = event.getFilename();
		logger.debug("File Upload " + filename + " size " + uploadSelect.getUploadSize());
		if (filename == null || filename.equals("") || bos == null || bos.size() == 0) {
			Util.showExceptionDialog(Messages.getString("pane.import.error.no.file"));
			return;
		}
		ExportFileWrapper fileWrapper = new ExportFileWrapper();
		fileWrapper.setName(filename);
		fileWrapper.setContent(bos.toByteArray());
		this.fileNamePath = fileWrapper.getPath();
		this.realFileName = filename;
		try {
			ctrl.execute("uploadFile");
		} finally {
			closeDialogAndNotify();
		}
	}
}
