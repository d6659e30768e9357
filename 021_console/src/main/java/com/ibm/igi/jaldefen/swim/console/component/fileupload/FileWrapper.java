/*
 * Describes an uploaded file as a serializable value: its name, type, size, raw content and path,
 * and whether it can be downloaded.
 */
package com.ibm.igi.jaldefen.swim.console.component.fileupload;

import java.io.Serializable;

public interface FileWrapper extends Serializable
{

    String getName();

    String getType();

    long getSize();

    byte[] getContent();

    boolean canBeDownloaded();

    /**
     * @return the path of the file
     */
    String getPath();

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" + "\n";
}
