// Stand-in for MythicDrops' settings: the names (with & colours) of the unidentified item, the identity tome and the
// socket extender.
package com.tealcube.minecraft.bukkit.mythicdrops.api.settings;

/**
 * Each name here is fixed in code, with no setter, while MythicDrops loads these from its
 * configuration files.
 */
public class SettingsManager {
	private final IdentifyingSettings identifying = new IdentifyingSettings();
	private final ItemSettings socketExtender = new ItemSettings("&6Socket Extender");

	public IdentifyingSettings getIdentifyingSettings() {
		return identifying;
	}

	public ItemSettings getSocketExtender() {
		return socketExtender;
	}

	public static class IdentifyingSettings {
		private final Items items = new Items();

		public Items getItems() {
			return items;
		}
	}

	public static class Items {
		private final ItemSettings unidentifiedItem = new ItemSettings("&fUnidentified Item");
		private final ItemSettings identityTome = new ItemSettings("&5Identity Tome");

		public ItemSettings getUnidentifiedItem() {
			return unidentifiedItem;
		}

		public ItemSettings getIdentityTome() {
			return identityTome;
		}
	}

	public static class ItemSettings {
		private String name;

		ItemSettings(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}
}
