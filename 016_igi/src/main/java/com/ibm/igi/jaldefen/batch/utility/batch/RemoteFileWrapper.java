/*
 * Wraps one server-side result or error file as a plain-text download whose bytes are fetched only
 * when first needed. getContent and getSize both load through MdFileDownload while content is
 * still null, then keep the array. A failed download yields an empty array, which is kept like any
 * other content and gives size 0. The reported name depends only on the file type.
 */
package com.ibm.igi.jaldefen.batch.utility.batch;

import com.ibm.igi.jaldefen.batch.console.model.batch.MdFileDownload;

public class RemoteFileWrapper implements FileWrapper {
	
	public static final String COPYRIGHT="Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

    public enum FileType { RESULT, ERROR };
    
	private static final long serialVersionUID = 1L;
	protected String propertyKey;
	protected FileType type;
	protected byte[] content;
	String pathFile;
	MdFileDownload mdDownload;
	
	public RemoteFileWrapper (String file, FileType aType) {
		this.pathFile = file;
		this.type = aType;
		this.mdDownload = new MdFileDownload();
		// Null marks content as not yet loaded.
		this.content = null;
	}
	
	/**
	 *Gets the content from the server.
	 */
	protected void loadContent () {
		switch (type) {
		case RESULT:
			content = mdDownload.getOutputByteArray(pathFile);
			break;
		case ERROR:
			content = mdDownload.getErrorByteArray(pathFile);
			break;
		default:
			break;
		}
	}
	
	@Override
	public byte[] getContent() {
		// Loading here rather than in the constructor means no server call is made until the bytes
		// or size are asked for.
		if (null == content) {
			this.loadContent();
		}
		return content;
	}

	@Override
	public String getName() {
		switch (type) {
		case RESULT:
			return "result.txt";
		case ERROR:
			return "error.txt";
		default:
			break;
		}
		
		// Reached only for a type matching neither case above.
		return null;
	}

	@Override
	public String getType() {
		return "text/plain";
	}

	@Override
	public long getSize() {
		if (null == content) {
			this.loadContent();
		}
		return content.length;
	}

}
