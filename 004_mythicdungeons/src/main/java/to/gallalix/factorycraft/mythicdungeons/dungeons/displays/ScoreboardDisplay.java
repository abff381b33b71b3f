/*
 * Holds a scoreboard display's settings and makes a sidebar for each player. Each InGameBoard owns
 * a fresh scoreboard with one sidebar objective. update(score, line) records lines by score,
 * update(true) advances the scroll offset, and apply pushes every line to the board and swaps it
 * in. apply also remembers the player's earlier board once, so remove can restore it.
 */
package to.gallalix.factorycraft.mythicdungeons.dungeons.displays;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

/*
 * A sidebar: titles changed every interval ticks, lines, and the objectives' lines scrolled every scrollInterval
 * ticks (-1: as the display before)
 */
public class ScoreboardDisplay extends Display {
    public int interval;
    public List<String> titles;
    public int scrollInterval;
    public List<String> lines;
    public List<String> objectives;

    public ScoreboardDisplay(String id, int interval, List<String> titles, int scrollInterval, List<String> lines, List<String> objectives) {
        super(id);
        this.interval = interval;
        this.titles = titles;
        this.scrollInterval = scrollInterval;
        this.lines = lines;
        this.objectives = objectives;
    }

    /*
     * A new sidebar for the player (shown by apply())
     */
    public InGameBoard create(Player player) {
        return new InGameBoard(player);
    }

    /*
     * One player's sidebar: lines by score; the lines holding %objective% show boardText, scrolled one entry a step
     */
    public static class InGameBoard {
        private final Player player;
        private final Scoreboard scoreboard;
        // the sidebar each player had before the dungeon's first board
        private static final Map<UUID, Scoreboard> PREVIOUS = new ConcurrentHashMap<>();
        public final Objective objective;
        public final List<String> boardText = new ArrayList<>();
        private final Map<Integer, String> lines = new TreeMap<>();
        private int offset;

        InGameBoard(Player player) {
            this.player = player;
            scoreboard = Bukkit.getScoreboardManager().getNewScoreboard();
            objective = scoreboard.registerNewObjective("MythicDungeons", "dummy", "MythicDungeons");
            objective.setDisplaySlot(DisplaySlot.SIDEBAR);
        }

        /**
         * Turns a score into an invisible entry of two colour codes built from its hex digits;
         * score 18 gives COLOR_CHAR+"1"+COLOR_CHAR+"2". Scores 0 to 255 each get a distinct entry.
         */
        private static String entry(int score) {
            return ChatColor.COLOR_CHAR + "" + Integer.toHexString(score / 16) + ChatColor.COLOR_CHAR + Integer.toHexString(score % 16);
        }

        /**
         * Lines stay sorted by score, and a second call with the same score replaces that line.
         * The score must be a decimal integer, or parseInt throws NumberFormatException.
         */
        public void update(String score, String line) {
            lines.put(Integer.parseInt(score), line);
        }

        public void apply() {
            int n = 0;
            // Walks from the highest score down, so %objective% lines are filled top to bottom
            // with boardText[offset], [offset+1] and so on. With offset 1 and three entries in
            // boardText, the top two such lines show entries 1 and 2, and a third shows nothing.
            for (Map.Entry<Integer, String> line : ((TreeMap<Integer, String>) lines).descendingMap().entrySet()) {
                String text = line.getValue();
                if (text.contains("%objective%")) {
                    int at = offset + n++;
                    text = text.replace("%objective%", at < boardText.size() ? boardText.get(at) : "");
                }
                String entry = entry(line.getKey());
                // The team and score are created once per entry; later calls to apply only change
                // the team prefix, which carries the visible text.
                if (scoreboard.getTeam(entry) == null) {
                    scoreboard.registerNewTeam(entry).addEntry(entry);
                    objective.getScore(entry).setScore(line.getKey());
                }
                scoreboard.getTeam(entry).setPrefix(ChatColor.translateAlternateColorCodes('&', text));
            }
            // putIfAbsent keeps the board the player had before any dungeon board, even after a
            // board from another display has been swapped in.
            if (player.getScoreboard() != scoreboard) {
                PREVIOUS.putIfAbsent(player.getUniqueId(), player.getScoreboard());
                player.setScoreboard(scoreboard);
            }
        }

        /**
         * Wraps the offset back to 0 once it reaches boardText's size; with an empty boardText it
         * stays at 0.
         */
        public void update(boolean scrollStep) {
            if (scrollStep) {
                offset++;
                if (offset >= boardText.size()) {
                    offset = 0;
                }
            }
        }

        /**
         * Restores the remembered board and forgets it; a player with nothing remembered keeps the
         * current board.
         */
        public void remove() {
            Scoreboard previous = PREVIOUS.remove(player.getUniqueId());
            if (previous != null) {
                player.setScoreboard(previous);
            }
        }
    }
}
