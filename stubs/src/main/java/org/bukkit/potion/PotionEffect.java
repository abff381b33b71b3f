// Stand-in for the game server's API (org.bukkit.potion.PotionEffect): a kind of effect, its duration in ticks and its amplifier.
package org.bukkit.potion;

import java.util.Objects;

public class PotionEffect {
	private final PotionEffectType type;
	private final int duration;
	private final int amplifier;

	public PotionEffect(PotionEffectType type, int duration, int amplifier) {
		this.type = type;
		this.duration = duration;
		this.amplifier = amplifier;
	}

	/** An effect read back from its serialized form: "effect" (the type's name), "duration" and "amplifier". */
	public PotionEffect(java.util.Map<String, Object> map) {
		this(PotionEffectType.getByName(String.valueOf(map.get("effect"))), ((Number) map.get("duration")).intValue(),
				((Number) map.get("amplifier")).intValue());
	}

	public java.util.Map<String, Object> serialize() {
		java.util.Map<String, Object> map = new java.util.LinkedHashMap<>();
		map.put("effect", type.getName());
		map.put("duration", duration);
		map.put("amplifier", amplifier);
		return map;
	}

	public PotionEffectType getType() {
		return type;
	}

	public int getDuration() {
		return duration;
	}

	public int getAmplifier() {
		return amplifier;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof PotionEffect && ((PotionEffect) o).type == type && ((PotionEffect) o).duration == duration
				&& ((PotionEffect) o).amplifier == amplifier;
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, duration, amplifier);
	}
}
