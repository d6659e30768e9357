/*
 * Exposes two ways to start a bulk load, from files or from a query; both take the caller's token
 * and realm and report failure as BackendException.
 */
package com.norterix.rm.common.interfaces;

import com.jaldefen.toolkit.common.BackendException;
import java.util.HashMap;

/**
 * Backend service "rm.BulkLoadEJB".
 */
public interface IBulkLoadEJB {

	void insertFile(HashMap<Integer, String> fileNames, HashMap<Integer, String> fileSeparators, String token, String realm) throws BackendException;

	void insertQuery(String token, String realm) throws BackendException;
}
