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

	/** Runs the sending listeners of this packet type; returns false when one cancelled the packet. */
	public boolean sending(Player player, PacketContainer packet) {
		PacketEvent event = new PacketEvent(packet, player);
		for (PacketListener listener : new ArrayList<>(listeners)) {
			if (listener.getSendingTypes().contains(packet.getType()) && listener.getPlugin().isEnabled()) {
				listener.onPacketSending(event);
			}
		}
		return !event.isCancelled();
	}
}
