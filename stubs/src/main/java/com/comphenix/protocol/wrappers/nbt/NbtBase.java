// Stand-in for ProtocolLib's NBT tag (com.comphenix.protocol.wrappers.nbt.NbtBase): a named value.
package com.comphenix.protocol.wrappers.nbt;

public interface NbtBase<T> {
	String getName();

	T getValue();
}
