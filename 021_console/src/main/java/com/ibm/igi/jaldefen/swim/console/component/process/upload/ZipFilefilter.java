/*
 * Recognises archive names by a case-insensitive suffix check against four constants, and renders
 * those constants for messages.
 */
package com.ibm.igi.jaldefen.swim.console.component.process.upload;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Filtro di accettazione dei file di tipo archivio compatibile.
 * 
 */
public class ZipFilefilter  implements FilenameFilter{
    
    public final static String COPYRIGHT	= "Licensed Materials - Property of Sample Vendor\n5725-T18\n(C)Copyright Sample Vendor Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor Ltd.\n\n";

	/**
	 * Tipologie di file compressi supportate.
	 */
	public static enum FileType {  zip,  gzip, tar, gz }
	
	/* (non-Javadoc)
	 * @see java.io.FilenameFilter#accept(java.io.File, java.lang.String)
	 */
	public boolean accept(File dir, String name) {
        // One matching suffix is enough: "p.ZIP", "p.tar" and "p.gz" pass, and "p.tar.gz" passes
        // through gz; "p.xml" fails, which is how the upload pane tells an archive from a plain
        // XML file.
        return name.toLowerCase().endsWith(String.valueOf(FileType.gzip)) ||
        	   name.toLowerCase().endsWith(String.valueOf(FileType.zip)) ||
               name.toLowerCase().endsWith(String.valueOf(FileType.tar)) ||
               name.toLowerCase().endsWith(String.valueOf(FileType.gz));
	}
	
	
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Gives "[zip] [gzip] [tar] [gz] " in declaration order.
		FileType[] ft = FileType.values();
		for(int i=0; i < ft.length;i++){
			sb.append("[" + ft[i] + "] ");}
			return sb.toString();
	}
}
