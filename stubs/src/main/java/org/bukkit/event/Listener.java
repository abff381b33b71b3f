// Stand-in for the game server's API (org.bukkit.event.Listener).
package org.bukkit.event;

public interface Listener {
}
