package com.ibm.igi.jaldefen.batch.utility.batch;

import java.io.Serializable;

/**
 * A file offered for download: its name, content type, size and content.
 */
public interface FileWrapper extends Serializable {

	String getName();

	String getType();

	long getSize();

	byte[] getContent();
}
