/*
 * Exception for file import failures; it extends BackendException, declares one error code and
 * forwards each constructor argument unchanged to the matching BackendException constructor.
 */
package com.ibm.igi.norterix.report.console.ctrl.exception;

import com.jaldefen.toolkit.common.BackendException;

public class ImportFileException extends BackendException 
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
	 * Code 6000; ReportException also has a field named IMPORT_REPORT but with value 3008, so the
	 * class name must be kept with the field name to pick the right one.
	 */
	public static int IMPORT_REPORT    =6000;
	

    private static final long serialVersionUID = -3316524474354936469L;

    public ImportFileException(){
        super();
    }
    public ImportFileException(String message) {
        super(message);
    }
    public ImportFileException(int errorCode) {
        super(errorCode);
    }
    public ImportFileException(int errorCode, String message) {
        super(errorCode,message);
    }


}
