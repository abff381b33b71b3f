/*
 * Cancels damage between players, including projectiles whose shooter is a player, when the victim
 * is in a running dungeon whose group blocks PvP. Damagers with the bypass or admin permission are
 * exempt. Only the victim's dungeon is looked up, so an attacker standing outside any dungeon is
 * blocked as well.
 */
package to.gallalix.factorycraft.mythicdungeons.handlers.players;

import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

import to.gallalix.factorycraft.mythicdungeons.MythicDungeons;
import to.gallalix.factorycraft.mythicdungeons.dungeons.Dungeon;
import to.gallalix.factorycraft.mythicdungeons.dungeons.DungeonData;
import to.gallalix.factorycraft.mythicdungeons.dungeons.DungeonGroup;

public class PvPHandler implements Listener {
	
	@EventHandler
	public void onPvP(EntityDamageByEntityEvent event) {
		// A projectile's damage comes from the player who shot it
		Object source = event.getDamager() instanceof Projectile ? ((Projectile) event.getDamager()).getShooter() : event.getDamager();
		if (!(source instanceof Player)) {
			return;
		}
		if (!(event.getEntity() instanceof Player)) {
			return;
		}
		Player damager = (Player) source;
		Player victim = (Player) event.getEntity();
		if (damager.hasPermission("MythicDungeons.Bypass.Dungeons.PvP") || damager.hasPermission("MythicDungeons.Admin")) {
			return;
		}
		// A victim in no dungeon, or in one not yet running, takes damage normally.
		Dungeon joined = MythicDungeons.inst().getDungeonManager().getJoined(victim);
		if (joined == null) {
			return;
		}
		DungeonGroup parent = joined.getParent();
		if (!DungeonData.getData(joined).isRunning()) {
			return;
		}
		if (!parent.isBlockPvP()) {
			return;
		}
		event.setCancelled(true);
	}
}
