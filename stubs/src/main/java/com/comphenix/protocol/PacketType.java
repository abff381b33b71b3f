// Stand-in for ProtocolLib's packet types (com.comphenix.protocol.PacketType): the types the plug-ins name.
package com.comphenix.protocol;

public final class PacketType {
	private final String name;
	private final boolean server;

	private PacketType(String name, boolean server) {
		this.name = name;
		this.server = server;
	}

	@Override
	public String toString() {
		return (server ? "Play.Server." : "Play.Client.") + name;
	}

	public static final class Play {
		private Play() {
		}

		public static final class Server {
			/**
			 * Only these few types exist here; ProtocolLib declares every play packet.
			 */
			public static final PacketType CHAT = new PacketType("CHAT", true);
			public static final PacketType OPEN_SIGN_EDITOR = new PacketType("OPEN_SIGN_EDITOR", true);
			public static final PacketType TILE_ENTITY_DATA = new PacketType("TILE_ENTITY_DATA", true);

			private Server() {
			}
		}

		public static final class Client {
			public static final PacketType UPDATE_SIGN = new PacketType("UPDATE_SIGN", false);

			private Client() {
			}
		}
	}
}
