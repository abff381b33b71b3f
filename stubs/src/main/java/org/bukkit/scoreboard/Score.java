// Stand-in for the game server's API (org.bukkit.scoreboard.Score).
package org.bukkit.scoreboard;

public class Score {
	private final String entry;
	private Integer score;

	Score(String entry) {
		this.entry = entry;
	}

	public String getEntry() {
		return entry;
	}

	public int getScore() {
		return score == null ? 0 : score;
	}

	/**
	 * Never throws in this stub, unlike Bukkit, which throws IllegalStateException once the
	 * objective is unregistered.
	 */
	public void setScore(int score) {
		this.score = score;
	}

	public boolean isScoreSet() {
		return score != null;
	}
}
