/*
 * Hands content to SaveFile so it can be downloaded, turning each kind of input into one of the
 * SaveFile.save forms. The Reader, String, File and InputStream overloads all lead to the
 * five-argument Reader overload. Byte arrays go straight to SaveFile with the current date. The
 * two list overloads first build a zip through FileUtility and name it with the URL-encoded base
 * name, a yyyyMMddHHmmss timestamp and the original extension. They then save the archive bytes as
 * application/zip.
 */
package com.ibm.igi.norterix.report.console.util;

import com.ibm.igi.norterix.toolkit.web.component.filetransfer.SaveFile;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

public class DownloadManager {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
	/**
	 * The length argument is not forwarded: SaveFile receives only the name, type, reader and
	 * label.
	 */
	public void save(String fileName, String mimetype, int length, Reader is, Label label) throws IOException {
		SaveFile.save(fileName, mimetype, is, label);
	}
	public void save(String fileName, String mimetype, byte[] bytes){
		SaveFile.save(fileName, mimetype, bytes, new Date());
	}
	public void save(String fileName, String mimetype, byte[] bytes, Label label){
		SaveFile.save(fileName, mimetype, bytes, new Date(), label);
	}
	public void save(String fileName, String mimetype, Reader is, Label label) throws IOException {
		// A bare Reader gives no size, so -1 is passed as the length.
		save(fileName, mimetype, -1, is, label);
	}
	public void save(String fileName, String mimetype, String content, Label label) throws IOException {
		// The string is encoded with the platform default charset before being wrapped back into a
		// reader.
		save(fileName, mimetype, content.length(), new InputStreamReader(new ByteArrayInputStream(content.getBytes())), label);
	}
	
	public void save(String fileName, String mimetype, File file, Label label) throws FileNotFoundException, IOException {
		save(fileName, mimetype, (int)file.length(), new FileReader(file), label);
	}
	
	public void save(String fileName, String mimetype, InputStream is, Label label) throws IOException {
		int size = -1;
		try{
			// If available() throws, size stays -1 and the stream is still saved.
			size = is.available();
		}catch(IOException e){}
		save(fileName, mimetype, size, new InputStreamReader(is), label);
	}
	
	public void save(String fileName, List<File> files, Date date) throws Exception {
		if(date == null) date = new Date();
		String extension = FilenameUtils.getExtension(fileName);
		try {
			// Only the base name is encoded, so report.zip becomes report, then an underscore, the
			// 14-digit timestamp and .zip. If encoding fails, the plain name is kept.
			fileName = URLEncoder.encode(FilenameUtils.removeExtension(fileName), "UTF-8");
		} catch (UnsupportedEncodingException e) {}
		fileName += "_"+new SimpleDateFormat("yyyyMMddHHmmss").format(date)+ "." + extension;
		// The archive is written to a file named after the generated name and is deleted in the
		// finally block, even when reading its bytes fails.
		File zipped = FileUtility.zipFile(files,fileName);
		byte[] fileBytes;
		try {
			InputStream reader = new FileInputStream(zipped);
			try {
				fileBytes = new byte[reader.available()];
				reader.read(fileBytes);
			} finally {
				reader.close();
			}
		} finally {
			zipped.delete();
		}
		save(fileName, "application/zip", fileBytes);
	}
	public void save(String fileName, 
			List<byte[]> filesBytes, 
			List<String> filesName, 
			Date date, 
			Label label) throws Exception{
		
		if(date == null) {
			date = new Date();
		}
		String extension = FilenameUtils.getExtension(fileName);
		try {
			fileName = URLEncoder.encode(FilenameUtils.removeExtension(fileName), "UTF-8");
		} catch (UnsupportedEncodingException e) {}
		fileName += "_"+new SimpleDateFormat("yyyyMMddHHmmss").format(date)+ "." + extension;
		// The archive is built in memory, so there is no temporary file to delete.
		byte[] fileBytes = FileUtility.zipFile(filesBytes,filesName,fileName);
		InputStream reader = new ByteArrayInputStream(fileBytes);
		reader.read(fileBytes);
		reader.close();
		save(fileName, "application/zip", fileBytes, label);
	}
	
}
