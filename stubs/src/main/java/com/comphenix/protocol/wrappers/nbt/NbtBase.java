// Stand-in for ProtocolLib's NBT tag (com.comphenix.protocol.wrappers.nbt.NbtBase): a value.
package com.comphenix.protocol.wrappers.nbt;

public interface NbtBase<T> {
	T getValue();
}
