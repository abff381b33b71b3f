// Stand-in for the game server's API (org.bukkit.scoreboard.Scoreboard): objectives by name and by display slot.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

public class Scoreboard {
	final Map<String, Objective> objectives = new LinkedHashMap<>();
	final Map<String, Team> teams = new LinkedHashMap<>();

	public Objective registerNewObjective(String name, String criteria) {
		if (objectives.containsKey(name)) {
			throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
		}
		Objective objective = new Objective(this, name, criteria);
		objectives.put(name, objective);
		return objective;
	}

	public Objective registerNewObjective(String name, String criteria, String displayName) {
		Objective objective = registerNewObjective(name, criteria);
		objective.setDisplayName(displayName);
		return objective;
	}

	public Team registerNewTeam(String name) {
		if (teams.containsKey(name)) {
			throw new IllegalArgumentException("A team of name '" + name + "' already exists");
		}
		Team team = new Team();
		teams.put(name, team);
		return team;
	}

	public Team getTeam(String name) {
		return teams.get(name);
	}

	/**
	 * An entry added to two teams stays in both here, so this gives the one registered first;
	 * Bukkit keeps an entry in one team only.
	 */
	public Team getEntryTeam(String entry) {
		for (Team team : teams.values()) {
			if (team.hasEntry(entry)) {
				return team;
			}
		}
		return null;
	}

	public Objective getObjective(DisplaySlot slot) {
		for (Objective o : objectives.values()) {
			if (o.getDisplaySlot() == slot) {
				return o;
			}
		}
		return null;
	}

	public void clearSlot(DisplaySlot slot) {
		Objective o = getObjective(slot);
		if (o != null) {
			o.setDisplaySlot(null);
		}
	}
}
