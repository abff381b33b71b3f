/*
 * Decides whether a player's current combination names a configured skill by looking it up through
 * ConfigManager.
 */
package to.gallalix.factorycraft.CombinationHits.Events;

import java.util.HashMap;

import org.bukkit.entity.Player;

import to.gallalix.factorycraft.CombinationHits.Utils.ConfigManager;
import to.gallalix.factorycraft.CombinationHits.Utils.Utils;

public class HitsChecker {
	
	public static boolean isHitValid(Player p,HashMap<Player, String> combinations){
		
		String currentClick = Utils.getClickCombination(p, combinations);
		
		if(ConfigManager.getSkillsByValue(currentClick, "Name")==null){
			return false;
		}
		
		// With zero configured skills the loop body never runs, so false is returned even when the
		// name was found.
		for (int i = 0; i < ConfigManager.getSkillsCount(); i++) {

			if (ConfigManager.getSkillsByValue(currentClick, "Name") != null) {
				return true;
			}

		}
		return false;
	}

}
