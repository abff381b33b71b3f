// Stand-in for ProtocolLib's field accessor (com.comphenix.protocol.reflect.StructureModifier): the fields of one kind.
package com.comphenix.protocol.reflect;

import java.util.List;

public class StructureModifier<T> {
	private final List<T> fields;

	public StructureModifier(List<T> fields) {
		this.fields = fields;
	}

	public T read(int index) {
		return fields.get(index);
	}

	public StructureModifier<T> write(int index, T value) {
		while (fields.size() <= index) {
			fields.add(null);
		}
		fields.set(index, value);
		return this;
	}

	public int size() {
		return fields.size();
	}
}
