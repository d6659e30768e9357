package com.norterix.configuration.backend.desk.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.jaldefen.logger.ILogger;
import com.jaldefen.toolkit.utility.ReadFileCfg;

/**
 * The customer's own desk settings, which take precedence over the backend's desk configuration.
 * init(path) reads the file "&lt;path&gt;.xml" under IDEAS_CUSTOM_HOME (e.g. desk/console.xml), in
 * the configuration file form ReadFileCfg reads: each nested PARAMETER group is a configuration
 * node (LOGOUT with ADMIN/ENDUSER, HOME with DEFAULT, DATEFORMAT ...) and the plain parameter
 * DEFAULT_REALM names the realm selected by default. Realms and applications are not customized
 * by this file. Without the file nothing is customized and every getter answers null.
 */
public class FileApplicationReader {

	private final ILogger logger;

	private HashMap<String, HashMap<String, String>> globalConfig = new HashMap<String, HashMap<String, String>>();

	private String defaultRealm;

	public FileApplicationReader(ILogger logger) {
		this.logger = logger;
	}

	@SuppressWarnings("unchecked")
	public void init(String path) throws Exception {
		globalConfig = new HashMap<String, HashMap<String, String>>();
		defaultRealm = null;
		ReadFileCfg reader = new ReadFileCfg(null);
		File file = new File(reader.getCustomPathFile() + path + ".xml");
		if (!file.isFile()) {
			if (logger != null) {
				logger.debug("No custom desk configuration at " + file.getPath());
			}
			return;
		}
		HashMap<String, Object> cfg = reader.readCfg(file.getAbsolutePath());
		for (Map.Entry<String, Object> entry : cfg.entrySet()) {
			if (entry.getValue() instanceof Map) {
				HashMap<String, String> node = new HashMap<String, String>();
				for (Map.Entry<String, Object> e : ((Map<String, Object>) entry.getValue()).entrySet()) {
					node.put(e.getKey(), String.valueOf(e.getValue()));
				}
				globalConfig.put(entry.getKey(), node);
			} else if ("DEFAULT_REALM".equals(entry.getKey())) {
				defaultRealm = (String) entry.getValue();
			}
		}
	}

	private ApplicationTag urlTag(String node, String key) {
		HashMap<String, String> values = globalConfig.get(node);
		String url = values == null ? null : values.get(key);
		if (url == null || url.isEmpty()) {
			return null;
		}
		ApplicationTag tag = new ApplicationTag();
		tag.setUrl(url);
		return tag;
	}

	public List<ApplicationTag> getLogoutTags() {
		HashMap<String, String> values = globalConfig.get("LOGOUT");
		if (values == null) {
			return null;
		}
		List<ApplicationTag> result = new ArrayList<ApplicationTag>();
		for (String url : values.values()) {
			ApplicationTag tag = new ApplicationTag();
			tag.setUrl(url);
			result.add(tag);
		}
		return result;
	}

	public ApplicationTag getLogoutAdmin() {
		return urlTag("LOGOUT", "ADMIN");
	}

	public ApplicationTag getLogoutEndUser() {
		return urlTag("LOGOUT", "ENDUSER");
	}

	public ApplicationTag getHome() {
		return urlTag("HOME", "DEFAULT");
	}

	public String getDefaultSelectedRealm() {
		return defaultRealm;
	}

	public List<RealmTag> getRealmsTag() {
		return null;
	}

	public List<ApplicationTag> getApplicationsTagByName(String realmName) {
		return null;
	}

	public HashMap<String, String> getConfig(String cfgNodeName) {
		return globalConfig.get(cfgNodeName);
	}
}
