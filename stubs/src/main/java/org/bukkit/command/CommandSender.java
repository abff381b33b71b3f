// Stand-in for the game server's API (org.bukkit.command.CommandSender).
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);

	default void sendMessage(String... messages) {
		for (String m : messages) {
			sendMessage(m);
		}
	}

	String getName();

	boolean hasPermission(String permission);
}
