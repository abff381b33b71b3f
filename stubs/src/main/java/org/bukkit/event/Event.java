// Stand-in for the game server's API (org.bukkit.event.Event).
package org.bukkit.event;

/**
 * Bukkit's Event leaves getHandlers abstract, but this one returns null.
 */
public abstract class Event {
	private final boolean async;

	public Event() {
		this(false);
	}

	public Event(boolean isAsync) {
		this.async = isAsync;
	}

	public String getEventName() {
		return getClass().getSimpleName();
	}

	public HandlerList getHandlers() {
		return null;
	}

	public enum Result {
		DENY, DEFAULT, ALLOW
	}
}
