// Stand-in for DecentHolograms' API (eu.decentsoftware.holograms.api.DHAPI): the server's holograms by their unique name.
package eu.decentsoftware.holograms.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.Location;

import eu.decentsoftware.holograms.api.holograms.Hologram;

public final class DHAPI {
	private static final Map<String, Hologram> HOLOGRAMS = new TreeMap<>();
	private static org.bukkit.Server server;

	// a new server (a test's) starts with no holograms
	private static Map<String, Hologram> holograms() {
		if (server != org.bukkit.Bukkit.getServer()) {
			server = org.bukkit.Bukkit.getServer();
			HOLOGRAMS.clear();
		}
		return HOLOGRAMS;
	}

	private DHAPI() {
	}

	public static Hologram createHologram(String name, Location location) {
		if (holograms().containsKey(name)) {
			throw new IllegalArgumentException("Hologram with that name already exists!");
		}
		Hologram hologram = new Hologram(name, location);
		holograms().put(name, hologram);
		return hologram;
	}

	public static Hologram getHologram(String name) {
		return holograms().get(name);
	}

	public static void setHologramLines(Hologram hologram, List<String> lines) {
		// Only page 0 changes here and nothing is sent to viewers, whereas DecentHolograms' own
		// call also refreshes the hologram for the players who see it.
		hologram.getPage(0).clear();
		hologram.getPage(0).addAll(lines);
	}

	public static void moveHologram(String name, Location location) {
		Hologram hologram = holograms().get(name);
		if (hologram != null) {
			moveHologram(hologram, location);
		}
	}

	public static void moveHologram(Hologram hologram, Location location) {
		hologram.setLocation(location);
	}

	public static void removeHologram(String name) {
		holograms().remove(name);
	}

	/** Every hologram (the stand-in's own, for the console's holograms verb). */
	public static List<Hologram> getHolograms() {
		return new ArrayList<>(holograms().values());
	}
}
