// Stand-in for HolographicDisplays' API (com.gmail.filoghost.holographicdisplays.api.Hologram): lines of text shown
// at a location, until deleted.
package com.gmail.filoghost.holographicdisplays.api;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;

import com.gmail.filoghost.holographicdisplays.api.line.HologramLine;

public class Hologram {
	private final Location location;
	private final List<HologramLine> lines = new ArrayList<>();
	private boolean deleted;

	Hologram(Location location) {
		this.location = location.clone();
	}

	public Location getLocation() {
		return location.clone();
	}

	public void appendTextLine(String text) {
		lines.add(new HologramLine(text));
	}

	public HologramLine getLine(int index) {
		return lines.get(index);
	}

	public List<HologramLine> getLines() {
		return new ArrayList<>(lines);
	}

	public void delete() {
		// Only sets a flag; HolographicDisplays also removes the hologram from view.
		deleted = true;
	}

	public boolean isDeleted() {
		return deleted;
	}
}
