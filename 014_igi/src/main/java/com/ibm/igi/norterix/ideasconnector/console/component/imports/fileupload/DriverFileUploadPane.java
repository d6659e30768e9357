package com.ibm.igi.norterix.ideasconnector.console.component.imports.fileupload;

import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Upload;

import java.io.ByteArrayOutputStream;
import java.io.FilenameFilter;
import java.io.OutputStream;

/**
 * Pannello per l'upload del file di un driver: the file, accepted by the filter given, is stored
 * on the machine running Vaadin and the controller's DriverFileUploadPane_Import imports it from
 * getFileNamePath.
 */
@SuppressWarnings("serial")
public class DriverFileUploadPane extends FileUploadPane implements Upload.Receiver, Upload.StartedListener, Upload.SucceededListener {

	private Ctrl ctrl;

	//FileName e path sulla macchina ove gira Vaadin
	private String fileNamePath;

	protected ByteArrayOutputStream bos = null;

	public DriverFileUploadPane(String title, Ctrl ctrl, FilenameFilter fileFilter) {
		super(title, ctrl);
		this.ctrl = ctrl;
		setFilefilter(fileFilter);
	}

	public String getFileNamePath() {
		return fileNamePath;
	}

	public void uploadStarted(Upload.StartedEvent event) {
		uploadSelect = event.getUpload();
	}

	public OutputStream receiveUpload(String filename, String mimeType) {
		bos = new ByteArrayOutputStream();
		return bos;
	}

	/**
	 * The checks run in this order: empty name or file, then extension; a failure shows a message
	 * and keeps the window open.
	 */
	public void uploadSucceeded(Upload.SucceededEvent event) {
		String filename = event.getFilename();
		logger.debug("File Upload " + filename + " size " + uploadSelect.getUploadSize());
		if (filename == null || filename.equals("") || bos == null || bos.size() == 0) {
			Util.showExceptionDialog(Messages.getString("pane.import.error.no.file"));
			return;
		}
		if (!fileNameXml.accept(null, filename)) {
			Util.showExceptionDialog(Messages.getFormattedString("pane.import.error.wrong.extension", new String[] { String.valueOf(fileNameXml) }));
			return;
		}
		ExportFileWrapper fileWrapper = new ExportFileWrapper();
		fileWrapper.setName(filename);
		fileWrapper.setContent(bos.toByteArray());
		this.fileNamePath = fileWrapper.getPath();
		try {
			ctrl.execute("DriverFileUploadPane_Import");
		} finally {
			closeDialogAndNotify();
		}
	}
}
