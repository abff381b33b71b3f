// Stand-in for the game server's API (org.bukkit.World): a named world holding blocks (air unless set), entities and chunks.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class World {
	private final String name;
	private final Map<String, Block> blocks = new HashMap<>();
	final List<Entity> entities = new ArrayList<>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** The lowest and the highest block height (those of a 1.18+ overworld). */
	public int getMinHeight() {
		return -64;
	}

	public int getMaxHeight() {
		return 320;
	}

	public Location getSpawnLocation() {
		return new Location(this, 0, 64, 0);
	}

	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(x + "," + y + "," + z, k -> new Block(this, x, y, z));
	}

	public List<Entity> getEntities() {
		List<Entity> all = new ArrayList<>(entities);
		all.removeIf(Entity::isDead);
		return all;
	}

	public List<Player> getPlayers() {
		List<Player> players = new ArrayList<>();
		for (Entity e : getEntities()) {
			if (e instanceof Player) {
				players.add((Player) e);
			}
		}
		return players;
	}

	public void addEntity(Entity entity) {
		entities.add(entity);
	}

	public Entity spawnEntity(Location location, EntityType type) {
		Entity entity;
		location = new Location(this, location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
		if (type == EntityType.ARMOR_STAND) {
			entity = new ArmorStand(location);
		} else if (type == EntityType.FIREWORK) {
			org.bukkit.entity.Firework firework = new org.bukkit.entity.Firework(location);
			org.bukkit.Bukkit.getScheduler().runServerTask(firework::fly);
			entity = firework;
		} else if (type.isAlive()) {
			entity = new LivingEntity(location, type);
		} else {
			entity = new Entity(location, type);
		}
		entities.add(entity);
		return entity;
	}

	public Item dropItem(Location location, org.bukkit.inventory.ItemStack item) {
		Item entity = new Item(location, item);
		entities.add(entity);
		return entity;
	}

	/** Every player in this world hears it ("[Steve sound] NAME"). */
	public void playSound(Location location, Sound sound, float volume, float pitch) {
		for (Player p : getPlayers()) {
			p.playSound(location, sound, volume, pitch);
		}
	}

	/** An arrow shot from there, flying from the next tick on (see Arrow). */
	public org.bukkit.entity.Arrow spawnArrow(Location location, org.bukkit.util.Vector direction, float speed, float spread) {
		org.bukkit.entity.Arrow arrow = new org.bukkit.entity.Arrow(location, direction, speed);
		entities.add(arrow);
		org.bukkit.Bukkit.getScheduler().runServerTask(arrow::fly);
		return arrow;
	}

	private final List<String> particles = new ArrayList<>();

	/** Particles shown there; the world keeps the last 100 as "NAME count x y z". */
	public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra) {
		particles.add(particle.name() + " " + count + " " + location.getX() + " " + location.getY() + " " + location.getZ());
		if (particles.size() > 100) {
			particles.remove(0);
		}
	}

	public List<String> getParticles() {
		return particles;
	}

	public <T extends Entity> T spawn(Location location, Class<T> clazz) {
		for (EntityType type : EntityType.values()) {
			if (type.getEntityClass() == clazz) {
				return clazz.cast(spawnEntity(location, type));
			}
		}
		throw new IllegalArgumentException("Cannot spawn " + clazz.getSimpleName());
	}

	/** A falling block of that block data there, falling from the next tick on (see FallingBlock). */
	public org.bukkit.entity.FallingBlock spawnFallingBlock(Location location, org.bukkit.block.data.BlockData data) {
		org.bukkit.entity.FallingBlock block = new org.bukkit.entity.FallingBlock(new Location(this, location.getX(), location.getY(), location.getZ()), data);
		entities.add(block);
		org.bukkit.Bukkit.getScheduler().runServerTask(block::fall);
		return block;
	}

	private final Map<String, Chunk> chunks = new HashMap<>();

	/** The chunk of chunk coordinates x and z (block coordinates divided by 16). */
	public Chunk getChunkAt(int x, int z) {
		return chunks.computeIfAbsent(x + "," + z, k -> new Chunk(this, x, z));
	}

	/** The chunks that are loaded now. */
	public List<Chunk> getLoadedChunks() {
		List<Chunk> loaded = new ArrayList<>();
		for (Chunk chunk : chunks.values()) {
			if (chunk.isLoaded()) {
				loaded.add(chunk);
			}
		}
		return loaded;
	}

	/** Every block that was ever set or asked for (the others are air). */
	void forEachBlock(java.util.function.Consumer<Block> action) {
		blocks.values().forEach(action);
	}

	@Override
	public String toString() {
		return "World{name=" + name + "}";
	}
}
