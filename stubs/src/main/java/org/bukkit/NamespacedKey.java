// Stand-in for the game server's API (org.bukkit.NamespacedKey): a key in a namespace (a plug-in's lower-case name,
// or minecraft), written namespace:key.
package org.bukkit;

import java.util.Locale;
import java.util.Objects;

import org.bukkit.plugin.Plugin;

public final class NamespacedKey {
	public static final String MINECRAFT = "minecraft";
	private final String namespace;
	private final String key;

	public NamespacedKey(String namespace, String key) {
		if (!namespace.matches("[a-z0-9._-]+") || !key.matches("[a-z0-9/._-]+")) {
			throw new IllegalArgumentException("Invalid key " + namespace + ":" + key);
		}
		this.namespace = namespace;
		this.key = key;
	}

	public NamespacedKey(Plugin plugin, String key) {
		this(plugin.getName().toLowerCase(Locale.ROOT), key.toLowerCase(Locale.ROOT));
	}

	public static NamespacedKey minecraft(String key) {
		return new NamespacedKey(MINECRAFT, key);
	}

	/** "namespace:key", or "key" in the minecraft namespace; null when it is no valid key. */
	public static NamespacedKey fromString(String string) {
		String[] parts = string.split(":", 2);
		try {
			return parts.length == 1 ? minecraft(parts[0]) : new NamespacedKey(parts[0], parts[1]);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof NamespacedKey && ((NamespacedKey) obj).namespace.equals(namespace) && ((NamespacedKey) obj).key.equals(key);
	}

	@Override
	public int hashCode() {
		return Objects.hash(namespace, key);
	}

	@Override
	public String toString() {
		return namespace + ":" + key;
	}
}
