/*
 * Builds the 54-slot box shop menu for one player. Each box type from PurcUtils becomes a
 * player-head item carrying its description and the price lore, and the type names are recorded in
 * BoxTypeList in the same order. The first 45 slots show one page of heads, chosen by the player's
 * MainPage entry, and MainPageButton fills the bottom row. These fields are static and shared by
 * every player. ConfirmGui and ViewLootsGui read BoxTypeList by index, so they rely on this method
 * having run first.
 */
package to.gallalix.factorycraft.LootBox.GUI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.Plugin;

import to.gallalix.factorycraft.LootBox.Main;
import to.gallalix.factorycraft.LootBox.Utils.Lang;
import to.gallalix.factorycraft.LootBox.Utils.PurcUtils;
import to.gallalix.factorycraft.LootBox.Utils.SkullUtils;

public class PurchaseGui {
	static Plugin plugin = Main.getInstance();
	/**
	 * Current menu page for each player; when a player has no entry, page 1 is used.
	 */
	public static HashMap<Player, Integer>MainPage = new HashMap<>();
	public static HashMap<Player, String>SelectedBox = new HashMap<>();
	public static List<String> BoxTypeList;
	public static Inventory PurchaseInv = null;
	
    // 创建要放置在购物GUI中的自定义物品列表
	public static void PurchaseGui(Player viewer) {
		// 设置容器标题和大小
		PurchaseInv = Bukkit.createInventory(viewer, 54, Lang.TITLE.toString());
		
		// The list is rebuilt on every call, so an index always refers to the order of the most
		// recent build.
		BoxTypeList = new ArrayList<>();
		List<ItemStack> mainPageItems = new ArrayList<>();
		// 循环填充菜单
		for (String boxType : PurcUtils.getBoxTypeList()) {
			// 处理宝箱头颅
			ItemStack head = SkullUtils.getPlayerHead();
			SkullMeta meta = (SkullMeta) head.getItemMeta();
			meta.setDisplayName(PurcUtils.getDisplayName(boxType));
			meta.setOwningPlayer(SkullUtils.getSkullOwner(boxType));
			// 处理LORE
			List<String> loreList = new ArrayList<>();
			for (String lore : PurcUtils.getBoxDescription(boxType)) {
				loreList.add(lore);
			}
			// 处理附加说明信息
			List<String> lore = new ArrayList<>();
			// 获取 Lore 文本
			String[] loreLines = Lang.LORE.toString().split("\n");
			//将 Lore 文本添加到列表中
			for (int j = 0; j < loreLines.length; j++) {
				lore.add(loreLines[j]);
			}
			// Each newline-separated line of Lang.LORE is appended after the box's own
			// description, with %PRICE% replaced by the box price.
			for (String extraLore : lore) {
			    // 替换文本中的占位符
			    String price = String.valueOf(PurcUtils.getBoxPrice(boxType));
			    extraLore = extraLore.replaceAll("%PRICE%", price);
			    // 将替换后的结果添加到 loreList 中
			    loreList.add(extraLore);
			}
			// 设置説明信息
			meta.setLore(loreList);
			head.setItemMeta(meta);
			// 记录宝箱类型并添加物品
			BoxTypeList.add(boxType);
			mainPageItems.add(head);
		}
		// 获取当前页数
		int page = 1;
		if(MainPage.get(viewer) != null) {
			page = MainPage.get(viewer);
		}else {MainPage.put(viewer, 1);
		}
		// 将物品添加到GUI中
		for (int i = 0; i < 45; i++) {
			// Maps a slot to an item: page 2, slot 0 gives index 45. The loop stops once index
			// reaches the item count, so with 50 items, page 2 fills slots 0-4 only.
			int index = page * 45 - 45 + i;
		    if (index == mainPageItems.size()) {
		        break;
		    }
		    PurchaseInv.setItem(i, mainPageItems.get(index));
		}
		if(page == 1) {
			//让上一页按钮变成关闭 GUI
			MainPageButton.setExit(PurchaseInv);
		}
		if(page > 1) {
			MainPageButton.setPrevPage(PurchaseInv);
		}
		// The page counter is shown only when there are at least 45 heads.
		if(mainPageItems.size() >= 45) {
			MainPageButton.setCurrPage(PurchaseInv, viewer);
		}
		// The next arrow appears only if items remain past this page. With 90 items on page 2, 90
		// < 90 is false, so no arrow is shown.
		if(page*45 < mainPageItems.size()) {
			MainPageButton.setNextPage(PurchaseInv);
		}
		// 向玩家显示GUI
		viewer.openInventory(PurchaseInv);
	}
}
