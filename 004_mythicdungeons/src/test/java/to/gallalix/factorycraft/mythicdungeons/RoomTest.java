/*
 * Drives the dungeon room features through a Console server by typing its commands and checking
 * the text it prints: joining by NPC alone or as a party, the room menu and its password sign, the
 * start countdown and reserved places, invites, and room chat. Each test gets a fresh server
 * folder from start, with the sample groups copied in and invites set to expire, and uses ready to
 * give players what the sample group charges. Group settings are changed directly on the live
 * DungeonGroup before commands run, and rooms and reservations are read back from the plug-in's
 * managers.
 */
package to.gallalix.factorycraft.mythicdungeons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInfo;
import org.junit.jupiter.api.io.TempDir;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import standin.Console;
import to.gallalix.factorycraft.mythicdungeons.dungeons.DungeonGroup;
import to.gallalix.factorycraft.mythicdungeons.events.RoomInviteExpireEvent;
import to.gallalix.factorycraft.mythicdungeons.rooms.Room;

class RoomTest {
	/**
	 * JUnit gives each test its own new folder, so no rooms, money or reservations carry over
	 * between tests.
	 */
	@TempDir
	Path dir;
	Console c;

	@BeforeEach
	void start(TestInfo test) throws IOException {
		// The config is NO_ITEM_HOOKS plus InviteExpiration 3; the invite test relies on that
		// invite running out within 60 ticks, three seconds at the game's 20 ticks a second.
		Path data = SampleGroups.data(dir, SampleGroups.NO_ITEM_HOOKS + "Rooms: {InviteExpiration: 3}\n");
		Path from = Path.of("src/test/resources/groups");
		SampleGroups.copy(from, data.resolve("groups"));
		// MMOCore (the party provider) only for the tests tagged with it
		c = new Console(dir.toFile(), line -> {
		}, test.getTags().contains("MMOCore") ? List.of() : List.of("MMOCore"), new File("target/classes"));
	}

	private String run(String... lines) {
		StringBuilder out = new StringBuilder();
		// Runs the commands in order, joins each one's printed lines with newlines and ends its
		// output with one more, so two commands printing one line each give "a\nb\n", the form the
		// money check compares exactly.
		for (String line : lines) out.append(String.join("\n", c.run(line))).append('\n');
		return out.toString();
	}

	/**
	 * A player who can pay: 100 money, two emeralds (the sample group charges 50 and an emerald); its condition
	 * "%player_level% true" reads the level as a boolean, so the player bypasses conditions.
	 */
	private void ready(String name) {
		run("join " + name, "money " + name + " 100", "give " + name + " EMERALD 2", "perm " + name + " MythicDungeons.Bypass.Dungeons.Conditions");
	}

	@Tag("MMOCore")
	@Test
	void joinByNpcAloneAndAsAPartyChecksChargesAndRefuses() {
		// Turning the permission check on makes Steve's first join fail until he gets
		// MythicDungeons.Dungeon.sample.
		MythicDungeons.inst().getDungeonManager().getGroups().get("sample").getRequirement().setUsePermission(true);
		ready("Steve");
		ready("Alex");
		ready("Bob");
		assertTrue(run("npc Steve 7").contains("You do not have permission to join &6Sample"));
		run("perm Steve MythicDungeons.Dungeon.sample", "perm Alex MythicDungeons.Dungeon.sample", "perm Bob MythicDungeons.Dungeon.sample");
		// the blacklist LootTable{id=common} holds a diamond
		assertTrue(run("give Steve DIAMOND 1", "npc Steve 7").contains("You cannot bring these items into the dungeon: DIAMOND"));
		// Poor skips ready, so has no money, no emeralds and no condition bypass.
		assertTrue(run("join Poor", "perm Poor MythicDungeons.Dungeon.sample", "npc Poor 7").contains("requirements of this dungeon are not fulfilled"));
		// Carl never joined the server, so this party has an offline member; Bob, not the owner,
		// is refused before that is checked.
		run("party Alex Bob Carl");
		assertTrue(run("npc Bob 7").contains("Only the party owner can join"));
		assertTrue(run("npc Alex 7").contains("A member of your party is offline"));
		// Dropping Carl leaves an all-online party of Alex and Bob, who join together as room #0.
		run("party Alex Bob");
		assertTrue(run("npc Alex 7").contains("[Alex] &8[&5MythicDungeons&8] &aYou joined room #0."));
		// money per player, the items from the owner only
		assertEquals("[server] Alex has 50.0\n[server] Bob has 50.0\n", run("money Alex", "money Bob"));
		// From 100 money and two emeralds each, Alex ends with 50 and one emerald, Bob with 50 and
		// still two.
		assertTrue(run("inv Alex").contains("EMERALD x1") && run("inv Bob").contains("EMERALD x2"));
		assertTrue(run("npc Bob 7").contains("You are already in a room."));
		// A second join click by the owner, already in the room, charges nothing: Alex stays at
		// 50.
		assertTrue(run("npc Alex 7", "money Alex").contains("Alex has 50.0"));
	}

	@Tag("MMOCore")
	@Test
	void joinNpcHoldsAPartysOptionalConditionToEveryMemberAndRefundsAPartyThatNoRoomFits() {
		DungeonGroup sample = MythicDungeons.inst().getDungeonManager().getGroups().get("sample");
		// Only the optional condition is left, so the party check rests on whether each member
		// bypasses it; Alex does through ready, Steve does not yet.
		sample.getRequirement().setRequiredConditions(List.of());
		sample.getRequirement().setOptionalConditions(List.of("%player_level% true"));
		ready("Alex");
		run("join Steve", "money Steve 100", "give Steve EMERALD 2", "party Steve Alex");
		assertTrue(run("npc Steve 7").contains("requirements of this dungeon are not fulfilled"));
		run("perm Steve MythicDungeons.Bypass.Dungeons.Conditions");
		// With one place per room no room takes a party of two, so the join fails and both members
		// end with all they had: 100 money each and Steve's two emeralds.
		sample.setMaxPlayer(1);
		String out = run("npc Steve 7", "money Steve", "money Alex", "inv Steve");
		assertTrue(out.contains("No room has space for 2 players") && out.contains("Steve has 100.0") && out.contains("Alex has 100.0")
				&& out.contains("EMERALD x2"), out);
	}

	@Test
	void joinNpcFillsTheLastPlaceOfATemporaryRoomAndMakesRoomsOfOne() {
		DungeonGroup sample = MythicDungeons.inst().getDungeonManager().getGroups().get("sample");
		// Three places let Steve, Alex and Bob share room #0.
		sample.setMaxPlayer(3);
		for (String name : List.of("Steve", "Alex", "Bob", "Carl")) ready(name);
		assertTrue(run("npc Steve 7", "npc Alex 7", "npc Bob 7").contains("[Bob] &8[&5MythicDungeons&8] &aYou joined room #0."));
		// Dropping the limit to one sends Carl to a new room, #1, rather than into the full #0.
		sample.setMaxPlayer(1);
		assertTrue(run("npc Carl 7").contains("[Carl] &8[&5MythicDungeons&8] &aYou joined room #1."));
	}

	@Test
	void autoStartCountsDownThenStartsAndLeavingStopsIt() {
		ready("Steve");
		ready("Alex");
		// One member is too few to count down, so the board shows Waiting for players; npc 8 then
		// takes Steve out and the empty room is removed.
		run("npc Steve 7", "tick");
		assertTrue(run("scoreboard Steve").contains("Waiting for players"));
		assertTrue(run("npc Steve 8").contains("You left the room."));
		assertEquals(0, MythicDungeons.inst().getRoomManager().getRooms().size());
		// With two members the countdown runs: within 200 ticks the ten-second notice is sent and
		// place 0 of the group is reserved for the room.
		run("npc Steve 7", "npc Alex 7", "tick");
		assertTrue(run("scoreboard Steve").contains("Starting..."));
		assertTrue(run("tick 200").contains("[Alex] &8[&5MythicDungeons&8] &e&6Sample starts in 10 seconds."));
		DungeonGroup sample = MythicDungeons.inst().getDungeonManager().getGroups().get("sample");
		assertTrue(sample.hasReserved(0));
		// Alex leaving drops the room below two, so the countdown stops, the reservation is freed
		// (getNextReserved gives -1) and Alex gets his 100 back.
		String leave = run("npc Alex 8");
		assertEquals(-1, sample.getNextReserved());
		assertTrue(leave.contains("[Steve] &8[&5MythicDungeons&8] &eAlex left the room.")
				&& leave.contains("[Steve] &8[&5MythicDungeons&8] &cThe countdown stopped: 2 players are needed, 1 remain."), leave);
		assertTrue(run("money Alex", "tick").contains("Alex has 100.0"));
		assertTrue(run("scoreboard Steve").contains("Waiting for players"));
		assertFalse(run("tick 400").contains("starts in"));
		// Rejoining restarts the countdown; after 200 more ticks Steve stands at the group's start
		// position, the room is gone and his board shows none.
		assertTrue(run("npc Alex 7", "tick 201").contains("starts in 10 seconds"));
		assertTrue(run("tick 200", "entities").contains("PLAYER Steve at 101.0 65.0 201.0"));
		assertEquals(0, MythicDungeons.inst().getRoomManager().getRooms().size());
		assertTrue(run("scoreboard Steve").contains("none"));
	}

	@Test
	void aCountdownStoppedByALeaveReleasesThePlaceItReservedAndNotAnothers() {
		DungeonGroup sample = MythicDungeons.inst().getDungeonManager().getGroups().get("sample");
		// Two places per room put Steve and Alex in one room and Bob and Carl in another, each
		// counting down and reserving its own place, 0 and 1.
		sample.setMaxPlayer(2);
		for (String name : List.of("Steve", "Alex", "Bob", "Carl")) ready(name);
		run("npc Steve 7", "npc Alex 7", "tick 2", "npc Bob 7", "npc Carl 7", "tick 2");
		assertEquals(List.of(0, 1), sample.getReserved());
		// Carl leaving stops only the second room's countdown, so only place 1 is freed and place
		// 0 stays with the first room.
		run("npc Carl 8", "tick 2");
		assertEquals(List.of(0), sample.getReserved());
		// Carl rejoins, and 600 ticks let both countdowns finish and start, which frees every
		// reservation.
		run("npc Carl 7", "tick 600");
		assertTrue(sample.getReserved().isEmpty());
	}

	@Test
	void autoStartWaitsForAFreePlaceThenCountsDown() {
		DungeonGroup sample = MythicDungeons.inst().getDungeonManager().getGroups().get("sample");
		// Reserving places 0 to 5 by hand leaves no free place, so the room waits instead of
		// counting down, even over 600 ticks.
		for (int i = 0; i < 6; i++) sample.addReserved(i);
		ready("Steve");
		ready("Alex");
		assertFalse(run("npc Steve 7", "npc Alex 7", "tick 600").contains("starts in"));
		// Freeing place 3 lets the waiting room begin its countdown, whose notice comes within 240
		// ticks.
		sample.removeReserved(3);
		assertTrue(run("tick 240").contains("starts in 10 seconds"));
	}

	@Test
	void menuCreatesAPasswordRoomThroughTheSignAndTheOwnerDisbandsThroughHisConfirmScreen() {
		ready("Steve");
		assertTrue(run("as Steve /dungeons").contains("[Steve opens] &8Dungeons"));
		assertTrue(run("slot Steve 9").contains("Create a room"));
		run("slot Steve 14");
		// The sign editor opens on this click, and the text Steve sends back, abc, becomes the
		// room's password after a tick.
		assertTrue(run("slot Steve 23").contains("[Steve opens sign] |^^^^^^^^^^|Enter the|password"));
		run("sign Steve abc", "tick");
		assertTrue(run("slot Steve 41").contains("[Steve opens] &8Room 0"));
		Room room = (Room) MythicDungeons.inst().getRoomManager().getRooms().get(0);
		assertEquals("abc", room.getPassword());
		// Leave opens the confirm screen: Cancel goes back to the room, Confirm disbands it with the whole refund
		assertTrue(run("slot Steve 49").contains("[Steve opens] &8Disband the room?"));
		assertTrue(run("slot Steve 24").contains("[Steve opens] &8Room 0"));
		// Confirming gives back the 50 money and the emerald paid at creation, ending at 100 and
		// two emeralds.
		String bye = run("slot Steve 49", "slot Steve 20", "money Steve", "inv Steve");
		assertTrue(bye.contains("You left and the room was disbanded.") && bye.contains("Steve has 100.0") && bye.contains("EMERALD x2"), bye);
		assertEquals(0, MythicDungeons.inst().getRoomManager().getRooms().size());
	}

	@Test
	void twoCreateScreensOpenAtOnceGiveTwoIds() {
		ready("Steve");
		ready("Alex");
		// Both create screens are open before either is confirmed, yet the ids differ: Steve's,
		// confirmed first, is 0 and Alex's is 1.
		run("as Steve /dungeons", "slot Steve 9", "as Alex /dungeons", "slot Alex 9");
		assertTrue(run("slot Steve 41").contains("[Steve opens] &8Room 0"));
		assertTrue(run("slot Alex 41").contains("[Alex opens] &8Room 1"));
	}

	@Test
	void menuRoomIsPaidJoinedLeftWithARefundAndStartedByItsOwner() {
		ready("Steve");
		ready("Alex");
		// Creating through the menu charges the creator at once: 50 money and one emerald.
		run("as Steve /dungeons", "slot Steve 9", "slot Steve 41");
		String paid = run("money Steve", "inv Steve");
		assertTrue(paid.contains("Steve has 50.0") && paid.contains("EMERALD x1"), paid);
		ready("Poor");
		// With money cut to 10, Poor cannot pay the 50 to join.
		assertTrue(run("money Poor 10", "as Poor /dungeons", "slot Poor 10").contains("[Poor] &8[&5MythicDungeons&8] &cThe requirements of this dungeon are not fulfilled."));
		// Joining an existing room charges the 50 but no emerald: Alex keeps both.
		assertTrue(run("as Alex /dungeons", "slot Alex 10", "money Alex").contains("Alex has 50.0"));
		assertTrue(run("inv Alex").contains("EMERALD x2"));
		// Leaving through this click refunds Alex's 50, back to 100.
		assertTrue(run("slot Alex 49", "money Alex").contains("Alex has 100.0"));
		// a closed room screen opens again from one's own room in the menu
		assertTrue(run("as Alex /dungeons", "slot Alex 10", "as Alex /dungeons", "slot Alex 10").contains("[Alex opens] &8Room 0"));
		// Steve, the owner, starts with two members; after one tick both are at the group's start
		// position and the room is gone.
		run("as Steve /dungeons start", "tick");
		String where = run("entities");
		assertTrue(where.contains("PLAYER Steve at 101.0 65.0 201.0") && where.contains("PLAYER Alex at 101.0 65.0 201.0"), where);
		assertEquals(0, MythicDungeons.inst().getRoomManager().getRooms().size());
	}

	@Test
	void commandRefusesTheConsoleAndUnknownSubcommandsAndStartWithTooFewPlayersOrNoFreePlace() {
		assertEquals(List.of("[console] &cOnly players can use this command."), c.run("/dungeons start"));
		ready("Steve");
		ready("Alex");
		run("as Steve /dungeons", "slot Steve 9", "slot Steve 41");
		// A room of one cannot start, as two players are needed.
		assertTrue(run("as Steve /dungeons start").contains("2 players are needed to start, the room has 1."));
		assertTrue(run("as Steve /dungeons go").contains("[Steve] /dungeons [start | invite <player> | chat <message>]"));
		run("as Alex /dungeons", "slot Alex 10");
		assertTrue(run("as Alex /dungeons start").contains("Only the owner of a room can do this."));
		DungeonGroup sample = MythicDungeons.inst().getDungeonManager().getGroups().get("sample");
		// With every place reserved, start is refused and the room is kept.
		for (int i = 0; i < 6; i++) sample.addReserved(i);
		assertTrue(run("as Steve /dungeons start").contains("No place is free for &6Sample now"));
		assertEquals(1, MythicDungeons.inst().getRoomManager().getRooms().size());
	}

	@Test
	void createRefusesAnOwnerWithTooLittleMoney() {
		ready("Poor");
		run("money Poor 10", "as Poor /dungeons", "slot Poor 9");
		// Confirming with only 10 money fails the requirements, takes nothing and creates no room.
		String out = run("slot Poor 41", "money Poor");
		assertTrue(out.contains("requirements of this dungeon are not fulfilled") && out.contains("Poor has 10.0"), out);
		assertEquals(0, MythicDungeons.inst().getRoomManager().getRooms().size());
	}

	public static class Expired implements Listener {
		/**
		 * Static, so it outlives each test; the invite test clears it before registering a
		 * listener.
		 */
		static List<String> seen = new ArrayList<>();

		@EventHandler
		public void on(RoomInviteExpireEvent e) {
			// Records each expiry as "name to id", e.g. "Alex to 0".
			seen.add(e.getInvited().getName() + " to " + e.getRoom().getId());
		}
	}

	@Test
	void privateRoomIsJoinedAfterAnInviteOnlyAndARenewedInviteRunsOutOnce() {
		ready("Steve");
		ready("Alex");
		// Bob joins the server but no room; the room Steve makes here refuses Alex until he is
		// invited.
		run("join Bob", "as Steve /dungeons", "slot Steve 9", "slot Steve 15", "slot Steve 41");
		assertTrue(run("tick", "scoreboard Steve").contains("You own this room"));
		assertFalse(run("as Alex /dungeons", "slot Alex 10").contains("You joined"));
		assertTrue(run("as Alex /dungeons invite Bob").contains("[Alex] &8[&5MythicDungeons&8] &cYou are not in a room."));
		Expired.seen.clear();
		c.getServer().getPluginManager().registerEvents(new Expired(), MythicDungeons.inst());
		// Sixty ticks covers the three-second InviteExpiration, so this invite runs out and fires
		// one RoomInviteExpireEvent.
		String invite = run("as Steve /dungeons invite Alex", "tick 60");
		assertTrue(invite.contains("[Steve] &8[&5MythicDungeons&8] &aYou invited Alex to room #0.")
				&& invite.contains("[Alex] &8[&5MythicDungeons&8] &aSteve invited you to room #0"), invite);
		assertEquals(List.of("Alex to 0"), Expired.seen);
		// renewed, then accepted: the first timer is cancelled with the renewal, the second with the join
		run("as Steve /dungeons invite Alex", "tick 20", "as Steve /dungeons invite Alex", "tick 20");
		assertTrue(run("as Alex /dungeons", "slot Alex 10").contains("[Alex] &8[&5MythicDungeons&8] &aYou joined room #0."));
		// A hundred ticks after the join neither cancelled timer fires: no exception is printed
		// and no second expiry is recorded.
		String later = run("tick 100", "scoreboard Alex");
		assertFalse(later.contains("exception"), later);
		assertEquals(List.of("Alex to 0"), Expired.seen);
		// Alex's board counts two players and lacks the owner line that Steve's shows.
		assertTrue(later.contains("Players: &f2/") && !later.contains("You own this room"), later);
		// Once Alex is in a room, a further invite is refused.
		assertTrue(run("as Steve /dungeons invite Alex").contains("[Steve] &8[&5MythicDungeons&8] &cAlex is not online or is in a room."));
	}

	@Test
	void roomChatFromAMenuAndATemporaryRoomWithAndWithoutAColourPermission() {
		ready("Steve");
		ready("Alex");
		ready("Bob");
		List<String> sent = new ArrayList<>();
		// Records each chat packet sent as player name and JSON, so the last entry holds the
		// latest message.
		ProtocolLibrary.getProtocolManager().addPacketListener(new PacketAdapter(MythicDungeons.inst(), PacketType.Play.Server.CHAT) {
			@Override
			public void onPacketSending(PacketEvent e) {
				sent.add(e.getPlayer().getName() + " " + e.getPacket().getChatComponents().read(0).getJson());
			}
		});
		run("as Steve /dungeons", "slot Steve 9", "slot Steve 41", "as Alex /dungeons", "slot Alex 10");
		String plain = run("as Alex /dungeons chat hi &cthere");
		// Without the colour permission both members get the text with &c as typed.
		assertTrue(plain.contains("[Steve] &7[Room] &fAlex&7: hi &cthere") && plain.contains("[Alex] &7[Room] &fAlex&7: hi &cthere"), plain);
		// the chat packet's JSON: "&c" kept as text (escaped), or turned into the colour red
		assertTrue(sent.get(sent.size() - 1).contains("\\u0026cthere"), sent.toString());
		// The ColorCode.c permission lets Alex's &c turn red in the packet.
		run("perm Alex MythicDungeons.Commands.Room.Chat.ColorCode.c", "as Alex /dungeons chat hi &cthere");
		String coloured = sent.get(sent.size() - 1);
		assertTrue(!coloured.contains("\\u0026c") && coloured.contains("\"color\":\"red\""), coloured);
		assertTrue(run("as Bob /dungeons chat hello").contains("[Bob] &8[&5MythicDungeons&8] &cYou are not in a room."));
		String temp = run("npc Bob 7", "as Bob /dungeons chat hello");
		// Bob's NPC room is separate from Steve's, so his message reaches only him.
		assertTrue(temp.contains("[Bob] &7[Room] &fBob&7: hello") && !temp.contains("[Steve] &7[Room]"), temp);
		// the owner leaves by the NPC and the room goes, with its boards
		String bye = run("npc Steve 8", "tick", "scoreboard Alex");
		assertTrue(bye.contains("[Steve] &8[&5MythicDungeons&8] &eYou left and the room was disbanded.")
				&& bye.contains("[Alex] &8[&5MythicDungeons&8] &eThe room was disbanded.") && bye.contains("sidebar of Alex: none"), bye);
	}
}
