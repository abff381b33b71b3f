// Stand-in for the game server's API (org.bukkit.command.Command): name, aliases, usage and permission from plugin.yml.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public abstract class Command {
	private List<String> aliases = new ArrayList<>();
	private String usage;
	private String permission;
	private String permissionMessage;

	protected Command(String name) {
		// The name is kept only in the default usage. The server's Command also keeps it for
		// getName and getLabel.
		this.usage = "/" + name;
	}

	public List<String> getAliases() {
		return aliases;
	}

	public Command setAliases(List<String> aliases) {
		this.aliases = aliases;
		return this;
	}

	public String getUsage() {
		return usage;
	}

	public Command setUsage(String usage) {
		this.usage = usage;
		return this;
	}

	public String getPermission() {
		return permission;
	}

	public void setPermission(String permission) {
		this.permission = permission;
	}

	public String getPermissionMessage() {
		return permissionMessage;
	}

	public Command setPermissionMessage(String permissionMessage) {
		this.permissionMessage = permissionMessage;
		return this;
	}

	public abstract boolean execute(CommandSender sender, String label, String[] args);
}
