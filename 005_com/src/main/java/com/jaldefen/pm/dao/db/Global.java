package com.jaldefen.pm.dao.db;

import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.enums.IdeasEnvironments;
import com.jaldefen.toolkit.utility.ReadFileCfg;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The installation's global configuration: the named groups of settings (DATEFORMAT ...) of the
 * configuration file application.xml, the customer's copy under IDEAS_CUSTOM_HOME first, else the
 * one under IDEAS_HOME, in the form ReadFileCfg reads (each group a PARAMETER holding PARAMETERs).
 */
public class Global {

	private static final String FILE = "application.xml";

	/**
	 * The settings of the named group; a BackendException when no configuration file holds it.
	 */
	public static HashMap<String, String> getConfig(String name) throws BackendException {
		ReadFileCfg reader = new ReadFileCfg(null);
		for (String folder : new String[] { reader.getCustomPathFile(), reader.getPathFile() }) {
			File file = new File(folder + FILE);
			if (!file.isFile())
				continue;
			Object group;
			try {
				group = reader.readCfg(file.getAbsolutePath()).get(name);
			} catch (Exception e) {
				throw new BackendException(0, "Cannot read " + file.getPath() + ": " + e.getMessage());
			}
			if (group instanceof Map) {
				HashMap<String, String> values = new HashMap<String, String>();
				for (Map.Entry<?, ?> e : ((Map<?, ?>) group).entrySet())
					values.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
				return values;
			}
		}
		throw new BackendException(0, "No configuration " + name + " in " + FILE);
	}

	/**
	 * The database user (schema) of the realm: the DBUSER setting of the realm's group.
	 */
	public static String getDBUser(String realm) throws BackendException {
		return getConfig(realm).get("DBUSER");
	}

	/**
	 * The type of the installation's database (the IDEAS_DB_TYPE setting, e.g. oracle).
	 */
	public static String getDBType() {
		return IdeasEnvironments.IDEAS_DB_TYPE.getValue();
	}
}
