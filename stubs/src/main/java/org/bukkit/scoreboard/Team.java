// Stand-in for the game server's API (org.bukkit.scoreboard.Team): a named team of a scoreboard whose entries are shown
// with its prefix and suffix.
package org.bukkit.scoreboard;

import java.util.LinkedHashSet;
import java.util.Set;

public class Team {
	private final Set<String> entries = new LinkedHashSet<>();
	private String prefix = "";
	private String suffix = "";

	public void addEntry(String entry) {
		entries.add(entry);
	}

	public boolean hasEntry(String entry) {
		return entries.contains(entry);
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getSuffix() {
		return suffix;
	}
}
