// Stand-in for the game server's API (org.bukkit.Chunk): a 16x16 column of a world; it is loaded by load(), and a
// force-load flag or a plug-in's ticket holds it loaded (it loads it, and unload() leaves a held chunk loaded).
package org.bukkit;

import java.util.LinkedHashSet;
import java.util.Set;

import org.bukkit.plugin.Plugin;

public class Chunk {
	private final World world;
	private final int x;
	private final int z;
	private boolean loaded;
	private boolean forceLoaded;
	private final Set<Plugin> tickets = new LinkedHashSet<>();

	public Chunk(World world, int x, int z) {
		this.world = world;
		this.x = x;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public int getX() {
		return x;
	}

	public int getZ() {
		return z;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public boolean load() {
		loaded = true;
		return true;
	}

	/** Unloads the chunk unless it is force-loaded or a plug-in holds a ticket on it; false when it stays. */
	public boolean unload() {
		if (forceLoaded || !tickets.isEmpty()) {
			return false;
		}
		loaded = false;
		return true;
	}

	public boolean isForceLoaded() {
		return forceLoaded;
	}

	public void setForceLoaded(boolean forced) {
		forceLoaded = forced;
		if (forced) {
			loaded = true;
		}
	}

	public boolean addPluginChunkTicket(Plugin plugin) {
		loaded = true;
		return tickets.add(plugin);
	}

	public boolean removePluginChunkTicket(Plugin plugin) {
		return tickets.remove(plugin);
	}

	public Set<Plugin> getPluginChunkTickets() {
		return new LinkedHashSet<>(tickets);
	}

	/** The materials of the chunk's blocks as they are now. */
	public ChunkSnapshot getChunkSnapshot() {
		return new ChunkSnapshot(this);
	}
}
