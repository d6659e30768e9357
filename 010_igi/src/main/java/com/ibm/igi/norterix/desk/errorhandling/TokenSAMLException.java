package com.ibm.igi.norterix.desk.errorhandling;

import com.jaldefen.toolkit.common.BackendException;

/**
 * This is the class of the customize exception for the Saml
 */
public class TokenSAMLException extends BackendException{

	/** Costante di classe contenente il copyright */
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = -5013559894887786951L;
	/**
	 * SAML_CREATION_ERROR - errore durante la creazione  del token SAML.
	 */
	public static final int SAML_CREATION_ERROR = 40000;
	
	/**
	 * SAML_NULL - un errore durante l'le credenziali o il publisherId non
	 * possono essere nulli.
	 */
	public static final int SAML_NULL = 40001;

	/**
	 * No constructor is declared and this field is never assigned, so getMessage always returns an
	 * empty string and toString always ends in null.
	 */
	private String message;
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString(){
		return "[TokenSAMLException] ErrorCode: " + errorCode+" \n"+message;
	}
	
	/**
	 * Returns the error code followed by the message, or an empty string when no message is set.
	 * @see java.lang.Throwable#getMessage()
	 */
	public String getMessage(){
		if(message==null) return "";
		return "-"+errorCode+"- \n"+message;
	}
}
