package com.norterix.provisioning.model;

import com.norterix.provisioning.logger.ApplicationLogger;
import com.jaldefen.logger.ILogger;

import java.io.Serializable;

/**
 * Class that contains generic and common attributes and methods for JSF models.
 */
public class MainModel implements Serializable {

	/**
	 * The logger field below is transient. Deserialization does not run its initializer, so it is
	 * null after a restore.
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Software\n5725-T18\n(C)Copyright Acme Software 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Software\n\n";
	/**
	 * SerialId for Serializability.
	 */
	private static final long serialVersionUID = -3013252749743223167L;
	
	/**
	 * Contains the Logger instance.
	 */
	protected transient ILogger logger = ApplicationLogger.getLogger();
	
}
