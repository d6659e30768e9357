package com.ibm.igi.norterix.report.console.component.imports.fileupload;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Filtro del file per l'upload: the filter an upload pane starts with until setFilefilter
 * replaces it. It accepts every named file.
 */
public class DefaultFileFilter implements FilenameFilter {

	public boolean accept(File dir, String name)
	{
		return name != null && name.length() > 0;
	}

	public String toString()
	{
		return "[*] ";
	}
}
