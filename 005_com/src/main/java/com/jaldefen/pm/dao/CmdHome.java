package com.jaldefen.pm.dao;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The persistence configuration file (HIBERNATE_FILE of a console's configuration) registered for
 * each application.
 */
public class CmdHome {

	private static final Map<String, String> CMD_HOMES = new ConcurrentHashMap<String, String>();

	public static void setCmdHome(String hibernateFile, String applicationName) {
		if (hibernateFile != null && applicationName != null) {
			CMD_HOMES.put(applicationName, hibernateFile);
		}
	}
}
