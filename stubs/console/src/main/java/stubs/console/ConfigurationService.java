/*
 * Stand-in for the backend server's configuration service (configuration.DefaultEJB, the desk configuration).
 */
package stubs.console;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norterix.configuration.backend.desk.utils.ApplicationTag;
import com.norterix.configuration.backend.desk.utils.HelpOnlineTag;
import com.norterix.configuration.backend.desk.utils.RealmTag;
import com.norterix.configuration.common.interfaces.IConfiguration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the backend server's configuration service (configuration.DefaultEJB): the desk
 * configuration of the seed: "realms" (each with the names of its applications), "deskApplications"
 * (the application tags), "deskConfig" (the LOGOUT, HOME, OIDC ... nodes), "deskHelp" (help page by
 * application) and "deskLog" (log settings by application).
 */
public class ConfigurationService implements IConfiguration {

	private final Gson gson = new Gson();

	private String path;

	public void init(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	private static JsonObject object(String key) {
		JsonObject o = Store.get().seed().getAsJsonObject(key);
		return o == null ? new JsonObject() : o;
	}

	public HashMap<RealmTag, List<ApplicationTag>> getRealmApplicationTag() {
		Store store = Store.get();
		HashMap<RealmTag, List<ApplicationTag>> result = new HashMap<RealmTag, List<ApplicationTag>>();
		for (JsonElement e : store.section("realms")) {
			JsonObject r = e.getAsJsonObject();
			RealmTag tag = new RealmTag();
			tag.setName(r.get("name").getAsString());
			tag.setLabel(r.has("label") ? r.get("label").getAsString() : tag.getName());
			tag.setAdmin(r.has("admin") && r.get("admin").getAsBoolean());
			tag.setDefault(r.has("default") && r.get("default").getAsBoolean());
			tag.setEnableHeaderAuth(r.has("enableHeaderAuth") && r.get("enableHeaderAuth").getAsBoolean());
			List<ApplicationTag> apps = new ArrayList<ApplicationTag>();
			if (r.has("applications")) {
				for (JsonElement name : r.getAsJsonArray("applications")) {
					JsonObject app = store.entry("deskApplications", name.getAsString());
					if (app != null)
						apps.add(gson.fromJson(app, ApplicationTag.class));
				}
			}
			result.put(tag, apps);
		}
		return result;
	}

	private HashMap<String, HashMap<String, String>> nodes(String key) {
		HashMap<String, HashMap<String, String>> result = new HashMap<String, HashMap<String, String>>();
		for (Map.Entry<String, JsonElement> node : object(key).entrySet()) {
			HashMap<String, String> values = new HashMap<String, String>();
			for (Map.Entry<String, JsonElement> v : node.getValue().getAsJsonObject().entrySet())
				values.put(v.getKey(), v.getValue().getAsString());
			result.put(node.getKey(), values);
		}
		return result;
	}

	public HashMap<String, HashMap<String, String>> getGlobalConfig() {
		return nodes("deskConfig");
	}

	public HelpOnlineTag getHelpOnLineTag() {
		HelpOnlineTag tag = new HelpOnlineTag();
		for (Map.Entry<String, JsonElement> e : object("deskHelp").entrySet())
			tag.getHelpByApplication().put(e.getKey(), e.getValue().getAsString());
		return tag;
	}

	public HashMap<String, HashMap<String, String>> getLogInfo() {
		return nodes("deskLog");
	}
}
