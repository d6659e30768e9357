package com.ibm.igi.jaldefen.swim.console.component.process.upload;

import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.jaldefen.swim.console.component.fileupload.FileUploadPane;
import com.ibm.igi.jaldefen.swim.console.component.fileupload.FileWrapper;
import com.ibm.igi.jaldefen.swim.console.ctrl.process.CtrlImportProcess;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Upload;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Componente per l'upload di un file.
 * 
 */
public class ExportedProcessUploadPane extends FileUploadPane implements Upload.Receiver, Upload.StartedListener, Upload.SucceededListener {

	public final static String COPYRIGHT	= "Licensed Materials - Property of Sample Vendor\n5725-T18\n(C)Copyright Sample Vendor Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor Ltd.\n\n";

	private static final long serialVersionUID = 3130012086935338271L;

	/** The most bytes the one process file of an archive may take once extracted. */
	private static final long MAX_UNZIPPED_SIZE = 100L * 1024 * 1024;

	/* controller */
	private CtrlImportProcess ctrl;

	/**
	 * This is the content handed to the import: either the uploaded bytes or those of the single
	 * XML extracted from an archive.
	 */
	private byte[] input;
	private String tmpSrcPath = null;

	/**
	 * Costruttore.
	 * 
	 * @param title
	 * @param ctrl
	 */
	public ExportedProcessUploadPane(String title, Ctrl ctrl) {
		super(title, ctrl);
		setStyleName("Window");
		addStyleName("white");
		setWidth(new Extent(460));
		setHeight(new Extent(140));

		// Creazione del filtro di accettazione statico
		setFilefilter(new ProcessFilefilter());
		this.ctrl = (CtrlImportProcess)ctrl;
	}

	/* (non-Javadoc)
	 * @see com.vaadin.ui.Upload.SucceededListener#uploadSucceeded(com.vaadin.ui.Upload.SucceededEvent)
	 */
	public void uploadSucceeded(Upload.SucceededEvent event) {
		String filename = event.getFilename();
		logger.debug("-------------Upload info-----");
		logger.debug("File Upload");
		logger.debug("ContentType = " + event.getMIMEType());
		logger.debug("FileName = " + filename);
		logger.debug("Size = " + event.getUpload().getUploadSize());
		logger.debug("-----------------------------");
		logger.info("Accepted files: " + fileNameXml);
		// Verifico se ho digitato almeno un nome per il file
		if (filename.equals("")) {
			Util.showMessageDialog(Messages.getString("upload.msg.error.no.file"));
			return;
		}

		// verifico che il file sia dimensionalmente != 0
		if (upload.getUploadSize() == 0) {
			Util.showMessageDialog(Messages.getString("upload.msg.error.no.file"));
			return;
		}
		// verifico che il file sia del formato accettato
		if (!fileNameXml.accept(null, filename)) {
			Util.showMessageDialog(Messages.getFormattedString("upload.msg.error.wrong.extension", new String[] { String.valueOf(fileNameXml )}));
			return;
		}
		fileUpload(event);
	}

	public void fileUpload(Upload.SucceededEvent event) {
		// elaboro il file inserito
		String filename = event.getFilename();
		logger.debug("-------------Upload info-----");
		logger.debug("File Upload");
		logger.debug("ContentType = " + event.getMIMEType());
		logger.debug("FileName = " + filename);
		logger.debug("Size = " + event.getUpload().getUploadSize());
		logger.debug("-----------------------------");
		try {
			ExportFileWrapper fileWrapper = new ExportFileWrapper();
			fileWrapper.setName(filename);
			// bos holds whatever was written through the stream returned by receiveUpload.
			fileWrapper.setContent(bos.toByteArray());
			elaboraInputStream(fileWrapper);
		} catch (Throwable exc) {
			logger.error("Error during upload file " + exc);
			if (exc instanceof BackendException) {
				Util.showWarningDialog(new ExceptionConsole(((BackendException)exc)));
			} else {
				Util.showMessageDialog(Messages.getString("upload.msg.error"));
			}
		} finally {
			// The dialog is closed on success and on failure alike.
			closeDialogAndNotify();
		}
	}

	@Override
	public void elaboraInputStream(FileWrapper fileWrapper) throws Exception {
		logger.info("file wrapper content " + String.valueOf(fileWrapper.getContent()));
		logger.info("file wrapper name " + fileWrapper.getName());
		input = fileWrapper.getContent();
		tmpSrcPath = fileWrapper.getPath();

		// Only the last '/' segment is kept, so "a/b/p.zip" gives "p.zip". Backslashes are not
		// split.
		String[] pathComponents = fileWrapper.getName().split("/");
		String fileName = pathComponents[pathComponents.length - 1];
		logger.info("file name " + fileName);

		ZipFilefilter zipFilefilter = new ZipFilefilter();
		// Archives are recognised by the name suffix alone, and the filters ignore the directory
		// argument. Other files skip straight to the empty check.
		if (zipFilefilter.accept(null, fileName)) {
			logger.debug("Upload an archive file...");
			// verifico quanti file contiene l'archivio
			ArrayList<String> fileList = unzipT(input);
			// Se non è contenuto un solo file l'upload viene discarded e viene mostrata la finestra con messaggio
			if (fileList.size() != 1) {
				for (String tmpName : fileList) {
					new File(tmpName).delete();
				}
				ArrayList<String> msg = new ArrayList<String>();
				msg.add(Messages.getString("upload.process.too.many.xmlinzip"));
				msg.add("- " + String.valueOf(fileList.size()) + " xml");
				msg.add(Messages.getString("upload.process.max.xmlinzip"));
				Util.showConfirmMessageNLines(Messages.getString("upload.process.title"), msg, "toManyXmlFile", ctrl);
				return;
			}
			// se ok
			String tmpXmlFileName = fileList.get(0);
			logger.debug("Upload the unzipped file: " + tmpXmlFileName);

			// verifico che sia un file di tipo "xml"
			XmlFilefilter xmlFilefilter = new XmlFilefilter();
			if (!xmlFilefilter.accept(null, tmpXmlFileName)) {
				new File(tmpXmlFileName).delete();
				Util.showMessageDialog(Messages.getFormattedString("upload.msg.error.wrong.extension", new String[] { String.valueOf(xmlFilefilter )}));    
				return;
			}

			// genero un fileInputStream dal nome del file
			File file = new File(tmpXmlFileName);
			FileInputStream fileXmlInput = new FileInputStream(tmpXmlFileName);
			// The extracted temp file is read back, so that input and tmpSrcPath refer to the XML
			// and not to the archive.
			byte[] b = new byte[Long.valueOf(file.length()).intValue()];
			fileXmlInput.read(b, 0, Long.valueOf(file.length()).intValue());

			input = b;
			tmpSrcPath = tmpXmlFileName;
			// chiudo l'inputStream
			fileXmlInput.close();
		}

		// This check covers both direct and extracted content. Empty content never reaches the
		// controller.
		if (input.length == 0) {
			Util.showMessageDialog(Messages.getString("upload.msg.error.empty.file"));
			return;
		}
		ctrl.execute("ExportedProcessUploadPane_import");      
		// The XML extracted from an archive has been read by the import and is not kept.
		if (zipFilefilter.accept(null, fileName)) {
			new File(tmpSrcPath).delete();
		}
	}

	/**
	 * Decomprime il fileZip passato come parametro in file temporanei sul server.
	 * @param fileZip
	 * @return arrayList dei nomi dei file contenuti nel file decompresso
	 * @throws Exception
	 */
	private ArrayList<String> unzipT(byte[] fileZip) throws Exception {
		ArrayList<String> result = new ArrayList<String>();
		int BUFFER = 2048;
		ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(fileZip));
		BufferedOutputStream bos = null;
		File tmpFile = null;
		try {
			ZipEntry entry = null;
			while((entry = zis.getNextEntry()) != null){
				if(entry.isDirectory()){
					// Directory entries are not added to the result, so they do not count toward
					// the one-file limit.
					tmpFile = File.createTempFile(tempFilePrefix(entry.getName()), null);
					tmpFile.mkdirs();
					tmpFile.delete();
				}else{
					byte data[] = new byte[BUFFER];
					// Every stored name ends in ".xml" whatever the entry was called.
					// File.createTempFile throws IllegalArgumentException if the prefix is shorter
					// than three characters.
					tmpFile = File.createTempFile(tempFilePrefix(entry.getName()), ".xml");
					String fileName = tmpFile.getCanonicalPath();
					FileOutputStream fos = new FileOutputStream(fileName);
					bos = new BufferedOutputStream(fos, BUFFER);
					int count;
					long size = 0;
					// read returns -1 at the end of the current entry, so each temp file receives
					// only its own entry's bytes. Only an archive of one file is imported, so a
					// further file is counted but not extracted, and the one file stops at
					// MAX_UNZIPPED_SIZE.
					while (result.isEmpty() && (count = zis.read(data, 0, BUFFER)) != -1) {
						if ((size += count) > MAX_UNZIPPED_SIZE) {
							bos.close();
							tmpFile.delete();
							throw new IOException("Archive entry larger than " + MAX_UNZIPPED_SIZE + " bytes: " + entry.getName());
						}
						bos.write(data, 0, count);
					}
					bos.flush();
					bos.close();
					bos = null;
					result.add(fileName);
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
	 * Restituisce il prefisso del file temporaneo per una entry dell'archivio,
	 * senza separatori di percorso.
	 */
	private static String tempFilePrefix(String entryName) {
		// The prefix never contains a directory part. For example, "dir/p.xml" becomes
		// "dir_p.xml".
		return entryName.replace('/', '_').replace('\\', '_');
	}

	public byte[] getInputFile() {
		return input;
		}

	public String getInputFilePath() {
		return tmpSrcPath;
	}

	@Override
	public void uploadStarted(Upload.StartedEvent event) {
		// The Upload is kept so that receiveUpload and uploadSucceeded can read its size.
		upload = event.getUpload();
		}

	@Override
	public OutputStream receiveUpload(String filename, String mimeType) {
		// bos is assigned first so it is never null if sizing fails. A negative size throws
		// IllegalArgumentException, which is caught, and the zero-capacity stream still grows as
		// needed.
		bos = new ByteArrayOutputStream(0);
		try {
			int size = new Long(upload.getUploadSize()).intValue();
			bos = new ByteArrayOutputStream(size);
		} catch (Exception e) {
			logger.error("Error during upload file " + e);
			Util.showMessageDialog(Messages.getString("upload.msg.error"));
		}
		return bos;
	}
}
