// Stand-in for a DecentHolograms hologram (eu.decentsoftware.holograms.api.holograms.Hologram): pages of lines at a
// location; shown to everyone unless its default visible state is false, then only to the players set to see it,
// each viewer on a page of their own.
package eu.decentsoftware.holograms.api.holograms;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class Hologram {
	private final String name;
	private Location location;
	private final List<List<String>> pages = new ArrayList<>();
	private boolean defaultVisible = true;
	private final Set<UUID> showPlayers = new HashSet<>();
	private final Map<UUID, Integer> viewers = new LinkedHashMap<>();

	public Hologram(String name, Location location) {
		this.name = name;
		this.location = location.clone();
		pages.add(new ArrayList<>());
	}

	public String getName() {
		return name;
	}

	public Location getLocation() {
		return location.clone();
	}

	public void setLocation(Location location) {
		this.location = location.clone();
	}

	public List<String> getPage(int index) {
		while (pages.size() <= index) {
			pages.add(new ArrayList<>());
		}
		return pages.get(index);
	}

	public void setDefaultVisibleState(boolean visible) {
		defaultVisible = visible;
	}

	public void setShowPlayer(Player player) {
		showPlayers.add(player.getUniqueId());
	}

	public void removeShowPlayer(Player player) {
		showPlayers.remove(player.getUniqueId());
	}

	/** Shows the page to the player, if the player may see the hologram. */
	public boolean show(Player player, int page) {
		if (!defaultVisible && !showPlayers.contains(player.getUniqueId())) {
			return false;
		}
		viewers.put(player.getUniqueId(), page);
		return true;
	}

	public void hide(Player player) {
		viewers.remove(player.getUniqueId());
	}

	public void hideAll() {
		viewers.clear();
	}

	public int getPlayerPage(Player player) {
		return viewers.getOrDefault(player.getUniqueId(), 0);
	}

	/** The player's view follows the hologram's lines again (a stand-in has nothing to resend). */
	public void update(Player player) {
	}

	public boolean isVisible(Player player) {
		return viewers.containsKey(player.getUniqueId());
	}

	/** The UUIDs of the players who see it, with their page (the stand-in's own). */
	public Map<UUID, Integer> getViewers() {
		return new LinkedHashMap<>(viewers);
	}
}
