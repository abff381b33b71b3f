// Stand-in for ProtocolLib's packet adapter (com.comphenix.protocol.events.PacketAdapter): a listener for the given types.
package com.comphenix.protocol.events;

import java.util.Set;

import org.bukkit.plugin.Plugin;

import com.comphenix.protocol.PacketType;

public abstract class PacketAdapter implements PacketListener {
	protected final Plugin plugin;
	private final Set<PacketType> types;

	public PacketAdapter(Plugin plugin, PacketType... types) {
		this.plugin = plugin;
		this.types = Set.of(types);
	}

	@Override
	public void onPacketSending(PacketEvent event) {
	}

	@Override
	public void onPacketReceiving(PacketEvent event) {
	}

	/**
	 * Here one type set serves both directions.
	 */
	@Override
	public Set<PacketType> getSendingTypes() {
		return types;
	}

	@Override
	public Plugin getPlugin() {
		return plugin;
	}
}
