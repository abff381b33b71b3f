// Stand-in for the game server's API (org.bukkit.inventory.ItemFactory): makes the empty meta of a material (a
// SkullMeta for a player head, none for air).
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemFactory {
	public ItemMeta getItemMeta(Material material) {
		return material == Material.AIR ? null : new ItemStack(material).getItemMeta();
	}
}
