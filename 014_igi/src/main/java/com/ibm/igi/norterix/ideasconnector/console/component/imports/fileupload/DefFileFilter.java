/*
 * Accepts an upload file name only when its extension is def, ignoring case, and renders the
 * accepted extensions as text for error messages.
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
public class DefFileFilter implements FilenameFilter {
	
	public static final String COPYRIGHT = 
		"Licensed Materials - Property of Example Vendor\n" +
		"5725-T18\n" +
		"(C)Copyright Example Vendor Inc. 2014-2016.\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n\n";
			
	public static enum FileType {
		def; 
	};

	/*
	 * (non-Javadoc)
	 * @see java.io.FilenameFilter#accept(java.io.File, java.lang.String)
	 */
	public boolean accept(File dir, String name)
	{
		// getExtension takes the text after the last dot, or empty when there is none, so
		// "map.DEF" yields "def" and is accepted, while "map.def.bak" yields "bak" and "map"
		// yields "", and both are rejected; dir is not read, so callers pass null.
		String fileExtension = FilenameUtils.getExtension(name).toLowerCase();
		return fileExtension.equals(String.valueOf(FileType.def));
	}

	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		// Lists every constant in declaration order, each as "[name] " with a trailing space,
		// giving "[def] " here.
		FileType[] ft = FileType.values();
		for(int i=0; i<ft.length; i++)
		{
		    sb.append("[" + ft[i] + "] ");
		}
		return sb.toString();
	}

}
