// Stand-in for ProtocolLib's packet types (com.comphenix.protocol.PacketType): the types the plug-ins name.
package com.comphenix.protocol;

public final class PacketType {
	private final String name;
	private final boolean server;

	private PacketType(String name, boolean server) {
		this.name = name;
		this.server = server;
	}

	public boolean isServer() {
		return server;
	}

	@Override
	public String toString() {
		return (server ? "Play.Server." : "Play.Client.") + name;
	}

	public static final class Play {
		private Play() {
		}

		public static final class Server {
			public static final PacketType CHAT = new PacketType("CHAT", true);

			private Server() {
			}
		}
	}
}
