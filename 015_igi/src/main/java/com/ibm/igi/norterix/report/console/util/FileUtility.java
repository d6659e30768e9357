/*
 * Builds zip archives, on disk from files or in memory from byte arrays, and adds helpers that
 * delete files, read a file into bytes and tidy directory strings. The file-based zip methods read
 * each source file twice. The first pass computes a CRC32. The second pass writes the data after
 * opening an entry that carries that CRC, the size and the modification time. The in-memory
 * variant pairs each byte array with the name at the same position in a parallel list. The
 * separator helpers work on strings only.
 */
package com.ibm.igi.norterix.report.console.util;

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

public final class FileUtility {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	public static final String PATH_SEPARATOR = "/";
	
	/**
	 * Writes a one-entry archive to path, naming the entry after the source file's name without
	 * its directory.
	 */
	public static File zipFile(File file, String path) throws Exception{
		FileInputStream in = new FileInputStream(file);
        File zippedFile = new File(path);
        
        
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zippedFile));
        
        CRC32 crc = new CRC32();
        int len = -1;
        // Setting the CRC and size up front makes closeEntry throw a ZipException if the file's
        // content or length changes between the two passes.
        byte[] buf = new byte[1000];
        while((len = in.read(buf)) != -1){
            crc.update(buf, 0, len);
        }
        in.close();
        
        ZipEntry zipEntry = new ZipEntry(file.getName());
        zipEntry.setSize(file.length());
        zipEntry.setTime(file.lastModified());
        zipEntry.setCrc(crc.getValue());
        
        // After the entry header, the file is opened again because the checksum pass used up the
        // first stream.
        out.putNextEntry(zipEntry);
        in = new FileInputStream(file);
        
        len = -1; 
        while((len = in.read(buf)) != -1){
            out.write(buf, 0, len);
        }
        
        in.close();
        out.closeEntry();
        out.flush();
        out.close();
        return zippedFile;
	}
	
	public static byte[] zipFile(
			List<byte[]> files, 
			List<String> filesName,
			String path) throws Exception{
		ByteArrayOutputStream in = new ByteArrayOutputStream();
        
        
        ZipOutputStream out = new ZipOutputStream(in);
        
        Iterator<byte[]> it = files.iterator();
        Iterator<String> itFileName = filesName.iterator();
        
        byte[] file;
        while(it.hasNext()){
            file = it.next();
            // Names are taken by position. If filesName is shorter than files, next() throws
            // NoSuchElementException, and any extra names are ignored.
            ZipEntry zipEntry = new ZipEntry(itFileName.next());
            zipEntry.setSize(file.length);
            
            out.putNextEntry(zipEntry);
            out.write(file);
            out.closeEntry();
        }
        out.flush();
        out.close();
        // The bytes are taken after close so that the central directory, which close writes, is
        // included.
        return in.toByteArray();
	}
	
	/**
	 * Uses the same two-pass scheme as the single-file version, with one entry per file named by
	 * getName(). Two files with the same name in different directories give a duplicate entry, and
	 * putNextEntry rejects it with a ZipException.
	 */
	public static File zipFile(List<File> files, String path) throws Exception{
        File zippedFile = new File(path);
        
        
        FileOutputStream fileOut = new FileOutputStream(zippedFile);
        ZipOutputStream out = new ZipOutputStream(fileOut);
        
        FileInputStream in = null;
        try {
        Iterator<File> it = files.iterator();
        
        File file;
        while(it.hasNext()){
            file = it.next();
            in = new FileInputStream(file);
            CRC32 crc = new CRC32();
            int len = -1;
            byte[] buf = new byte[1000];
            while((len = in.read(buf)) != -1){
                crc.update(buf, 0, len);
            }
            in.close();
            
            ZipEntry zipEntry = new ZipEntry(file.getName());
            zipEntry.setSize(file.length());
            zipEntry.setTime(file.lastModified());
            zipEntry.setCrc(crc.getValue());
            
            out.putNextEntry(zipEntry);
            in = new FileInputStream(file);
            
            len = -1; 
            while((len = in.read(buf)) != -1){
                out.write(buf, 0, len);
            }
            
            in.close();
            out.closeEntry();
        }
        out.flush();
        out.close();
        } catch (Exception e) {
        	// On any failure, the open input and the output file stream are closed and the partial
        	// archive is deleted before the exception is rethrown.
        	try { if (in != null) in.close(); } finally { fileOut.close(); }
        	zippedFile.delete();
        	throw e;
        }
        return zippedFile;
	}
	
	/**
	 * Returns false when the file does not exist or cannot be deleted.
	 */
	public static boolean deleteFile(File oggetto){
		boolean risultato = false;
		if (oggetto.exists()) {
			risultato = oggetto.delete();
		}
		return risultato;
	}
	

	
	/**
	 * A null list and null elements are skipped, and the results of each delete are ignored.
	 */
	public static void deleteFiles(List<File> files){
		if (files != null){
			Iterator<File> it = files.iterator();
			File file;
			while (it.hasNext()) {
				file = it.next();
				if (file != null){
					file.delete();
				}
			}
		}
	}

	/**
	 * The array is sized by available(). If opening or reading fails, the error is logged and null
	 * is returned.
	 */
	public static byte[] read(File csv) {
		byte[] data = null;
		try{
			InputStream reader = new FileInputStream(csv);
			data = new byte[reader.available()];
			reader.read(data);
			reader.close();
		}catch(Exception e){
			LogConsole.getLogger().error("Error during read file " + csv, e);
		}
		return data;
	}
	
	public String appendTrailingSeparator(String directory) {
		//	
		//	This method adds a trailing / if the supplied
		//	String does not end with \ or / and it is not null.
		//	Only / is added, since that works with both UNIX and Windows.
		//	
		if (null == directory)
			return null;
	
		if (!(directory.endsWith("\\")) && !(directory.endsWith("/")))
			directory = directory + "/";
	
		return directory;
	}

	public String removeLeadingSeparator(String directory) {
		//	
		//	This method removes a leading \ or / if the supplied
		//	String starts with one and it is not null.
		//	
		if (null == directory)
			return null;
	
		// Only one character is removed, so //data becomes /data.
		if ((directory.startsWith("/")) || (directory.startsWith("\\")))
			directory = directory.substring(1);
	
		return directory;
	}

	/**
	 * Every backslash becomes a slash, and then one trailing slash is added if missing, so
	 * C:\temp\out becomes C:/temp/out/.
	 */
	public String normalizeDirectory(String directory) {
		if (null == directory)
			return null;

		String regex = "\\\\";	

		directory = directory.replaceAll(regex, PATH_SEPARATOR);

		return appendTrailingSeparator(directory);
	}
}
