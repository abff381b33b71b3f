package to.gallalix.factorycraft.mythicdungeons.handlers.dungeons;

import java.util.IdentityHashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;

import io.lumine.mythic.bukkit.MythicBukkit;
import to.gallalix.factorycraft.mythicdungeons.MythicDungeons;
import to.gallalix.factorycraft.mythicdungeons.dungeons.Dungeon;
import to.gallalix.factorycraft.mythicdungeons.dungeons.DungeonData;
import to.gallalix.factorycraft.mythicdungeons.dungeons.DungeonGroup;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.Stage;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.objectives.DamageObjective;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.objectives.MobObjective;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.objectives.MythicMobObjective;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.objectives.Objective;
import to.gallalix.factorycraft.mythicdungeons.utils.Utils;

/*
 * Updates the objectives of the running stage from what happens in a running dungeon, then lets the dungeon check its stage
 */
public class StageHandler implements Listener {
	// kills counted for Mob objectives of an amount (the objective keeps only whether it is done)
	private final Map<Objective, Integer> kills = new IdentityHashMap<>();

	/*
	 * The running dungeon whose map holds the location, or null
	 */
	static Dungeon at(Location location) {
		for (DungeonGroup group : MythicDungeons.inst().getDungeonManager().getGroups().values()) {
			for (Dungeon dungeon : group.getDungeons().values()) {
				if (DungeonData.getData(dungeon).isRunning() && Utils.inRegion(location, dungeon.getMin(), dungeon.getMax()))
					return dungeon;
			}
		}
		return null;
	}

	/*
	 * The running dungeon the player is in, or null
	 */
	static Dungeon in(Player player) {
		Dungeon dungeon = MythicDungeons.inst().getDungeonManager().getJoined(player);
		return dungeon != null && DungeonData.getData(dungeon).isRunning() ? dungeon : null;
	}

	static Stage stage(Dungeon dungeon) {
		return dungeon == null ? null : DungeonData.getData(dungeon).getCurrentStage();
	}

	@EventHandler
	public void onDeath(EntityDeathEvent event) {
		Entity entity = event.getEntity();
		Dungeon dungeon = at(entity.getLocation());
		Stage stage = stage(dungeon);
		if (stage == null)
			return;
		String mythicType = MythicBukkit.inst() != null ? MythicBukkit.inst().getMobManager().getMythicMobType(entity) : null;
		for (Objective objective : stage.getObjectives()) {
			if (objective instanceof MythicMobObjective) {
				MythicMobObjective mm = (MythicMobObjective) objective;
				if (mm.type.equals(mythicType))
					mm.mobKilled++;
			}
			if (objective instanceof MobObjective) {
				MobObjective mob = (MobObjective) objective;
				if (mob.types.contains(entity.getType()) && (mob.name == null || mob.name.equals(entity.getCustomName()))) {
					int n = kills.merge(mob, 1, Integer::sum);
					if (n >= mob.amount)
						mob.killed = true;
				}
			}
		}
		dungeon.checkStage();
	}

	@EventHandler
	public void onDamage(EntityDamageByEntityEvent event) {
		if (!(event.getDamager() instanceof Player) || event.isCancelled())
			return;
		Dungeon dungeon = in((Player) event.getDamager());
		Stage stage = stage(dungeon);
		if (stage == null)
			return;
		for (Objective objective : stage.getObjectives()) {
			if (objective instanceof DamageObjective) {
				DamageObjective damage = (DamageObjective) objective;
				if ((damage.raw ? event.getDamage() : event.getFinalDamage()) >= damage.damage)
					damage.damaged++;
			}
		}
		dungeon.checkStage();
	}
}
