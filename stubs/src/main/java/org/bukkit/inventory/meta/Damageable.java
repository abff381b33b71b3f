// Stand-in for the game server's API (org.bukkit.inventory.meta.Damageable): the damage (used durability) of an item.
package org.bukkit.inventory.meta;

public interface Damageable {
	boolean hasDamage();

	int getDamage();

	void setDamage(int damage);
}
