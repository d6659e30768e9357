/*
 * Exception for query, entity key, custom filter and query import/export failures, extending
 * BackendException; its error codes are public ints from 2000 to 2016, and the four constructors
 * hand their message and/or code to BackendException unchanged.
 */
package com.ibm.igi.norterix.report.console.ctrl.exception;

import com.jaldefen.toolkit.common.BackendException;

public class QueryException extends BackendException 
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
	 * Query and entity key codes take 2000 to 2009, one apart, with QUERY_NOT_VALID last at 2009.
	 */
	public static int QUERY_REPORT_DELETE	=2000;
	public static int QUERY_TEST 			=2001;
	public static int QUERY_DELETE 			=2002;
	public static int QUERY_SAVE 			=2003;
	public static int QUERY_FIND 			=2004;
	public static int ENTITY_FIND 			=2005;
	public static int ENTITYKEY_REMOVE 		=2006;
	public static int ENTITYKEY_SAVE 		=2007;
	public static int ENTITYKEY_FIND 		=2008;
	public static int QUERY_NOT_VALID		=2009;
	
	/**
	 * Custom filter codes continue the same sequence at 2010 to 2013.
	 */
	public static int CUSTOMFILTER_REPORT_DELETE	=2010;
	public static int CUSTOMFILTER_FIND 			=2011;
	public static int CUSTOMFILTER_DELETE 			=2012;
	public static int CUSTOMFILTER_SAVE 			=2013;


	/**
	 * Export and import codes close the block at 2014 to 2016, so a new code here would start at
	 * 2017.
	 */
	public static int EXPORT_QUERY            =2014;
	public static int IMPORT_QUERY            =2015;
	public static int IMPORT_NOTXML_QUERY     =2016;


    private static final long serialVersionUID = -3316524474354936469L;

    public QueryException(){
        super();
    }
    public QueryException(String message) {
        super(message);
    }
    public QueryException(int errorCode) {
        super(errorCode);
    }
    public QueryException(int errorCode, String message) {
        super(errorCode,message);
    }
        
}
