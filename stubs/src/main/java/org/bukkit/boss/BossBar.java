// Stand-in for the server's boss bar (org.bukkit.boss.BossBar): a title, colour, style and progress shown to its
// players; each player it is shown to is printed "[NAME boss bar] title" when it appears or its title changes, and
// "[NAME boss bar] (gone)" when it is taken away.
package org.bukkit.boss;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class BossBar {
	private String title;
	private BarColor color;
	private BarStyle style;
	private double progress = 1;
	private final List<Player> players = new ArrayList<>();

	public BossBar(String title, BarColor color, BarStyle style) {
		this.title = title;
		this.color = color;
		this.style = style;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		boolean changed = !title.equals(this.title);
		this.title = title;
		if (changed) {
			players.forEach(this::show);
		}
	}

	private void show(Player player) {
		player.getServer().print(player.getName() + " boss bar", title);
	}

	public BarColor getColor() {
		return color;
	}

	public void setColor(BarColor color) {
		this.color = color;
	}

	public BarStyle getStyle() {
		return style;
	}

	public void setStyle(BarStyle style) {
		this.style = style;
	}

	public void setProgress(double progress) {
		if (progress < 0 || progress > 1) {
			throw new IllegalArgumentException("Progress must be between 0.0 and 1.0 (" + progress + ")");
		}
		this.progress = progress;
	}

	public void addPlayer(Player player) {
		if (!players.contains(player)) {
			players.add(player);
			if (!title.isEmpty()) {
				show(player);
			}
		}
	}

	public void removePlayer(Player player) {
		if (players.remove(player)) {
			player.getServer().print(player.getName() + " boss bar", "(gone)");
		}
	}

	public List<Player> getPlayers() {
		return new ArrayList<>(players);
	}

	public void removeAll() {
		getPlayers().forEach(this::removePlayer);
	}
}
