/*
 * Declares initUpload, with a name and an int operation, and writeAndClose, with a byte range;
 * unlike the other services, neither takes a token or realm.
 */
package com.norterix.aa.common.interfaces;

import com.jaldefen.toolkit.common.BackendException;

/**
 * Backend service "aa.FileUploadEJB".
 */
public interface IFileUpload {

	void initUpload(String name, int operation) throws BackendException;

	void writeAndClose(byte[] bytes, int offset, int length) throws BackendException;
}
