// Stand-in for the game server's API (org.bukkit.Sound): the sounds the plug-ins play.
package org.bukkit;

public enum Sound {
	UI_BUTTON_CLICK, BLOCK_CHEST_LOCKED, BLOCK_NOTE_BLOCK_PLING, ENTITY_ITEM_BREAK, ENTITY_FIREWORK_ROCKET_BLAST
}
