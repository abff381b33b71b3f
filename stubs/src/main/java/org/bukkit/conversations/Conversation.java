// Stand-in for the game server's API (org.bukkit.conversations.Conversation): while it runs, the player's chat lines
// go to its current prompt instead of the chat (see the console verb "chat").
package org.bukkit.conversations;

import java.util.Map;
import java.util.WeakHashMap;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class Conversation {
	private static final Map<Player, Conversation> RUNNING = new WeakHashMap<>();
	private final Player forWhom;
	private final ConversationContext context;
	private Prompt current;

	public Conversation(Plugin plugin, Player forWhom, Prompt firstPrompt) {
		this.forWhom = forWhom;
		this.context = new ConversationContext(forWhom);
		this.current = firstPrompt;
	}

	public void begin() {
		RUNNING.put(forWhom, this);
		forWhom.sendMessage(current.getPromptText(context));
	}

	public void acceptInput(String input) {
		current = current.acceptInput(context, input);
		if (current == Prompt.END_OF_CONVERSATION) {
			RUNNING.remove(forWhom);
		} else {
			forWhom.sendMessage(current.getPromptText(context));
		}
	}

	/** The conversation the player is in, else null. */
	public static Conversation of(Player player) {
		return RUNNING.get(player);
	}
}
