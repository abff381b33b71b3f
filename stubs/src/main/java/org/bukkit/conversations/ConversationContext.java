// Stand-in for the game server's API (org.bukkit.conversations.ConversationContext): whom a conversation is with and its data.
package org.bukkit.conversations;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class ConversationContext {
	private final Plugin plugin;
	private final Player forWhom;
	private final Map<Object, Object> sessionData = new HashMap<>();

	public ConversationContext(Plugin plugin, Player forWhom) {
		this.plugin = plugin;
		this.forWhom = forWhom;
	}

	public Plugin getPlugin() {
		return plugin;
	}

	public void setSessionData(Object key, Object value) {
		sessionData.put(key, value);
	}
}
