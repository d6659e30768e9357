/*
 * Helpers for zipping, reading and deleting files, and for normalising directory strings. The two
 * file-based zip methods make a first pass over each file to compute its CRC32, then reopen it and
 * copy its bytes. This way each entry carries size, time and CRC before its data is written; the
 * archive is created at the given name and returned. The in-memory zip pairs byte arrays with
 * names by position and returns the archive bytes. The directory helpers turn backslashes into
 * forward slashes and add or strip one separator at the ends.
 */
package com.ibm.igi.jaldefen.swim.console.ctrl.util;

import com.jaldefen.logger.ILogger;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class FileUtility  {

	public static final String COPYRIGHT  = "Licensed Materials - Property of IBM\n"
		      + "5725-T18\n"
		      + "(C)Copyright IBM Corp. 2014-2016.\n"
		      + "US Government Users Restricted Rights - Use, duplication or\n"
		      + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"
		      + "\n";
	public static final String PATH_SEPARATOR = "/";
	
	/**
	 * Shared by read, which logs failures and returns null instead of throwing.
	 */
	protected static transient ILogger logger = LogConsole.getLogger();
	
	public static File zipFile(File file, String zipName) throws Exception {

		 int bytesRead = -1;
		 FileInputStream reader = new FileInputStream(file);
		 CRC32 crc;
		 FileOutputStream out = null;
		 try {

		 File zipFile = new File(zipName);
		 out = new FileOutputStream(zipFile);
		 ZipOutputStream zip = new ZipOutputStream(out);

		 crc = new CRC32();
		 bytesRead = -1;
		 // The same 1000-byte buffer is reused for the second pass that copies the data into the
		 // entry.
		 byte buf[] = new byte[1000]; 
		 while((bytesRead = reader.read(buf)) != -1) {
			 crc.update(buf, 0, bytesRead);
		 }
		 reader.close();

		 // Entries are named by the file's own name without its directory, so the archive is flat.
		 ZipEntry zipEntry = new ZipEntry(file.getName());
		 zipEntry.setSize(file.length());
		 zipEntry.setTime(file.lastModified());
		 zipEntry.setCrc(crc.getValue());
		 zip.putNextEntry(zipEntry);
	 
		 reader = new FileInputStream(file);
		 bytesRead = -1;
		 while((bytesRead = reader.read(buf)) != -1) {
		 	zip.write(buf, 0, bytesRead);
		 }
		 reader.close();
		 zip.closeEntry();

		 zip.flush();
		 zip.close();
		 return zipFile;
		 } finally {
		 	// Closes the reader again and then the output stream even when zipping throws; on
		 	// success both were already closed once.
		 	try { reader.close(); } finally { if (out != null) out.close(); }
		 }
	}
	
	/**
	 * Two files with the same name give duplicate entry names, which ZipOutputStream rejects with
	 * an exception; the catch below then removes the partial archive.
	 */
	public static File zipFile(List<File> files, String zipName) throws Exception {
		 
		 FileInputStream reader = null;
		 CRC32 crc;
		 int bytesRead = -1;

		 File zipFile = new File(zipName);
		 FileOutputStream out = new FileOutputStream(zipFile);
		 ZipOutputStream zip = new ZipOutputStream(
		 out);

		 try {
		 for(File file : files) {
		 	reader = new FileInputStream(file);
			crc = new CRC32();
			bytesRead = -1;
			byte buf[] = new byte[1000]; 
			while((bytesRead = reader.read(buf)) != -1) {
				crc.update(buf, 0, bytesRead);
			}
		 	reader.close();

			ZipEntry zipEntry = new ZipEntry(file.getName());
			zipEntry.setSize(file.length());
			zipEntry.setTime(file.lastModified());
			zipEntry.setCrc(crc.getValue());
			zip.putNextEntry(zipEntry);

	 		reader = new FileInputStream(file);
			bytesRead = -1;
			while((bytesRead = reader.read(buf)) != -1) {
				zip.write(buf, 0, bytesRead);
			}
			reader.close();
			zip.closeEntry();
		 }
		 
		 zip.flush();
		 zip.close();
		 } catch (Exception e) {
		 	// The open reader and the output are closed and the partial zip file is deleted before
		 	// the original exception is rethrown to the caller.
		 	try { if (reader != null) reader.close(); } finally { out.close(); }
		 	zipFile.delete();
		 	throw e;
		 }
		 return zipFile;
	}
	
	/**
	 * Names are taken in step with files through their own iterator, so fileNames needs at least
	 * as many elements as files; fewer makes next() throw NoSuchElementException, and extra names
	 * are ignored.
	 */
	public static byte[] zipFile(List<byte[]> files, List<String> fileNames, String zipName) throws Exception {
		 
		 ByteArrayOutputStream baos = new ByteArrayOutputStream();
		 ZipOutputStream zip = new ZipOutputStream(baos);

		 Iterator<String> itNames = fileNames.iterator();
		 for(byte[] file : files) {
			ZipEntry zipEntry = new ZipEntry(itNames.next());
			zipEntry.setSize(file.length);
			zip.putNextEntry(zipEntry);
			zip.write(file);
			zip.closeEntry();
		 }
		 
		 zip.flush();
		 zip.close();
		 // Closing the zip before toByteArray writes the central directory; without it the bytes
		 // would not form a complete archive.
		 return baos.toByteArray();
	}
	
	/**
	 * Returns false both when the file does not exist and when the delete fails.
	 */
	public static boolean deleteFile(File file){		
		boolean isDeleted = false;		
		if(file.exists()){
			isDeleted = file.delete();			
		}		
		return isDeleted;		
	}
	
	/**
	 * Null or empty lists and null elements are skipped, and each delete result is ignored.
	 */
	public static void deleteFiles(List<File> files){		
		if(files != null && !files.isEmpty()){
			for(File file : files){
				if(file != null)
					file.delete();
			}			
		}	
	}

	/**
	 * Returns null after logging if the file cannot be opened or read; the array is sized from
	 * available() and filled by a single read.
	 */
	public static byte[] read(File file) {
		byte[] data = null;
		InputStream in = null;
		try {	
			in = new FileInputStream(file);
			data = new byte[in.available()];
			in.read(data);
			in.close();
		} catch(Exception e) {
			logger.error("Error during read file "+file, e);
		} finally {
			try { if (in != null) in.close(); } catch (Exception e) { logger.error("Error during read file "+file, e); }
		}
		return data;
	}
	
	/**
	 * Either slash counts as a trailing separator, so "dir\" is returned unchanged while "dir"
	 * becomes "dir/".
	 */
	public String appendTrailingSeparator(String directory) {
		 if (directory == null) {
		 	return null;
		 }
		 // make sure the directory ends with a slash
		 if (!(directory.endsWith("\\") || directory.endsWith(PATH_SEPARATOR))) {
		 	directory += PATH_SEPARATOR;
		 }
		 return directory;
	}

 	/**
 	 * Strips at most one leading separator, so "//a" becomes "/a".
 	 */
 	public String removeLeadingSeparator(String directory) {
		 if (directory == null) {
		 	return null;
		 }
		 // make sure the directory doesn't start with a slash
		 if (directory.startsWith(PATH_SEPARATOR) || directory.startsWith("\\")) {
		 	directory = directory.substring(1);
		 }
		 return directory;
	}
	
	/**
	 * For example, "a\b" becomes "a/b" through the replacement and then "a/b/" through
	 * appendTrailingSeparator.
	 */
	public String normalizeDirectory(String directory) {
		 if (directory == null) {
		 	return null;
		 }
		 // convert all slashes to forward slashes
		 // if there is a \, then the regex must be \\\\ due to string parsing and regex parsing and we seek a single \!
		 String regex = "\\\\";
		 directory = directory.replaceAll(regex, PATH_SEPARATOR);
		 // make sure the directory ends with a slash
		 return appendTrailingSeparator(directory);
	}
}
