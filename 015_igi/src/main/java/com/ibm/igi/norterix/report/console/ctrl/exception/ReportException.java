/*
 * Exception for report, localization and dashboard failures, extending BackendException; it
 * declares error codes in the 3000 and 3100 ranges and forwards each constructor's message and/or
 * code unchanged to BackendException.
 */
package com.ibm.igi.norterix.report.console.ctrl.exception;

import com.jaldefen.toolkit.common.BackendException;

public class ReportException extends BackendException 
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
	
	public static int REPORT_DELETE	     	=3000;
	public static int REPORT_SAVE 	     	=3001;
	public static int REPORT_FIND 	     	=3002;
	public static int REPORT_INIT 	     	=3003;
	public static int LANGUAGE_FIND 	 	=3004;
	public static int LOCALIZATION_FIND  	=3005;
	public static int LOCALIZATION_SAVE  	=3006;
	public static int REPORT_TYPE_SAVE  	=3007;

	/**
	 * IMPORT_REPORT is 3008 although it is declared after EXPORT_REPORT at 3009;
	 * ImportFileException uses the same field name with value 6000.
	 */
	public static int EXPORT_REPORT  	    =3009;
	public static int IMPORT_REPORT         =3008;


	
	/**
	 * Dashboard codes form a separate 3100 block, in which 3100 and 3102 are not assigned.
	 */
	public static int DASHBOARD_SAVE  	    =3101;
	public static int DASHBOARD_QUERY_INIT  =3103;
	public static int DASHBOARD_REPORT_INIT =3104;

    private static final long serialVersionUID = -3316524474354936469L;

    public ReportException(){
        super();
    }
    public ReportException(String message) {
        super(message);
    }
    public ReportException(int errorCode) {
        super(errorCode);
    }
    public ReportException(int errorCode, String message) {
        super(errorCode,message);
    }


        
}
