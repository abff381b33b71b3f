/*
 * Runs particle effects with one EffectManager per addEffect call. A scheduler task drives each
 * manager, repeating every 20 ticks from the first tick. TASKS ties each manager to its task, so
 * removeEffect can cancel the task and then dispose of the manager. hideEffect and showEffect
 * switch EffectLib's ignore flag for a viewer who is online.
 */
package to.gallalix.factorycraft.mythicdungeons.compatibility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

import de.slikey.effectlib.EffectManager;
import to.gallalix.factorycraft.mythicdungeons.MythicDungeons;

/*
 * Particle effects through EffectLib: each definition ("PARTICLE [amount]", or a name of the effect manager) shown
 * at each location to the viewers every second, until removed
 */
public final class EffectLibSupport {
    private static final Map<EffectManager, BukkitTask> TASKS = new ConcurrentHashMap<>();

    private EffectLibSupport() {
    }

    public static EffectManager addEffect(List<String> effects, List<Location> locations, List<UUID> viewers) {
        EffectManager manager = new EffectManager(MythicDungeons.inst());
        BukkitTask task = Bukkit.getScheduler().runTaskTimer(MythicDungeons.inst(), () -> {
            List<Player> players = new ArrayList<>();
            // Viewers are looked up on every run, so those offline at that moment are skipped and
            // those who return are shown the effect again.
            for (UUID uuid : viewers)
                if (Bukkit.getPlayer(uuid) != null)
                    players.add(Bukkit.getPlayer(uuid));
            for (String effect : effects) {
                // Each definition is first resolved through the plugin's effect manager, then
                // split on whitespace. "FLAME 5" shows 5 FLAME particles, and "flame" shows 1
                // after upper-casing.
                String[] words = MythicDungeons.inst().getEffectManager().resolve(effect).trim().split("\\s+");
                // Every definition is displayed at every location, to the online viewers only.
                for (Location location : locations)
                    manager.display(Particle.valueOf(words[0].toUpperCase()), location, 0, 0, 0, 0, words.length > 1 ? Integer.parseInt(words[1]) : 1, 1, null, null, (byte) 0, 0, players);
            }
        }, 0, 20);
        TASKS.put(manager, task);
        return manager;
    }

    public static void hideEffect(EffectManager manager, UUID uuid) {
        if (Bukkit.getPlayer(uuid) != null)
            manager.ignorePlayer(Bukkit.getPlayer(uuid), true);
    }

    public static void showEffect(EffectManager manager, UUID uuid) {
        if (Bukkit.getPlayer(uuid) != null)
            manager.ignorePlayer(Bukkit.getPlayer(uuid), false);
    }

    public static void removeEffect(EffectManager manager) {
        // The timer is cancelled before the manager is disposed, so it does not call display on a
        // disposed manager.
        BukkitTask task = TASKS.remove(manager);
        if (task != null)
            task.cancel();
        manager.dispose();
    }
}
