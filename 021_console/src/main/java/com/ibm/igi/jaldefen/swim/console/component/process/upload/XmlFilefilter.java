/*
 * Accepts only names ending in xml, ignoring case, and describes itself as the bracketed list of
 * its types.
 */
package com.ibm.igi.jaldefen.swim.console.component.process.upload;

import java.io.File;
import java.io.FilenameFilter;

public class XmlFilefilter implements FilenameFilter {
    
    public final static String COPYRIGHT	= "Licensed Materials - Property of Sample Vendor\n5725-T18\n(C)Copyright Sample Vendor Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor Ltd.\n\n";

	/**
	 * Tipologie di file supportate.
	 */
	public static enum FileType { xml }
	
	 /* 
	 * @see java.io.FilenameFilter#accept(java.io.File, java.lang.String)
	 */
	public boolean accept(File dir, String name) {
		// Matches the bare suffix, so "data.XML" passes and "data.zip" fails; the directory
		// argument is not read.
		return name.toLowerCase().endsWith(String.valueOf(FileType.xml));
	}
	
	
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// With its one constant the result is "[xml] ", which the upload pane puts into its
		// wrong-extension message.
		FileType[] ft = FileType.values();
		for(int i=0; i < ft.length;i++){
			sb.append("[" + ft[i] + "] ");}
			return sb.toString();
	}
}
