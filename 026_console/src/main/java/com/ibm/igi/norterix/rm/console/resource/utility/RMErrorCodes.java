/*
 * Defines the console's numeric error codes: 0 for a generic error, and codes from 20000 up for
 * specific cases, grouped by thousand. Every value is distinct, so a code maps back to a single
 * constant.
 */
package com.ibm.igi.norterix.rm.console.resource.utility;

public class RMErrorCodes {
    
    /* Generic */
    public static final int GENERIC = 0;
    
    /* RM errors */
    public static final int ALGORITHM_TYPE = 20000;

    public static final int REQUEST = 20001;

    public static final int USER = 20002;

    public static final int STATE = 20003;

    public static final int DATAMART = 20004;

    public static final int APPLICATION = 20005;
    
    public static final int PARAMETER = 20006;

    public static final int PARAMETER_COUNT = 20007;

    public static final int ROLE_NAME_EXIST = 20008;

    /**
     * Parameter groups step by hundreds within their own thousand: 23xxx and 24xxx here, then
     * 25xxx and 26xxx in the arrays below.
     */
    public static final int EQU_PARAMETER_100 = 23100;

    public static final int EQU_PARAMETER_200 = 23200;

    public static final int OPT_PARAMETER_100 = 24100; 

    public static final int OPT_PARAMETER_200 = 24200; 

    public static final int OPT_PARAMETER_300 = 24300; 

    public static final int OPT_PARAMETER_400 = 24400; 

    public static final int OPT_PARAMETER_500 = 24500; 

    public static final int OPT_PARAMETER_600 = 24600; 

    /**
     * Entry i equals 25100 + 100·i, so index 2 gives 25300; only indices 0 to 3 are valid.
     */
    public static final int[] ORD_PARAMETER = new int[] { 25100, 25200, 25300,
	    25400 };

    /**
     * Entry i is 26000 + 100·i for i from 0 to 9, so index 4 gives 26400; an index of 10 or more
     * throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] ATT_PARAMETER = new int[] { 26000, 26100, 26200,
	    26300, 26400, 26500, 26600, 26700, 26800, 26900 };

    
    /**
     * Same notice text as in the other resource classes.
     */
    public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n"
	    + "5725-T18\n"
	    + "(C)Copyright Example Corp. 2014-2016.\n"
	    + "US Government Users Restricted Rights - Use, duplication or\n"
	    + "disclosure restricted by GSA ADP Schedule Contract with Example Corp."
	    + "\n\n";
}
