// Stand-in for the game server's API (org.bukkit.scoreboard.Objective): a display name and scores by entry.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

public class Objective {
	private final Scoreboard scoreboard;
	private final String criteria;
	private String displayName;
	private DisplaySlot slot;
	final Map<String, Score> scores = new LinkedHashMap<>();

	Objective(Scoreboard scoreboard, String name, String criteria) {
		this.scoreboard = scoreboard;
		this.criteria = criteria;
		this.displayName = name;
	}

	public Scoreboard getScoreboard() {
		return scoreboard;
	}

	public String getDisplayName() {
		return displayName;
	}

	/**
	 * A null display name is stored here; Bukkit rejects it.
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public DisplaySlot getDisplaySlot() {
		return slot;
	}

	public void setDisplaySlot(DisplaySlot slot) {
		if (slot != null) {
			scoreboard.clearSlot(slot);
		}
		this.slot = slot;
	}

	/**
	 * A null entry is accepted in this stub; Bukkit rejects it with IllegalArgumentException.
	 */
	public Score getScore(String entry) {
		return scores.computeIfAbsent(entry, e -> new Score(e));
	}

	/** The set scores, highest first, as the sidebar shows them. */
	public java.util.List<Score> getSetScores() {
		java.util.List<Score> set = new java.util.ArrayList<>();
		for (Score s : scores.values()) {
			if (s.isScoreSet()) {
				set.add(s);
			}
		}
		set.sort((a, b) -> Integer.compare(b.getScore(), a.getScore()));
		return set;
	}
}
