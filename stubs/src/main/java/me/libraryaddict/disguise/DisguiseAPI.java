// Stand-in for LibsDisguises' API (me.libraryaddict.disguise.DisguiseAPI): which entity wears which disguise; the
// disguises go when the server's plug-ins are reloaded (clear()).
package me.libraryaddict.disguise;

import java.util.Map;
import java.util.WeakHashMap;

import org.bukkit.entity.Entity;

import me.libraryaddict.disguise.disguisetypes.Disguise;

public final class DisguiseAPI {
	private static final Map<Entity, Disguise> DISGUISES = new WeakHashMap<>();

	private DisguiseAPI() {
	}

	public static void disguiseEntity(Entity entity, Disguise disguise) {
		DISGUISES.put(entity, disguise);
	}

	public static boolean isDisguised(Entity entity) {
		return DISGUISES.containsKey(entity);
	}

	public static Disguise getDisguise(Entity entity) {
		return DISGUISES.get(entity);
	}

	public static void clear() {
		DISGUISES.clear();
	}
}
