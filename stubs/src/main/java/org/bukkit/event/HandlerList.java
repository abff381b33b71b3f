// Stand-in for the game server's API (org.bukkit.event.HandlerList): the stand-in dispatches by event type, so a
// handler list only has to exist.
package org.bukkit.event;

public class HandlerList {
}
