// Stand-in for ProtocolLib's protocol manager (com.comphenix.protocol.ProtocolManager): keeps the packet listeners;
// the stand-in server hands it each packet it sends to a player, so the listeners see and may change or cancel it.
package com.comphenix.protocol;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.events.PacketListener;

public class ProtocolManager {
	private final List<PacketListener> listeners = new ArrayList<>();

	public void addPacketListener(PacketListener listener) {
		listeners.add(listener);
	}

	public void removePacketListener(PacketListener listener) {
		listeners.remove(listener);
	}

	public PacketContainer createPacket(PacketType type) {
		return new PacketContainer(type);
	}

	/** Sends a packet to the player: the sending listeners run, then the player's client takes it (standin.SignEditor). */
	public void sendServerPacket(Player player, PacketContainer packet) {
		sending(player, packet);
		standin.SignEditor.received(player, packet);
	}

	/** A packet from the player's client: runs the receiving listeners of its type. */
	public void receiving(Player player, PacketContainer packet) {
		PacketEvent event = new PacketEvent(packet, player);
		for (PacketListener listener : new ArrayList<>(listeners)) {
			if (listener.getSendingTypes().contains(packet.getType()) && listener.getPlugin().isEnabled()) {
				listener.onPacketReceiving(event);
			}
		}
	}

	/** Runs the sending listeners of this packet type. */
	public void sending(Player player, PacketContainer packet) {
		PacketEvent event = new PacketEvent(packet, player);
		for (PacketListener listener : new ArrayList<>(listeners)) {
			if (listener.getSendingTypes().contains(packet.getType()) && listener.getPlugin().isEnabled()) {
				listener.onPacketSending(event);
			}
		}
	}
}
