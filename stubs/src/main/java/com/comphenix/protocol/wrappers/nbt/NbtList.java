// Stand-in for ProtocolLib's NBT list (com.comphenix.protocol.wrappers.nbt.NbtList): a list of values.
package com.comphenix.protocol.wrappers.nbt;

import java.util.ArrayList;
import java.util.List;

public class NbtList<T> implements NbtBase<List<T>> {
	private final List<T> values = new ArrayList<>();

	@Override
	public List<T> getValue() {
		return values;
	}

	public void add(T value) {
		values.add(value);
	}
}
