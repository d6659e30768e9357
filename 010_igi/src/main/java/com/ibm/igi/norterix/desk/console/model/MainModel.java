package com.ibm.igi.norterix.desk.console.model;

import com.jaldefen.logger.ILogger;
import com.ibm.igi.norterix.desk.ApplicationLogger;

import java.io.Serializable;

/**
 * Common base of the desk models: holds the desk logger.
 */
public class MainModel implements Serializable {

	private static final long serialVersionUID = 1L;

	protected transient ILogger logger = ApplicationLogger.getLogger();

}
