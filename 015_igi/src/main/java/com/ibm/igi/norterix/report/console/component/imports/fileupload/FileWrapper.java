/*
 * Describes an uploaded file as passed to FileUploadPane.elaboraInputStream: its name, type, size,
 * raw content, a download flag and a path. It extends Serializable.
 */
package com.ibm.igi.norterix.report.console.component.imports.fileupload;

import java.io.Serializable;

public interface FileWrapper extends Serializable {
	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n"
			+ "5725-T18\n"
			+ "(C)Copyright Sample Vendor 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";

	public String getName();
	public String getType();
	public long getSize();
	public byte[] getContent();
	public boolean canBeDownloaded();
	public String getPath();
}
