/*
 * Handles /dungeons for players. With no arguments it opens the menu GUI unsorted on page 1.
 * Otherwise it runs start, invite or chat against the room the player is in, found through the
 * room manager. Start checks the group's minimum player count and a free slot, then builds a
 * dungeon with the owner and the online members as challengers and disbands the room.
 */
package to.gallalix.factorycraft.mythicdungeons.commands;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import to.gallalix.factorycraft.mythicdungeons.MythicDungeons;
import to.gallalix.factorycraft.mythicdungeons.dungeons.Dungeon;
import to.gallalix.factorycraft.mythicdungeons.dungeons.DungeonData;
import to.gallalix.factorycraft.mythicdungeons.dungeons.DungeonGroup;
import to.gallalix.factorycraft.mythicdungeons.guis.menu.MenuGUI;
import to.gallalix.factorycraft.mythicdungeons.lang.Lang;
import to.gallalix.factorycraft.mythicdungeons.rooms.MythicRoom;
import to.gallalix.factorycraft.mythicdungeons.rooms.Room;

/*
 * The players' command: opens the menu of the dungeon groups and rooms; start, invite and chat act on the player's room
 */
public class MenuCommand extends CommandBase {

	public MenuCommand(MythicDungeons plugin) {
		super(plugin);
	}

	@Override
	public String getName() {
		return "dungeons";
	}

	@Override
	public String getPermission() {
		return null;
	}

	@Override
	public boolean isPlayerOnly() {
		return true;
	}

	@Override
	public boolean onCommand(CommandSender sender, String[] args) {
		// The cast holds because isPlayerOnly returns true, so the base class refuses non-players
		// before this runs.
		Player player = (Player) sender;
		if (args.length == 0) {
			new MenuGUI(player, MenuGUI.MenuSorting.NONE, null, 1).open(player);
			return true;
		}
		String sub = args[0].toLowerCase();
		// Any other word returns false, which makes Bukkit show usage. Invite and chat also need a
		// second argument, while start alone is enough: "/dungeons invite" fails and "/dungeons
		// start" passes.
		if (!Arrays.asList("start", "invite", "chat").contains(sub) || args.length == 1 && !sub.equals("start")) {
			return false;
		}
		MythicRoom in = plugin.getRoomManager().getRoomIn(player.getUniqueId());
		if (in == null) {
			Lang.MESSAGE_ROOM_JOIN_NOT_IN_ROOM.send(player);
		} else if (sub.equals("chat")) {
			in.chat(player, String.join(" ", Arrays.copyOfRange(args, 1, args.length)));
		} else if (!(in instanceof Room) || !((Room) in).getOwner().equals(player.getUniqueId()) && (sub.equals("start") || !((Room) in).isAllInvite())) {
			Lang.MESSAGE_ROOM_NOT_OWNER.send(player);
		} else if (sub.equals("start")) {
			start(player, (Room) in);
		} else {
			Player invited = Bukkit.getServer().getPlayerExact(args[1]);
			// Refuses names that match no online player exactly, and players already in a room.
			if (invited == null || plugin.getRoomManager().getRoomIn(invited.getUniqueId()) != null) {
				Lang.MESSAGE_ROOM_INVITE_UNAVAILABLE.send(player, args[1]);
				return true;
			}
			((Room) in).addInvite(player.getUniqueId(), invited.getUniqueId());
			Lang.MESSAGE_ROOM_INVITE_SELF.send(player, invited.getName(), in.getId());
			Lang.MESSAGE_ROOM_INVITE_INVITED.send(invited, player.getName(), in.getId());
		}
		return true;
	}

	/*
	 * Starts the room's dungeon as the join NPC's countdown does when it reaches zero
	 */
	private void start(Player owner, Room room) {
		DungeonGroup group = plugin.getDungeonManager().getGroups().get(room.getType());
		// The count adds the owner, who is not among the members. With 2 members and a minimum of
		// 4, 3 < 4 refuses and reports 4 and 3.
		if (room.getMembers().size() + 1 < group.getMinPlayer()) {
			Lang.MESSAGE_ROOM_START_INSUFFICIENT_PLAYER.send(owner, group.getMinPlayer(), room.getMembers().size() + 1);
			return;
		}
		// A next slot of -1 means the group's grid has no free place for another instance.
		if (group.getNextSlot() == -1) {
			Lang.MESSAGE_ROOM_START_NO_SLOT.send(owner, group.getName());
			return;
		}
		Dungeon dungeon = group.createDungeon();
		DungeonData data = DungeonData.getData(dungeon);
		data.getChallengers().add(owner.getUniqueId());
		// Members who are offline are left out of the challengers.
		for (Player member : room.getOnlineMembers()) {
			data.getChallengers().add(member.getUniqueId());
		}
		// The room is disbanded only after the dungeon has started with the challengers copied out
		// of it.
		dungeon.start();
		plugin.getRoomManager().disband(room);
	}
}
