/*
 * Holds the live state of each dungeon instance in a static map. getData creates an empty record
 * the first time a dungeon is asked for, and remove drops it, so the next lookup starts over with
 * fresh state. Callers read and change the state through setters, and through getters that hand
 * back the live lists and maps themselves rather than copies.
 */
package to.gallalix.factorycraft.mythicdungeons.dungeons;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.Stage;

/*
 * The state of a running dungeon: whether it has started and who is in it; one per Dungeon, made when first asked for
 */
public class DungeonData {
    /**
     * Shared by every caller; computeIfAbsent makes at most one DungeonData per Dungeon key, even
     * when several threads ask at once.
     */
    private static final Map<Dungeon, DungeonData> DATA = new ConcurrentHashMap<>();

    private boolean running;
    private final List<UUID> challengers = new ArrayList<>();
    private long startedAt;
    private Stage currentStage;
    private boolean ended;
    private final Map<UUID, Location> previousLocation = new ConcurrentHashMap<>();
    private final List<String> checkpointReached = new ArrayList<>();
    private final Map<UUID, Integer> deaths = new ConcurrentHashMap<>();
    private final List<BukkitTask> tasks = new ArrayList<>();
    private final List<Entity> spawned = new ArrayList<>();
    private final List<String> spawners = new ArrayList<>();

    /**
     * Never returns null: an unknown dungeon gets a new record with running and ended false, no
     * stage, startedAt 0 and empty collections.
     */
    public static DungeonData getData(Dungeon dungeon) {
        return DATA.computeIfAbsent(dungeon, d -> new DungeonData());
    }

    /*
     * Forget a dungeon whose instance is removed
     */
    public static void remove(Dungeon dungeon) {
        DATA.remove(dungeon);
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * This is the live list, so adding or removing a UUID here changes who getOnlineChallengers
     * looks at.
     */
    public List<UUID> getChallengers() {
        return challengers;
    }

    /**
     * Builds a new list on each call and keeps only the UUIDs the server resolves to a player who
     * is online. A challenger who logged off stays in challengers but is left out here, so the
     * result can be shorter than challengers, or empty.
     */
    public List<Player> getOnlineChallengers() {
        List<Player> list = new ArrayList<>();
        for (UUID uuid : challengers) {
            Player p = Bukkit.getPlayer(uuid);
            if (p != null && p.isOnline()) list.add(p);
        }
        return list;
    }

    public long getStartedAt() {
        return startedAt;
    }

    public void setStartedAt(long startedAt) {
        this.startedAt = startedAt;
    }

    public Stage getCurrentStage() {
        return currentStage;
    }

    public void setCurrentStage(Stage currentStage) {
        this.currentStage = currentStage;
    }

    public boolean isEnded() {
        return ended;
    }

    public void setEnded(boolean ended) {
        this.ended = ended;
    }

    public Map<UUID, Location> getPreviousLocation() {
        return previousLocation;
    }

    public List<String> getCheckpointReached() {
        return checkpointReached;
    }

    public Map<UUID, Integer> getDeaths() {
        return deaths;
    }

    public List<BukkitTask> getTasks() {
        return tasks;
    }

    public List<Entity> getSpawned() {
        return spawned;
    }

    public List<String> getSpawners() {
        return spawners;
    }
}
