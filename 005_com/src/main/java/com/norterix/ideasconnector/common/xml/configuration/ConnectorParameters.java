package com.norterix.ideasconnector.common.xml.configuration;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The global parameters of a connector: a connector without saved properties starts from these
 * defaults.
 */
public class ConnectorParameters {

	private static final Map<String, Object> DEFAULT_GLOBAL_PARAMETERS = new LinkedHashMap<String, Object>();

	/**
	 * The default global parameters, by name, in a map the caller may not change.
	 */
	public static Map<String, Object> getDefaultGlobalParametersMap() {
		return Collections.unmodifiableMap(DEFAULT_GLOBAL_PARAMETERS);
	}
}
