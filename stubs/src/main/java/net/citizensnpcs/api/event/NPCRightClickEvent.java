// Stand-in for Citizens' event (net.citizensnpcs.api.event.NPCRightClickEvent): a player right-clicks an NPC.
package net.citizensnpcs.api.event;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

import net.citizensnpcs.api.npc.NPC;

public class NPCRightClickEvent extends Event {
	private final NPC npc;
	private final Player clicker;

	public NPCRightClickEvent(NPC npc, Player clicker) {
		this.npc = npc;
		this.clicker = clicker;
	}

	public NPC getNPC() {
		return npc;
	}

	public Player getClicker() {
		return clicker;
	}
}
