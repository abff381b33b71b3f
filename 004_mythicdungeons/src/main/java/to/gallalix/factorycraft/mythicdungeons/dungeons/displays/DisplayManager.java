/*
 * Shows dungeon progress to each online challenger in three channels: the action bar, a boss bar
 * and a sidebar scoreboard. Each channel runs as a timer task every tick for each dungeon.
 * Displays registered per stage in activeDisplays are cycled in turn. Each task keeps a display
 * index, a line index and a tick counter, moving to the next line after the display's interval and
 * to the next display after its last line. Text is parsed by PlaceholderAPISupport first and then
 * filled from the stage's row in holder, which replace(Dungeon, Stage) fills from objective state
 * and each tick refreshes with %expire%. create starts the three tasks and stop cancels them,
 * tears down players' bars and boards, and drops the dungeon's counters, displays and placeholder
 * values.
 */
package to.gallalix.factorycraft.mythicdungeons.dungeons.displays;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.HashBasedTable;

import io.lumine.mythic.api.mobs.MythicMob;
import io.lumine.mythic.bukkit.MythicBukkit;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.apache.commons.lang.WordUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

import to.gallalix.factorycraft.mythicdungeons.MythicDungeons;
import to.gallalix.factorycraft.mythicdungeons.compatibility.PlaceholderAPISupport;
import to.gallalix.factorycraft.mythicdungeons.dungeons.Dungeon;
import to.gallalix.factorycraft.mythicdungeons.dungeons.DungeonData;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.Stage;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.objectives.BlockBreakObjective;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.objectives.BlockPlaceObjective;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.objectives.BuffClaimObjective;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.objectives.ChatMessageObjective;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.objectives.CheckpointObjective;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.objectives.ContainerPickupObjective;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.objectives.DamageObjective;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.objectives.HasItemObjective;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.objectives.LootChestObjective;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.objectives.MythicMobObjective;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.objectives.NPCInteractObjective;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.objectives.Objective;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.objectives.PlayerPickupObjective;
import to.gallalix.factorycraft.mythicdungeons.lang.Lang;
import to.gallalix.factorycraft.mythicdungeons.utils.ItemParser;
import to.gallalix.factorycraft.mythicdungeons.utils.JsonConfig;
import to.gallalix.factorycraft.mythicdungeons.utils.Utils;

public class DisplayManager {
	
	protected MythicDungeons plugin;
	/**
	 * One task per dungeon for each channel, kept so that stop can cancel it.
	 */
	private Map<Dungeon, BukkitRunnable> actionBarRunnables;
	private Map<Dungeon, BukkitRunnable> bossBarRunnables;
	private Map<Dungeon, BukkitRunnable> scoreboardRunnables;
	/**
	 * One boss bar per player UUID, created the first time the boss bar task reaches that player
	 * and reused on later ticks.
	 */
	private Map<UUID, BossBar> bars;
	/**
	 * Sidebar per player UUID; entries are removed to force a fresh board when the shown
	 * scoreboard display changes.
	 */
	private Map<UUID, ScoreboardDisplay.InGameBoard> boards;
	/**
	 * Five counters per dungeon, in order: display index i, scroll step j, title index k, scroll
	 * tick l, title tick m. They are appended in create, read at the start of each scoreboard tick
	 * and written back at its end.
	 */
	private ArrayListMultimap<Dungeon, Integer> scoreboardCounters = ArrayListMultimap.create();
	/**
	 * Displays registered per stage, shared by all dungeons; own(dungeon) picks out one dungeon's
	 * share.
	 */
	private ArrayListMultimap<Stage, Display> activeDisplays;
	/**
	 * Placeholder values: row is the stage, column the full token including its % signs, cell the
	 * text it is replaced with.
	 */
	private HashBasedTable<Stage, String, String> holder;

	public DisplayManager(MythicDungeons plugin) {
		this.plugin = plugin;
		actionBarRunnables = new ConcurrentHashMap<>();
		bossBarRunnables = new ConcurrentHashMap<>();
		scoreboardRunnables = new ConcurrentHashMap<>();
		bars = new ConcurrentHashMap<>();
		boards = new ConcurrentHashMap<>();
		activeDisplays = ArrayListMultimap.create();
		holder = HashBasedTable.create();
	}

	/**
	 * Starts three repeating tasks for the dungeon, with no delay and a period of one tick, and
	 * stores each one so stop can cancel it.
	 */
	public void create(Dungeon dungeon) {
		// Looked up once and captured by all three tasks, which read start time and online
		// challengers from it every tick.
		DungeonData data = DungeonData.getData(dungeon);

		BukkitRunnable actionBarRunnable = new BukkitRunnable() {

			// i picks the action bar display among this dungeon's ones, j the line within it, and
			// k counts ticks spent on the current line.
			int i = 0;
			int j = 0;
			int k = 0;

			public void run() {
				// Rebuilt every tick, so displays added or removed for a stage take effect on the
				// next tick.
				ArrayListMultimap<Stage, Display> activeDisplays = own(dungeon); // this dungeon's stages only
				// Both streams filter the same entries in the same order and skip i matches, so
				// the display and its stage belong to the same entry.
				ActionBarDisplay actionBar = activeDisplays.values().stream().filter(d -> d instanceof ActionBarDisplay)
						.map(d -> (ActionBarDisplay) d).skip(i).findFirst().orElse(null);
				Stage stage = activeDisplays.entries().stream().filter(e -> e.getValue() instanceof ActionBarDisplay)
						.map(Map.Entry::getKey).skip(i).findFirst().orElse(null);
				// With no action bar display registered, the tick ends without touching the
				// counters.
				if (actionBar == null || stage == null) {
					return;
				}
				if (actionBar.lines.isEmpty()) {
					return;
				}
				// Remaining time is start + expire seconds × 1000 − now; started at 10,000 ms with
				// 300 s to expire and now at 70,000 ms gives 240,000 ms. It is stored before any
				// line is parsed, so it is current on every tick.
				replace(stage, "%expire%", Utils.getTime((data.getStartedAt()
						+ dungeon.getExpireAction().getTime() * 1000L) - System.currentTimeMillis()));
				// All online challengers get the same line j; the check resets j if the display's
				// line list has become shorter.
				for (Player player : data.getOnlineChallengers()) {
					if (j >= actionBar.lines.size()) {
						j = 0;
					}
					// PlaceholderAPI runs first, then the stage's own tokens are filled, and '&'
					// colour codes are translated last.
					String parsed = replace(stage, PlaceholderAPISupport.parse(player, actionBar.lines.get(j)));
					player.spigot().sendMessage(ChatMessageType.ACTION_BAR,
							new TextComponent(ChatColor.translateAlternateColorCodes('&', parsed)));
				}
				// With interval 20 and 3 lines, each line shows for 20 ticks and the next display
				// follows after 60 ticks; an interval of 0 or 1 changes the line every tick.
				k++;
				if (k >= actionBar.interval) {
					k = 0;
					j++;
				}
				if (j >= actionBar.lines.size()) {
					j = 0;
					i++;
				}
				// The count is taken fresh so that i wraps to the first display when displays were
				// removed.
				if (i >= activeDisplays.values().stream().filter(d -> d instanceof ActionBarDisplay).count()) {
					i = 0;
				}
			}
		};
		actionBarRunnable.runTaskTimer(plugin, 0l, 1l);
		actionBarRunnables.put(dungeon, actionBarRunnable);

		BukkitRunnable bossBarRunnable = new BukkitRunnable() {

			// Same roles as in the action bar task: display index, line index and ticks on the
			// line.
			int i = 0;
			int j = 0;
			int k = 0;

			public void run() {
				ArrayListMultimap<Stage, Display> activeDisplays = own(dungeon); // this dungeon's stages only
				BossBarDisplay bossBar = activeDisplays.values().stream().filter(d -> d instanceof BossBarDisplay)
						.map(d -> (BossBarDisplay) d).skip(i).findFirst().orElse(null);
				Stage stage = activeDisplays.entries().stream().filter(e -> e.getValue() instanceof BossBarDisplay)
						.map(Map.Entry::getKey).skip(i).findFirst().orElse(null);
				if (bossBar == null || stage == null) {
					return;
				}
				if (bossBar.lines.isEmpty()) {
					return;
				}
				replace(stage, "%expire%", Utils.getTime((data.getStartedAt()
						+ dungeon.getExpireAction().getTime() * 1000L) - System.currentTimeMillis()));
				for (Player player : data.getOnlineChallengers()) {
					// A new bar starts purple, solid and full, with the player added; later ticks
					// reuse it, so settings from earlier JSON lines stay until changed.
					BossBar bar = bars.computeIfAbsent(player.getUniqueId(), uuid -> {
						BossBar newBar = Bukkit.createBossBar("", BarColor.PURPLE, BarStyle.SOLID);
						newBar.setProgress(1d);
						newBar.addPlayer(player);
						return newBar;
					});
					if (j >= bossBar.lines.size()) {
						j = 0;
					}
					String parsed = replace(stage, PlaceholderAPISupport.parse(player, bossBar.lines.get(j)));
					// A line wrapped in braces is read as a JSON object of bar settings; any other
					// line simply becomes the title.
					if (parsed.startsWith("{") && parsed.endsWith("}")) {
						JsonConfig config = new JsonConfig(parsed);
						// hide true detaches the player from the bar; hide false adds the player
						// back only when not already attached.
						if (config.contains("hide")) {
							if (config.getBoolean("hide")) {
								bar.removePlayer(player);
							} else {
								if (!bar.getPlayers().contains(player)) {
									bar.addPlayer(player);
								}
							}
						}
						if (config.contains("color")) {
							// The name must be a BarColor constant, and valueOf throws
							// IllegalArgumentException for any other.
							bar.setColor(BarColor.valueOf(config.getString("color", bar.getColor().name())));
						}
						if (config.contains("style")) {
							bar.setStyle(BarStyle.valueOf(config.getString("style", bar.getStyle().name())));
						}
						if (config.contains("progress")) {
							// "index" sets the fraction of lines already passed: with 4 lines, j =
							// 1 gives 0.25 and the last line gives 0.75.
							if (config.getString("progress").equalsIgnoreCase("index")) {
								bar.setProgress((double) j / bossBar.lines.size());
							} else {
								try {
									// A value that does not parse as a number leaves the progress
									// unchanged.
									bar.setProgress(Double.parseDouble(config.getString("progress", "0")));
								} catch (NumberFormatException ignored) {
								}
							}
						}
						if (config.contains("message")) {
							// With no message key, the title from an earlier tick stays.
							bar.setTitle(ChatColor.translateAlternateColorCodes('&',
									config.getString("message", bar.getTitle())));
						}
					} else {
						bar.setTitle(ChatColor.translateAlternateColorCodes('&', parsed));
					}
				}
				k++;
				if (k >= bossBar.interval) {
					k = 0;
					j++;
				}
				if (j >= bossBar.lines.size()) {
					j = 0;
					i++;
				}
				if (i >= activeDisplays.values().stream().filter(d -> d instanceof BossBarDisplay).count()) {
					i = 0;
				}
			}
		};
		bossBarRunnable.runTaskTimer(plugin, 0l, 1l);
		bossBarRunnables.put(dungeon, bossBarRunnable);

		// Five zeroed counters for i, j, k, l, m; they live outside the task so they can be read
		// through getScoreboardCounters.
		scoreboardCounters.putAll(dungeon, Arrays.asList(0, 0, 0, 0, 0));
		// One-element arrays let the anonymous task update values that persist from tick to tick.
		final long[] titleInterval = { 0 };
		List<String> titles = new ArrayList<>();
		final long[] scrollInterval = { 0 };
		List<String> lines = new ArrayList<>();
		// Last display shown, compared by reference to notice a switch.
		ScoreboardDisplay[] shown = { null };
		BukkitRunnable scoreboardRunnable = new BukkitRunnable() {
			public void run() {
				ArrayListMultimap<Stage, Display> activeDisplays = own(dungeon); // this dungeon's stages only
				int i = scoreboardCounters.get(dungeon).get(0);
				int j = scoreboardCounters.get(dungeon).get(1);
				int k = scoreboardCounters.get(dungeon).get(2);
				int l = scoreboardCounters.get(dungeon).get(3);
				int m = scoreboardCounters.get(dungeon).get(4);
				ScoreboardDisplay scoreboard = activeDisplays.values().stream()
						.filter(d -> d instanceof ScoreboardDisplay).map(d -> (ScoreboardDisplay) d).skip(i).findFirst()
						.orElse(null);
				Stage stage = activeDisplays.entries().stream().filter(e -> e.getValue() instanceof ScoreboardDisplay)
						.map(Map.Entry::getKey).skip(i).findFirst().orElse(null);
				if (scoreboard == null || stage == null) {
					return;
				}
				// another sidebar: fresh boards, without the lines of the one before
				if (shown[0] != scoreboard) {
					shown[0] = scoreboard;
					for (Player player : data.getOnlineChallengers()) {
						boards.remove(player.getUniqueId());
					}
				}

				// -1 keeps the interval carried over from the display shown before.
				if (scoreboard.interval != -1) {
					titleInterval[0] = scoreboard.interval;
				}
				if (scoreboard.scrollInterval != -1) {
					scrollInterval[0] = scoreboard.scrollInterval;
				}
				// An empty list in the display keeps the previous display's titles or lines,
				// because nothing is cleared and nothing is added.
				if (!scoreboard.titles.isEmpty()) {
					titles.clear();
				}
				titles.addAll(scoreboard.titles);
				if (!scoreboard.lines.isEmpty()) {
					lines.clear();
				}
				lines.addAll(scoreboard.lines);
				// Snapshot combining the display's id and objectives with the current tick
				// counters and the carried-over title and line lists.
				ScoreboardDisplay now = new ScoreboardDisplay(scoreboard.id, m, titles, l, lines, scoreboard.objectives);

				replace(stage, "%expire%", Utils.getTime((data.getStartedAt()
						+ dungeon.getExpireAction().getTime() * 1000L) - System.currentTimeMillis()));
				// Lines holding %objective% are the rows objectives scroll through; their count
				// sets when the scroll cycle ends below.
				int objectiveLineCount = 0;
				for (int o = 0; o < lines.size(); o++) {
					if (lines.get(o).contains("%objective%")) {
						objectiveLineCount++;
					}
				}
				for (Player player : data.getOnlineChallengers()) {
					// The stored board is used when present; otherwise the one built by
					// now.create(player) is stored.
					ScoreboardDisplay.InGameBoard board = boards.getOrDefault(player.getUniqueId(), now.create(player));
					boards.putIfAbsent(player.getUniqueId(), board);
					// The check resets k if the title list has become shorter.
					if (k >= titles.size()) {
						k = 0;
					}
					String parsed = replace(stage, PlaceholderAPISupport.parse(player, titles.get(k)));
					board.objective.setDisplayName(ChatColor.translateAlternateColorCodes('&', parsed));
					int size = Math.min(now.lines.size(), 15);
					for (int p = 0; p < size; p++) {
						String line = replace(stage, PlaceholderAPISupport.parse(player, now.lines.get(p)));
						if (m == 0) {
							board.update((size - p) + "", line);
						}
					}
					// Objective texts are rebuilt every tick so that placeholder values such as
					// progress stay current.
					board.boardText.clear();
					for (int p = 0; p < now.objectives.size(); p++) {
						String objective = replace(stage, PlaceholderAPISupport.parse(player, now.objectives.get(p)));
						board.boardText.add(objective);
					}
					board.apply();
					// update(true) only on the last tick of each scroll period, when l equals
					// scrollInterval − 1.
					if (l == scrollInterval[0] - 1) {
						board.update(true);
					} else {
						board.update(false);
					}
				}
				m++;
				l++;
				// With a title interval of 20 and 2 titles, the title changes every 20 ticks and
				// cycles back to the first.
				if (m >= titleInterval[0]) {
					m = 0;
					k++;
				}
				if (k >= titles.size()) {
					k = 0;
				}
				// Each full scroll period adds one scroll step j.
				if (l >= scrollInterval[0]) {
					l = 0;
					j++;
				}
				// If all objectives fit in the %objective% lines, the cycle ends after
				// objectives.size() steps. Otherwise it ends after objectives − lines + 1 steps,
				// one per window position: 5 objectives and 2 lines gives 4 steps. With no
				// objectives, j ≥ 0 holds at once, so the display is left after one tick.
				if ((now.objectives.size() <= objectiveLineCount && j >= now.objectives.size())
						|| (now.objectives.size() > objectiveLineCount && j >= (now.objectives.size() - objectiveLineCount) + 1)) {
					i++;
					m = 0;
					k = 0;
					l = 0;
					j = 0;
					// Boards are dropped only when another scoreboard display follows; with a
					// single display the same boards stay.
					if (activeDisplays.values().stream().filter(d -> d instanceof ScoreboardDisplay).count() > 1) {
						for (Player player : data.getOnlineChallengers()) {
							boards.remove(player.getUniqueId());
						}
					}
				}
				// Past the last scoreboard display all counters restart from the first one.
				if (i >= activeDisplays.values().stream().filter(d -> d instanceof ScoreboardDisplay).count()) {
					i = 0;
					m = 0;
					k = 0;
					l = 0;
					j = 0;
				}
				// Written back for the next tick; replaceValues keeps exactly these five values
				// for the dungeon.
				scoreboardCounters.replaceValues(dungeon, Arrays.asList(i, j, k, l, m));
			}
		};
		scoreboardRunnable.runTaskTimer(plugin, 0l, 1l);
		scoreboardRunnables.put(dungeon, scoreboardRunnable);
	}

	/**
	 * Copies this dungeon's stage entries into a new multimap in the order of dungeon.getStages();
	 * stages with no displays add nothing.
	 */
	private ArrayListMultimap<Stage, Display> own(Dungeon dungeon) {
		ArrayListMultimap<Stage, Display> own = ArrayListMultimap.create();
		dungeon.getStages().forEach(stage -> own.putAll(stage, activeDisplays.get(stage)));
		return own;
	}

	/**
	 * Drops every placeholder value of the stage; returns this so calls can be chained.
	 */
	public DisplayManager clear(Stage stage) {
		holder.row(stage).clear();
		return this;
	}

	/**
	 * Sets or overwrites one value; the token must include its % signs, e.g. "%expire%".
	 */
	public DisplayManager replace(Stage stage, String placeholder, String value) {
		holder.put(stage, placeholder, value);
		return this;
	}

	/**
	 * Plain substring replacement over the stage's row in table order; text without any stored
	 * token comes back unchanged.
	 */
	private String replace(Stage stage, String str) {
		for (Map.Entry<String, String> entry : holder.row(stage).entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			if (str.contains(key)) {
				str = str.replace(key, value);
			}
		}
		return str;
	}

	/**
	 * Fills the stage's placeholder row from each objective's current state. Tokens are numbered
	 * from 1 in objective order, e.g. "%BlockBreak_2_broke%", and every type sets a progress
	 * value, either as a fraction or as 0 or 1.
	 */
	public DisplayManager replace(Dungeon dungeon, Stage now) {
		for (int i = 0; i < now.getObjectives().size(); i++) {
			Objective objective = now.getObjectives().get(i);
			// Class name without its "Objective" suffix, e.g. "%BlockBreak_1_"
			String placeholder =
					"%" + objective.getClass().getSimpleName().substring(0, objective.getClass().getSimpleName().length() - 9) + "_" + (i + 1) + "_";
			if (objective instanceof BlockBreakObjective) {
				BlockBreakObjective obj = (BlockBreakObjective) objective;
				// Each pass writes the same tokens, so the block name of the last material stays.
				// The count is the sum over all materials when there are several: {STONE=3,
				// DIRT=2} gives 5.
				for (int m = 0; m < obj.map.size(); m++) {
					String material = obj.material.get(m);
					int broke = obj.map.size() > 1 ? obj.map.values().stream().mapToInt(Integer::intValue).sum() : obj.map.get(material);
					replace(now, placeholder + "broke%", broke + "");
					replace(now, placeholder + "amount%", obj.amount + "");
					replace(now, placeholder + "block%",
							WordUtils.capitalizeFully(material.toLowerCase().replace("_", " ")));
					replace(now, placeholder + "world1%", obj.min.getWorld().getName());
					replace(now, placeholder + "x1%", obj.min.getX() + "");
					replace(now, placeholder + "y1%", obj.min.getY() + "");
					replace(now, placeholder + "z1%", obj.min.getZ() + "");
					replace(now, placeholder + "world2%", obj.max.getWorld().getName());
					replace(now, placeholder + "x2%", obj.max.getX() + "");
					replace(now, placeholder + "y2%", obj.max.getY() + "");
					replace(now, placeholder + "z2%", obj.max.getZ() + "");
					// Combined amounts give a fraction, 5 of 10 giving "0.5"; other types show 1
					// or 0 from the broke flag.
					replace(now, placeholder + "progress%", obj.type == BlockBreakObjective.ObjectiveType.AMOUNT_COMBINED
							? ((double) broke / obj.amount) + "" : ((obj.broke ? 1 : 0) + ""));
				}
			}
			if (objective instanceof BlockPlaceObjective) {
				BlockPlaceObjective obj = (BlockPlaceObjective) objective;
				// Same scheme as block breaking, counting placed blocks instead.
				for (int m = 0; m < obj.map.size(); m++) {
					String material = obj.material.get(m);
					int placed = obj.map.size() > 1 ? obj.map.values().stream().mapToInt(Integer::intValue).sum() : obj.map.get(material);
					replace(now, placeholder + "placed%", placed + "");
					replace(now, placeholder + "amount%", obj.amount + "");
					replace(now, placeholder + "block%",
							WordUtils.capitalizeFully(material.toLowerCase().replace("_", " ")));
					replace(now, placeholder + "world1%", obj.min.getWorld().getName());
					replace(now, placeholder + "x1%", obj.min.getX() + "");
					replace(now, placeholder + "y1%", obj.min.getY() + "");
					replace(now, placeholder + "z1%", obj.min.getZ() + "");
					replace(now, placeholder + "world2%", obj.max.getWorld().getName());
					replace(now, placeholder + "x2%", obj.max.getX() + "");
					replace(now, placeholder + "y2%", obj.max.getY() + "");
					replace(now, placeholder + "z2%", obj.max.getZ() + "");
					replace(now, placeholder + "progress%", obj.type == BlockPlaceObjective.ObjectiveType.AMOUNT_COMBINED
							? ((double) placed / obj.amount) + "" : ((obj.placed ? 1 : 0) + ""));
				}
			}
			if (objective instanceof BuffClaimObjective) {
				BuffClaimObjective obj = (BuffClaimObjective) objective;
				// The buff name is looked up in the dungeon by the objective's buff id.
				replace(now, placeholder + "bf%", dungeon.getBuff(obj.bfId).getName());
				replace(now, placeholder + "bfclaimed%",
						obj.claimed
								? Lang.SCOREBOARD_INGAME_BUFFCLAIM_YES.toColoredString()
								: Lang.SCOREBOARD_INGAME_BUFFCLAIM_NO.toColoredString());
				replace(now, placeholder + "progress%", (obj.claimed ? 1 : 0) + "");
			}
			if (objective instanceof ChatMessageObjective) {
				ChatMessageObjective obj = (ChatMessageObjective) objective;
				replace(now, placeholder + "chatscoreboard%", obj.scoreboard);
				replace(now, placeholder + "chathassaid%",
						obj.hasSaid
								? Lang.SCOREBOARD_INGAME_CHATMESSAGE_YES.toColoredString()
								: Lang.SCOREBOARD_INGAME_CHATMESSAGE_NO.toColoredString());
				replace(now, placeholder + "progress%", (obj.hasSaid ? 1 : 0) + "");
			}
			if (objective instanceof CheckpointObjective) {
				CheckpointObjective obj = (CheckpointObjective) objective;
				replace(now, placeholder + "cp%", dungeon.getCheckpoint(obj.cpId).getName());
				replace(now, placeholder + "cpreached%",
						obj.cpReached
								? Lang.SCOREBOARD_INGAME_CHECKPOINT_REACHED.toColoredString()
								: Lang.SCOREBOARD_INGAME_CHECKPOINT_NOT_REACHED.toColoredString());
				replace(now, placeholder + "progress%", (obj.cpReached ? 1 : 0) + "");
			}
			if (objective instanceof ContainerPickupObjective) {
				ContainerPickupObjective obj = (ContainerPickupObjective) objective;
				// The required item is parsed from its stored string on every call.
				ItemStack item = ItemParser.fromString(obj.item);
				replace(now, placeholder + "world%", obj.loc.getWorld().getName());
				replace(now, placeholder + "x%", obj.loc.getX() + "");
				replace(now, placeholder + "y%", obj.loc.getY() + "");
				replace(now, placeholder + "z%", obj.loc.getZ() + "");
				replace(now, placeholder + "item%", item.getItemMeta().hasDisplayName()
						? item.getItemMeta().getDisplayName()
						: WordUtils.capitalizeFully(item.getType().name().toLowerCase().replace("_", " ")));
				replace(now, placeholder + "amount%", item.getAmount() + "");
				// Shown as done once the picked amount reaches the required amount; progress is
				// picked/required, so 3 of 8 gives 0.375 and no pickup yet gives 0.0.
				replace(now, placeholder + "picked%",
						obj.picked != null && obj.picked.getAmount() >= item.getAmount()
								? Lang.SCOREBOARD_INGAME_CONTAINERPICKUP_YES.toColoredString()
								: Lang.SCOREBOARD_INGAME_CONTAINERPICKUP_NO.toColoredString());
				replace(now, placeholder + "progress%", (obj.picked != null
						? (double) obj.picked.getAmount() / item.getAmount() : 0.0) + "");
			}
			if (objective instanceof DamageObjective) {
				DamageObjective obj = (DamageObjective) objective;
				// At most one decimal: 12.34 shows as "12.3" and 4.0 as "4".
				replace(now, placeholder + "damage%", new DecimalFormat("0.#").format(obj.damage));
				replace(now, placeholder + "time%", obj.time + "");
				replace(now, placeholder + "damaged%", obj.damaged + "");
				replace(now, placeholder + "progress%", ((double) obj.damaged / obj.time) + "");
			}
			if (objective instanceof HasItemObjective) {
				HasItemObjective obj = (HasItemObjective) objective;
				// Each listed item overwrites the same tokens, so the name and amount of the last
				// item stay.
				for (int m = 0; m < obj.items.size(); m++) {
					ItemStack item = ItemParser.fromString(obj.items.get(m));
					replace(now, placeholder + "item%",
							item.getItemMeta().hasDisplayName() ? item.getItemMeta().getDisplayName()
									: WordUtils.capitalizeFully(item.getType().name().toLowerCase().replace("_", " ")));
					replace(now, placeholder + "amount%", item.getAmount() + "");
					replace(now, placeholder + "hasitem%",
							obj.hasItem
									? Lang.SCOREBOARD_INGAME_HASITEM_YES.toColoredString()
									: Lang.SCOREBOARD_INGAME_HASITEM_NO.toColoredString());
					replace(now, placeholder + "progress%", (obj.hasItem ? 1 : 0) + "");
				}
			}
			if (objective instanceof LootChestObjective) {
				LootChestObjective obj = (LootChestObjective) objective;
				replace(now, placeholder + "lc%", dungeon.getLootChest(obj.chestId).getName());
				replace(now, placeholder + "lcopened%",
						obj.chestOpened
								? Lang.SCOREBOARD_INGAME_LOOTCHEST_OPENED.toColoredString()
								: Lang.SCOREBOARD_INGAME_LOOTCHEST_NOT_OPENED.toColoredString());
				replace(now, placeholder + "progress%", (obj.chestOpened ? 1 : 0) + "");
			}
			if (objective instanceof MythicMobObjective) {
				MythicMobObjective obj = (MythicMobObjective) objective;
				// The mob type must be registered with MythicMobs; an empty Optional makes get()
				// throw NoSuchElementException.
				MythicMob mob = MythicBukkit.inst().getMobManager().getMythicMob(obj.type).get();
				// A single-mob objective counts as done after one kill; otherwise kills out of the
				// amount are shown, 3 of 12 giving progress 0.25.
				if (obj.isSingle) {
					replace(now, placeholder + "mobkill%", mob.getDisplayName() != null ? mob.getDisplayName().get() : mob.getInternalName());
					replace(now, placeholder + "mobkilled%",
							obj.mobKilled > 0
									? Lang.SCOREBOARD_INGAME_MOB_KILLED.toColoredString()
									: Lang.SCOREBOARD_INGAME_MOB_NOT_KILLED.toColoredString());
					replace(now, placeholder + "progress%", (obj.mobKilled > 0 ? 1 : 0) + "");
				} else {
					replace(now, placeholder + "mobamtkill%", mob.getDisplayName() != null ? mob.getDisplayName().get() : mob.getInternalName());
					replace(now, placeholder + "mobamtmax%", obj.amount + "");
					replace(now, placeholder + "mobamtkilled%", obj.mobKilled + "");
					replace(now, placeholder + "progress%", ((double) obj.mobKilled / obj.amount) + "");
				}
				replace(now, placeholder + "mobminlevel%", obj.minLevel + "");
				replace(now, placeholder + "mobmaxlevel%", obj.maxLevel + "");
			}
			if (objective instanceof NPCInteractObjective) {
				NPCInteractObjective obj = (NPCInteractObjective) objective;
				// The NPC name comes from the Citizens registry named after the dungeon's type and
				// id, and is empty when Citizens is not present.
				String name = MythicDungeons.inst().getCompatibilityManager().getCitizens().isPresent() ? MythicDungeons.inst().getCompatibilityManager().getCitizens().get().getRegistries().get(dungeon.getType() + "_" + dungeon.getId()).getById(obj.npcId).getName() : "";
				replace(now, placeholder + "npcname%", name);
				replace(now, placeholder + "npcinteracted%",
						obj.interacted
								? Lang.SCOREBOARD_INGAME_NPCINTERACT_YES.toColoredString()
								: Lang.SCOREBOARD_INGAME_NPCINTERACT_NO.toColoredString());
				// Click hint follows the objective's left and right flags; with neither flag set
				// the token becomes empty.
				if (obj.left && obj.right) {
					replace(now, placeholder + "npcinteract%", Lang.SCOREBOARD_INGAME_NPCINTERACT_CLICK.toColoredString());
				} else if (obj.left) {
					replace(now, placeholder + "npcinteract%", Lang.SCOREBOARD_INGAME_NPCINTERACT_LEFTCLICK.toColoredString());
				} else if (obj.right) {
					replace(now, placeholder + "npcinteract%", Lang.SCOREBOARD_INGAME_NPCINTERACT_RIGHTCLICK.toColoredString());
				} else {
					replace(now, placeholder + "npcinteract%", "");
				}
				replace(now, placeholder + "progress%", (obj.interacted ? 1 : 0) + "");
			}
			if (objective instanceof PlayerPickupObjective) {
				PlayerPickupObjective obj = (PlayerPickupObjective) objective;
				ItemStack item = ItemParser.fromString(obj.item);
				replace(now, placeholder + "item%",
						item.getItemMeta().hasDisplayName() ? item.getItemMeta().getDisplayName()
								: WordUtils.capitalizeFully(item.getType().name().toLowerCase().replace("_", " ")));
				replace(now, placeholder + "picked%",
						obj.picked
								? Lang.SCOREBOARD_INGAME_PLAYERPICKUP_YES.toColoredString()
								: Lang.SCOREBOARD_INGAME_PLAYERPICKUP_NO.toColoredString());
				replace(now, placeholder + "progress%", (obj.picked ? 1 : 0) + "");
			}
		}
		return this;
	}

	/**
	 * Cancels tasks that are not already cancelled and clears every challenger's bar, action bar
	 * and board by UUID, whether or not the player is online. Then it drops the dungeon's counters
	 * and every stage's displays and placeholder values.
	 */
	public void stop(Dungeon dungeon) {
		DungeonData data = DungeonData.getData(dungeon);
		if (actionBarRunnables.get(dungeon) != null && !actionBarRunnables.get(dungeon).isCancelled()) {
			actionBarRunnables.get(dungeon).cancel();
		}
		if (bossBarRunnables.get(dungeon) != null && !bossBarRunnables.get(dungeon).isCancelled()) {
			bossBarRunnables.get(dungeon).cancel();
		}
		if (scoreboardRunnables.get(dungeon) != null && !scoreboardRunnables.get(dungeon).isCancelled()) {
			scoreboardRunnables.get(dungeon).cancel();
		}
		for (UUID uuid : data.getChallengers()) {
			stop(uuid);
		}
		scoreboardCounters.removeAll(dungeon);
		for (Stage stage : dungeon.getStages()) {
			activeDisplays.removeAll(stage);
			holder.row(stage).clear();
		}
	}
	
	/**
	 * Removes the bar from the map and detaches all players from it.
	 */
	public void stopBossBar(UUID uuid) {
		if (bars.containsKey(uuid)) {
			bars.remove(uuid).removeAll();
		}
	}
	
	/**
	 * Sends an empty action bar message, which clears the text, only to a player who is online.
	 */
	public void stopActionBar(UUID uuid) {
		OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(uuid);
		if (offlinePlayer.isOnline()) {
			Player player = (Player) offlinePlayer;
			player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent());
		}
	}
	
	/**
	 * Removes the player's board from the map and calls its remove().
	 */
	public void stopScoreboard(UUID uuid) {
		if (boards.containsKey(uuid)) {
			boards.remove(uuid).remove();
		}
	}
	
	/**
	 * Clears all three channels for one player.
	 */
	public void stop(UUID uuid) {
		stopBossBar(uuid);
		stopActionBar(uuid);
		stopScoreboard(uuid);
	}

	/**
	 * stop only looks up tasks in the map set here.
	 */
	public void setActionBarRunnables(Map<Dungeon, BukkitRunnable> actionBarRunnables) {
		this.actionBarRunnables = actionBarRunnables;
	}

	public void setBossBarRunnables(Map<Dungeon, BukkitRunnable> bossBarRunnables) {
		this.bossBarRunnables = bossBarRunnables;
	}

	public void setScoreboardRunnables(Map<Dungeon, BukkitRunnable> scoreboardRunnables) {
		this.scoreboardRunnables = scoreboardRunnables;
	}

	/**
	 * Returns the live map itself, so changes affect the running tasks.
	 */
	public Map<UUID, BossBar> getBars() {
		return bars;
	}

	public Map<UUID, ScoreboardDisplay.InGameBoard> getBoards() {
		return boards;
	}

	/**
	 * Live counters, holding five values per running dungeon in the order i, j, k, l, m.
	 */
	public ArrayListMultimap<Dungeon, Integer> getScoreboardCounters() {
		return scoreboardCounters;
	}

	public ArrayListMultimap<Stage, Display> getActiveDisplays() {
		return activeDisplays;
	}

	/**
	 * Live placeholder table, read by every task on every tick.
	 */
	public HashBasedTable<Stage, String, String> getHolder() {
		return holder;
	}
	
}
