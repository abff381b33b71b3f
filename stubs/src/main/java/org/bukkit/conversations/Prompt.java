// Stand-in for the game server's API (org.bukkit.conversations.Prompt): one question of a conversation.
package org.bukkit.conversations;

public interface Prompt {
	Prompt END_OF_CONVERSATION = null;

	String getPromptText(ConversationContext context);

	Prompt acceptInput(ConversationContext context, String input);
}
