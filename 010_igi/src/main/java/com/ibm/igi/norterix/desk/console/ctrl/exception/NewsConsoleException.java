/*
 * Backend exception for the news console that carries an optional message and an optional int type
 * code, both passed straight to BackendException.
 */
package com.ibm.igi.norterix.desk.console.ctrl.exception;

import com.jaldefen.toolkit.common.BackendException;

public class NewsConsoleException extends BackendException {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	/**
	 * Int type codes for the type-taking constructors, one for each news operation: find, insert,
	 * delete and update.
	 */
	public static int NEWS_FIND = 2001;
	public static int NEWS_INSERT = 2002;
	public static int NEWS_DELETE = 2003;
	public static int NEWS_UPDATE = 2004;
	
	private static final long serialVersionUID = -3316524474354936469L;

	public NewsConsoleException() {
		super();
	}

	public NewsConsoleException(String message) {
		super(message);
	}

	public NewsConsoleException(int type) {
		super(type);
	}

	public NewsConsoleException(int type, String message) {
		super(type, message);
	}
}
