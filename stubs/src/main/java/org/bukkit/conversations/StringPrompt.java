// Stand-in for the game server's API (org.bukkit.conversations.StringPrompt): a prompt that takes any text.
package org.bukkit.conversations;

public abstract class StringPrompt implements Prompt {
}
