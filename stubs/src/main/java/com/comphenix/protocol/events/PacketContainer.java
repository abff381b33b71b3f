// Stand-in for ProtocolLib's packet container (com.comphenix.protocol.events.PacketContainer): a packet's type and
// its fields, read and written by kind.
package com.comphenix.protocol.events;

import java.util.ArrayList;
import java.util.List;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.reflect.StructureModifier;
import com.comphenix.protocol.wrappers.WrappedChatComponent;

public class PacketContainer {
	private final PacketType type;
	private final List<WrappedChatComponent> chatComponents = new ArrayList<>();

	public PacketContainer(PacketType type) {
		this.type = type;
	}

	public PacketType getType() {
		return type;
	}

	public StructureModifier<WrappedChatComponent> getChatComponents() {
		return new StructureModifier<>(chatComponents);
	}
}
