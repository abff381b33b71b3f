// Stand-in for the game server's API (org.bukkit.Color): an RGB colour (leather dye), saved as RED, GREEN, BLUE.
package org.bukkit;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.serialization.ConfigurationSerializable;

public final class Color implements ConfigurationSerializable {
	public static final Color WHITE = new Color(255, 255, 255);
	public static final Color BLACK = new Color(0, 0, 0);
	public static final Color RED = new Color(255, 0, 0);
	public static final Color GREEN = new Color(0, 128, 0);

	private final int red;
	private final int green;
	private final int blue;

	/**
	 * Colours come only from the constants and deserialize; Bukkit also offers fromRGB.
	 */
	private Color(int red, int green, int blue) {
		for (int c : new int[] { red, green, blue }) {
			if (c < 0 || c > 255) {
				throw new IllegalArgumentException("Colour component " + c + " is not between 0 and 255");
			}
		}
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	@Override
	public Map<String, Object> serialize() {
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("RED", red);
		map.put("GREEN", green);
		map.put("BLUE", blue);
		return map;
	}

	public static Color deserialize(Map<String, ?> map) {
		return new Color(component(map, "RED"), component(map, "GREEN"), component(map, "BLUE"));
	}

	private static int component(Map<String, ?> map, String name) {
		Object value = map.get(name);
		// Missing or non-number components give 0 here; Bukkit throws IllegalArgumentException.
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Color && ((Color) obj).red == red && ((Color) obj).green == green && ((Color) obj).blue == blue;
	}

	@Override
	public int hashCode() {
		return (red << 16) | (green << 8) | blue;
	}
}
