/*
 * Checked exception for configuration problems. It can be built with no detail or with a message,
 * and it holds no state of its own beyond what Exception already keeps.
 */
package com.ibm.igi.jaldefen.swim.console.ctrl.exception;

public class ConfigurationException extends Exception {

  public static final String COPYRIGHT = 
      "Licensed Materials - Property of IBM\n" +   
      "5725-T18\n" + 
      "(C)Copyright IBM Corp. 2014-2016.\n" + 
      "US Government Users Restricted Rights - Use, duplication or\n" +
      "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" +
      "\n";

  private static final long serialVersionUID = 746370390650991214L;

  public ConfigurationException() {

    super();

  }

  public ConfigurationException(String message) {

    super(message);

  }
}
