// Stand-in for ProtocolLib's packet listener (com.comphenix.protocol.events.PacketListener).
package com.comphenix.protocol.events;

import java.util.Set;

import org.bukkit.plugin.Plugin;

import com.comphenix.protocol.PacketType;

public interface PacketListener {
	void onPacketSending(PacketEvent event);

	void onPacketReceiving(PacketEvent event);

	/**
	 * ProtocolLib has separate sending and receiving whitelists instead.
	 */
	Set<PacketType> getSendingTypes();

	Plugin getPlugin();
}
