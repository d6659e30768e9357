package com.norterix.am.console.common.errorhandling;

import com.jaldefen.toolkit.common.BackendException;

/**
 * Generic match backend exception.
 */
public class MatchException extends BackendException {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
		                                   "5725-T18\n" +
		                                   "(C)Copyright IBM Corp. 2014-2016.\n" +
		                                   "US Government Users Restricted Rights - Use, duplication or\n" +
		                                   "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Default exception serial version id.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Error codes for the two-argument constructor: 3000 marks a failed unmatch and 3001 a failed
	 * match.
	 */
	public static final int UNMATCH_EXECUTION_ERROR = 3000;
	public static final int MATCH_EXECUTION_ERROR = 3001;

	
	/**
	 * Database exception message
	 */
	private String dbExMessage;
	
	
	/**
	 * Constructor. Create a MatchException
	 */
	public MatchException() {
		super();
	}

	/**
	 * Constructor. Build a MatchException.
	 * @param errorCode Exception errorCode.
	 * @param databaseExceptionMessage Database Exception Message 
	 */
	public MatchException(int errorCode, String databaseExceptionMessage) {
		// The code goes to the superclass field that toString and getMessage read. The database
		// message is kept beside it and may be null.
		super(errorCode);
		this.dbExMessage = databaseExceptionMessage;
	}

	/**
	 * Returns the toString
	 * @return <code>String</code>
	 */
	public String toString(){
		return "[QueryException] ErrorCode: " + errorCode + " \n" + 
            dbExMessage;
	}

	/**
	 * Returns the Message error
	 * @return <code>String</code>
	 */
	public String getMessage(){
		// For example, code 3001 with message "timeout" gives "3001 \ntimeout". After the
		// no-argument constructor, dbExMessage is null, so the text ends in "null".
		return errorCode + " \n" + 
            dbExMessage;
	}

	
}
