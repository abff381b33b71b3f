/*
 * Handles right-clicks on Citizens NPCs that dungeon groups list as join or leave NPCs. A join
 * click runs checks in a fixed order: already in a room, permission, party leadership and online
 * members, blacklisted items, then requirements. Only after all checks pass is the requirement
 * charged. The player or whole party is then placed in a temp room of the group's type, reusing
 * one with free slots or creating one, and a once-per-second countdown is started that launches a
 * dungeon. A leave click removes the player or disbands an owned room, refunds charges, and
 * cancels the countdown or disbands when too few remain.
 */
package to.gallalix.factorycraft.mythicdungeons.handlers.players;

import java.util.Arrays;
import java.util.UUID;

import net.citizensnpcs.api.event.NPCRightClickEvent;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.scheduler.BukkitRunnable;

import to.gallalix.factorycraft.mythicdungeons.MythicDungeons;
import to.gallalix.factorycraft.mythicdungeons.dungeons.Dungeon;
import to.gallalix.factorycraft.mythicdungeons.dungeons.DungeonData;
import to.gallalix.factorycraft.mythicdungeons.dungeons.DungeonGroup;
import to.gallalix.factorycraft.mythicdungeons.dungeons.Requirement;
import to.gallalix.factorycraft.mythicdungeons.lang.Lang;
import to.gallalix.factorycraft.mythicdungeons.rooms.IMembers;
import to.gallalix.factorycraft.mythicdungeons.rooms.MythicRoom;
import to.gallalix.factorycraft.mythicdungeons.rooms.Room;
import to.gallalix.factorycraft.mythicdungeons.rooms.TempRoom;

public class NPCClickHandler implements Listener {

	/**
	 * Scans every group in the manager's map, skipping disabled ones; the first matching join or
	 * leave NPC ends handling with a return, so an id listed by several groups acts only for the
	 * first one met in iteration order.
	 */
	@EventHandler
	public void onNPCClick(NPCRightClickEvent event) {
		int id = event.getNPC().getId();
		Player clicker = event.getClicker();
		UUID clickerId = clicker.getUniqueId();
		for (DungeonGroup group : MythicDungeons.inst().getDungeonManager().getGroups().values()) {
			if (!group.isEnabled())
				continue;
			for (Integer npcId : group.getNPCsJoin()) {
				if (npcId.intValue() == id) {
					// A player already in any room is refused before anything is charged.
					if (MythicDungeons.inst().getRoomManager().getRoomIn(clickerId) != null) {
						Lang.MESSAGE_ROOM_ALREADY_IN.send(clicker);
						return;
					}
					// Check if a party provider is present
					if (MythicDungeons.inst().getRoomManager().getProvider() != null) {
						// With a party provider, a solo player is checked only for their own
						// permission, while a party may join only when the clicker owns it.
						IMembers partyData = MythicDungeons.inst().getRoomManager().getProvider().getMembers(clickerId);
						if (!partyData.isInParty()) {
							if (!group.getRequirement().hasPermission(clicker, group.getType())) {
								Lang.MESSAGE_DUNGEON_NO_PERMISSION_JOIN_SELF.send(clicker, group.getName());
								return;
							}
						} else {
							// Ensure that the party leader is the one who clicked
							if (!partyData.getOwner().equals(clickerId)) {
								Lang.MESSAGE_ROOM_JOIN_NOT_OWNER.send(clicker);
								return;
							}
							// Ensure that all members are online
							int offlineMembers = partyData.getMembers().size() - partyData.getOnlineMembers().size();
							// Offline count is members minus online members; e.g. 4 members with 2
							// online gives 2 and the plural message, while exactly 1 gives the
							// singular one.
							if (offlineMembers == 1) {
								Lang.MESSAGE_DUNGEON_OFFLINE_PLAYER.send(clicker);
							} else if (offlineMembers > 0) {
								Lang.MESSAGE_DUNGEON_OFFLINE_PLAYERS.send(clicker, offlineMembers);
							}
							if (offlineMembers > 0) {
								return;
							}
							// Ensure that all party members have the permission
							boolean hasPermission = true;
							// Every member is checked and told on their own before the clicker
							// gets one summary, so all lacking members learn it from a single
							// click.
							for (UUID member : partyData.getMembers()) {
								Player memberPlayer = Bukkit.getPlayer(member);
								if (!group.getRequirement().hasPermission(memberPlayer, group.getType())) {
									Lang.MESSAGE_DUNGEON_NO_PERMISSION_JOIN_SELF.send(memberPlayer, group.getName());
									hasPermission = false;
								}
							}
							if (!hasPermission) {
								Lang.MESSAGE_DUNGEON_NO_PERMISSION_JOIN.send(clicker, group.getName());
								return;
							}
						}
						// Only the clicker's inventory is scanned, but the result goes to each
						// online member of the party data, with the clicker getting the self
						// variant.
						String blacklistItems = group.getBlacklistItem().getCarriedBlacklistItems(clicker);
						if (!blacklistItems.isEmpty()) {
							for (Player player : partyData.getOnlineMembers()) {
								if (clicker.equals(player)) {
									Lang.MESSAGE_DUNGEON_BLACKLIST_ITEM_SELF.send(clicker, blacklistItems);
									continue;
								}
								Lang.MESSAGE_DUNGEON_BLACKLIST_ITEM.send(player, blacklistItems);
							}
							return;
						}
						// Check if requirement is fulfilled by all party members
						Requirement requirement = group.getRequirement();
						// Other online members are passed apart from the clicker to canStart and
						// charge; money is taken here before any room exists, so every later
						// failure path must refund.
						Player[] others = partyData.getOnlineMembers().stream().filter(player -> !player.equals(clicker)).toArray(Player[]::new);
						if (!requirement.canStart(clicker, others)) {
							Lang.MESSAGE_DUNGEON_NOT_FULFILL_REQUIREMENT.send(clicker);
							return;
						}
						// Charge money
						requirement.charge(clicker, others);
					} else {
						String blacklistItems = group.getBlacklistItem().getCarriedBlacklistItems(clicker);
						if (!blacklistItems.isEmpty()) {
							Lang.MESSAGE_DUNGEON_BLACKLIST_ITEM_SELF.send(clicker, blacklistItems);
							return;
						}
						// Check if requirement is fulfilled
						Requirement requirement = group.getRequirement();
						if (!requirement.canStart(clicker)) {
							Lang.MESSAGE_DUNGEON_NOT_FULFILL_REQUIREMENT.send(clicker);
							return;
						}
						// Charge money
						requirement.charge(clicker);
					}
					// Attempt to join a room
					boolean joined = false;
					// Reuses the first temp room of this type with enough free slots, free being
					// max minus current members; e.g. max 5 with 2 members leaves 3, which fits a
					// party of 3 but not 4.
					for (TempRoom room : MythicDungeons.inst().getRoomManager().getTempRooms(group.getType())) {
						if (MythicDungeons.inst().getRoomManager().getProvider() == null) {
							if (1 <= (room.getMax() - room.getMembers().size())) {
								MythicDungeons.inst().getRoomManager().join(room, clickerId);
								Lang.MESSAGE_ROOM_JOIN_SELF_NO_OWNER.send(clicker, room.getId());
								joined = true;
								break;
							}
						} else {
							// A party joins whole or not at all, and its size counts offline
							// members too; a solo player needs just one slot.
							IMembers partyData = MythicDungeons.inst().getRoomManager().getProvider().getMembers(clickerId);
							if (partyData.isInParty() && partyData.getMembers().size() <= (room.getMax() - room.getMembers().size())) {
								for (UUID member : partyData.getMembers()) {
									MythicDungeons.inst().getRoomManager().join(room, member);
								}
								Lang.MESSAGE_ROOM_JOIN_SELF_NO_OWNER.send(clicker, room.getId());
								joined = true;
								break;
							}
							if (!partyData.isInParty() && 1 <= (room.getMax() - room.getMembers().size())) {
								MythicDungeons.inst().getRoomManager().join(room, clickerId);
								Lang.MESSAGE_ROOM_JOIN_SELF_NO_OWNER.send(clicker, room.getId());
								joined = true;
								break;
							}
						}
					}
					// Creates a new room for the player
					if (!joined) {
						// No room fitted, so a new temp room is made only if the group's max
						// player count covers the joining size; otherwise the charges are refunded
						// and the player is shown that size against the max.
						if (MythicDungeons.inst().getRoomManager().getProvider() == null) {
							if (1 <= group.getMaxPlayer()) {
								TempRoom newRoom = MythicDungeons.inst().getRoomManager().createTemp(group.getType());
								MythicDungeons.inst().getRoomManager().join(newRoom, clickerId);
								Lang.MESSAGE_ROOM_JOIN_SELF_NO_OWNER.send(clicker, newRoom.getId());
							} else {
								// Refund what was charged
								group.getRequirement().refundMoney(clicker);
								group.getRequirement().refundItems(clicker);
								Lang.MESSAGE_ROOM_JOIN_NO_ROOM.send(clicker, 1, group.getMaxPlayer());
								return;
							}
						} else {
							IMembers partyData = MythicDungeons.inst().getRoomManager().getProvider().getMembers(clickerId);
							if (partyData.isInParty() && partyData.getMembers().size() <= group.getMaxPlayer()) {
								TempRoom newRoom = MythicDungeons.inst().getRoomManager().createTemp(group.getType());
								// Add party members
								for (UUID member : partyData.getMembers()) {
									MythicDungeons.inst().getRoomManager().join(newRoom, member);
								}
								Lang.MESSAGE_ROOM_JOIN_SELF_NO_OWNER.send(clicker, newRoom.getId());
							} else if (!partyData.isInParty() && 1 <= group.getMaxPlayer()) {
								// Party must be single
								TempRoom newRoom = MythicDungeons.inst().getRoomManager().createTemp(group.getType());
								MythicDungeons.inst().getRoomManager().join(newRoom, clickerId);
								Lang.MESSAGE_ROOM_JOIN_SELF_NO_OWNER.send(clicker, newRoom.getId());
							} else {
								// Refund what was charged
								group.getRequirement().refundMoney(clicker);
								group.getRequirement().refundItems(clicker);
								for (Player member : partyData.getOnlineMembers()) {
									if (!member.equals(clicker)) {
										// Only the other members get the per-player refund here,
										// since the clicker's money and items were refunded just
										// above.
										group.getRequirement().refundPerPlayer(member);
									}
								}
								Lang.MESSAGE_ROOM_JOIN_NO_ROOM.send(clicker, partyData.isInParty() ? partyData.getMembers().size() : 1, group.getMaxPlayer());
								return;
							}
						}
					}
					// The cast relies on each join path above having put the clicker into a
					// TempRoom.
					TempRoom temp = (TempRoom) MythicDungeons.inst().getRoomManager().getRoomIn(clickerId);
					// Make this room un-joinable
					temp.setVisible(false);
					// Check if there's enough players to trigger auto-start
					if ((temp.getMembers().size() >= temp.getMin()
							&& temp.getMembers().size() <= temp.getMax())
							&& (temp.getAutoStartRunnable() == null || temp.getAutoStartRunnable().isCancelled())) {
						// The countdown starts only when the member count is between min and max
						// and no live task is stored, so later joins during a countdown reuse the
						// running task.
						BukkitRunnable runnable = new BukkitRunnable() {

							// time holds the remaining seconds; next holds a dungeon slot from
							// getNextSlot, with -1 meaning none.
							private int time = group.getAutoStartTimer();
							private int next = group.getNextSlot();

							@Override
							public void run() {
								// While next is -1, time does not decrease, so the countdown only
								// really begins once a slot is found.
								if (next == -1) {
									// No slot available yet: look again on the next run
									next = group.getNextSlot();
									return;
								}
								// Check the time
								if (time <= 0) {
									// Start a dungeon
									group.removeReserved(next);
									// Only members online at this moment become challengers; the
									// temp room is then disbanded and the task stops itself.
									Dungeon dungeon = group.createDungeon();
									DungeonData data = DungeonData.getData(dungeon);
									for (Player member : temp.getOnlineMembers()) {
										data.getChallengers().add(member.getUniqueId());
									}
									dungeon.start();
									// Remove the temporary room
									MythicDungeons.inst().getRoomManager().disband(temp);
									cancel();
									return;
								}
								// Reserve the slot if needed
								if (!group.hasReserved(next)) {
									// The reservation is made on the first run with a valid slot
									// and checked again on each run.
									group.addReserved(next);
								}
								// Check if need to print remind message
								if (Arrays.stream(Arrays.stream(group.getAutoStartTimeRemind().split("\\s+")).mapToInt(Integer::parseInt).toArray()).anyMatch(i -> time == i)) {
									for (Player member : temp.getOnlineMembers()) {
										Lang.MESSAGE_ROOM_AUTOSTART_COUNTDOWN.send(member, time, group.getName());
									}
								}
								// With a timer of 10, the runs see 10 down to 1 and then 0, so the
								// dungeon starts on the eleventh run, about ten seconds after the
								// first.
								time--;
							}

							@Override
							public synchronized void cancel() {
								// Any cancel, whether from the start path or from a leave or quit,
								// also releases the reserved slot.
								super.cancel();
								// Release the slot this countdown reserved
								group.removeReserved(next);
							}
						};
						// Runs at once, then every 20 server ticks; the task is stored on the room
						// so that leave and quit handling can cancel it.
						runnable.runTaskTimer(MythicDungeons.inst(), 0, 20);
						temp.setAutoStartRunnable(runnable);
					}
					return;
				}
			}
			// A leave NPC of any enabled group acts on whatever room the clicker is in, but
			// refunds use this group's requirement.
			for (Integer npcId : group.getNPCsLeave()) {
				if (npcId.intValue() == id) {
					// Check if the player is in a room
					MythicRoom room = MythicDungeons.inst().getRoomManager().getRoomIn(clickerId);
					if (room == null) {
						Lang.MESSAGE_ROOM_JOIN_NOT_IN_ROOM.send(clicker);
						return;
					}
					// An owner leaving a Room disbands it, getting money and items back while each
					// online member gets a per-player refund; rooms that are not a Room always
					// take the else path.
					if (room instanceof Room && ((Room) room).getOwner().equals(clickerId)) {
						Lang.MESSAGE_ROOM_DISBAND_LEFT_SELF.send(clicker);
						Requirement requirement = group.getRequirement();
						requirement.refundMoney(clicker);
						requirement.refundItems(clicker);
						for (Player member : room.getOnlineMembers()) {
							Lang.MESSAGE_ROOM_DISBAND_LEFT_MEMBER.send(member);
							requirement.refundPerPlayer(member);
						}
						MythicDungeons.inst().getRoomManager().disband(room);
					} else {
						// A non-owner only leaves, gets the per-player refund, and the owner and
						// the remaining online members are told.
						MythicDungeons.inst().getRoomManager().remove(room, clickerId);
						Lang.MESSAGE_ROOM_LEFT_SELF.send(clicker);
						group.getRequirement().refundPerPlayer(clicker);
						if (room instanceof Room) {
							OfflinePlayer owner = Bukkit.getOfflinePlayer(((Room) room).getOwner());
							if (owner.isOnline()) {
								Lang.MESSAGE_ROOM_LEFT_MEMBER.send((Player) owner, clicker.getName());
							}
						}
						for (Player member : room.getOnlineMembers()) {
							Lang.MESSAGE_ROOM_LEFT_MEMBER.send(member, clicker.getName());
						}
					}
					if (room instanceof TempRoom) {
						TempRoom temp = (TempRoom) room;
						// Cancel the auto-start task
						if (temp.getMembers().size() < temp.getMin() && temp.getAutoStartRunnable() != null) {
							temp.getAutoStartRunnable().cancel();
							for (Player player : temp.getOnlineMembers()) {
								Lang.MESSAGE_ROOM_AUTOSTART_INSUFFICIENT_PLAYER.send(player, temp.getMin(), temp.getMembers().size());
							}
						}
						// Disband if no one in the room
						if (temp.getMembers().isEmpty()) {
							MythicDungeons.inst().getRoomManager().disband(temp);
						}
					}
					return;
				}
			}
		}
	}
}
