/*
 * Builds a 27-slot confirmation screen for buying the box type that was clicked in the purchase
 * menu, then opens it for the player. The new inventory is stored in the shared
 * PurchaseGui.PurchaseInv field, replacing whatever PurchaseGui built there last. It looks the
 * clicked index up in PurchaseGui.BoxTypeList, so PurchaseGui must have filled that list first.
 */
package to.gallalix.factorycraft.LootBox.GUI;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.Plugin;

import to.gallalix.factorycraft.LootBox.Main;
import to.gallalix.factorycraft.LootBox.Utils.Lang;
import to.gallalix.factorycraft.LootBox.Utils.PurcUtils;
import to.gallalix.factorycraft.LootBox.Utils.SkullUtils;

public class ConfirmGui {
	static Plugin plugin = Main.getInstance();
	public static void ConfirmGui(Player player, int clickedItemIndex){
		// 设置容器标题和大小
		PurchaseGui.PurchaseInv = Bukkit.createInventory(null, 27, Lang.CONFIRM_TITLE.toString());
		// The confirm button fills the three left columns of every row (slots 0-2, 9-11 and
		// 18-20), and one ItemStack is reused for all nine slots.
		ItemStack Confirm = new ItemStack(Material.EMERALD_BLOCK, 1);
		ItemMeta ConfirmMeta = Confirm.getItemMeta();
		ConfirmMeta.setDisplayName(Lang.CONFIRM.toString());
		Confirm.setItemMeta(ConfirmMeta);
		PurchaseGui.PurchaseInv.setItem(0, Confirm);
		PurchaseGui.PurchaseInv.setItem(1, Confirm);
		PurchaseGui.PurchaseInv.setItem(2, Confirm);
		PurchaseGui.PurchaseInv.setItem(9, Confirm);
		PurchaseGui.PurchaseInv.setItem(10, Confirm);
		PurchaseGui.PurchaseInv.setItem(11, Confirm);
		PurchaseGui.PurchaseInv.setItem(18, Confirm);
		PurchaseGui.PurchaseInv.setItem(19, Confirm);
		PurchaseGui.PurchaseInv.setItem(20, Confirm);
		
		// The cancel button mirrors it in the three right columns (slots 6-8, 15-17 and 24-26),
		// leaving the middle columns free.
		ItemStack Cancel = new ItemStack(Material.REDSTONE_BLOCK, 1);
		ItemMeta CancelMeta = Cancel.getItemMeta();
		CancelMeta.setDisplayName(Lang.CANCEL.toString());
		Cancel.setItemMeta(CancelMeta);
		PurchaseGui.PurchaseInv.setItem(6, Cancel);
		PurchaseGui.PurchaseInv.setItem(7, Cancel);
		PurchaseGui.PurchaseInv.setItem(8, Cancel);
		PurchaseGui.PurchaseInv.setItem(15, Cancel);
		PurchaseGui.PurchaseInv.setItem(16, Cancel);
		PurchaseGui.PurchaseInv.setItem(17, Cancel);
		PurchaseGui.PurchaseInv.setItem(24, Cancel);
		PurchaseGui.PurchaseInv.setItem(25, Cancel);
		PurchaseGui.PurchaseInv.setItem(26, Cancel);
		

		// clickedItemIndex must be a valid position in BoxTypeList, or get throws
		// IndexOutOfBoundsException.
		String boxType = PurchaseGui.BoxTypeList.get(clickedItemIndex);
		// 处理宝箱头颅
		ItemStack preview = SkullUtils.getPlayerHead();
		SkullMeta meta = (SkullMeta) preview.getItemMeta();
		String displayName = PurcUtils.getDisplayName(boxType);
		String name = Lang.CONFIRM_PREVIEW.toString().replaceAll("%ITEM%", displayName);
		// The price is printed with Double.toString, so a price of 100 shows as 100.0.
		name = name.replaceAll("%PRICE%", Double.toString(PurcUtils.getBoxPrice(boxType)));
		meta.setDisplayName(name);
		meta.setOwningPlayer(SkullUtils.getSkullOwner(boxType));
		preview.setItemMeta(meta);

		// Slot 13 is the centre of the 3x9 grid, between the two button blocks.
		PurchaseGui.PurchaseInv.setItem(13, preview);
		
		player.openInventory(PurchaseGui.PurchaseInv);
	}
}
