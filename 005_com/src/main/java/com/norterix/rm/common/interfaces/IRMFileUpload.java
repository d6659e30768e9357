/*
 * Declares initUpload and writeAndClose; unlike the other services here, neither takes a token or
 * realm.
 */
package com.norterix.rm.common.interfaces;

import com.jaldefen.toolkit.common.BackendException;

/**
 * Backend service "rm.FileUploadEJB".
 */
public interface IRMFileUpload {

	void initUpload(String name, int operation) throws BackendException;

	void writeAndClose(byte[] bytes, int offset, int length) throws BackendException;
}
