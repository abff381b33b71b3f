// Stand-in for the game server's API (org.bukkit.conversations.ConversationContext): whom a conversation is with and its data.
package org.bukkit.conversations;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class ConversationContext {
	private final Player forWhom;
	private final Map<Object, Object> sessionData = new HashMap<>();

	public ConversationContext(Player forWhom) {
		this.forWhom = forWhom;
	}

	public void setSessionData(Object key, Object value) {
		sessionData.put(key, value);
	}
}
