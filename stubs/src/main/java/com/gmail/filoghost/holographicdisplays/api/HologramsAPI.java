// Stand-in for HolographicDisplays' API (com.gmail.filoghost.holographicdisplays.api.HologramsAPI): the holograms
// each plug-in made and has not deleted; they go when the server's plug-ins are reloaded (clear()).
package com.gmail.filoghost.holographicdisplays.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.bukkit.Location;
import org.bukkit.plugin.Plugin;

public final class HologramsAPI {
	private static final Map<Plugin, List<Hologram>> HOLOGRAMS = new WeakHashMap<>();

	private HologramsAPI() {
	}

	public static Hologram createHologram(Plugin plugin, Location source) {
		Hologram hologram = new Hologram(source);
		HOLOGRAMS.computeIfAbsent(plugin, p -> new ArrayList<>()).add(hologram);
		return hologram;
	}

	public static Collection<Hologram> getHolograms(Plugin plugin) {
		List<Hologram> list = HOLOGRAMS.getOrDefault(plugin, new ArrayList<>());
		list.removeIf(Hologram::isDeleted);
		return new ArrayList<>(list);
	}

	public static void clear(Plugin plugin) {
		HOLOGRAMS.remove(plugin);
	}
}
