// Stand-in for the game server's API (org.bukkit.conversations.ConversationFactory): builds conversations from a first prompt.
package org.bukkit.conversations;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class ConversationFactory {
	private final Plugin plugin;
	private Prompt firstPrompt;

	public ConversationFactory(Plugin plugin) {
		this.plugin = plugin;
	}

	public ConversationFactory withFirstPrompt(Prompt firstPrompt) {
		this.firstPrompt = firstPrompt;
		return this;
	}

	public Conversation buildConversation(Player forWhom) {
		return new Conversation(plugin, forWhom, firstPrompt);
	}
}
