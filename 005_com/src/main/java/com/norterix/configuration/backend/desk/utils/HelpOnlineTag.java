package com.norterix.configuration.backend.desk.utils;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The online help of the desk configuration: the help page of each application.
 */
public class HelpOnlineTag implements Serializable {

	private static final long serialVersionUID = 1L;

	private HashMap<String, String> helpByApplication = new HashMap<String, String>();

	public HashMap<String, String> getHelpByApplication() {
		return helpByApplication;
	}

	public void setHelpByApplication(HashMap<String, String> helpByApplication) {
		this.helpByApplication = helpByApplication;
	}

	/**
	 * The help page of an application (name matched ignoring case), null when none is set.
	 */
	public String getHelpOnlineByApplication(String application) {
		if (application == null)
			return null;
		for (String key : helpByApplication.keySet()) {
			if (key.equalsIgnoreCase(application))
				return helpByApplication.get(key);
		}
		return null;
	}
}
