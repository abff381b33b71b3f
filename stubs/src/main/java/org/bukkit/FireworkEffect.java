// Stand-in for the game server's API (org.bukkit.FireworkEffect): the burst of a firework: its shape, colours, fade
// colours, trail and flicker, made by a builder.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Bukkit's, this effect has no getters; only toString shows its parts.
 */
public final class FireworkEffect {
	public enum Type {
		BALL, BALL_LARGE, STAR, BURST, CREEPER
	}

	private final Type type;
	private final List<Color> colors;
	private final List<Color> fadeColors;
	private final boolean trail;
	private final boolean flicker;

	private FireworkEffect(Type type, List<Color> colors, List<Color> fadeColors, boolean trail, boolean flicker) {
		this.type = type;
		this.colors = colors;
		this.fadeColors = fadeColors;
		this.trail = trail;
		this.flicker = flicker;
	}

	public static Builder builder() {
		return new Builder();
	}

	@Override
	public String toString() {
		return type + " " + colors + (fadeColors.isEmpty() ? "" : " fading to " + fadeColors) + (trail ? " trail" : "") + (flicker ? " flicker" : "");
	}

	public static final class Builder {
		private Type type = Type.BALL;
		private final List<Color> colors = new ArrayList<>();
		private final List<Color> fadeColors = new ArrayList<>();
		private boolean trail;
		private boolean flicker;

		public Builder with(Type type) {
			this.type = type;
			return this;
		}

		/**
		 * Null is accepted here; Bukkit rejects a null colour with IllegalArgumentException.
		 */
		public Builder withColor(Color color) {
			colors.add(color);
			return this;
		}

		public Builder withFade(Color color) {
			fadeColors.add(color);
			return this;
		}

		public Builder trail(boolean trail) {
			this.trail = trail;
			return this;
		}

		public Builder flicker(boolean flicker) {
			this.flicker = flicker;
			return this;
		}

		/** The effect; one needs at least one colour. */
		public FireworkEffect build() {
			if (colors.isEmpty()) {
				throw new IllegalStateException("Firework effect without any color");
			}
			return new FireworkEffect(type, new ArrayList<>(colors), new ArrayList<>(fadeColors), trail, flicker);
		}
	}
}
