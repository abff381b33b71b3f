// Stand-in for ProtocolLib's entry point (com.comphenix.protocol.ProtocolLibrary): one protocol manager per stand-in server.
package com.comphenix.protocol;

import java.util.Map;
import java.util.WeakHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Server;

public final class ProtocolLibrary {
	private static final Map<Server, ProtocolManager> MANAGERS = new WeakHashMap<>();

	private ProtocolLibrary() {
	}

	public static synchronized ProtocolManager getProtocolManager() {
		return MANAGERS.computeIfAbsent(Bukkit.getServer(), s -> new ProtocolManager());
	}
}
