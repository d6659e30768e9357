package com.ibm.igi.norterix.report.console.component.imports;

import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.norterix.report.console.component.imports.fileupload.ExportFileWrapper;
import com.ibm.igi.norterix.report.console.component.imports.fileupload.FileUploadPane;
import com.ibm.igi.norterix.report.console.component.imports.fileupload.FileWrapper;
import com.ibm.igi.norterix.report.console.component.imports.fileupload.XmlFilefilter;
import com.ibm.igi.norterix.report.console.component.imports.fileupload.ZipFilefilter;
import com.ibm.igi.norterix.report.console.ctrl.exception.QueryException;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Upload;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * GenericFileUploadPane is a general class that provides upload methods in
 * which you can store files.
 */
public class GenericFileUploadPane extends FileUploadPane implements Upload.Receiver, Upload.StartedListener, Upload.SucceededListener {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = 3130012086935338271L;

	/** The most bytes the files of an archive may take once extracted. */
	private static final long MAX_UNZIPPED_SIZE = 100L * 1024 * 1024;
	
	private Ctrl ctrl;

	/**
	 * Create upload window and initializes some parameters
	 * 
	 * @param title
	 *            title of the window
	 * @param ctrl
	 *            controller
	 * @param pFileFilter
	 *            filter
	 */
	public GenericFileUploadPane(String title, Ctrl ctrl, FilenameFilter pFileFilter) {
		super(title, ctrl);
		setWidth(500, Sizeable.Unit.PIXELS);
		setHeight(170, Sizeable.Unit.PIXELS);
		setFilefilter(pFileFilter);
		this.ctrl = ctrl;
	}

	/**
	 * Handles each file
	 * 
	 * @param fileWrapper
	 *            file to process
	 * @throws Exception
	 *             throws exception if an anomaly occurs during the phase of
	 *             file recall
	 */
	@Deprecated
	public void elaboraInputStreamSingleFile(FileWrapper fileWrapper) throws Exception {
	 logger.info("file wrapper content " + fileWrapper.getContent());
	 logger.info("file wrapper name " + fileWrapper.getName());
	 	 
	 input = fileWrapper.getContent();
	 tmpFilePath = fileWrapper.getPath();

	 String[] pathComponents = fileWrapper.getName().split("/");
	 String fileName = pathComponents[pathComponents.length-1];
	 logger.info("file name " + fileName);

	 ZipFilefilter zipFilefilter = new ZipFilefilter();
	 if(zipFilefilter.accept(null, fileName)) {
		 logger.debug("Upload an archive file...");
		 ArrayList<String> fileList = unzipT(input);
		 // Check fileList validity
		 for(String tmpFileName : fileList) {
			 logger.debug("Upload the unzipped file: " + tmpFileName);
			 // check that file name is valid
			 FilenameFilter fileFilter = new XmlFilefilter();
			 if(!fileFilter.accept(null, tmpFileName)) {
				 // Notify wrong extension
				 Util.showMessageDialog(Messages.getFormattedString("upload.msg.error.wrong.extension", new String[] {String.valueOf(fileFilter)}));
				 return;
			 }

			 File file = new File(tmpFileName);
			 // length of the file's bytes
			 byte[] b = new byte[Long.valueOf(file.length()).intValue()];

			 if (b.length == 0) {
				 logger.debug("Input length ==0 for file ");
				 Util.showMessageDialog(Messages.getString("upload.msg.error.empty.file"));
				 return;
			 }
		 }

		 // Perform import
		 for(String tmpFileName : fileList) {
			 logger.debug("Upload the unzipped file: " + tmpFileName);
			 File file = new File(tmpFileName);
			 FileInputStream fileInputStream = new FileInputStream(tmpFileName);
			 // length of the file's bytes
			 byte[] b = new byte[Long.valueOf(file.length()).intValue()];

			 fileInputStream.read(b, 0, Long.valueOf(file.length()).intValue());

			 input = b;

			 tmpFilePath = file.getCanonicalPath();
			 fileInputStream.close();
			 try {
				 // call controller
				 ctrl.execute("import_operation");
			 } catch (Throwable e) {
				 logger.error("Error during import file " + tmpFilePath , e);
				 Util.showExceptionDialog(new BackendException(0));
			 }
		 }
	 }
	}
	
	
	/**
	 * Handles each file
	 * 
	 * @param fileWrapper
	 *            file to process
	 * @throws Exception
	 *             throws exception if an anomaly occurs during the phase of
	 *             file recall
	 */
	@Override
	public void elaboraInputStream(FileWrapper fileWrapper) throws Exception {
	 logger.info("file wrapper content " + fileWrapper.getContent());
	 logger.info("file wrapper name " + fileWrapper.getName());
	 	 
	 input = fileWrapper.getContent();
	 tmpFilePath = fileWrapper.getPath();

	 String[] pathComponents = fileWrapper.getName().split("/");
	 String fileName = pathComponents[pathComponents.length-1];
	 logger.info("file name " + fileName);

	 ZipFilefilter zipFilefilter = new ZipFilefilter();
	 if(zipFilefilter.accept(null, fileName)) {
		 logger.debug("Upload an archive file...");
		 ArrayList<String> fileList = unzipT(input);
		 // Check fileList validity
		 ArrayList<File> unzippedFiles = new ArrayList<>();
		 for(String tmpFileName : fileList) {
			 logger.debug("Upload the unzipped file: " + tmpFileName);
			 // check that file name is valid
			 FilenameFilter fileFilter = new XmlFilefilter();
			 if(!fileFilter.accept(null, tmpFileName)) {
				 // Notify wrong extension
				 Util.showMessageDialog(Messages.getFormattedString("upload.msg.error.wrong.internal.zip.extension", new String[] {String.valueOf(fileFilter)}));
				 return;
			 }

			 File file = new File(tmpFileName);
			 // length of the file's bytes
			 byte[] b = new byte[Long.valueOf(file.length()).intValue()];

			 if (b.length == 0) {
				 logger.debug("Input length == 0 for file " + tmpFileName);
				 Util.showMessageDialog(Messages.getString("upload.msg.error.empty.file"));
				 return;
			 }
			 
			 FileInputStream fileInputStream = new FileInputStream(tmpFileName);
			 fileInputStream.read(b, 0, Long.valueOf(file.length()).intValue());
			 fileInputStream.close();
			 unzippedFiles.add(file);
		 }
		 ctrl.executeParams("import_operation", new Object[] {unzippedFiles});
	 }
	}
	
	/**
	 * Retrieves the xml files from the zip file which contains them
	 * 
	 * @param fileZip
	 *            file to be unzipped
	 * @return arrayList containing all the file names
	 * @throws Exception
	 */
	private ArrayList<String> unzipT(byte[] fileZip) throws Exception {
		ArrayList<String> result = new ArrayList<String>();
		int BUFFER = 2048;
		ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(fileZip));
		BufferedOutputStream bos = null;
		File tmpFile = null;
		long size = 0;
		try {

			ZipEntry entry = null;
			while ((entry = zis.getNextEntry()) != null) {
				// check zipEntry is directory or not
				if (entry.isDirectory()) {
					// create parent directory
					tmpFile = Files.createTempDirectory(tempPrefix(entry.getName())).toFile();
					tmpFile.mkdirs();
				} else {
					int count;
					byte data[] = new byte[BUFFER];

					if (entry.getName().toLowerCase().endsWith(".xml")) {
						tmpFile = File.createTempFile(tempPrefix(entry.getName()), ".xml");

						String fileName = tmpFile.getCanonicalPath();
						FileOutputStream fos = new FileOutputStream(fileName);
						bos = new BufferedOutputStream(fos, BUFFER);
						while ((count = zis.read(data, 0, BUFFER)) != -1) {
							// The files of one archive take at most MAX_UNZIPPED_SIZE once extracted.
							if ((size += count) > MAX_UNZIPPED_SIZE) {
								bos.close();
								tmpFile.delete();
								for (String name : result)
									new File(name).delete();
								throw new IOException("Archive larger than " + MAX_UNZIPPED_SIZE + " bytes once extracted");
							}
							bos.write(data, 0, count);
						}
						bos.flush();
						bos.close();
						result.add(fileName);
					} else {
						throw new BackendException(
								QueryException.IMPORT_NOTXML_QUERY, // Error code :
								// File isn't
								// xml
								Messages.getFormattedString("upload.msg.error.wrong.internal.zip.extension", new String[] {entry.getName()}));
					}
				}
			}
			zis.close();

		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
				}
			}
			if (zis != null) {
				try {
					zis.close();
				} catch (IOException e) {
				}
			}
		}
		return result;
	}

	/**
	 * Builds a temporary file prefix from the last component of a zip entry name
	 */
	private static String tempPrefix(String entryName) {
		String name = entryName.replace('\\', '/');
		if (name.endsWith("/")) {
			name = name.substring(0, name.length() - 1);
		}
		name = name.substring(name.lastIndexOf('/') + 1);
		return name.length() < 3 ? name + "tmp" : name;
	}

	/**
	 * Catch event of successful upload of the file and report whether the event
	 * is an error
	 */
	@Override
	public void uploadSucceeded(Upload.SucceededEvent event) {

		String filename = event.getFilename();
		logger.debug("-------------Upload info-----");
		logger.debug("File Upload");
		logger.debug("FileName = " + filename);
		logger.debug("Size = " + uploadSelect.getUploadSize());
		logger.debug("-----------------------------");

		// no filename was specified
		if (filename.equals("")) {
			logger.error("Error during upload file " + event);
			Util.showExceptionDialog(Messages.getString("upload.msg.error.no.file"));
			return;
		}

		// file size = 0
		if (uploadSelect.getUploadSize() == 0) {
			logger.error("Error during upload file " + event);
			Util.showExceptionDialog(Messages.getString("upload.msg.error.empty.file"));
			return;
		}

		logger.info("Accepted files: " + fileNameXml);
		if (!fileNameXml.accept(null, filename)) {
			// Notifica l'errore
			Util.showExceptionDialog(Messages.getFormattedString("upload.msg.error.wrong.extension", new String[] {String.valueOf(fileNameXml)}));
			return;
		}

		fileUpload(event);
	}

	/**
	 * Import the uploaded file
	 */
	public void fileUpload(Upload.SucceededEvent event) {

		String filename = event.getFilename();
		logger.debug("-------------Upload info-----");
		logger.debug("File Upload");
		logger.debug("FileName = " + filename);
		logger.debug("Size = " + uploadSelect.getUploadSize());
		logger.debug("-----------------------------");

		try {
			ExportFileWrapper fileWrapper = new ExportFileWrapper();
			fileWrapper.setName(filename);

			// set the ByteArray
			fileWrapper.setContent(bos.toByteArray());

			elaboraInputStream(fileWrapper);

		} catch (Throwable exc) {
			logger.error("Error during upload file " + exc);
			if (exc instanceof BackendException) {
				Util.showWarningDialog(new ExceptionConsole((BackendException) exc));
			} else {
				Util.showMessageDialog(Messages.getString("upload.msg.error"));
			}
		} finally {
			// FileUploadPane method which closes the dialog window and sends a
			// refresh
			closeDialogAndNotify();
		}

	}

	/**
	 * Keeps a reference to the started upload
	 */
	@Override
	public void uploadStarted(Upload.StartedEvent event) {
		uploadSelect = event.getUpload();
	}

	/**
	 * Recall the stream input of the file
	 */
	@Override
	public OutputStream receiveUpload(String filename, String mimeType) {
		// Create and return a byte array output stream
		bos = new ByteArrayOutputStream(0);
		try {
			int size = new Long(uploadSelect.getUploadSize()).intValue();
			bos = new ByteArrayOutputStream(size);
		} catch (Exception e) {
			logger.error("Error during upload file " + e);
			Util.showMessageDialog(Messages.getString("upload.msg.error"));
		}
		return bos;
	}

}
