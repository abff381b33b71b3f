// The host's console, continued: the verbs npc (Citizens right click), party (an MMOCore party), sign (the client's
// answer to a sign editor) and chat (a chat line, or the answer to a conversation), each printing as "[server] ...".
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.bukkit.Server;
import org.bukkit.conversations.Conversation;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

import net.Indyuce.mmocore.MMOCore;
import net.Indyuce.mmocore.api.player.PlayerData;
import net.Indyuce.mmocore.party.provided.Party;
import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.event.NPCRightClickEvent;
import net.citizensnpcs.api.npc.NPC;

final class RoomVerbs {
	private final Server server;

	RoomVerbs(Server server) {
		this.server = server;
	}

	void run(Player player, String[] w, String line) {
		switch (w[0]) {
		case "npc": {
			if (server.getPluginManager().getPlugin("Citizens") == null) {
				server.print("server", "Citizens is not present");
				return;
			}
			int id = Integer.parseInt(w[2]);
			NPC npc = CitizensAPI.getNPCRegistry().getById(id);
			if (npc == null) {
				npc = CitizensAPI.getNPCRegistry().createNPC(EntityType.PLAYER, UUID.randomUUID(), id, "NPC" + id);
			}
			server.getPluginManager().callEvent(new NPCRightClickEvent(npc, player));
			break;
		}
		case "party": {
			if (server.getPluginManager().getPlugin("MMOCore") == null) {
				server.print("server", "MMOCore is not present");
				return;
			}
			PlayerData owner = PlayerData.get(player.getUniqueId());
			Party old = MMOCore.plugin.partyModule.getParty(owner);
			if (old != null) {
				MMOCore.plugin.partyModule.unregisterParty(old);
			}
			Party party = MMOCore.plugin.partyModule.newRegisteredParty(owner);
			List<String> names = new ArrayList<>(List.of(player.getName()));
			for (String name : Arrays.copyOfRange(w, 2, w.length)) {
				party.addMember(PlayerData.get(server.getOfflinePlayer(name).getUniqueId()));
				names.add(name);
			}
			server.print("server", "party of " + player.getName() + ": " + String.join(", ", names));
			break;
		}
		case "sign":
			SignEditor.answer(player, line.substring(line.indexOf(w[1]) + w[1].length()).trim().split("\\|", -1));
			break;
		case "chat": {
			String text = line.substring(line.indexOf(w[1]) + w[1].length()).trim();
			Conversation conversation = Conversation.of(player);
			if (conversation != null) {
				conversation.acceptInput(text);
			} else {
				org.bukkit.event.player.AsyncPlayerChatEvent event = new org.bukkit.event.player.AsyncPlayerChatEvent(false, player, text,
						new java.util.LinkedHashSet<>(server.getOnlinePlayers()));
				server.getPluginManager().callEvent(event);
				for (Player p : event.isCancelled() ? java.util.Set.<Player>of() : event.getRecipients()) {
					// The line is always "<name> message" here, whereas the server builds it from
					// the event's format, which a listener can change with setFormat.
					p.sendMessage("<" + player.getName() + "> " + event.getMessage());
				}
			}
			break;
		}
		default:
		}
	}
}
