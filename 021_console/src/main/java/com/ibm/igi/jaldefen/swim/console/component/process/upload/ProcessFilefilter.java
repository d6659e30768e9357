/*
 * Accepts file names by a case-insensitive suffix match against its FileType constants, and lists
 * the accepted types in toString.
 */
package com.ibm.igi.jaldefen.swim.console.component.process.upload;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Filtro di accettazione dei file.
 * 
 */
public class ProcessFilefilter implements FilenameFilter {

    public final static String COPYRIGHT	= "Licensed Materials - Property of Sample Vendor\n5725-T18\n(C)Copyright Sample Vendor Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor Ltd.\n\n";
    
	/**
	 * Tipologie di file supportate.
	 */
	public static enum FileType { xml, zip }
	
	/**
	 * Tipologie di file compressi supportate.
	 */
	public static enum ZipFileType {  zip,  gzip, tar, gz }
	
	/* (non-Javadoc)
	 * @see java.io.FilenameFilter#accept(java.io.File, java.lang.String)
	 */
	public boolean accept(File dir, String name) {
		// The suffix is the constant's bare name with no dot, so "Process.XML" and "archive.zip"
		// pass while "process.txt" fails; dir is never read, and a null name throws
		// NullPointerException.
		return name.toLowerCase().endsWith(String.valueOf(FileType.xml)) ||
		       name.toLowerCase().endsWith(String.valueOf(FileType.zip));
		}
	
	
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Yields "[xml] [zip] ", one bracketed entry per FileType constant in declaration order,
		// trailing space included.
		FileType[] ft = FileType.values();
		for(int i=0; i < ft.length;i++){
			sb.append("[" + ft[i] + "] ");}
			return sb.toString();
	}
}
