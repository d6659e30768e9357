/*
 * Accepts an upload file name whose extension, ignoring case, is one of the four archive
 * extensions listed in FileType, and prints that list for messages.
 */
package com.ibm.igi.norterix.ideasconnector.console.component.imports.fileupload;

import java.io.File;
import java.io.FilenameFilter;

import org.apache.commons.io.FilenameUtils;

/**
 * Filtro del file per l'upload nell'import. 
 * Accetta il file se la sua estensione è presente nell'enum
 */
@SuppressWarnings("serial")
public class ZipFilefilter implements FilenameFilter {
	
	public static final String COPYRIGHT = 
		"Licensed Materials - Property of Example Vendor\n" +
		"5725-T18\n" +
		"(C)Copyright Example Vendor Inc. 2014-2016.\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n\n";

	public static enum FileType
	{
		zip, gzip, tar, gz;
	}

	/*
	 * (non-Javadoc)
	 * @see java.io.FilenameFilter#accept(java.io.File, java.lang.String)
	 */
	public boolean accept(File dir, String name)
	{
		// Only the part after the last dot counts, so "data.tar.gz" is accepted through gz, not
		// tar, and "data.TGZ" is rejected because tgz is not listed; a name with no dot yields ""
		// and is rejected.
		String fileExtension = FilenameUtils.getExtension(name).toLowerCase();
		return
				fileExtension.equals(String.valueOf(FileType.gzip)) ||
				fileExtension.equals(String.valueOf(FileType.zip)) ||
				fileExtension.equals(String.valueOf(FileType.tar)) ||
				fileExtension.equals(String.valueOf(FileType.gz));
	}

	
	public String toString() {
		
		StringBuilder sb = new StringBuilder();
		// The order follows the enum declaration, giving "[zip] [gzip] [tar] [gz] " with a
		// trailing space.
		FileType[] ft = FileType.values();

		for(int i=0; i<ft.length; i++)
		{
		    sb.append("[" + ft[i] + "] ");
		}
		return sb.toString();
	}

}
