// Stand-in for the game server's API (org.bukkit.inventory.meta.SkullMeta): the meta of a player head, whose skin is
// that of its owning player.
package org.bukkit.inventory.meta;

import java.util.Map;
import java.util.Objects;

import org.bukkit.OfflinePlayer;

import standin.KnownPlayer;

public class SkullMeta extends ItemMeta {
	private OfflinePlayer owner;

	public OfflinePlayer getOwningPlayer() {
		return owner;
	}

	public boolean setOwningPlayer(OfflinePlayer owner) {
		this.owner = owner;
		return true;
	}

	@Override
	public boolean equals(Object obj) {
		return super.equals(obj) && Objects.equals(owner, ((SkullMeta) obj).owner);
	}

	@Override
	public int hashCode() {
		return Objects.hash(super.hashCode(), owner);
	}

	@Override
	public Map<String, Object> serialize() {
		Map<String, Object> data = super.serialize();
		if (owner != null) {
			data.put("skull-owner", owner.getName());
		}
		return data;
	}

	/** Declared here as on the server (ItemParser looks the method up on the meta's own class). */
	@Override
	com.google.common.collect.ImmutableMap.Builder<String, Object> serialize(com.google.common.collect.ImmutableMap.Builder<String, Object> builder) {
		return super.serialize(builder);
	}

	public static SkullMeta deserialize(Map<String, Object> args) {
		SkullMeta meta = new SkullMeta();
		meta.fill(args);
		if (args.get("skull-owner") != null) {
			meta.owner = new KnownPlayer(args.get("skull-owner").toString());
		}
		return meta;
	}
}
