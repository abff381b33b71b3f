// The host's console, continued: the verbs on money, open inventories, entities, holograms, leaving players and
// reloading the plug-ins (see the README), each printing its answer as "[server] ...".
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;

import com.gmail.filoghost.holographicdisplays.api.Hologram;
import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;
import com.gmail.filoghost.holographicdisplays.api.line.HologramLine;

import me.libraryaddict.disguise.DisguiseAPI;
import me.libraryaddict.disguise.disguisetypes.Disguise;
import net.milkbowl.vault.economy.Economy;

final class MoreVerbs {
	private final Server server;

	MoreVerbs(Server server) {
		this.server = server;
	}

	private void say(String text) {
		server.print("server", text);
	}

	/** Vault's economy is registered with the server's services when the Vault stand-in is present. */
	void registerEconomy() {
		Plugin vault = server.getPluginManager().getPlugin("Vault");
		if (vault != null) {
			server.getServicesManager().register(Economy.class, new Economy(), vault);
		}
	}

	/** money NAME [amount]: sets (or shows) the player's balance. */
	void money(Player p, String[] w) {
		RegisteredServiceProvider<Economy> economy = server.getServicesManager().getRegistration(Economy.class);
		if (economy == null) {
			say("no economy");
			return;
		}
		if (w.length > 2) {
			economy.getProvider().depositPlayer(p, Double.parseDouble(w[2]) - economy.getProvider().getBalance(p));
		}
		say(p.getName() + " has " + economy.getProvider().getBalance(p));
	}

	/** give NAME MATERIAL [amount]: adds stacks of that item to the player's inventory, as the server's /give. */
	void give(Player p, String[] w) {
		for (int left = w.length > 3 ? Integer.parseInt(w[3]) : 1; left > 0; left -= 64) {
			p.getInventory().addItem(new ItemStack(Material.valueOf(w[2].toUpperCase()), Math.min(64, left)));
		}
	}

	static String describe(ItemStack item) {
		if (item == null) {
			return "nothing";
		}
		StringBuilder s = new StringBuilder(item.getType() + " x" + item.getAmount());
		ItemMeta meta = item.getItemMeta();
		if (meta != null && meta.hasDisplayName()) {
			s.append(" \"").append(meta.getDisplayName()).append('"');
		}
		if (meta != null && meta.hasLore()) {
			s.append(" lore ").append(String.join(" | ", meta.getLore()).replace("\n", "\\n"));
		}
		if (meta instanceof SkullMeta && ((SkullMeta) meta).getOwningPlayer() != null) {
			s.append(" skin ").append(((SkullMeta) meta).getOwningPlayer().getName());
		}
		return s.toString();
	}

	private static String at(Location l) {
		return l.getX() + " " + l.getY() + " " + l.getZ();
	}

	/** inv NAME: the open inventory's title and items, the item on the cursor, then the player's own items. */
	void inv(Player p) {
		InventoryView view = p.getOpenInventory();
		say(p.getName() + " has open: " + view.getTitle());
		Inventory top = view.getTopInventory();
		for (int i = 0; i < top.getSize(); i++) {
			if (top.getItem(i) != null) {
				say("top " + i + ": " + describe(top.getItem(i)));
			}
		}
		if (view.getCursor() != null) {
			say("cursor: " + describe(view.getCursor()));
		}
		for (int i = 0; i < 41; i++) {
			if (p.getInventory().getItem(i) != null) {
				say("own " + i + ": " + describe(p.getInventory().getItem(i)));
			}
		}
	}

	/**
	 * slot NAME N [left|right|shift|key K]: clicks raw slot N of the open view, or presses number key K over it; a
	 * click nobody cancels moves items.
	 */
	void slot(Player p, String[] w) {
		InventoryView view = p.getOpenInventory();
		int raw = Integer.parseInt(w[2]);
		String how = w.length > 3 ? w[3] : "left";
		ClickType click = how.equals("right") ? ClickType.RIGHT : how.equals("shift") ? ClickType.SHIFT_LEFT
				: how.equals("key") ? ClickType.NUMBER_KEY : ClickType.LEFT;
		InventoryClickEvent event = new InventoryClickEvent(view, raw, click);
		server.getPluginManager().callEvent(event);
		if (event.isCancelled() || event.getClickedInventory() == null) {
			return;
		}
		Inventory inv = event.getClickedInventory();
		int slot = event.getSlot();
		ItemStack current = inv.getItem(slot);
		ItemStack cursor = view.getCursor();
		if (click == ClickType.NUMBER_KEY) {
			int hotbar = Integer.parseInt(w[4]) - 1;
			inv.setItem(slot, p.getInventory().getItem(hotbar));
			p.getInventory().setItem(hotbar, current);
		} else if (click.isShiftClick()) {
			if (current != null) {
				Inventory other = inv == view.getTopInventory() ? view.getBottomInventory() : view.getTopInventory();
				Map<Integer, ItemStack> left = other.addItem(current);
				inv.setItem(slot, left.isEmpty() ? null : left.get(0));
			}
		} else if (cursor == null && current != null) {
			int take = click == ClickType.RIGHT ? (current.getAmount() + 1) / 2 : current.getAmount();
			ItemStack picked = current.clone();
			picked.setAmount(take);
			current.setAmount(current.getAmount() - take);
			inv.setItem(slot, current.getAmount() == 0 ? null : current);
			view.setCursor(picked);
		} else if (cursor != null && (current == null || current.isSimilar(cursor))) {
			int put = click == ClickType.RIGHT ? 1 : cursor.getAmount();
			ItemStack placed = cursor.clone();
			placed.setAmount((current == null ? 0 : current.getAmount()) + put);
			inv.setItem(slot, placed);
			cursor.setAmount(cursor.getAmount() - put);
			view.setCursor(cursor.getAmount() == 0 ? null : cursor);
		} else if (cursor != null) {
			inv.setItem(slot, cursor);
			view.setCursor(current);
		}
	}

	/** kill ENTITY_ID: the entity dies; its death event runs and the server drops what is left in the drops. */
	void kill(Entity e) {
		List<ItemStack> drops = new ArrayList<>();
		if (e instanceof ArmorStand) {
			drops.add(new ItemStack(Material.ARMOR_STAND));
			if (((ArmorStand) e).getHelmet() != null) {
				drops.add(((ArmorStand) e).getHelmet());
			}
		}
		if (e instanceof LivingEntity) {
			((LivingEntity) e).setHealth(0);
			server.getPluginManager().callEvent(new EntityDeathEvent((LivingEntity) e, drops));
		}
		e.remove();
		say("killed " + e.getType() + " " + e.getEntityId());
		for (ItemStack drop : drops) {
			Item item = e.getWorld().dropItem(e.getLocation(), drop);
			say("dropped " + describe(drop) + " as " + item.getEntityId());
		}
	}

	/** entities: every entity of the world, with its place, disguise and helmet or item. */
	void entities() {
		for (Entity e : server.getWorlds().get(0).getEntities()) {
			StringBuilder s = new StringBuilder(e.getEntityId() + " " + e.getType() + " " + e.getName() + " at " + at(e.getLocation()));
			Disguise disguise = DisguiseAPI.getDisguise(e);
			if (disguise != null) {
				s.append(" disguised as ").append(disguise.getType()).append(disguise.getWatcher().isInvisible() ? " (invisible)" : "");
			}
			if (e instanceof ArmorStand && ((ArmorStand) e).getHelmet() != null) {
				s.append(" helmet ").append(describe(((ArmorStand) e).getHelmet()));
			}
			if (e instanceof Item) {
				s.append(": ").append(describe(((Item) e).getItemStack()));
			}
			say(s.toString());
		}
	}

	/** holograms: every hologram of every plug-in, with its place and lines. */
	void holograms() {
		for (Plugin plugin : server.getPluginManager().getPlugins()) {
			for (Hologram h : HologramsAPI.getHolograms(plugin)) {
				List<String> lines = new ArrayList<>();
				for (HologramLine line : h.getLines()) {
					lines.add(line.getText());
				}
				say("hologram of " + plugin.getName() + " at " + at(h.getLocation()) + ": " + String.join(" | ", lines));
			}
		}
		ObjectVerbs.decentHolograms(server);
	}

	/** reload: every plug-in is disabled (its holograms and the disguises go with them) and enabled again; the
	 * world and its entities stay, as with the server's /reload. */
	void reload() {
		for (Plugin plugin : server.getPluginManager().getPlugins()) {
			server.getPluginManager().disablePlugin(plugin);
			HologramsAPI.clear(plugin);
		}
		DisguiseAPI.clear();
		server.enablePlugins();
	}
}
