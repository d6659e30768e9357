/*
 * Accepts only file names whose extension is xml, in any letter case. Its toString lists the
 * accepted types as display text.
 */
package com.ibm.igi.norterix.report.console.component.imports.fileupload;

import java.io.File;
import java.io.FilenameFilter;

import org.apache.commons.io.FilenameUtils;

public class XmlFilefilter implements FilenameFilter {
	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n"
			+ "5725-T18\n"
			+ "(C)Copyright Sample Vendor 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";

	public static enum FileType {
		xml
	}

	@Override
	public boolean accept(File dir, String name) {
		// The directory is ignored. FilenameUtils takes the text after the last dot, so "Data.XML"
		// passes, while "a.xml.bak" and a plain "xml" with no dot do not.
		String fileExtension = FilenameUtils.getExtension(name).toLowerCase();
		return fileExtension.equals(String.valueOf(FileType.xml));
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		XmlFilefilter.FileType[] ft = XmlFilefilter.FileType.values();
		for (int i = 0; i < ft.length; i++) {
			// Each type is wrapped in brackets with a trailing space, giving "[xml] ".
			sb.append("[" + ft[i] + "] ");
		}
		return sb.toString();
	}
}
