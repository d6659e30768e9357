/*
 * Accepts an upload file name only when its extension is jar, ignoring case, and lists the
 * accepted extensions as text for messages.
 */
package com.ibm.igi.norterix.ideasconnector.console.component.imports.fileupload;

import java.io.File;
import java.io.FilenameFilter;

import org.apache.commons.io.FilenameUtils;

@SuppressWarnings("serial")
public class JarFileFilter implements FilenameFilter {
	
	public static final String COPYRIGHT = 
		"Licensed Materials - Property of Example Vendor\n" +
		"5725-T18\n" +
		"(C)Copyright Example Vendor Inc. 2014-2016.\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n\n";
	
	public static enum FileType {
		jar;
	};

	/*
	 * (non-Javadoc)
	 * @see java.io.FilenameFilter#accept(java.io.File, java.lang.String)
	 */
	public boolean accept(File dir, String name)
	{
		// getExtension returns the text after the last dot, or empty, so "pack.JAR" is accepted
		// while "pack.jar.tmp" and "pack" are rejected; dir is not read, so null is passed.
		String fileExtension = FilenameUtils.getExtension(name).toLowerCase();
		return fileExtension.equals(String.valueOf(FileType.jar));
	}

	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		// toString yields "[jar] ", one bracketed name per constant with a trailing space.
		FileType[] ft = FileType.values();

		for(int i=0; i<ft.length; i++)
		{
		    sb.append("[" + ft[i] + "] ");
		}
		return sb.toString();
	}

}
