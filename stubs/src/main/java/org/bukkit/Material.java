// Stand-in for the game server's API (org.bukkit.Material): the materials the plug-ins name, and a few common ones.
package org.bukkit;

public enum Material {
	AIR, STONE, DIRT, GRASS_BLOCK, BEDROCK, OAK_PLANKS, OAK_LOG, OAK_FENCE, OAK_SIGN, OAK_TRAPDOOR, OAK_BUTTON, CHEST,
	CRAFTING_TABLE, BEACON, END_PORTAL_FRAME, IRON_BARS, EMERALD_BLOCK, REDSTONE_BLOCK, COMMAND_BLOCK, BLACK_WOOL, GRAY_STAINED_GLASS_PANE,
	LIME_STAINED_GLASS_PANE, RED_STAINED_GLASS_PANE, IRON_NUGGET, GOLD_NUGGET, LIME_DYE, GRAY_DYE, TRIPWIRE_HOOK, NAME_TAG,
	WRITABLE_BOOK,
	WHITE_STAINED_GLASS_PANE, STAINED_GLASS_PANE, GLASS, ARROW, PLAYER_HEAD, CLOCK, BOOK, PAPER, BARRIER, ARMOR_STAND,
	SPLASH_POTION, LINGERING_POTION, POTION, QUARTZ, EMERALD, DIAMOND, GOLD_INGOT, IRON_INGOT, VILLAGER_SPAWN_EGG,
	SUNFLOWER, ITEM_FRAME, EXPERIENCE_BOTTLE, END_CRYSTAL, DIAMOND_SWORD, IRON_SWORD, WOODEN_SWORD, DIAMOND_PICKAXE,
	DIAMOND_HELMET, DIAMOND_CHESTPLATE, DIAMOND_LEGGINGS, DIAMOND_BOOTS, NETHER_STAR, PRISMARINE_SHARD, ENCHANTED_BOOK,
	BOW, STICK, BLAZE_ROD, BONE, APPLE, BREAD, LEGACY_SKULL_ITEM;

	public org.bukkit.block.data.BlockData createBlockData() {
		return new org.bukkit.block.data.BlockData(this);
	}

	public boolean isAir() {
		return this == AIR;
	}

	public static Material getMaterial(String name) {
		try {
			return name == null ? null : valueOf(name);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	public static Material matchMaterial(String name) {
		try {
			return valueOf(name.toUpperCase().replace(' ', '_').replace("MINECRAFT:", ""));
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
