// Stand-in for the game server's configuration API (org.bukkit.configuration.file.YamlConfiguration), on SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.representer.Representer;

public class YamlConfiguration extends FileConfiguration {

	private static Yaml yaml() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		options.setIndent(2);
		options.setWidth(Integer.MAX_VALUE);
		return new Yaml(new SafeConstructor(new LoaderOptions()), new Representer(options), options);
	}

	@Override
	public String saveToString() {
		// Saving with copyDefaults writes each missing default into this configuration with set;
		// Bukkit only adds defaults to what getValues returns and leaves the configuration
		// unchanged.
		if (options().copyDefaults() && getDefaults() != null) {
			for (String key : getDefaults().getKeys(true)) {
				if (!(getDefaults().get(key) instanceof ConfigurationSection) && get(key, null) == null) {
					set(key, getDefaults().get(key));
				}
			}
		}
		Map<String, Object> data = toPlain(this);
		return data.isEmpty() ? "" : yaml().dump(data);
	}

	private static Map<String, Object> toPlain(ConfigurationSection section) {
		Map<String, Object> out = new LinkedHashMap<>();
		for (Map.Entry<String, Object> e : section.getValues(false).entrySet()) {
			out.put(e.getKey(), plain(e.getValue()));
		}
		return out;
	}

	private static Object plain(Object value) {
		if (value instanceof ConfigurationSection) {
			return toPlain((ConfigurationSection) value);
		}
		if (value instanceof ConfigurationSerializable) {
			Map<String, Object> out = new LinkedHashMap<>();
			out.put(ConfigurationSerialization.SERIALIZED_TYPE_KEY, ConfigurationSerialization.getAlias(value.getClass()));
			for (Map.Entry<String, Object> e : ((ConfigurationSerializable) value).serialize().entrySet()) {
				out.put(e.getKey(), plain(e.getValue()));
			}
			return out;
		}
		if (value instanceof List) {
			List<Object> out = new ArrayList<>();
			for (Object o : (List<?>) value) {
				out.add(plain(o));
			}
			return out;
		}
		if (value instanceof Map) {
			Map<Object, Object> out = new LinkedHashMap<>();
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
				out.put(e.getKey(), plain(e.getValue()));
			}
			return out;
		}
		return value;
	}

	@Override
	public void loadFromString(String contents) throws InvalidConfigurationException {
		Object data;
		try {
			data = yaml().load(contents);
		} catch (RuntimeException e) {
			throw new InvalidConfigurationException("Invalid YAML: " + e.getMessage(), e);
		}
		map.clear();
		if (data instanceof Map) {
			// A stored "==" class that cannot be rebuilt escapes from here as
			// IllegalArgumentException, after the map was cleared; Bukkit reports such failures
			// while parsing, as InvalidConfigurationException.
			fill(this, (Map<?, ?>) data);
		} else if (data != null) {
			throw new InvalidConfigurationException("Top level is not a Map.", null);
		}
	}

	private static void fill(ConfigurationSection section, Map<?, ?> data) {
		for (Map.Entry<?, ?> e : data.entrySet()) {
			String key = String.valueOf(e.getKey());
			Object value = e.getValue();
			if (value instanceof Map && !((Map<?, ?>) value).containsKey(ConfigurationSerialization.SERIALIZED_TYPE_KEY)) {
				fill(section.createSection(key), (Map<?, ?>) value);
			} else {
				section.set(key, revive(value));
			}
		}
	}

	private static Object revive(Object value) {
		if (value instanceof Map) {
			Map<String, Object> args = new LinkedHashMap<>();
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
				args.put(String.valueOf(e.getKey()), revive(e.getValue()));
			}
			Object object = ConfigurationSerialization.deserializeObject(args);
			return object != null ? object : args;
		}
		if (value instanceof List) {
			List<Object> out = new ArrayList<>();
			for (Object o : (List<?>) value) {
				out.add(revive(o));
			}
			return out;
		}
		return value;
	}

	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			config.load(file);
		} catch (IOException | InvalidConfigurationException e) {
			if (file.exists()) {
				org.bukkit.Bukkit.getLogger().severe("Cannot load " + file + ": " + e.getMessage());
			}
		}
		return config;
	}

	public static YamlConfiguration loadConfiguration(Reader reader) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			config.load(reader);
		} catch (IOException | InvalidConfigurationException e) {
			org.bukkit.Bukkit.getLogger().severe("Cannot load configuration from stream: " + e.getMessage());
		}
		return config;
	}
}
