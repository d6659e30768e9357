package com.ibm.igi.norterix.desk.errorhandling;

import com.jaldefen.toolkit.common.BackendException;

/**
 * This is the class of the customize exception for license errors
 */
public class LicenseException extends BackendException{

	/** Costante di classe contenente il copyright */
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = -5013559894887786951L;
	
	/**
	 * LICENSE_NOTFOUND - errore Licenza non trovata.
	 */
	public static final int LICENSE_NOTFOUND = 3000;

	/**
	 * LICENSE_NOTVALID - errore Licenza non valida.
	 */
	public static final int LICENSE_NOTVALID = 3001;

	/**
	 * This is separate from Throwable's message, and only the two-argument constructor sets it.
	 */
	private String message;
	
	/**
     * Constructor
     */
    public LicenseException(){	}
    
	/**
	 * Constructor with the parameter error code
	 * @param errorCode The error code
	 */
	public LicenseException(int errorCode){
		super(errorCode);
	}
	
	public LicenseException(int errorCode, String message){
         super(errorCode);
         this.message = message;
    }
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString(){
		// A null message prints as the text null here, unlike getMessage.
		return "[LicenseException] ErrorCode: " + errorCode+" \n"+message;
	}
	
	/**
	 * Returns the error code followed by the message, or an empty string when no message is set.
	 * @see java.lang.Throwable#getMessage()
	 */
	public String getMessage(){
		// Without a message nothing is returned, not even the code; code 3001 with message x gives
		// "-3001- \nx".
		if(message==null) return "";
		return "-"+errorCode+"- \n"+message;
	}
}
