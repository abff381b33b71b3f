// The host's console, continued: the verb that registers an item in one of the item plug-ins' registries (MMOItems,
// MythicMobs, ItemsAdder, EcoItems, EcoArmor, Talismans, MythicDrops), answered as "[server] ...".
package standin;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import com.tealcube.minecraft.bukkit.mythicdrops.api.MythicDrops;
import com.tealcube.minecraft.bukkit.mythicdrops.api.MythicDropsApi;
import com.willfp.ecoarmor.sets.ArmorSets;
import com.willfp.ecoarmor.sets.ArmorSlot;
import com.willfp.ecoarmor.upgrades.Tiers;
import com.willfp.ecoitems.items.EcoItems;
import com.willfp.talismans.talismans.Talismans;

import dev.lone.itemsadder.api.CustomStack;
import io.lumine.mythic.bukkit.MythicBukkit;
import net.Indyuce.mmoitems.MMOItems;

final class ItemVerbs {
	private final Server server;

	ItemVerbs(Server server) {
		this.server = server;
	}

	private static ItemStack named(String material, String name) {
		ItemStack item = new ItemStack(Material.valueOf(material.toUpperCase()));
		if (!name.isEmpty()) {
			ItemMeta meta = item.getItemMeta();
			meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));
			item.setItemMeta(meta);
		}
		return item;
	}

	/**
	 * item PLUGIN[:KIND] ID MATERIAL [display name]: registers an item of that plug-in, made from the material. KIND is
	 * MMOItems' item type, EcoArmor's "crystal" (an upgrade tier's crystal; else a set, MATERIAL its pieces' prefix such
	 * as DIAMOND) or MythicDrops' "socket-gem" (else a custom item). An ItemsAdder ID is namespace:id.
	 */
	void item(String[] w) {
		String[] plugin = w[1].split(":", 2);
		String kind = plugin.length > 1 ? plugin[1] : "";
		String id = w[2];
		String name = String.join(" ", Arrays.copyOfRange(w, 4, w.length));
		if (server.getPluginManager().getPlugin(plugin[0]) == null) {
			server.print("server", plugin[0] + " is not present");
			return;
		}
		ItemStack made;
		switch (plugin[0]) {
		case "MMOItems":
			made = MMOItems.plugin.register(kind, id, named(w[3], name));
			break;
		case "MythicMobs":
			MythicBukkit.inst().getItemManager().register(id, named(w[3], name));
			made = MythicBukkit.inst().getItemManager().getItemStack(id);
			break;
		case "ItemsAdder":
			made = CustomStack.register(id, named(w[3], name)).getItemStack();
			break;
		case "EcoItems":
			made = EcoItems.INSTANCE.register(id, named(w[3], name)).getItemStack();
			break;
		case "EcoArmor":
			if (kind.equals("crystal")) {
				made = Tiers.register(id, named(w[3], name)).getCrystal();
			} else {
				Map<ArmorSlot, ItemStack> pieces = new EnumMap<>(ArmorSlot.class);
				for (ArmorSlot slot : ArmorSlot.values()) {
					pieces.put(slot, named(w[3] + "_" + slot, name));
				}
				made = ArmorSets.register(id, pieces).getItemStack(ArmorSlot.HELMET);
			}
			break;
		case "Talismans":
			made = Talismans.register(id, named(w[3], name)).getItemStack();
			break;
		case "MythicDrops": {
			MythicDrops drops = MythicDropsApi.getMythicDrops();
			if (kind.equals("socket-gem")) {
				made = drops.getProductionLine().getSocketGemItemFactory()
						.toItemStack(drops.getSocketGemManager().register(id, new MythicDrops.SocketGem(id, named(w[3], name))));
			} else {
				made = drops.getProductionLine().getCustomItemFactory()
						.toItemStack(drops.getCustomItemManager().register(id, new MythicDrops.CustomItem(id, named(w[3], name))));
			}
			break;
		}
		default:
			server.print("server", "no item plug-in " + plugin[0]);
			return;
		}
		server.print("server", "registered " + w[1] + " " + id + ": " + MoreVerbs.describe(made));
	}
}
