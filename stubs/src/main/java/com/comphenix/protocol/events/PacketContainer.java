// Stand-in for ProtocolLib's packet container (com.comphenix.protocol.events.PacketContainer): a packet's type and
// its fields, read and written by kind.
package com.comphenix.protocol.events;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.reflect.StructureModifier;
import com.comphenix.protocol.wrappers.WrappedChatComponent;

public class PacketContainer {
	private final PacketType type;
	/**
	 * Every field list starts empty and grows only through write, so reading an unwritten index
	 * fails here; in ProtocolLib a packet's fields exist from creation, taken from the game's
	 * packet class.
	 */
	private final List<WrappedChatComponent> chatComponents = new ArrayList<>();

	public PacketContainer(PacketType type) {
		this.type = type;
	}

	public PacketType getType() {
		return type;
	}

	private final List<com.comphenix.protocol.wrappers.BlockPosition> blockPositions = new ArrayList<>();
	private final List<com.comphenix.protocol.wrappers.WrappedRegistrable> blockEntityTypes = new ArrayList<>();
	private final List<com.comphenix.protocol.wrappers.nbt.NbtBase<?>> nbt = new ArrayList<>();
	private final List<Integer> integers = new ArrayList<>();
	private final List<Object> modifier = new ArrayList<>();
	private final List<String[]> stringArrays = new ArrayList<>();
	private final Map<Class<?>, List<Object>> specific = new HashMap<>();

	public StructureModifier<com.comphenix.protocol.wrappers.BlockPosition> getBlockPositionModifier() {
		return new StructureModifier<>(blockPositions);
	}

	public StructureModifier<com.comphenix.protocol.wrappers.WrappedRegistrable> getBlockEntityTypeModifier() {
		return new StructureModifier<>(blockEntityTypes);
	}

	public StructureModifier<com.comphenix.protocol.wrappers.nbt.NbtBase<?>> getNbtModifier() {
		return new StructureModifier<>(nbt);
	}

	public StructureModifier<Integer> getIntegers() {
		return new StructureModifier<>(integers);
	}

	public StructureModifier<Object> getModifier() {
		return new StructureModifier<>(modifier);
	}

	public StructureModifier<String[]> getStringArrays() {
		return new StructureModifier<>(stringArrays);
	}

	@SuppressWarnings("unchecked")
	public <T> StructureModifier<T> getSpecificModifier(Class<T> type) {
		return new StructureModifier<>((List<T>) specific.computeIfAbsent(type, t -> new ArrayList<>()));
	}

	public StructureModifier<WrappedChatComponent> getChatComponents() {
		return new StructureModifier<>(chatComponents);
	}
}
