// The player's client in the stand-in server, for signs: it takes the sign block entity data and the sign editor that
// a plug-in sends through ProtocolLib, shows the editor as "[Steve opens sign] line1|line2|line3|line4", and the
// console verb "sign NAME l1|l2|l3|l4" answers with the client's UPDATE_SIGN packet.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.BlockPosition;
import com.comphenix.protocol.wrappers.nbt.NbtBase;
import com.google.gson.JsonParser;

public final class SignEditor {
	private static final Map<Player, List<String>> SIGN_TEXT = new WeakHashMap<>();
	private static final Map<Player, BlockPosition> OPEN = new WeakHashMap<>();

	private SignEditor() {
	}

	/** The client receives a packet from the server. */
	public static void received(Player player, PacketContainer packet) {
		if (packet.getType() == PacketType.Play.Server.TILE_ENTITY_DATA && packet.getNbtModifier().size() > 0) {
			SIGN_TEXT.put(player, lines(packet.getNbtModifier().read(0)));
		} else if (packet.getType() == PacketType.Play.Server.OPEN_SIGN_EDITOR) {
			OPEN.put(player, packet.getBlockPositionModifier().read(0));
			Bukkit.getServer().print(player.getName() + " opens sign", String.join("|", SIGN_TEXT.getOrDefault(player, List.of("", "", "", ""))));
		}
	}

	/** The player finishes the open sign editor with these lines: the client sends UPDATE_SIGN. */
	public static void answer(Player player, String[] lines) {
		BlockPosition position = OPEN.remove(player);
		if (position == null) {
			Bukkit.getServer().print("server", player.getName() + " has no sign editor open");
			return;
		}
		String[] four = { "", "", "", "" };
		System.arraycopy(lines, 0, four, 0, Math.min(4, lines.length));
		PacketContainer packet = ProtocolLibrary.getProtocolManager().createPacket(PacketType.Play.Client.UPDATE_SIGN);
		packet.getBlockPositionModifier().write(0, position);
		packet.getStringArrays().write(0, four);
		ProtocolLibrary.getProtocolManager().receiving(player, packet);
	}

	/** The text of a sign's front (1.20 layout, front_text.messages) or of Text1..Text4 (older layout), each JSON {"text":...}. */
	@SuppressWarnings("unchecked")
	private static List<String> lines(NbtBase<?> root) {
		Map<String, Object> values = (Map<String, Object>) root.getValue();
		List<String> json = new ArrayList<>();
		if (values.get("front_text") instanceof NbtBase) {
			Map<String, Object> front = (Map<String, Object>) ((NbtBase<?>) values.get("front_text")).getValue();
			for (Object o : (List<Object>) ((NbtBase<?>) front.get("messages")).getValue()) {
				json.add(String.valueOf(o));
			}
		} else {
			for (int i = 1; i <= 4; i++) {
				json.add(String.valueOf(values.get("Text" + i)));
			}
		}
		List<String> text = new ArrayList<>();
		for (String j : json) {
			try {
				text.add(JsonParser.parseString(j).getAsJsonObject().get("text").getAsString());
			} catch (RuntimeException e) {
				text.add(j);
			}
		}
		return text;
	}
}
