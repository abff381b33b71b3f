// Stand-in for the game server's API (org.bukkit.entity.Entity): an entity with an id, a type, a location and a name.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;

public class Entity {
	private final int id;
	private final EntityType type;
	private UUID uuid;
	private Location location;
	private String customName;
	private boolean customNameVisible;
	private boolean dead;

	public Entity(Location location, EntityType type) {
		this.id = Bukkit.getServer().nextEntityId();
		this.uuid = new UUID(0x5374616e64496eL, id);
		this.location = location.clone();
		this.type = type;
	}

	protected void setUniqueId(UUID uuid) {
		this.uuid = uuid;
	}

	public int getEntityId() {
		return id;
	}

	public UUID getUniqueId() {
		return uuid;
	}

	public EntityType getType() {
		return type;
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public World getWorld() {
		return location.getWorld();
	}

	public Location getLocation() {
		return location.clone();
	}

	public boolean teleport(Location to) {
		this.location = to.clone();
		return true;
	}

	public String getName() {
		// Without a custom name this gives the type in sentence case, such as "Armor stand" for
		// ARMOR_STAND, not the game's translated name.
		return customName != null ? customName : type.name().charAt(0) + type.name().substring(1).toLowerCase().replace('_', ' ');
	}

	public String getCustomName() {
		return customName;
	}

	public void setCustomName(String name) {
		this.customName = name;
	}

	public void setCustomNameVisible(boolean flag) {
		this.customNameVisible = flag;
	}

	public void remove() {
		dead = true;
	}

	public boolean isDead() {
		return dead;
	}

	private org.bukkit.util.Vector velocity = new org.bukkit.util.Vector(0, 0, 0);

	public org.bukkit.util.Vector getVelocity() {
		return new org.bukkit.util.Vector(velocity.getX(), velocity.getY(), velocity.getZ());
	}

	public void setVelocity(org.bukkit.util.Vector velocity) {
		this.velocity = new org.bukkit.util.Vector(velocity.getX(), velocity.getY(), velocity.getZ());
	}
}
