/*
 * Places the preview screen's bottom-row items. Slot 45 holds the return button on page 1 and the
 * previous-page arrow after that, slot 49 shows the page from ViewLootsGui.ViewPage, and slot 53
 * holds next page. It mirrors MainPageButton, but reads the preview page map and uses quartz for
 * the return button.
 */
package to.gallalix.factorycraft.LootBox.GUI;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import to.gallalix.factorycraft.LootBox.Utils.Lang;

public class ViewPageButton {
	
	public static void setPrevPage(Inventory inv) {
		ItemStack item = new ItemStack(Material.ARROW, 1);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(Lang.PREV_PAGE.toString());
		item.setItemMeta(meta);
		// 设置物品在GUI中的位置
		inv.setItem(45, item);
	}
	
	public static void setCurrPage(Inventory inv,Player player) {
		ItemStack item = new ItemStack(Material.EMERALD, 1);
		ItemMeta meta = item.getItemMeta();
		// The page defaults to 1. When the player has no entry, the default is also stored in
		// ViewPage, so the counter matches the page ViewLootsGui displays.
		int page = 1;
		if(ViewLootsGui.ViewPage.get(player) != null) {
			page = ViewLootsGui.ViewPage.get(player);
		}else {
			ViewLootsGui.ViewPage.put(player, 1);
		}
		String name = Lang.CURR_PAGE.toString().replaceAll("%PAGE%", String.valueOf(page));
		meta.setDisplayName(name);
		item.setItemMeta(meta);
		inv.setItem(49, item);
	}
	
	public static void setNextPage(Inventory inv) {
		ItemStack item = new ItemStack(Material.ARROW, 1);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(Lang.NEXT_PAGE.toString());
		item.setItemMeta(meta);
		// 设置物品在GUI中的位置
		inv.setItem(53, item);
	}
	
	/**
	 * setReturn writes slot 45, the same slot as setPrevPage, so only one of the two can be shown
	 * at a time.
	 */
	public static void setReturn(Inventory inv) {
		ItemStack item = new ItemStack(Material.QUARTZ, 1);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(Lang.RETURN.toString());
		item.setItemMeta(meta);
		// 设置物品在GUI中的位置
		inv.setItem(45, item);
	}
}
