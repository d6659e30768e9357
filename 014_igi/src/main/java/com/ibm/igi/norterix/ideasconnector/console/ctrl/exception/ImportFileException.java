/*
 * An exception for file import and validation failures that passes an optional numeric code and
 * message to BackendException. The two static values give codes for the code-taking constructors.
 */
package com.ibm.igi.norterix.ideasconnector.console.ctrl.exception;

import com.jaldefen.toolkit.common.BackendException;

public class ImportFileException extends BackendException {

	public final static String COPYRIGHT = "Licensed Materials - Property of IBM"+"\n5725-T18"+"\n(C)Copyright IBM Corp. 2014-2016." +
			"\nUS Government Users Restricted Rights - Use, duplication or" +
			"\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp." +
			"\n\n";
	/**
	 * These fields are not final, so any code can reassign the values at runtime.
	 */
	public static int IMPORT_ERROR = 6000;
	public static int VALIDATE_ERROR = 6001;

	private static final long serialVersionUID = -3316524474354936469L;

	public ImportFileException() {
		super();
	}

	/**
	 * @param message
	 */
	public ImportFileException(String message) {
		super(message);
	}

	/**
	 * @param code
	 */
	public ImportFileException(int code) {
		super(code);
	}

	/**
	 * @param code
	 * @param message
	 */
	public ImportFileException(int code, String message) {
		super(code, message);
	}

}
