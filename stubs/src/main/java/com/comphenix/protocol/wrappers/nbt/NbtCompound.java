// Stand-in for ProtocolLib's NBT compound (com.comphenix.protocol.wrappers.nbt.NbtCompound): values by key.
package com.comphenix.protocol.wrappers.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class NbtCompound implements NbtBase<Map<String, Object>> {
	private final Map<String, Object> values = new LinkedHashMap<>();

	@Override
	public Map<String, Object> getValue() {
		return values;
	}

	public NbtCompound put(String key, String value) {
		// Stores the raw value; ProtocolLib wraps each value as an NBT tag.
		values.put(key, value);
		return this;
	}

	public NbtCompound put(String key, int value) {
		values.put(key, value);
		return this;
	}

	public NbtCompound put(String key, NbtBase<?> value) {
		values.put(key, value);
		return this;
	}
}
