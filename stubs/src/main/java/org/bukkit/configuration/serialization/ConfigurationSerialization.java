// Stand-in for the game server's configuration API (org.bukkit.configuration.serialization.ConfigurationSerialization):
// a serializable class is saved with its alias under "==" and made again by its static deserialize(Map).
package org.bukkit.configuration.serialization;

import java.lang.reflect.Method;
import java.util.Map;

public final class ConfigurationSerialization {
	public static final String SERIALIZED_TYPE_KEY = "==";

	private ConfigurationSerialization() {
	}

	public static String getAlias(Class<?> clazz) {
		return clazz.getName();
	}

	public static ConfigurationSerializable deserializeObject(Map<String, ?> args) {
		Object alias = args.get(SERIALIZED_TYPE_KEY);
		if (alias == null) {
			return null;
		}
		try {
			Class<?> clazz = Class.forName(alias.toString());
			Method deserialize = clazz.getMethod("deserialize", Map.class);
			return (ConfigurationSerializable) deserialize.invoke(null, args);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("Cannot deserialize " + alias, e);
		}
	}
}
