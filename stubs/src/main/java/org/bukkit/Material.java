// Stand-in for the game server's API (org.bukkit.Material): the materials the plug-ins name, and a few common ones.
package org.bukkit;

public enum Material {
	AIR, STONE, DIRT, GRASS_BLOCK, BEDROCK, OAK_PLANKS, OAK_LOG, OAK_FENCE, OAK_SIGN, OAK_TRAPDOOR, OAK_BUTTON, CHEST,
	CRAFTING_TABLE, BEACON, END_PORTAL_FRAME, IRON_BARS, EMERALD_BLOCK, REDSTONE_BLOCK, COMMAND_BLOCK, BLACK_WOOL,
	WHITE_STAINED_GLASS_PANE, STAINED_GLASS_PANE, GLASS, ARROW, PLAYER_HEAD, CLOCK, BOOK, PAPER, BARRIER, ARMOR_STAND,
	SPLASH_POTION, LINGERING_POTION, POTION, QUARTZ, EMERALD, DIAMOND, GOLD_INGOT, IRON_INGOT, VILLAGER_SPAWN_EGG,
	SUNFLOWER, ITEM_FRAME, EXPERIENCE_BOTTLE, END_CRYSTAL, DIAMOND_SWORD, IRON_SWORD, WOODEN_SWORD, DIAMOND_PICKAXE,
	BOW, STICK, BLAZE_ROD, BONE, APPLE, BREAD, LEGACY_SKULL_ITEM;

	public boolean isAir() {
		return this == AIR;
	}

	public static Material matchMaterial(String name) {
		try {
			return valueOf(name.toUpperCase().replace(' ', '_').replace("MINECRAFT:", ""));
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
