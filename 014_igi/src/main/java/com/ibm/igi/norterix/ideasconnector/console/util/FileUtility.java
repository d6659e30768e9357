package com.ibm.igi.norterix.ideasconnector.console.util;

import com.ibm.igi.norterix.ideasconnector.console.ApplicationLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * FileUtility class This class defines a set of useful action for the file
 * management: it reads, deletes and archives files.
 */
public final class FileUtility {

	public static final String COPYRIGHT = 
			"Licensed Materials - Property of IBM\n" +
			"5725-T18\n"+
			"(C)Copyright IBM Corp. 2014-2016.\n"+
			"US Government Users Restricted Rights - Use, duplication or\n"+
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	/**
	 * Zip a file to a desired directory
	 * 
	 * @param file
	 *            the file
	 * @param outputZipName
	 *            the output zip name
	 * @return the zipped file
	 * @throws Exception
	 *             the exception
	 */
	public static File zipFile(File file, String outputZipName)
			throws Exception {
		// The file is read twice. The first pass only computes the CRC, so that size and CRC are
		// set on the entry before putNextEntry.
		FileInputStream reader = new FileInputStream(file);
		File zipDir = new File(outputZipName);
		ZipOutputStream writer = new ZipOutputStream(new FileOutputStream(
				zipDir));
		CRC32 crc = new CRC32();
		int letto = -1;
		byte[] bufferWrite = new byte[1000];
		while ((letto = reader.read(bufferWrite)) != -1) {
			crc.update(bufferWrite, 0, letto);
		}
		reader.close();
		ZipEntry zo = new ZipEntry(file.getName());
		zo.setSize(file.length());
		zo.setTime(file.lastModified());
		zo.setCrc(crc.getValue());
		// closeEntry throws ZipException if the bytes written differ in size or CRC from the
		// values set here, for example when the file changes between the two reads.
		writer.putNextEntry(zo);
		reader = new FileInputStream(file);
		letto = -1;
		while ((letto = reader.read(bufferWrite)) != -1) {
			writer.write(bufferWrite, 0, letto);
		}
		reader.close();
		writer.closeEntry();
		writer.flush();
		writer.close();
		return zipDir;
	}

	/**
	 * Zip a list of file in a unique archive file
	 * 
	 * @param files
	 *            the files
	 * @param outputZipName
	 *            the output zip name
	 * @return the zipped file
	 * @throws Exception
	 *             the exception
	 */
	public static File zipFile(List<File> files, String outputZipName)
			throws Exception {
		// An existing file at outputZipName is truncated. An empty list still produces a valid,
		// empty archive.
		File zipDir = new File(outputZipName);
		ZipOutputStream writer = new ZipOutputStream(new FileOutputStream(
				zipDir));
		try {
		Iterator<File> it = files.iterator();
		while (it.hasNext()) {
			File file = it.next();
			FileInputStream reader = new FileInputStream(file);
			CRC32 crc = new CRC32();
			int letto = -1;
			byte[] bufferWrite = new byte[1000];
			while ((letto = reader.read(bufferWrite)) != -1) {
				crc.update(bufferWrite, 0, letto);
			}
			reader.close();
			// Entries are named by file name only, so two files with the same name from different
			// folders make putNextEntry throw ZipException.
			ZipEntry zo = new ZipEntry(file.getName());
			zo.setSize(file.length());
			zo.setTime(file.lastModified());
			zo.setCrc(crc.getValue());
			writer.putNextEntry(zo);
			reader = new FileInputStream(file);
			letto = -1;
			while ((letto = reader.read(bufferWrite)) != -1) {
				writer.write(bufferWrite, 0, letto);
			}
			reader.close();
			writer.closeEntry();
		}
		writer.flush();
		} finally {
		writer.close();
		}
		return zipDir;
	}

	/**
	 * Delete a File
	 * 
	 * @param toDestroy
	 *            the to destroy
	 * @return boolean true when file is deleted
	 */
	public static boolean deleteFile(File toDestroy) {
		boolean result = false;
		// Returns false both for a missing file and for a failed delete.
		if (toDestroy.exists()) {
			result = toDestroy.delete();
		}
		return result;
	}

	/**
	 * Delete a list of File
	 * 
	 * @param files
	 *            list of files
	 */
	public static void deleteFiles(List<File> files) {
		// A null list and null elements are skipped, and failed deletes are ignored.
		if (files != null) {
			Iterator<File> it = files.iterator();
			while (it.hasNext()) {
				File file = it.next();
				if (file != null) {
					file.delete();
				}
			}
		}
	}

	/**
	 * Returns null when opening or reading fails. The error is logged instead of thrown.
	 */
	public static byte[] read(File toRead) {
		byte[] read = null;
		try {
			InputStream inputStream = new FileInputStream(toRead);
			read = new byte[inputStream.available()];
			inputStream.read(read);
			inputStream.close();
		} catch (Exception e) {
			ApplicationLogger.getLogger().error(
					"Error during read file " + toRead, e);
		}
		return read;
	}

	public static final String PATH_SEPARATOR = "/";

	public String appendTrailingSeparator(String dir) {
		if (dir == null) {
			return null;
		}
		// Either separator counts as trailing, but only "/" is added: "a/b" becomes "a/b/", and
		// "a\b\" is left unchanged.
		if ((!dir.endsWith("\\")) && (!dir.endsWith("/")))
			dir = dir + "/";
		return dir;
	}

	public String removeLeadingSeparator(String dir) {
		if (dir == null) {
			return null;
		}
		// Only one leading separator is removed, so "//x" becomes "/x".
		if ((dir.startsWith("/")) || (dir.startsWith("\\")))
			dir = dir.substring(1);
		return dir;
	}

	public String normalizeDirectory(String dir) {
		if (dir == null) {
			return null;
		}
		// The Java literal is two backslashes, a regex matching one literal backslash.
		// "C:\dir\sub" becomes "C:/dir/sub/".
		String regex = "\\\\";

		dir = dir.replaceAll(regex, "/");
		return appendTrailingSeparator(dir);
	}
}
