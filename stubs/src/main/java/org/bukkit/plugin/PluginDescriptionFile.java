// Stand-in for the game server's API (org.bukkit.plugin.PluginDescriptionFile): what plugin.yml says.
package org.bukkit.plugin;

import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

public class PluginDescriptionFile {
	private final Map<?, ?> data;

	public PluginDescriptionFile(Reader reader) {
		Object loaded = new Yaml(new SafeConstructor(new LoaderOptions())).load(reader);
		data = loaded instanceof Map ? (Map<?, ?>) loaded : Collections.emptyMap();
	}

	private String string(String key) {
		Object value = data.get(key);
		return value == null ? null : value.toString();
	}

	public String getName() {
		return string("name");
	}

	public String getMain() {
		return string("main");
	}

	public String getVersion() {
		return string("version");
	}

	public String getFullName() {
		return getName() + " v" + getVersion();
	}

	public List<String> getDepend() {
		return list(data.get("depend"));
	}

	@SuppressWarnings("unchecked")
	public Map<String, Map<String, Object>> getCommands() {
		Object commands = data.get("commands");
		return commands instanceof Map ? (Map<String, Map<String, Object>>) commands : new LinkedHashMap<>();
	}

	@SuppressWarnings("unchecked")
	public Map<String, Map<String, Object>> getPermissions() {
		Object permissions = data.get("permissions");
		return permissions instanceof Map ? (Map<String, Map<String, Object>>) permissions : new LinkedHashMap<>();
	}

	public static List<String> list(Object value) {
		List<String> out = new ArrayList<>();
		if (value instanceof List) {
			for (Object o : (List<?>) value) {
				out.add(String.valueOf(o));
			}
		} else if (value != null) {
			out.add(value.toString());
		}
		return out;
	}
}
