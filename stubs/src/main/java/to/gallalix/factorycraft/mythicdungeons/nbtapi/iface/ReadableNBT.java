// Stand-in for the read side of an NBT compound of the Item-NBT-API library (relocated by MythicDungeons).
package to.gallalix.factorycraft.mythicdungeons.nbtapi.iface;

import java.util.List;
import java.util.Set;

public interface ReadableNBT {
	boolean hasTag(String key);

	Set<String> getKeys();

	String getString(String key);

	Integer getInteger(String key);

	ReadableNBT getCompound(String key);

	List<Object> getList(String key);
}
