/*
 * Drives the objects of running dungeons from one timer per dungeon. start creates a State and a
 * task that each tick advances its counter, updates buffs, checkpoint objectives, teleporters and
 * traps against the online challengers, and last redraws the per-player highlights; stop drops the
 * State with its holograms and effects. Standing times live in since and cooldowns in readyAt,
 * under string keys that carry a player's UUID when an object is per player. Loot chests open
 * through the interact listener, which needs the dungeon's State, so chests work only between
 * start and stop.
 */
package to.gallalix.factorycraft.mythicdungeons.handlers.dungeons;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scheduler.BukkitTask;

import de.slikey.effectlib.EffectManager;
import to.gallalix.factorycraft.mythicdungeons.MythicDungeons;
import to.gallalix.factorycraft.mythicdungeons.compatibility.EffectLibSupport;
import to.gallalix.factorycraft.mythicdungeons.compatibility.HologramProvider;
import to.gallalix.factorycraft.mythicdungeons.compatibility.IHologram;
import to.gallalix.factorycraft.mythicdungeons.dungeons.Dungeon;
import to.gallalix.factorycraft.mythicdungeons.dungeons.DungeonData;
import to.gallalix.factorycraft.mythicdungeons.dungeons.LootTable;
import to.gallalix.factorycraft.mythicdungeons.dungeons.objectives.Buff;
import to.gallalix.factorycraft.mythicdungeons.dungeons.objectives.Checkpoint;
import to.gallalix.factorycraft.mythicdungeons.dungeons.objectives.Highlight;
import to.gallalix.factorycraft.mythicdungeons.dungeons.objectives.LootChest;
import to.gallalix.factorycraft.mythicdungeons.dungeons.objectives.Teleporter;
import to.gallalix.factorycraft.mythicdungeons.dungeons.objectives.traps.ArrowTrap;
import to.gallalix.factorycraft.mythicdungeons.dungeons.objectives.traps.DamageTrap;
import to.gallalix.factorycraft.mythicdungeons.dungeons.objectives.traps.FireTrap;
import to.gallalix.factorycraft.mythicdungeons.dungeons.objectives.traps.Trap;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.Stage;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.objectives.BuffClaimObjective;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.objectives.CheckpointObjective;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.objectives.Objective;
import to.gallalix.factorycraft.mythicdungeons.utils.ItemParser;
import to.gallalix.factorycraft.mythicdungeons.utils.JsonConfig;
import to.gallalix.factorycraft.mythicdungeons.utils.Utils;

/*
 * The objects of a running dungeon, on its own clock of ticks: buffs claimed by standing in range for their time (then
 * their cooldown, or claimed for good), loot chests opened by a right click (filled from their items and loot tables,
 * per player or shared, renewed after their time), teleporters used by standing in range for their time (then their
 * cooldown), and traps acting on the dungeon's players at their interval. Times are in seconds, intervals in ticks.
 */
public class ObjectHandler implements Listener {
    /**
     * One State per running dungeon from start until stop; the interact listener finds a dungeon's
     * State here.
     */
    private static final Map<Dungeon, State> STATES = new HashMap<>();

    static class State {
        /**
         * Ticks since start; each run of the task adds 1, and every since, readyAt and interval
         * check compares against it.
         */
        long now;
        /**
         * Key to the tick before a player first met the condition, so the first tick already
         * counts as 1; the key is dropped as soon as the condition breaks.
         */
        final Map<String, Long> since = new HashMap<>();
        /**
         * Key to the tick a cooldown or chest renewal ends; a missing key reads as 0, which means
         * ready.
         */
        final Map<String, Long> readyAt = new HashMap<>();
        /**
         * Buff keys claimed for good, never offered again.
         */
        final Set<String> done = new HashSet<>();
        /**
         * Filled chest inventories per chest key, kept until a renewal replaces them.
         */
        final Map<String, Inventory> chests = new HashMap<>();
        /**
         * Last phase per "name:uuid" highlight, so a highlight is redrawn only when its phase
         * changes.
         */
        final Map<String, Integer> phases = new HashMap<>();
        /**
         * Every hologram created, for stop to remove.
         */
        final List<IHologram> holograms = new ArrayList<>();
        final Map<String, EffectManager> effects = new HashMap<>();
    }

    public static void start(Dungeon dungeon) {
        State state = new State();
        STATES.put(dungeon, state);
        DungeonData data = DungeonData.getData(dungeon);
        // The task starts after 1 tick and repeats each tick; highlights run last so their phases
        // reflect this tick's claims and teleports.
        BukkitTask task = Bukkit.getScheduler().runTaskTimer(MythicDungeons.inst(), () -> {
            state.now++;
            List<Player> players = data.getOnlineChallengers();
            for (Buff buff : dungeon.getBuffs())
                buff(dungeon, buff, players, state);
            checkpoints(dungeon, players, state);
            for (Teleporter tp : dungeon.getTeleporters())
                teleporter(tp, players, state);
            for (Trap trap : dungeon.getTraps())
                trap(trap, players, state.now);
            highlights(dungeon, players, state);
        }, 1, 1);
        data.getTasks().add(task);
    }

    public static void stop(Dungeon dungeon) {
        State state = STATES.remove(dungeon);
        if (state != null) {
            state.holograms.forEach(IHologram::remove);
            state.effects.values().forEach(EffectLibSupport::removeEffect);
        }
    }

    /**
     * True while anyone stands in range: since keys are the prefix, a colon and a player UUID, so
     * "buff:3" matches "buff:3:<uuid>" while the colon keeps "buff:30:<uuid>" out.
     */
    private static boolean pending(State state, String prefix) {
        return state.since.keySet().stream().anyMatch(k -> k.startsWith(prefix + ":"));
    }

    /*
     * Each object's phase (1 idle, 2 claiming / opened / teleporting, 3 cooldown / claimed / renew) shown to each
     * player of the dungeon by a hologram of their own, at the phase's offset above the object
     */
    private static void highlights(Dungeon dungeon, List<Player> players, State state) {
        HologramProvider provider = MythicDungeons.inst().getHologramManager().getProvider().orElse(null);
        for (Player player : players) {
            String me = ":" + player.getUniqueId();
            for (Buff b : dungeon.getBuffs()) {
                String key = "buff:" + b.getId() + (b.isPerPlayer() ? me : "");
                highlight(provider, state, player, "Buff-" + b.getId(), b.getLocation(), b.getHighlight(),
                        state.done.contains(key) || state.readyAt.getOrDefault(key, 0L) > state.now ? 3 : pending(state, key) ? 2 : 1);
            }
            for (Checkpoint cp : dungeon.getCheckpoints()) {
                // its location, else its region's centre, else its first point
                Location at = cp.getLocation() != null ? cp.getLocation() : cp.getMin() != null ? centre(cp.getMin(), cp.getMax())
                        : cp.getPoint().isEmpty() ? null : cp.getPoint().get(0);
                highlight(provider, state, player, "Checkpoint-" + cp.getId(), at, cp.getHighlight(),
                        DungeonData.getData(dungeon).getCheckpointReached().contains(cp.getId()) ? 3 : 1);
            }
            for (LootChest l : dungeon.getLootChests()) {
                String key = "chest:" + l.getId() + (l.isPerPlayer() ? me : "");
                // Phase 1 before the first opening (no inventory for the key), 3 once a renewal is
                // due, 2 while the opened stock is current.
                highlight(provider, state, player, "LootChest-" + l.getId(), l.getLocation(), l.getHighlight(), !state.chests.containsKey(key) ? 1
                        : l.getRenew() > 0 && state.readyAt.getOrDefault(key, 0L) <= state.now ? 3 : 2);
            }
            for (Teleporter t : dungeon.getTeleporters()) {
                String key = "tp:" + t.getId();
                highlight(provider, state, player, "Teleporter-" + t.getId(), t.getLocation(), t.getHighlight(),
                        state.readyAt.getOrDefault(key, 0L) > state.now ? 3 : pending(state, key) ? 2 : 1);
            }
        }
    }

    private static void highlight(HologramProvider provider, State state, Player player, String name, Location at, Highlight h, int phase) {
        String key = name + ":" + player.getUniqueId();
        // put stores the new phase and returns the old one, so an unchanged phase stops here; a
        // null location or highlight returns first and records no phase.
        if (at == null || h == null || Integer.valueOf(phase).equals(state.phases.put(key, phase)))
            return;
        // The old phase's effect is removed before the new phase's effects start, and these start
        // only when EffectLib is loaded.
        if (state.effects.containsKey(key))
            EffectLibSupport.removeEffect(state.effects.remove(key));
        List<String> effects = phase == 1 ? h.getPhase1Effect() : phase == 2 ? h.getPhase2Effect() : h.getPhase3Effect();
        if (effects != null && !effects.isEmpty() && Bukkit.getPluginManager().getPlugin("EffectLib") != null)
            state.effects.put(key, EffectLibSupport.addEffect(effects, List.of(at), List.of(player.getUniqueId())));
        // Without a hologram provider only effects are shown, though the phase is still recorded.
        if (provider == null)
            return;
        List<String> lines = phase == 1 ? h.getPhase1Hologram() : phase == 2 ? h.getPhase2Hologram() : h.getPhase3Hologram();
        double offset = phase == 1 ? h.getPhase1Offset() : phase == 2 ? h.getPhase2Offset() : h.getPhase3Offset();
        IHologram hologram = provider.getHologram(name, player.getUniqueId());
        // A new hologram is created only when the phase has lines; an existing one gets its lines,
        // empty when none, and moves to the new phase's offset.
        if (hologram == null) {
            if (lines == null || lines.isEmpty())
                return;
            hologram = provider.createHologram(name, player.getUniqueId(), at.clone().add(0, offset, 0));
            state.holograms.add(hologram);
            hologram.show();
        }
        hologram.setLines(lines != null ? lines : new ArrayList<>());
        hologram.move(at.clone().add(0, offset, 0));
    }

    private static Location centre(Location min, Location max) {
        // Midpoint of the box: min (0, 60, 0) and max (10, 70, 4) give (5, 65, 2), in min's world.
        return min.clone().add((max.getX() - min.getX()) / 2, (max.getY() - min.getY()) / 2, (max.getZ() - min.getZ()) / 2);
    }

    private static boolean near(Location at, double range, Player player) {
        // The world check comes first because Location.distance throws for locations in different
        // worlds.
        return at.getWorld().equals(player.getWorld()) && at.distance(player.getLocation()) <= range;
    }

    private static void buff(Dungeon dungeon, Buff buff, List<Player> players, State state) {
        for (Player player : players) {
            String key = "buff:" + buff.getId() + (buff.isPerPlayer() ? ":" + player.getUniqueId() : "");
            if (state.done.contains(key) || state.readyAt.getOrDefault(key, 0L) > state.now)
                continue;
            if (!near(buff.getLocation(), buff.getRange(), player)) {
                // Leaving range resets this player's timer, so the time must be stood out without
                // a break.
                state.since.remove(key + ":" + player.getUniqueId());
                continue;
            }
            // Time is in seconds, so times 20: with time 3, entering at tick 100 stores 99 and the
            // claim comes at tick 159, as 159 - 99 = 60.
            long since = state.since.computeIfAbsent(key + ":" + player.getUniqueId(), k -> state.now - 1);
            if (state.now - since < buff.getTime() * 20)
                continue;
            // A team buff gives its potions to every online challenger, not only the one who stood
            // there.
            for (Player to : buff.isToTeam() ? players : List.of(player))
                buff.getPotions().forEach(to::addPotionEffect);
            Stage stage = StageHandler.stage(dungeon);
            // Buff-claim objectives of the current stage naming this buff are marked claimed
            // before the stage is checked.
            for (Objective objective : stage == null ? List.<Objective>of() : stage.getObjectives())
                if (objective instanceof BuffClaimObjective && ((BuffClaimObjective) objective).bfId.equals(buff.getId()))
                    ((BuffClaimObjective) objective).claimed = true;
            dungeon.checkStage();
            // Every player's timer under this key is cleared, so the next claim starts from zero.
            state.since.keySet().removeIf(k -> k.startsWith(key));
            // A REPEAT buff with renew >= 0 cools down for renew seconds (with 0 it is ready again
            // on the next tick); any other buff is claimed for good.
            if (Buff.BuffType.REPEAT.name().equals(buff.getType()) && buff.getRenew() >= 0)
                state.readyAt.put(key, state.now + buff.getRenew() * 20);
            else
                state.done.add(key);
        }
    }

    /*
     * A checkpoint objective is reached when its players (every challenger with allplayer) are at the checkpoint, at
     * each of its points with allpoint, sneaking with sneak, for its time in ticks
     */
    private static void checkpoints(Dungeon dungeon, List<Player> players, State state) {
        Stage stage = StageHandler.stage(dungeon);
        // Only the current stage's uncompleted checkpoint objectives are checked, once per tick
        // each.
        for (Objective objective : stage == null ? List.<Objective>of() : stage.getObjectives()) {
            if (!(objective instanceof CheckpointObjective) || objective.isCompleted())
                continue;
            CheckpointObjective o = (CheckpointObjective) objective;
            Checkpoint cp = dungeon.getCheckpoint(o.cpId);
            Predicate<Player> ready = p -> !o.sneak || p.isSneaking();
            Predicate<Player> at = p -> ready.test(p) && StageHandler.reached(cp, p.getLocation());
            // With allPoint every point of the checkpoint needs some ready player within its
            // range, on top of the allPlayer or any-player test; an empty player list never
            // counts.
            boolean there = !players.isEmpty() && (o.allPlayer ? players.stream().allMatch(at) : players.stream().anyMatch(at))
                    && (!o.allPoint || cp.getPoint().stream().allMatch(l -> players.stream().anyMatch(p -> ready.test(p) && near(l, cp.getRange(), p))));
            String key = "cp:" + o.cpId;
            if (!there)
                state.since.remove(key);
            else if (state.now - state.since.computeIfAbsent(key, k -> state.now - 1) >= o.time) {
                o.cpReached = true;
                dungeon.checkStage();
            }
        }
    }

    private static void teleporter(Teleporter tp, List<Player> players, State state) {
        String key = "tp:" + tp.getId();
        // The cooldown is per teleporter and shared by all players.
        if (state.readyAt.getOrDefault(key, 0L) > state.now)
            return;
        for (Player player : players) {
            String at = key + ":" + player.getUniqueId();
            if (!near(tp.getLocation(), tp.getRange(), player)) {
                state.since.remove(at);
                continue;
            }
            long since = state.since.computeIfAbsent(at, k -> state.now - 1);
            if (state.now - since < tp.getTime() * 20)
                continue;
            // The first player in list order to finish their time is moved to a copy of the
            // destination; everyone's timers are cleared and the cooldown starts, and return ends
            // the pass for this teleporter.
            player.teleport(tp.getDest().clone());
            state.since.keySet().removeIf(k -> k.startsWith(key));
            state.readyAt.put(key, state.now + tp.getCooldown() * 20);
            return;
        }
    }

    private static void trap(Trap trap, List<Player> players, long now) {
        if (trap instanceof ArrowTrap) {
            ArrowTrap a = (ArrowTrap) trap;
            // Fires when the tick is a multiple of the interval: interval 40 fires at ticks 40, 80
            // and so on; zero or below never fires.
            if (a.getInterval() <= 0 || now % a.getInterval() != 0)
                return;
            // A spread of 0 shoots the arrow straight along the location's direction.
            Arrow arrow = a.getLocation().getWorld().spawnArrow(a.getLocation(), a.getLocation().getDirection(), (float) a.getVelocity(), 0);
            arrow.setDamage(a.getDamage());
            arrow.setFireTicks(a.getFireTicks());
            for (PotionEffect effect : a.getPotions())
                arrow.addCustomEffect(effect, true);
        } else if (trap instanceof DamageTrap) {
            DamageTrap d = (DamageTrap) trap;
            if (d.getInterval() <= 0 || now % d.getInterval() != 0)
                return;
            for (Player player : players)
                if (Utils.inRegion(player.getLocation(), d.getMin(), d.getMax()))
                    player.damage(d.getDamage());
        } else if (trap instanceof FireTrap) {
            // Count: "<particles> <interval>"
            FireTrap f = (FireTrap) trap;
            int[] count = f.getCount();
            // Without a second value the interval is 20 ticks, and without a first one a single
            // particle is spawned.
            long interval = count.length > 1 ? count[1] : 20;
            if (interval <= 0 || now % interval != 0)
                return;
            // The string is a particle name then up to four numbers for the X, Y and Z offsets and
            // the extra value; the name must be a Particle constant and the rest numbers, or
            // valueOf or parseDouble throws.
            String[] p = f.getParticleString().trim().split("\\s+");
            Location center = centre(f.getMin(), f.getMax());
            center.getWorld().spawnParticle(Particle.valueOf(p[0]), center, count.length > 0 ? count[0] : 1, p.length > 1 ? Double.parseDouble(p[1]) : 0,
                    p.length > 2 ? Double.parseDouble(p[2]) : 0, p.length > 3 ? Double.parseDouble(p[3]) : 0, p.length > 4 ? Double.parseDouble(p[4]) : 0);
            for (Player player : players) {
                if (Utils.inRegion(player.getLocation(), f.getMin(), f.getMax())) {
                    player.setFireTicks(f.getFireTicks());
                    player.damage(f.getDamage());
                }
            }
        }
    }

    /*
     * A right click on a loot chest's block opens its inventory instead of the block's own
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onInteract(PlayerInteractEvent event) {
        // Only right clicks on a block can open a loot chest.
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK || event.getClickedBlock() == null)
            return;
        Dungeon dungeon = StageHandler.in(event.getPlayer());
        // A player outside a dungeon, or in one without a State, keeps the block's usual
        // behaviour.
        State state = dungeon == null ? null : STATES.get(dungeon);
        if (state == null)
            return;
        for (LootChest chest : dungeon.getLootChests()) {
            // The chest's location is reduced to its block's location so it matches the clicked
            // block's whole-number coordinates.
            if (!chest.getLocation().getBlock().getLocation().equals(event.getClickedBlock().getLocation()))
                continue;
            // Cancelling keeps the block's own inventory or action from running.
            event.setCancelled(true);
            Player player = event.getPlayer();
            String key = "chest:" + chest.getId() + (chest.isPerPlayer() ? ":" + player.getUniqueId() : "");
            Inventory inventory = state.chests.get(key);
            // A new inventory is filled when none exists or a renewal is due; with renew 0 the
            // first fill is kept for the whole run, as the renewal test needs renew above 0.
            if (inventory == null || (chest.getRenew() > 0 && state.readyAt.getOrDefault(key, 0L) <= state.now)) {
                inventory = Bukkit.createInventory(null, chest.getSize(), ChatColor.translateAlternateColorCodes('&', chest.getTitle()));
                // Items that don't fit the chest's size are left out, as addItem's leftovers are
                // not used.
                inventory.addItem(fill(chest).toArray(new ItemStack[0]));
                state.chests.put(key, inventory);
                state.readyAt.put(key, state.now + chest.getRenew() * 20);
            }
            // The chest's potions are given on every opening, not only the first.
            chest.getPotions().forEach(player::addPotionEffect);
            player.openInventory(inventory);
            return;
        }
    }

    private static List<ItemStack> fill(LootChest chest) {
        List<ItemStack> items = new ArrayList<>();
        for (String item : chest.getItems()) {
            if (item.startsWith("LootTable")) {
                // The id is read from the entry's JSON; an unknown table adds nothing.
                LootTable table = MythicDungeons.inst().getLootTableManager().getLootTables().get(new JsonConfig(item).getString("id"));
                if (table != null)
                    items.addAll(table.getDrawnItems());
            } else {
                // An entry that parses to no item is skipped.
                ItemStack stack = ItemParser.fromString(item);
                if (stack != null)
                    items.add(stack);
            }
        }
        return items;
    }
}
