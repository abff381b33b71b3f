// Stand-in for ProtocolLib's registry entry wrapper (com.comphenix.protocol.wrappers.WrappedRegistrable): a block entity type by name.
package com.comphenix.protocol.wrappers;

public class WrappedRegistrable {
	private final String name;

	private WrappedRegistrable(String name) {
		this.name = name;
	}

	public static WrappedRegistrable blockEntityType(String name) {
		return new WrappedRegistrable(name);
	}

	@Override
	public String toString() {
		return name;
	}
}
