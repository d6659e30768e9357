/*
 * Exception for entitlement operations that extends BackendException with a block of error codes
 * from 5000 to 5004; the four constructors pass their message and/or code straight to
 * BackendException.
 */
package com.ibm.igi.norterix.report.console.ctrl.exception;

import com.jaldefen.toolkit.common.BackendException;

public class EntitlementException extends BackendException 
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
	 * Codes run one apart from 5000, so a new code here would take 5005, clear of the 2000, 3000,
	 * 4000 and 6000 ranges used by the sibling exception classes.
	 */
	public static int ENTITLEMENT_FIND    =5000;
	public static int ENTITLEMENT_ADD     =5001;
	public static int ENTITLEMENT_REMOVE  =5002;
	public static int ENTITLEMENT_TOOMANY_FIND  =5003;
	public static int ENTITLEMENT_SAVE  =5004;
	

    private static final long serialVersionUID = -3316524474354936469L;

    public EntitlementException(){
        super();
    }
    public EntitlementException(String message) {
        super(message);
    }
    public EntitlementException(int errorCode) {
        super(errorCode);
    }
    public EntitlementException(int errorCode, String message) {
        super(errorCode,message);
    }


        
}
