package com.norterix.am.model;

import com.norterix.am.ApplicationLogger;
import com.jaldefen.logger.ILogger;

import java.io.Serializable;

/**
 * Common base of the account matching models: holds the logger they share.
 */
public class MainModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Contains the Logger instance.
	 */
	protected transient ILogger logger = ApplicationLogger.getLogger();

}
