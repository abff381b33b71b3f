/*
 * Runs one instance of a dungeon group from start to removal, with its per-instance state in
 * DungeonData.getData(this). start places the schematic, records the challengers, spreads them
 * over the spawns, and schedules the initial stage and the expiry. startStage makes a stage
 * current after its delay. checkStage completes it once every objective is done, then starts the
 * first branch that exists or ends the run. end cancels tasks and gives rewards or runs fail
 * actions, then schedules remove, which sends the players back and frees the slot.
 */
package to.gallalix.factorycraft.mythicdungeons.dungeons;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitTask;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.extent.clipboard.Clipboard;
import com.sk89q.worldedit.math.BlockVector3;

import io.lumine.mythic.bukkit.MythicBukkit;
import to.gallalix.factorycraft.mythicdungeons.MythicDungeons;
import to.gallalix.factorycraft.mythicdungeons.dungeons.objectives.Buff;
import to.gallalix.factorycraft.mythicdungeons.dungeons.objectives.Checkpoint;
import to.gallalix.factorycraft.mythicdungeons.dungeons.objectives.LootChest;
import to.gallalix.factorycraft.mythicdungeons.dungeons.objectives.Teleporter;
import to.gallalix.factorycraft.mythicdungeons.dungeons.objectives.traps.Trap;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.Branch;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.Stage;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.actions.Action;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.objectives.HasItemObjective;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.objectives.Objective;
import to.gallalix.factorycraft.mythicdungeons.handlers.dungeons.ObjectHandler;
import to.gallalix.factorycraft.mythicdungeons.logging.MythicLogger;
import to.gallalix.factorycraft.mythicdungeons.scoreboards.EndingBoard;
import to.gallalix.factorycraft.mythicdungeons.scoreboards.MythicBoard;
import to.gallalix.factorycraft.mythicdungeons.utils.ItemParser;
import to.gallalix.factorycraft.mythicdungeons.utils.SchematicUtils;

/*
 * One running copy of a dungeon group, placed at a slot of the group's grid
 */
public class Dungeon {
    /**
     * The group this instance was made from; the expire action, schematic, rewards and slot
     * release all go through it.
     */
    private final DungeonGroup parent;
    private final String type;
    /**
     * id is the slot number that parent.removeDungeon frees; together with type it forms the
     * Citizens key "<type>_<id>".
     */
    private final int id;
    private Location origin;
    /**
     * min is where placeMap puts the schematic's lowest corner, and its world is the world the
     * schematic goes into.
     */
    private Location min;
    private Location max;
    private final List<Stage> stages = new ArrayList<>();
    /**
     * Challengers are spread over these spawns in order, wrapping round.
     */
    private final List<Location> spawns = new ArrayList<>();
    private final List<Buff> buffs = new ArrayList<>();
    private final List<Checkpoint> checkpoints = new ArrayList<>();
    private final List<LootChest> lootChests = new ArrayList<>();
    private final List<Teleporter> teleporters = new ArrayList<>();
    private final List<Trap> traps = new ArrayList<>();

    public Dungeon(DungeonGroup parent, String type, int id) {
        this.parent = parent;
        this.type = type;
        this.id = id;
    }

    public DungeonGroup getParent() {
        return parent;
    }

    public String getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public Location getOrigin() {
        return origin;
    }

    public void setOrigin(Location origin) {
        this.origin = origin;
    }

    public Location getMin() {
        return min;
    }

    public void setMin(Location min) {
        this.min = min;
    }

    public Location getMax() {
        return max;
    }

    public void setMax(Location max) {
        this.max = max;
    }

    public List<Stage> getStages() {
        return stages;
    }

    public void addStage(Stage stage) {
        stages.add(stage);
    }

    public List<Location> getSpawns() {
        return spawns;
    }

    public void addSpawn(Location spawn) {
        spawns.add(spawn);
    }

    public List<Buff> getBuffs() {
        return buffs;
    }

    public void addBuff(Buff buff) {
        buffs.add(buff);
    }

    public List<Checkpoint> getCheckpoints() {
        return checkpoints;
    }

    public void addCheckpoint(Checkpoint checkpoint) {
        checkpoints.add(checkpoint);
    }

    public List<LootChest> getLootChests() {
        return lootChests;
    }

    public void addLootChest(LootChest lootChest) {
        lootChests.add(lootChest);
    }

    public List<Teleporter> getTeleporters() {
        return teleporters;
    }

    public void addTeleporter(Teleporter teleporter) {
        teleporters.add(teleporter);
    }

    public List<Trap> getTraps() {
        return traps;
    }

    public void addTrap(Trap trap) {
        traps.add(trap);
    }

    /**
     * Delegates to the group, so all its instances share one expire action; start, end and remove
     * allow it to be null.
     */
    public ExpireAction getExpireAction() {
        return parent.getExpireAction();
    }

    /**
     * Linear search that returns the first stage with that id, or null, which lets checkStage skip
     * a branch that names no stage.
     */
    public Stage getStage(String id) {
        return stages.stream().filter(s -> s.getId().equals(id)).findFirst().orElse(null);
    }

    public Buff getBuff(String id) {
        return buffs.stream().filter(b -> b.getId().equals(id)).findFirst().orElse(null);
    }

    public Checkpoint getCheckpoint(String id) {
        return checkpoints.stream().filter(c -> c.getId().equals(id)).findFirst().orElse(null);
    }

    public LootChest getLootChest(String id) {
        return lootChests.stream().filter(l -> l.getId().equals(id)).findFirst().orElse(null);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Running
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    /*
     * Places the map, saves where the challengers were and their game mode, sends them to the spawns,
     * starts the initial stage and the expire time
     */
    public void start() {
        // Challengers must already be in DungeonData before start, as MenuCommand adds them.
        DungeonData data = DungeonData.getData(this);
        // The map is placed synchronously before anyone is teleported, so players land on placed
        // blocks.
        placeMap();
        data.setRunning(true);
        data.setStartedAt(System.currentTimeMillis());
        MythicDungeons.inst().getCompatibilityManager().getCitizens().ifPresent(c -> c.register(this));
        MythicDungeons.inst().getDisplayManager().create(this);
        ObjectHandler.start(this);
        int i = 0;
        // i counts teleported players: with 3 spawns the 4th player gets spawn 0 again. Previous
        // and original game mode both start as the current mode; freezePlayer later overwrites
        // only the previous one, so remove can restore the original.
        for (Player player : data.getOnlineChallengers()) {
            PlayerData playerData = MythicDungeons.inst().getPlayerManager().getData(player);
            playerData.setPreviousLocation(player.getLocation().clone());
            playerData.setPreviousGameMode(player.getGameMode());
            playerData.setOriginalGameMode(player.getGameMode());
            if (!spawns.isEmpty())
                player.teleport(spawns.get(i++ % spawns.size()).clone());
        }
        // Only the first stage flagged initial starts here; other stages start through branches.
        for (Stage stage : stages) {
            if (stage.isInitial()) {
                startStage(stage);
                break;
            }
        }
        ExpireAction expire = getExpireAction();
        // The expire time is in seconds, multiplied by 20 for ticks, so 600 gives 12000 ticks. No
        // expire action, or a time of 0 or less, means no time limit. The task is kept in
        // DungeonData so that end cancels it.
        if (expire != null && expire.getTime() > 0)
            later(expire.getTime() * 20L, () -> end(false));
    }

    /*
     * The group's schematic, its lowest corner at the instance's min
     */
    private void placeMap() {
        // With no schematic or a missing file, the instance runs on whatever blocks are already
        // there.
        if (parent.getSchematic() == null || !parent.getSchematic().exists())
            return;
        try {
            Clipboard cb = SchematicUtils.getClipboardFromFile(parent.getSchematic());
            BlockVector3 cmin = cb.getMinimumPoint();
            BlockVector3 cmax = cb.getMaximumPoint();
            World world = min.getWorld();
            // Copies only block types, block by block, shifting each clipboard position by min
            // minus cmin. With cmin (10,64,10) and min (1000,70,0), clipboard (12,64,10) lands at
            // (1002,70,0).
            for (int x = cmin.getX(); x <= cmax.getX(); x++)
                for (int y = cmin.getY(); y <= cmax.getY(); y++)
                    for (int z = cmin.getZ(); z <= cmax.getZ(); z++)
                        world.getBlockAt(min.getBlockX() + x - cmin.getX(), min.getBlockY() + y - cmin.getY(), min.getBlockZ() + z - cmin.getZ())
                                .setType(BukkitAdapter.adapt(cb.getBlock(BlockVector3.at(x, y, z)).getBlockType()));
        } catch (IOException e) {
            // A read failure is logged, and start carries on without the map.
            MythicLogger.error("Dungeon " + type + " could not place its schematic. " + e.getMessage());
        }
    }

    /**
     * Every delayed task is recorded in DungeonData, so end and remove can cancel those still
     * pending.
     */
    private void later(long ticks, Runnable task) {
        BukkitTask t = Bukkit.getScheduler().runTaskLater(MythicDungeons.inst(), task, ticks);
        DungeonData.getData(this).getTasks().add(t);
    }

    private void runActions(List<Action> actions) {
        // Each action waits its own delay in ticks, counted from this call rather than from the
        // previous action.
        for (Action action : actions)
            later(action.delay, () -> action.execute(this));
    }

    /*
     * After its delay the stage is the running one and its actions run
     */
    public void startStage(Stage stage) {
        // The stage delay is in ticks. The ended check stops a stage that was scheduled just
        // before the end from starting.
        later(stage.getDelay(), () -> {
            DungeonData data = DungeonData.getData(this);
            if (data.isEnded())
                return;
            data.setCurrentStage(stage);
            // The stage's displays are added to the active displays under the stage, and
            // checkStage takes them out with removeAll(stage) on completion.
            MythicDungeons.inst().getDisplayManager().getActiveDisplays().putAll(stage, stage.getDisplays());
            runActions(stage.getActions());
            // Checked at once, so a stage whose objectives are already done completes without
            // waiting a second.
            checkStage();
            // items held are looked at every second while the stage runs
            BukkitTask timer = Bukkit.getScheduler().runTaskTimer(MythicDungeons.inst(), () -> {
                // Once the stage is no longer current the timer does nothing; it is cancelled with
                // the other tasks at end.
                if (data.getCurrentStage() == stage) {
                    checkItems(stage, data.getOnlineChallengers());
                    checkStage();
                }
            }, 20, 20);
            data.getTasks().add(timer);
        });
    }

    /**
     * Sets hasItem on each HasItemObjective whose test passes and never resets it, so dropping the
     * items later does not undo the objective.
     */
    private static void checkItems(Stage stage, List<Player> players) {
        for (Objective objective : stage.getObjectives()) {
            if (!(objective instanceof HasItemObjective))
                continue;
            HasItemObjective o = (HasItemObjective) objective;
            // A player passes by holding every listed item. Exact matching uses containsAtLeast
            // with the target's amount. Fuzzy matching compares only the material and adds up
            // amounts: for 5 IRON_INGOT, stacks of 3 and 2 with any meta pass.
            Predicate<Player> has = p -> o.items.stream().allMatch(item -> {
                ItemStack target = ItemParser.fromString(item);
                if (!o.fuzzy)
                    return p.getInventory().containsAtLeast(target, target.getAmount());
                int n = 0;
                for (ItemStack it : p.getInventory().getContents())
                    if (it != null && it.getType() == target.getType())
                        n += it.getAmount();
                return n >= target.getAmount();
            });
            // allPlayer needs every online challenger to pass, otherwise one is enough; with no
            // online challengers nothing is set.
            if (!players.isEmpty() && (o.allPlayer ? players.stream().allMatch(has) : players.stream().anyMatch(has)))
                o.hasItem = true;
        }
    }

    /*
     * Completes the running stage when all its objectives are completed (the listeners call it after each update)
     */
    public void checkStage() {
        DungeonData data = DungeonData.getData(this);
        Stage stage = data.getCurrentStage();
        // The display is refreshed on every check while a stage runs, even when the stage does not
        // complete.
        if (stage != null && !data.isEnded())
            MythicDungeons.inst().getDisplayManager().replace(this, stage);
        if (stage == null || data.isEnded() || !stage.getObjectives().stream().allMatch(Objective::isCompleted))
            return;
        // Clearing the current stage first makes the stage timer and later checks stop acting on
        // it, so it completes only once.
        data.setCurrentStage(null);
        MythicDungeons.inst().getDisplayManager().getActiveDisplays().removeAll(stage);
        // end(true) sets the ended flag and cancels pending tasks first; the completions are
        // scheduled after that, so they are not cancelled with them.
        if (stage.isEnd())
            end(true);
        // an end stage's completions run after the end, within the expire teleport time
        runActions(stage.getCompletions());
        if (stage.isEnd())
            return;
        // Branches are tried in order, and only the first that names an existing stage starts. If
        // none matches, the dungeon goes on with no current stage.
        for (Branch branch : stage.getBranches()) {
            Stage next = getStage(branch.conf.getString("id"));
            if (next != null) {
                startStage(next);
                return;
            }
        }
    }

    /*
     * The end: rewards when finished, the running stage's fail actions when failed (expired or out of lives);
     * the players go back after the expire teleport time and the instance is removed
     */
    public void end(boolean success) {
        DungeonData data = DungeonData.getData(this);
        // The ended flag makes end run only once, whether it comes from the expire timer, a
        // completed end stage or any other caller.
        if (data.isEnded())
            return;
        data.setEnded(true);
        // The running stage is read before it is cleared, so its fail actions can run below.
        Stage stage = data.getCurrentStage();
        data.setCurrentStage(null);
        // Every pending task, including the expire timer and stage timers, is cancelled and the
        // list cleared before fail actions and remove are scheduled into it.
        for (BukkitTask task : data.getTasks())
            task.cancel();
        data.getTasks().clear();
        MythicDungeons.inst().getDisplayManager().stop(this);
        ObjectHandler.stop(this);
        MythicDungeons.inst().getCompatibilityManager().getCitizens().ifPresent(c -> c.unregister(this));
        if (success) {
            giveRewards(data.getOnlineChallengers());
        } else if (stage != null) {
            runActions(stage.getFailActions());
        }
        for (Player player : data.getOnlineChallengers())
            MythicBoard.showTo(player.getUniqueId(), new EndingBoard(type, player.getUniqueId())).replace("%dungeon%", parent.getName());
        ExpireAction expire = getExpireAction();
        // The teleport time is in seconds; with no expire action the instance is removed on the
        // next tick.
        later(expire != null ? expire.getTeleport() * 20L : 0, this::remove);
    }

    private void giveRewards(List<Player> players) {
        // Guaranteed rewards go to every player. The others are weighted, and at most one of them
        // is drawn and given to everyone.
        List<Reward> weighted = new ArrayList<>();
        int total = 0;
        for (Reward reward : parent.getRewards()) {
            if (reward.isGuaranteed()) {
                players.forEach(reward::give);
            } else {
                weighted.add(reward);
                total += reward.getChance();
            }
        }
        if (total > 0) {
            // The draw falls in [0, total) and walks down the weights. With chances 50, 30, 20 and
            // a draw of 65, it goes to 15, then to -15 at the second reward, so the second reward
            // is given.
            int draw = (int) (Math.random() * total);
            for (Reward reward : weighted) {
                draw -= reward.getChance();
                if (draw < 0) {
                    players.forEach(reward::give);
                    break;
                }
            }
        }
    }

    /*
     * Players back where they were (or to the designated place), mobs and spawners gone, the slot free
     */
    private void remove() {
        DungeonData data = DungeonData.getData(this);
        ExpireAction expire = getExpireAction();
        for (Player player : data.getOnlineChallengers()) {
            PlayerData playerData = MythicDungeons.inst().getPlayerManager().getData(player);
            // A player still spectating is unfrozen first, which also removes the dummy.
            if (playerData.getSpectateDummy() != null)
                unfreezePlayer(player);
            // DESIGNATED sends everyone to the one configured place. Otherwise each player goes
            // back to where start recorded them, and nobody is moved when that place is null.
            Location back = expire != null && expire.getTeleportTo() == ExpireAction.ExpireTp.DESIGNATED ? expire.getDesignated()
                    : playerData.getPreviousLocation();
            if (back != null)
                player.teleport(back.clone());
            // The original game mode saved at start undoes any spectator mode left from freezing.
            if (playerData.getOriginalGameMode() != null)
                player.setGameMode(playerData.getOriginalGameMode());
            playerData.setPreviousLocation(null);
            MythicBoard.hideFrom(player.getUniqueId());
        }
        for (BukkitTask task : data.getTasks())
            task.cancel();
        // Mobs and MythicMobs spawners recorded during the run are removed; the spawners only when
        // MythicMobs is loaded.
        for (Entity entity : data.getSpawned())
            entity.remove();
        if (MythicBukkit.inst() != null)
            data.getSpawners().forEach(MythicBukkit.inst().getSpawnerManager()::removeSpawner);
        // The slot is freed in the group and the instance's data dropped last, after everything
        // that reads it.
        data.setRunning(false);
        parent.removeDungeon(id);
        DungeonData.remove(this);
    }

    public void freezePlayer(Player player) {
        freezePlayer(player, player.getLocation());
    }

    /*
     * The player watches as a spectator; a dummy named after them stays at the location they come back to
     */
    public void freezePlayer(Player player, Location location) {
        PlayerData playerData = MythicDungeons.inst().getPlayerManager().getData(player);
        // Freezing a second time does nothing, so the first dummy and the saved game mode are
        // kept.
        if (playerData.getSpectateDummy() != null)
            return;
        // An armor stand marks the spot the player returns to, with their name shown above it.
        ArmorStand dummy = location.getWorld().spawn(location.clone(), ArmorStand.class);
        dummy.setCustomName(player.getName());
        dummy.setCustomNameVisible(true);
        playerData.setSpectateDummy(dummy);
        playerData.setSpectateLocation(location.clone());
        playerData.setPreviousGameMode(player.getGameMode());
        player.setGameMode(GameMode.SPECTATOR);
    }

    public void unfreezePlayer(Player player) {
        PlayerData playerData = MythicDungeons.inst().getPlayerManager().getData(player);
        if (playerData.getSpectateDummy() == null)
            return;
        playerData.getSpectateDummy().remove();
        playerData.setSpectateDummy(null);
        // The player returns to where the freezing happened.
        if (playerData.getSpectateLocation() != null)
            player.teleport(playerData.getSpectateLocation());
        playerData.setSpectateLocation(null);
        // Restores the game mode saved at freezing, or SURVIVAL when none was saved.
        player.setGameMode(playerData.getPreviousGameMode() != null ? playerData.getPreviousGameMode() : GameMode.SURVIVAL);
    }
}
