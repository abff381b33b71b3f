// Stand-in for an NBT compound of the Item-NBT-API library (relocated by MythicDungeons) that can be changed; its
// toString is the SNBT text.
package to.gallalix.factorycraft.mythicdungeons.nbtapi.iface;

import java.util.List;

public interface ReadWriteNBT extends ReadableNBT {
	void setString(String key, String value);

	void setInteger(String key, Integer value);

	void setByte(String key, Byte value);

	void setList(String key, List<Object> values);

	ReadWriteNBT getOrCreateCompound(String key);
}
