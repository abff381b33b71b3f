/*
 * Drives per-player sidebar scoreboards. A subclass's load() fills interval, titles and scores
 * from scoreboard.yml. create() then builds up to 15 team-backed lines and starts a repeating task
 * that cycles the title and rewrites the lines, and apply() shows the board. The static showTo and
 * hideFrom keep one active board per player in boards, stopping the previous task when they swap.
 * oldScoreboards keeps the scoreboard a player had before the first board, so remove() or hide()
 * can restore it.
 */
package to.gallalix.factorycraft.mythicdungeons.scoreboards;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

import to.gallalix.factorycraft.mythicdungeons.MythicDungeons;
import to.gallalix.factorycraft.mythicdungeons.compatibility.PlaceholderAPISupport;

/**
 * All scoreboards extend this class
 */
public abstract class MythicBoard {

    /**
     * Active board per player UUID; showTo replaces the entry, and hideFrom or remove() clears it.
     */
    public static Map<UUID, MythicBoard> boards = new ConcurrentHashMap<>();
    /**
     * Filled by create() only while no board is registered for the UUID, so it keeps the player's
     * original scoreboard across board swaps.
     */
    public static Map<UUID, Scoreboard> oldScoreboards = new ConcurrentHashMap<>();

    protected static MythicDungeons plugin = MythicDungeons.inst();

    /**
     * Colour code characters used to turn a line number's digits into an entry that is unique and
     * shows no text.
     */
    protected static char[] color = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    protected String type;
    protected File sbFile;
    protected FileConfiguration sbConf;
    protected Scoreboard scoreboard;
    protected Objective objective;
    protected List<Team> teams;
    protected Map<String, String> placeholders;
    protected UUID uuid;
    protected OfflinePlayer player;
    protected BukkitRunnable runnable;
    protected int interval;
    protected List<String> titles;
    protected List<String> scores;

    public MythicBoard(String type, UUID uuid) {
        this.type = type;
        // Copies the bundled scoreboard.yml into the data folder when it is absent, so loading
        // always finds a file.
        sbFile = new File(plugin.getDataFolder(), "scoreboard.yml");
        if (!sbFile.exists()) {
            plugin.saveResource("scoreboard.yml", false);
        }
        sbConf = YamlConfiguration.loadConfiguration(sbFile);
        // construct some common objects
        scoreboard = Bukkit.getScoreboardManager().getNewScoreboard();
        objective = scoreboard.registerNewObjective("MythicDungeons", "dummy", "MythicDungeons");
        objective.setDisplaySlot(DisplaySlot.SIDEBAR);
        teams = new ArrayList<>();
        placeholders = new ConcurrentHashMap<>();
        this.uuid = uuid;
        player = Bukkit.getOfflinePlayer(uuid);
    }

    public MythicBoard create() {
        load();
        // construct teams and set score ids
        for (int i = Math.min(scores.size(), 15); i > 0; i--) {
            Team team;
            if (scoreboard.getTeam(i + "") == null) {
                team = scoreboard.registerNewTeam(i + "");
                team.addEntry("§" + color[i / 10] + "§" + color[i % 10]);
            } else {
                team = scoreboard.getTeam(i + "");
            }
            teams.add(team);
            objective.getScore("§" + color[i / 10] + "§" + color[i % 10]).setScore(i);
        }

        runnable = new BukkitRunnable() {
            int i;

            {
                i = 0;
            }

            public void run() {
                // titles must not be empty, because get(i) runs before the wrap check; each tick
                // shows one frame and advances.
                if (titles.get(i) != null) {
                    objective.setDisplayName(ChatColor.translateAlternateColorCodes('&', PlaceholderAPISupport.parse(uuid, titles.get(i))));
                }

                i++;

                if (i >= titles.size()) {
                    i = 0;
                }

                // Line t goes to team size - t, so the first configured score sits on top; e.g.
                // with 3 lines, scores.get(0) fills team 3.
                int size = Math.min(scores.size(), 15);

                for (int t = 0; t < size; t++) {
                    // PlaceholderAPI values are resolved first, then the values stored by
                    // replace() are applied on every tick, so they survive refreshes.
                    String msg = PlaceholderAPISupport.parse(uuid, scores.get(t));
                    for (Map.Entry<String, String> entry : placeholders.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        if (msg.contains(key)) {
                            msg = msg.replace(key, value);
                        }
                    }
                    update(size - t + "", msg);
                }
            }
        };

        // Runs at once, then every interval ticks; interval must already be set by load().
        runnable.runTaskTimer(plugin, 0L, interval);

        if (!boards.containsKey(uuid)) {
            // Bukkit.getPlayer needs the player online here.
            oldScoreboards.put(uuid, Bukkit.getPlayer(uuid).getScoreboard());
        }

        return this;
    }

    public void load() {
        sbFile = new File(plugin.getDataFolder(), "scoreboard.yml");
        if (!sbFile.exists()) {
            plugin.saveResource("scoreboard.yml", false);
        }
        sbConf = YamlConfiguration.loadConfiguration(sbFile);
    }

    /**
     * Stores the pair for later ticks and at once rewrites only the lines holding a stored key,
     * without PlaceholderAPI parsing; scores must already be loaded by create().
     */
    public MythicBoard replace(String placeholder, String replacement) {
        placeholders.put(placeholder, replacement);

        int size = Math.min(scores.size(), 15);

        for (int t = 0; t < size; t++) {
            String msg = scores.get(t);
            boolean replaced = false;
            for (Map.Entry<String, String> entry : placeholders.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (msg.contains(key)) {
                    msg = msg.replace(key, value);
                    replaced = true;
                }
            }
            if (replaced) {
                update(size - t + "", msg);
            }
        }
        return this;
    }

    public MythicBoard update(String team, String line) {
        // Cuts the line to 64 characters before translating colours and skips setPrefix when
        // nothing changed; the numbered team must exist, as create() registers it.
        String msg = ChatColor.translateAlternateColorCodes('&', StringUtils.left(line, 64));

        if (!scoreboard.getTeam(team).getPrefix().equals(msg)) {
            scoreboard.getTeam(team).setPrefix(msg);
        }

        return this;
    }

    @Deprecated
    public void update(Class clazz, MythicBoard arg) {
        MythicBoard board = boards.get(uuid);
        // Swaps in arg only when no board is registered or the current one is of another class;
        // unlike showTo, it never calls apply().
        if (board == null || board.getClass() != arg.getClass()) {
            if (board != null) {
                board.stop();
            }
            arg.create();
            boards.put(uuid, arg);
        }
    }

    public void apply() {
        if (!player.isOnline()) {
            return;
        }
        Bukkit.getPlayer(uuid).setScoreboard(scoreboard);
    }

    public MythicBoard hide() {
        // Falls back to a new empty scoreboard; unlike remove(), it keeps the boards entry and
        // leaves the task running.
        Bukkit.getPlayer(uuid).setScoreboard(
                oldScoreboards.getOrDefault(uuid, Bukkit.getScoreboardManager().getNewScoreboard())
        );
        oldScoreboards.remove(uuid);
        return this;
    }

    public MythicBoard stop() {
        if (runnable != null) {
            if (!runnable.isCancelled()) {
                runnable.cancel();
            }
        }
        return this;
    }

    /*
     * Shows the player this board in place of the board he was shown before (if any)
     */
    public static MythicBoard showTo(UUID uuid, MythicBoard board) {
        // The old board is stopped but not removed, so the saved original scoreboard stays in
        // oldScoreboards for a later restore.
        MythicBoard old = boards.get(uuid);
        if (old != null) {
            old.stop();
        }
        board.create();
        boards.put(uuid, board);
        board.apply();
        return board;
    }

    /*
     * Stops the player's board and gives him back his scoreboard
     */
    public static void hideFrom(UUID uuid) {
        MythicBoard board = boards.get(uuid);
        if (board != null) {
            board.stop();
            board.remove();
        }
    }

    public void remove() {
        // The registry entry is dropped even for offline players, but the scoreboard is restored,
        // and its saved entry cleared, only when the player is online.
        boards.remove(uuid);
        if (!player.isOnline()) {
            return;
        }
        Bukkit.getPlayer(uuid).setScoreboard(oldScoreboards.getOrDefault(uuid, Bukkit.getScoreboardManager().getNewScoreboard()));
        oldScoreboards.remove(uuid);
    }
}
