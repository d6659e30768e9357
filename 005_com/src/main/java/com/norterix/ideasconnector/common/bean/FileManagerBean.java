/*
 * Carries the names a file operation works with: directory, file, new file name, path and encoded
 * path. Each is a plain String, stored and returned unchanged by its accessor and null until set.
 */
package com.norterix.ideasconnector.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A file manager of the enterprise connectors, as the backend exchanges it.
 */
public class FileManagerBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String directoryName;

	private String fileName;

	private String newFileName;

	private String pathName;

	/**
	 * Kept as a separate field from pathName. Nothing here encodes or decodes, so the two match
	 * only if callers set both.
	 */
	private String pathNameEncoded;

	public String getDirectoryName() {
		return directoryName;
	}

	public void setDirectoryName(String directoryName) {
		this.directoryName = directoryName;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getNewFileName() {
		return newFileName;
	}

	public void setNewFileName(String newFileName) {
		this.newFileName = newFileName;
	}

	public String getPathName() {
		return pathName;
	}

	public void setPathName(String pathName) {
		this.pathName = pathName;
	}

	public String getPathNameEncoded() {
		return pathNameEncoded;
	}

	public void setPathNameEncoded(String pathNameEncoded) {
		this.pathNameEncoded = pathNameEncoded;
	}
}
