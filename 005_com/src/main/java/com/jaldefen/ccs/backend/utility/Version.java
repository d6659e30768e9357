package com.jaldefen.ccs.backend.utility;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

/**
 * The version of the SAP risk controls backend, from the "ccsbackend.version" properties on the
 * class path.
 */
public class Version {

	private static final String VERSION_FILE = "ccsbackend.version";

	private Version() {
	}

	/**
	 * Each property of the version file; empty when there is no such file.
	 */
	public static HashMap<String, String> getCCSInfo() throws IOException {
		HashMap<String, String> result = new HashMap<String, String>();
		Properties properties = new Properties();
		InputStream is = Version.class.getClassLoader().getResourceAsStream(VERSION_FILE);
		if (is != null) {
			try {
				properties.load(is);
			} finally {
				is.close();
			}
		}
		for (String key : properties.stringPropertyNames()) {
			result.put(key, properties.getProperty(key));
		}
		return result;
	}
}
