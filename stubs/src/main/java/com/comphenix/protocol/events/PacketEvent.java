// Stand-in for ProtocolLib's packet event (com.comphenix.protocol.events.PacketEvent).
package com.comphenix.protocol.events;

import org.bukkit.entity.Player;

/**
 * Has no cancel flag, unlike ProtocolLib's PacketEvent.
 */
public class PacketEvent {
	private final PacketContainer packet;
	private final Player player;

	public PacketEvent(PacketContainer packet, Player player) {
		this.packet = packet;
		this.player = player;
	}

	public PacketContainer getPacket() {
		return packet;
	}

	public Player getPlayer() {
		return player;
	}
}
