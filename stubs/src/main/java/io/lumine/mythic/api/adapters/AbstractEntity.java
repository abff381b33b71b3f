// Stand-in for MythicMobs' entity adapter (io.lumine.mythic.api.adapters.AbstractEntity): the server's entity behind it.
package io.lumine.mythic.api.adapters;

import org.bukkit.entity.Entity;

public interface AbstractEntity {
	Entity getBukkitEntity();
}
