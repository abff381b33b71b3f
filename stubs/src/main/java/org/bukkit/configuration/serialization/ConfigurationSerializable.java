// Stand-in for the game server's configuration API (org.bukkit.configuration.serialization.ConfigurationSerializable).
package org.bukkit.configuration.serialization;

import java.util.Map;

public interface ConfigurationSerializable {
	Map<String, Object> serialize();
}
