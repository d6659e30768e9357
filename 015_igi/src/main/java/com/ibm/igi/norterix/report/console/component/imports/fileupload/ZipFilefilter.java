/*
 * Accepts only file names whose extension is zip, in any letter case. Its toString gives the
 * accepted types as display text.
 */
package com.ibm.igi.norterix.report.console.component.imports.fileupload;

import java.io.File;
import java.io.FilenameFilter;

import org.apache.commons.io.FilenameUtils;

public class ZipFilefilter implements FilenameFilter {

	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n"
			+ "5725-T18\n"
			+ "(C)Copyright Sample Vendor 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";
	
	public static enum FileType {
		zip
	}
	
	@Override
	public boolean accept(File dir, String name) {
		// For "Archive.ZIP" the extension lowercases to "zip" and matches. A name with no dot
		// yields an empty extension and is rejected.
		String fileExtension = FilenameUtils.getExtension(name).toLowerCase();
		return fileExtension.equals(String.valueOf(FileType.zip));
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		FileType[] ft = FileType.values();
		for (int i = 0; i < ft.length; i++)
			sb.append(ft[i]);
		return sb.toString();
	}

}
