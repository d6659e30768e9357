/*
 * Subclass of Vaadin's FileDownloader that only passes the resource to the superclass and makes
 * extend public for any AbstractClientConnector.
 */
package com.ibm.igi.toolkit.web.component.vaadin.server;

import com.vaadin.server.AbstractClientConnector;
import com.vaadin.server.Resource;

public class FileDownloader extends com.vaadin.server.FileDownloader {
	public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n"
			+ "5725-T18\n"
			+ "(C)Copyright Examplesoft Ltd. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n\n";

	private static final long serialVersionUID = 1L;

	public FileDownloader(Resource resource) {
		super(resource);
	}

	/**
	 * Declared public so callers can attach the downloader to any client connector; the superclass
	 * does the actual attaching.
	 */
	@Override
	public void extend(AbstractClientConnector target) {
		super.extend(target);
	}
}
