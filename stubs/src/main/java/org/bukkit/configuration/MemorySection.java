// Stand-in for the game server's configuration API (org.bukkit.configuration.MemorySection): a tree of
// values addressed by dotted paths, with defaults taken from the root's default configuration.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MemorySection implements ConfigurationSection {
	protected final Map<String, Object> map = new LinkedHashMap<>();
	private final MemorySection parent;
	private final String path;

	protected MemorySection() {
		this.parent = null;
		this.path = "";
	}

	protected MemorySection(MemorySection parent, String name) {
		this.parent = parent;
		this.path = parent.path.isEmpty() ? name : parent.path + "." + name;
	}

	public MemoryConfiguration getRoot() {
		MemorySection s = this;
		while (s.parent != null) {
			s = s.parent;
		}
		return s instanceof MemoryConfiguration ? (MemoryConfiguration) s : null;
	}

	private ConfigurationSection defaultSection() {
		MemoryConfiguration root = getRoot();
		if (root == null || root.getDefaults() == null) {
			return null;
		}
		return path.isEmpty() ? root.getDefaults() : root.getDefaults().getConfigurationSection(path);
	}

	private boolean copyDefaults() {
		MemoryConfiguration root = getRoot();
		return root != null && root.options().copyDefaults();
	}

	protected Object getDefault(String p) {
		MemoryConfiguration root = getRoot();
		if (root == null || root.getDefaults() == null || root == this && root.getDefaults() == this) {
			return null;
		}
		return root.getDefaults().get(path.isEmpty() ? p : path + "." + p);
	}

	@Override
	public Set<String> getKeys(boolean deep) {
		Set<String> keys = new LinkedHashSet<>();
		ConfigurationSection defaults = copyDefaults() ? defaultSection() : null;
		if (defaults != null && defaults != this) {
			keys.addAll(defaults.getKeys(deep));
		}
		for (Map.Entry<String, Object> e : map.entrySet()) {
			keys.add(e.getKey());
			if (deep && e.getValue() instanceof ConfigurationSection) {
				for (String sub : ((ConfigurationSection) e.getValue()).getKeys(true)) {
					keys.add(e.getKey() + "." + sub);
				}
			}
		}
		return keys;
	}

	@Override
	public Map<String, Object> getValues(boolean deep) {
		Map<String, Object> values = new LinkedHashMap<>();
		for (String key : getKeys(deep)) {
			values.put(key, get(key));
		}
		return values;
	}

	@Override
	public boolean contains(String p) {
		return get(p) != null;
	}

	@Override
	public Object get(String p) {
		return get(p, getDefault(p));
	}

	@Override
	public Object get(String p, Object def) {
		if (p.isEmpty()) {
			return this;
		}
		// Paths are always split on '.'. The server's section uses the root's configurable path
		// separator.
		int dot = p.indexOf('.');
		if (dot >= 0) {
			Object child = map.get(p.substring(0, dot));
			return child instanceof ConfigurationSection ? ((ConfigurationSection) child).get(p.substring(dot + 1), def) : def;
		}
		Object value = map.get(p);
		return value == null ? def : value;
	}

	@Override
	public void set(String p, Object value) {
		int dot = p.indexOf('.');
		if (dot >= 0) {
			String key = p.substring(0, dot);
			Object child = map.get(key);
			if (!(child instanceof ConfigurationSection)) {
				if (value == null) {
					return;
				}
				child = createSection(key);
			}
			((ConfigurationSection) child).set(p.substring(dot + 1), value);
		} else if (value == null) {
			map.remove(p);
		} else {
			map.put(p, value);
		}
	}

	@Override
	public ConfigurationSection createSection(String p) {
		int dot = p.indexOf('.');
		if (dot >= 0) {
			String key = p.substring(0, dot);
			Object child = map.get(key);
			if (!(child instanceof ConfigurationSection)) {
				child = createSection(key);
			}
			return ((ConfigurationSection) child).createSection(p.substring(dot + 1));
		}
		MemorySection section = new MemorySection(this, p);
		map.put(p, section);
		return section;
	}

	@Override
	public ConfigurationSection createSection(String p, Map<?, ?> values) {
		ConfigurationSection section = createSection(p);
		for (Map.Entry<?, ?> e : values.entrySet()) {
			if (e.getValue() instanceof Map) {
				section.createSection(e.getKey().toString(), (Map<?, ?>) e.getValue());
			} else {
				section.set(e.getKey().toString(), e.getValue());
			}
		}
		return section;
	}

	@Override
	public String getString(String p) {
		Object def = getDefault(p);
		// A default that is a section gives null here. The server passes on the section's toString
		// instead.
		return getString(p, def == null || def instanceof ConfigurationSection ? null : def.toString());
	}

	@Override
	public String getString(String p, String def) {
		Object value = get(p, def);
		return value != null ? value.toString() : def;
	}

	private Number defaultNumber(String p) {
		Object def = getDefault(p);
		return def instanceof Number ? (Number) def : 0;
	}

	@Override
	public int getInt(String p) {
		return getInt(p, defaultNumber(p).intValue());
	}

	@Override
	public int getInt(String p, int def) {
		Object value = get(p, def);
		return value instanceof Number ? ((Number) value).intValue() : def;
	}

	@Override
	public boolean isInt(String p) {
		return get(p) instanceof Integer;
	}

	@Override
	public boolean isBoolean(String p) {
		return get(p) instanceof Boolean;
	}

	@Override
	public boolean getBoolean(String p) {
		return getBoolean(p, Boolean.TRUE.equals(getDefault(p)));
	}

	@Override
	public boolean getBoolean(String p, boolean def) {
		Object value = get(p, def);
		return value instanceof Boolean ? (Boolean) value : def;
	}

	@Override
	public double getDouble(String p) {
		return getDouble(p, defaultNumber(p).doubleValue());
	}

	@Override
	public double getDouble(String p, double def) {
		Object value = get(p, def);
		return value instanceof Number ? ((Number) value).doubleValue() : def;
	}

	@Override
	public long getLong(String p) {
		return getLong(p, defaultNumber(p).longValue());
	}

	@Override
	public long getLong(String p, long def) {
		Object value = get(p, def);
		return value instanceof Number ? ((Number) value).longValue() : def;
	}

	@Override
	public List<?> getList(String p) {
		Object value = get(p);
		return value instanceof List ? (List<?>) value : null;
	}

	@Override
	public List<String> getStringList(String p) {
		List<String> result = new ArrayList<>();
		List<?> list = getList(p);
		if (list != null) {
			for (Object o : list) {
				if (o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof Character) {
					result.add(String.valueOf(o));
				}
			}
		}
		return result;
	}

	@Override
	public List<Integer> getIntegerList(String p) {
		List<Integer> result = new ArrayList<>();
		List<?> list = getList(p);
		if (list != null) {
			for (Object o : list) {
				// Character entries are skipped here, while the server converts them to their char
				// code.
				if (o instanceof Number) {
					result.add(((Number) o).intValue());
				} else if (o instanceof String && ((String) o).matches("-?\\d+")) {
					result.add(Integer.valueOf((String) o));
				}
			}
		}
		return result;
	}

	@Override
	public boolean isList(String p) {
		return get(p) instanceof List;
	}

	@Override
	public ConfigurationSection getConfigurationSection(String p) {
		Object value = get(p, null);
		if (value == null) {
			// When only the defaults have this section, the defaults' own section is returned, so
			// set calls on it change the defaults. The server instead creates a new section at
			// this path in this configuration.
			value = getDefault(p);
		}
		return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
	}

	@Override
	public boolean isConfigurationSection(String p) {
		return get(p) instanceof ConfigurationSection;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[path='" + path + "']";
	}
}
