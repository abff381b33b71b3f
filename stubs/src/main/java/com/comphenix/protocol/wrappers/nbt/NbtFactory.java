// Stand-in for ProtocolLib's NBT factory (com.comphenix.protocol.wrappers.nbt.NbtFactory).
package com.comphenix.protocol.wrappers.nbt;

public final class NbtFactory {
	private NbtFactory() {
	}

	public static NbtCompound ofCompound(String name) {
		// The name argument is ignored here.
		return new NbtCompound();
	}

	public static <T> NbtList<T> ofList(String name) {
		return new NbtList<>();
	}
}
