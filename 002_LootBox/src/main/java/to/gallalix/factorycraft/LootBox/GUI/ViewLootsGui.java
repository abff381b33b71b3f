/*
 * Shows the possible contents of the clicked box type in a 54-slot preview inventory, one page at
 * a time. Each stored item is copied, air entries are replaced by a white glass pane named
 * Nothing, and preview lore showing that entry's drop chance is appended. The page comes from the
 * player's ViewPage entry, and ViewPageButton fills the bottom row. ViewLootsInv is a single
 * static field that each call overwrites.
 */
package to.gallalix.factorycraft.LootBox.GUI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

import to.gallalix.factorycraft.LootBox.Main;
import to.gallalix.factorycraft.LootBox.Utils.Lang;
import to.gallalix.factorycraft.LootBox.Utils.PurcUtils;

public class ViewLootsGui {
	static Plugin plugin = Main.getInstance();
	public static Inventory ViewLootsInv = null;
	public static HashMap<Player, Integer>ViewPage = new HashMap<>();
	public static HashMap<Player, Integer>SelectedBoxIndex = new HashMap<>();
	public static void ViewLootsGui(Player player, int clickedItemIndex) {
		// The index refers to PurchaseGui.BoxTypeList, so it must match the order of the purchase
		// menu the player clicked in.
		String boxType = PurchaseGui.BoxTypeList.get(clickedItemIndex);
		String displayName = PurcUtils.getDisplayName(boxType);
		String viewTitle = Lang.PREVIEW_TITLE.toString().replaceAll("%ITEM%", displayName);
		// 设置容器标题和大小
		ViewLootsInv = Bukkit.createInventory(null, 54, viewTitle);
		
		List<ItemStack> viewPageItems = new ArrayList<>();
		int itemAmt = 0;
		// If fetching the box items throws, itemAmt stays 0 and the preview opens with only the
		// buttons.
		try {
			itemAmt = PurcUtils.getBoxItems(boxType).size();
		}catch (Exception e) {
		}
		// i counts from 1 because getDropChance takes the entry position. The item at list index
		// i-1 is paired with the chance for position i.
		for (int i = 1; i <= itemAmt; i++) {
		    // The item is cloned so that adding preview lore does not change the stored box item.
		    ItemStack item = PurcUtils.getBoxItems(boxType).get(i-1).clone();
		    if(item.getType() == Material.AIR) {
		    	item = new ItemStack(Material.WHITE_STAINED_GLASS_PANE, 1);
		    	ItemMeta airMeta = item.getItemMeta();
		    	airMeta.setDisplayName((ChatColor.WHITE) + "Nothing");
		    	item.setItemMeta(airMeta);
		    }
		    ItemMeta meta = item.getItemMeta();
		    List<String> loreList = new ArrayList<>();
		    // Any existing lore is kept, and the preview lines are added below it.
		    if(meta.hasLore()) {
		    	loreList = meta.getLore();
		    }
		    // 处理附加说明信息
		    List<String> lore = new ArrayList<>();
		    // 获取 Lore 文本
		    String[] loreLines = Lang.PREVIEW_LORE.toString().split("\n");
		    //将 Lore 文本添加到列表中
		    for (int j = 0; j < loreLines.length; j++) {
		    	lore.add(loreLines[j]);
		    }
		    for (String extraLore : lore) {
		        // 替换文本中的占位符
		        String chance = Integer.toString(PurcUtils.getDropChance(boxType, i));
		        extraLore = extraLore.replaceAll("%CHANCE%", chance);
		        // 将替换后的结果添加到 loreList 中
		        loreList.add(extraLore);
		    }
		    meta.setLore(loreList);
		    item.setItemMeta(meta);
		    viewPageItems.add(item);
		}
		// 获取当前页数
		int page = 1;
		if(ViewPage.get(player) != null) {
			page = ViewPage.get(player);
		}else {
			ViewPage.put(player, 1);
		}
		for (int i = 0; i < 45; i++) {
			// Paging works as in PurchaseGui: page 2 starts at item 45 and stops once the item
			// count is reached.
			int index = page * 45 - 45 + i;
		    if (index == viewPageItems.size()) {
		        break;
		    }
		    ViewLootsInv.setItem(i, viewPageItems.get(index));
		}
		if(page == 1) {
			//让上一页按钮变成返回按钮
			ViewPageButton.setReturn(ViewLootsInv);
		}
		if(page > 1) {
			ViewPageButton.setPrevPage(ViewLootsInv);
		}
		// The page counter is shown only for 45 or more items. The next arrow is shown only while
		// page*45 is below the item count.
		if(viewPageItems.size() >= 45) {
			ViewPageButton.setCurrPage(ViewLootsInv, player);
		}
		if(page*45 < viewPageItems.size()) {
			ViewPageButton.setNextPage(ViewLootsInv);
		}
		// 向玩家显示GUI
		player.openInventory(ViewLootsInv);
	}
}
