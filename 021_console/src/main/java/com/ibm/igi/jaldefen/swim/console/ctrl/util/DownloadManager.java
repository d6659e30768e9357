/*
 * Sends bytes to the user as a download through SaveFile, either as given or after packing several
 * inputs into one zip. Both zip variants name the download the same way. The base name is
 * URL-encoded in UTF-8, then an underscore, a yyyyMMddHHmmss stamp and the original extension are
 * appended. The resulting name is used for both the zip and the download. One variant zips files
 * on disk through a temporary zip file that is removed after reading; the other zips in-memory
 * byte arrays.
 */
package com.ibm.igi.jaldefen.swim.console.ctrl.util;

import com.ibm.igi.norterix.toolkit.web.component.filetransfer.SaveFile;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

public class DownloadManager {

	public static final String COPYRIGHT  = "Licensed Materials - Property of IBM\n"
		      + "5725-T18\n"
		      + "(C)Copyright IBM Corp. 2014-2016.\n"
		      + "US Government Users Restricted Rights - Use, duplication or\n"
		      + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"
		      + "\n";
	
	
	public void save(String fileName, String contentType, byte[] output) {
		SaveFile.save(fileName, contentType, output, new Date());
	}
	
	/**
	 * Same download as the three-argument save, with dummyLabel passed on to SaveFile, which
	 * decides its role.
	 */
	public void save(String fileName, String contentType, byte[] output, Label dummyLabel) {
		SaveFile.save(fileName, contentType, output, new Date(), dummyLabel);
	}
	
	public void save(String fileName, List<File> filesToZip, Date date) throws Exception {
		
		// A null date falls back to the current time, so the name always carries a stamp.
		if(date == null) {
			date = new Date();
		}
		
		final String extensionWithoutDot = FilenameUtils.getExtension(fileName);
		
		String prefix = fileName;
		try {
			// Only the base name is encoded. For example, "my report.zip" gives the prefix
			// "my+report" and a final name like "my+report_<14-digit stamp>.zip".
			prefix = URLEncoder.encode(FilenameUtils.removeExtension(fileName), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			//Do nothing
		}
		fileName = prefix + "_" + new SimpleDateFormat("yyyyMMddHHmmss").format(date) + "." + extensionWithoutDot;
		
		// The archive is written at a path equal to the built name, relative to the working
		// directory; zipFile deletes it itself if zipping fails.
		File zip = FileUtility.zipFile(filesToZip, fileName);
		byte[] data;
		try {
			InputStream in = new FileInputStream(zip);
			try {
				// The whole zip is read in one call sized by available(); the outer finally
				// removes the temporary zip whether or not reading succeeds.
				data = new byte[in.available()];
				in.read(data);
			} finally {
				in.close();
			}
		} finally {
			zip.delete();
		}
		
		save(fileName, "application/zip", data);
	}
	
	public void save(String fileName, List<byte[]> filesToZip, List<String> fileNamesToZip, Date date, Label dummyLabel) throws Exception {
		
		if(date == null) {
			date = new Date();
		}
		
		final String extensionWithoutDot = FilenameUtils.getExtension(fileName);
		
		String prefix = fileName;
		try {
			prefix = URLEncoder.encode(FilenameUtils.removeExtension(fileName), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			//Do nothing
		}
		fileName = prefix + "_" + new SimpleDateFormat("yyyyMMddHHmmss").format(date) + "." + extensionWithoutDot;
		
		// The archive is built entirely in memory from the paired bytes and names, so no temporary
		// file is created or deleted here.
		byte[] data = FileUtility.zipFile(filesToZip, fileNamesToZip, fileName);
		InputStream in = new ByteArrayInputStream(data);
		in.read(data);
		in.close();
		
		save(fileName, "application/zip", data, dummyLabel);
	}
}
