// Stand-in for the game server's API (org.bukkit.Location): a world and a position; saved and loaded back equal.
package org.bukkit;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.block.Block;
import org.bukkit.configuration.serialization.ConfigurationSerializable;

public class Location implements ConfigurationSerializable, Cloneable {
	private World world;
	private double x;
	private double y;
	private double z;
	private float yaw;
	private float pitch;

	public Location(World world, double x, double y, double z) {
		this(world, x, y, z, 0, 0);
	}

	public Location(World world, double x, double y, double z, float yaw, float pitch) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		this.yaw = yaw;
		this.pitch = pitch;
	}

	/** The unit vector this location faces by its yaw and pitch. */
	public org.bukkit.util.Vector getDirection() {
		double xz = Math.cos(Math.toRadians(pitch));
		return new org.bukkit.util.Vector(-xz * Math.sin(Math.toRadians(yaw)), -Math.sin(Math.toRadians(pitch)), xz * Math.cos(Math.toRadians(yaw)));
	}

	public World getWorld() {
		return world;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public void setX(double x) {
		this.x = x;
	}

	public void setY(double y) {
		this.y = y;
	}

	public void setZ(double z) {
		this.z = z;
	}

	public float getYaw() {
		return yaw;
	}

	public float getPitch() {
		return pitch;
	}

	public void setYaw(float yaw) {
		this.yaw = yaw;
	}

	public void setPitch(float pitch) {
		this.pitch = pitch;
	}

	/** A yaw turned into [-180, 180). */
	public static float normalizeYaw(float yaw) {
		yaw %= 360;
		if (yaw >= 180) {
			yaw -= 360;
		} else if (yaw < -180) {
			yaw += 360;
		}
		return yaw;
	}

	/** A pitch held within [-90, 90]. */
	public static float normalizePitch(float pitch) {
		return Math.max(-90, Math.min(90, pitch));
	}

	public int getBlockX() {
		return (int) Math.floor(x);
	}

	public int getBlockY() {
		return (int) Math.floor(y);
	}

	public int getBlockZ() {
		return (int) Math.floor(z);
	}

	public Block getBlock() {
		return world.getBlockAt(getBlockX(), getBlockY(), getBlockZ());
	}

	public Chunk getChunk() {
		return world.getChunkAt(getBlockX() >> 4, getBlockZ() >> 4);
	}

	public org.bukkit.util.Vector toVector() {
		return new org.bukkit.util.Vector(x, y, z);
	}

	public Location add(double dx, double dy, double dz) {
		x += dx;
		y += dy;
		z += dz;
		return this;
	}

	public Location subtract(double dx, double dy, double dz) {
		return add(-dx, -dy, -dz);
	}

	public double distanceSquared(Location o) {
		// Two null worlds pass here; Bukkit throws IllegalArgumentException when either world is
		// null.
		if (o.world != world) {
			throw new IllegalArgumentException("Cannot measure distance between worlds");
		}
		return (x - o.x) * (x - o.x) + (y - o.y) * (y - o.y) + (z - o.z) * (z - o.z);
	}

	public double distance(Location o) {
		return Math.sqrt(distanceSquared(o));
	}

	@Override
	public Location clone() {
		return new Location(world, x, y, z, yaw, pitch);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Location)) {
			return false;
		}
		Location o = (Location) obj;
		// Coordinates compare with == here, so 0.0 equals -0.0 and NaN equals nothing; Bukkit
		// compares bit patterns.
		return Objects.equals(world, o.world) && x == o.x && y == o.y && z == o.z && yaw == o.yaw && pitch == o.pitch;
	}

	@Override
	public int hashCode() {
		return Objects.hash(world, x, y, z, yaw, pitch);
	}

	@Override
	public String toString() {
		return "Location{world=" + (world == null ? null : world.getName()) + ",x=" + x + ",y=" + y + ",z=" + z + ",pitch=" + pitch + ",yaw=" + yaw + "}";
	}

	@Override
	public Map<String, Object> serialize() {
		Map<String, Object> data = new LinkedHashMap<>();
		// A null world is saved as a null entry here; Bukkit leaves the key out.
		data.put("world", world == null ? null : world.getName());
		data.put("x", x);
		data.put("y", y);
		data.put("z", z);
		data.put("pitch", (double) pitch);
		data.put("yaw", (double) yaw);
		return data;
	}

	public static Location deserialize(Map<String, Object> args) {
		// An unknown world name gives a null world here; Bukkit throws IllegalArgumentException.
		World world = args.get("world") == null ? null : Bukkit.getServer().getWorld(args.get("world").toString());
		return new Location(world, num(args, "x"), num(args, "y"), num(args, "z"), (float) num(args, "yaw"), (float) num(args, "pitch"));
	}

	private static double num(Map<String, Object> args, String key) {
		Object v = args.get(key);
		// Numeric strings give 0 here; Bukkit parses them.
		return v instanceof Number ? ((Number) v).doubleValue() : 0;
	}
}
