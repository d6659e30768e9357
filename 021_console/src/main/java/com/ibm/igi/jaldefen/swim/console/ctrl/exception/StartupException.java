/*
 * Checked exception for startup failures that pairs an optional message with an integer error
 * code. Callers pick the code from the constants below, so a handler can branch on getErrorCode()
 * instead of parsing the message text.
 */
package com.ibm.igi.jaldefen.swim.console.ctrl.exception;

public class StartupException extends Exception {

  public static final String COPYRIGHT = 
      "Licensed Materials - Property of IBM\n" +   
      "5725-T18\n" + 
      "(C)Copyright IBM Corp. 2014-2016.\n" + 
      "US Government Users Restricted Rights - Use, duplication or\n" +
      "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" +
      "\n";

  private static final long serialVersionUID = 746370390650991214L;

  public static final int REALM_IN_USE = 1;
  public static final int APPLICATION_IN_USE = 2;
  
  /**
   * Still compiles for existing callers, but any use of it now draws a deprecation warning.
   */
  @Deprecated
  public static final int FUNCTIONALIY_DELETED = 3;
  
  public static final int ACTIVITY_TO_SYNCH = 4;

  /**
   * Both constructors overwrite this field, so getErrorCode() never returns the -1 initializer.
   */
  private int errorCode = -1;
  
  public StartupException(int error) {
    super();
    this.errorCode = error;
  }

  public StartupException(String message, int error) {
    super(message);
    this.errorCode = error;
  }

  public int getErrorCode() {
    return errorCode;
  }
  
  
}
