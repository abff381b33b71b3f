// Stand-in for the game server's API (org.bukkit.command.PluginCommand): a plug-in's command, run by its executor.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public class PluginCommand extends Command {
	private final Plugin owner;
	private CommandExecutor executor;

	public PluginCommand(String name, Plugin owner) {
		super(name);
		this.owner = owner;
		this.executor = owner;
	}

	public Plugin getPlugin() {
		return owner;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor == null ? owner : executor;
	}

	@Override
	public boolean execute(CommandSender sender, String label, String[] args) {
		// The server throws a CommandException here instead.
		if (!owner.isEnabled()) {
			return false;
		}
		if (getPermission() != null && !sender.hasPermission(getPermission())) {
			// The message is sent unsplit. The server replaces <permission> and skips an empty
			// message.
			sender.sendMessage(getPermissionMessage() != null ? getPermissionMessage()
					: "\u00A7cI'm sorry, but you do not have permission to perform this command. Please contact the server administrators if you believe that this is in error.");
			return true;
		}
		boolean success = executor.onCommand(sender, this, label, args);
		if (!success && !getUsage().isEmpty()) {
			for (String line : getUsage().replace("<command>", label).split("\n")) {
				sender.sendMessage(line);
			}
		}
		return success;
	}
}
