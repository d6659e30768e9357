/*
 * Exception for configuration failures: it extends BackendException, adds one numeric error code,
 * and each constructor only forwards its message, code or both to the matching BackendException
 * constructor.
 */
package com.ibm.igi.norterix.report.console.ctrl.exception;

import com.jaldefen.toolkit.common.BackendException;

public class ConfigurationException extends BackendException 
{
    /**
	 * <p> Contiene il codice;
	 */
	public static final String COPYRIGHT =
			"Licensed Materials - Property of IBM\n" +
			"5725-T18\n" +
			"(C)Copyright IBM Corp. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" +
			"\n" ;
	
	/**
	 * Error code 4000, the only code declared here; pass it to the int or the int/String
	 * constructor.
	 */
	public static int LANGUAGE_SAVE=4000;
	
    private static final long serialVersionUID = -3316524474354936469L;

    public ConfigurationException(){
        super();
    }
    public ConfigurationException(String message) {
        super(message);
    }
    public ConfigurationException(int errorCode) {
        super(errorCode);
    }
    public ConfigurationException(int errorCode, String message) {
        super(errorCode,message);
    }


        
}
