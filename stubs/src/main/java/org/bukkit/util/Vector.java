// Stand-in for the game server's API (org.bukkit.util.Vector): a direction or velocity in x, y, z.
package org.bukkit.util;

public class Vector {
	private double x, y, z;

	public Vector(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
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

	public double length() {
		return Math.sqrt(x * x + y * y + z * z);
	}

	public Vector normalize() {
		double l = length();
		if (l > 0) {
			x /= l;
			y /= l;
			z /= l;
		}
		return this;
	}

	public Vector subtract(Vector o) {
		x -= o.x;
		y -= o.y;
		z -= o.z;
		return this;
	}

	@Override
	public String toString() {
		return x + "," + y + "," + z;
	}
}
