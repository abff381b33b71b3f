/*
 * Casts the skill for a matched combination. It maps the combination to the skill's lore, requires
 * that lore on the held item, runs the configured command as the player and restarts the cooldown.
 */
package to.gallalix.factorycraft.CombinationHits;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import to.gallalix.factorycraft.CombinationHits.Utils.ConfigManager;
import to.gallalix.factorycraft.CombinationHits.Utils.Utils;

public class SkillsHandler {
	public static void castSkills(Player p, HashMap<Player, String> combinations) {
		String name = Utils.getClickCombination(p, combinations);
		String targetLore = ConfigManager.getValueByValue(name, "Name", "Lore");
		// The skill fires only when the held item's lore contains the configured lore after
		// getText processing.
		if (Utils.getLoreInHand(p).contains(Utils.getText(targetLore))) {
			// skills code: run the command configured for this lore
			String command = ConfigManager.getValueByValue(targetLore, "Lore", "Commands");
			if (command != null) {
				p.performCommand(command);
			}
			// Cancelling the old countdown first keeps one task per player; otherwise two tasks
			// would both decrement the same cooldown entry.
			Bukkit.getServer().getScheduler().cancelTask(CooldownHandler.schedulerId.getOrDefault(p, 0));
			CooldownHandler.cooldownPerLevel(p);
		}
	}
}
