/*
 * Holds every player-facing message as an enum constant whose default text can be replaced from a
 * YAML file. load sets each constant's current text, and the other methods read that text at call
 * time. Texts use '&' color codes, a {prefix} token that expands to the current PREFIX text, and
 * numbered {0}, {1} slots filled by position. Until load runs, and for any key the file lacks, a
 * constant uses its built-in text.
 */
package to.gallalix.factorycraft.mythicdungeons.lang;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;

/*
 * The messages, with their default texts; the language file in the data folder overrides them
 */
public enum Lang {
    PREFIX("&8[&5MythicDungeons&8] "),
    GUI_INVALID_NAME("&cInvalid name"),
    MESSAGE_DUNGEON_NO_PERMISSION_JOIN_SELF("{prefix}&cYou do not have permission to join {0}."),
    MESSAGE_DUNGEON_NO_PERMISSION_JOIN("{prefix}&cA member of your party does not have permission to join {0}."),
    MESSAGE_DUNGEON_OFFLINE_PLAYER("{prefix}&cA member of your party is offline."),
    MESSAGE_DUNGEON_OFFLINE_PLAYERS("{prefix}&c{0} members of your party are offline."),
    MESSAGE_DUNGEON_BLACKLIST_ITEM_SELF("{prefix}&cYou cannot bring these items into the dungeon: {0}"),
    MESSAGE_DUNGEON_BLACKLIST_ITEM("{prefix}&cA member of your party carries items that cannot be brought into the dungeon: {0}"),
    MESSAGE_DUNGEON_NOT_FULFILL_REQUIREMENT("{prefix}&cThe requirements of this dungeon are not fulfilled."),
    MESSAGE_DUNGEON_RESPAWN_CHECKPOINT("{prefix}&aYou respawned at checkpoint {0}."),
    MESSAGE_DUNGEON_RESPAWN("{prefix}&aYou respawned."),
    MESSAGE_ROOM_ALREADY_IN("{prefix}&cYou are already in a room."),
    MESSAGE_ROOM_JOIN_NOT_OWNER("{prefix}&cOnly the party owner can join a dungeon."),
    MESSAGE_ROOM_JOIN_SELF_NO_OWNER("{prefix}&aYou joined room #{0}."),
    MESSAGE_ROOM_JOIN_NO_ROOM("{prefix}&cNo room has space for {0} players (at most {1})."),
    MESSAGE_ROOM_JOIN_NOT_IN_ROOM("{prefix}&cYou are not in a room."),
    MESSAGE_ROOM_AUTOSTART_COUNTDOWN("{prefix}&e{1} starts in {0} seconds."),
    MESSAGE_ROOM_AUTOSTART_INSUFFICIENT_PLAYER("{prefix}&cThe countdown stopped: {0} players are needed, {1} remain."),
    MESSAGE_ROOM_DISBAND_LEFT_SELF("{prefix}&eYou left and the room was disbanded."),
    MESSAGE_ROOM_DISBAND_LEFT_MEMBER("{prefix}&eThe room was disbanded."),
    MESSAGE_ROOM_LEFT_SELF("{prefix}&eYou left the room."),
    MESSAGE_ROOM_LEFT_MEMBER("{prefix}&e{0} left the room."),
    MESSAGE_ROOM_PRIVACY_EMPTY_PASSWORD("{prefix}&cThe password cannot be empty."),
    MESSAGE_ROOM_CHAT("&7[Room] &f{0}&7: {1}"),
    MESSAGE_ROOM_NOT_OWNER("{prefix}&cOnly the owner of a room can do this."),
    MESSAGE_ROOM_START_INSUFFICIENT_PLAYER("{prefix}&c{0} players are needed to start, the room has {1}."),
    MESSAGE_ROOM_START_NO_SLOT("{prefix}&cNo place is free for {0} now; try again later."),
    MESSAGE_ROOM_INVITE_UNAVAILABLE("{prefix}&c{0} is not online or is in a room."),
    MESSAGE_ROOM_INVITE_SELF("{prefix}&aYou invited {0} to room #{1}."),
    MESSAGE_ROOM_INVITE_INVITED("{prefix}&a{0} invited you to room #{1}; join it from /dungeons."),
    SCOREBOARD_INGAME_BUFFCLAIM_YES("&aClaimed"),
    SCOREBOARD_INGAME_BUFFCLAIM_NO("&cNot claimed"),
    SCOREBOARD_INGAME_CHATMESSAGE_YES("&aSent"),
    SCOREBOARD_INGAME_CHATMESSAGE_NO("&cNot sent"),
    SCOREBOARD_INGAME_CHECKPOINT_REACHED("&aReached"),
    SCOREBOARD_INGAME_CHECKPOINT_NOT_REACHED("&cNot reached"),
    SCOREBOARD_INGAME_CONTAINERPICKUP_YES("&aPicked up"),
    SCOREBOARD_INGAME_CONTAINERPICKUP_NO("&cNot picked up"),
    SCOREBOARD_INGAME_HASITEM_YES("&aHeld"),
    SCOREBOARD_INGAME_HASITEM_NO("&cNot held"),
    SCOREBOARD_INGAME_LOOTCHEST_OPENED("&aOpened"),
    SCOREBOARD_INGAME_LOOTCHEST_NOT_OPENED("&cNot opened"),
    SCOREBOARD_INGAME_MOB_KILLED("&aKilled"),
    SCOREBOARD_INGAME_MOB_NOT_KILLED("&cNot killed"),
    SCOREBOARD_INGAME_NPCINTERACT_YES("&aDone"),
    SCOREBOARD_INGAME_NPCINTERACT_NO("&cNot done"),
    SCOREBOARD_INGAME_NPCINTERACT_CLICK("Click"),
    SCOREBOARD_INGAME_NPCINTERACT_LEFTCLICK("Left click"),
    SCOREBOARD_INGAME_NPCINTERACT_RIGHTCLICK("Right click"),
    SCOREBOARD_INGAME_PLAYERPICKUP_YES("&aPicked up"),
    SCOREBOARD_INGAME_PLAYERPICKUP_NO("&cNot picked up");

    /**
     * The built-in text, kept so that every load can fall back to it.
     */
    private final String def;
    /**
     * The text in use. It starts as the default and every load rewrites it, so a key removed from
     * the file reverts to the default on the next load.
     */
    private String value;

    Lang(String def) {
        this.def = def;
        this.value = def;
    }

    /*
     * Reads the language file; a message it lacks keeps its default text
     */
    public static void load(File file) {
        // Keys are the constant names as written, e.g. MESSAGE_ROOM_LEFT_SELF. The default is
        // passed to the lookup, so a key absent from the file gives the built-in text.
        YamlConfiguration conf = YamlConfiguration.loadConfiguration(file);
        for (Lang lang : values()) {
            lang.value = conf.getString(lang.name(), lang.def);
        }
    }

    /*
     * The raw text
     */
    public String getValue() {
        // Inside PREFIX's own text the token becomes an empty string, so the prefix cannot nest.
        // With the default prefix, MESSAGE_ROOM_LEFT_SELF gives "&8[&5MythicDungeons&8] &eYou left
        // the room.", with its '&' codes still untranslated.
        return value.replace("{prefix}", this == PREFIX ? "" : PREFIX.value);
    }

    /*
     * The raw text with {0}, {1}, ... replaced
     */
    public String formatAll(String... args) {
        // The result keeps its '&' codes untranslated, so a caller can add more text before
        // coloring it.
        return format(getValue(), (Object[]) args);
    }

    public String toColoredString() {
        return ChatColor.translateAlternateColorCodes('&', getValue());
    }

    public void send(CommandSender sender, Object... args) {
        // Slots are filled before '&' codes are translated, so '&' codes inside an argument also
        // become colors. For example, MESSAGE_ROOM_JOIN_NO_ROOM with 5 and 4 sends the prefix
        // followed by "No room has space for 5 players (at most 4)."
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', format(getValue(), args)));
    }

    private static String format(String text, Object... args) {
        // Slots are replaced in index order on the growing text, so an argument that itself
        // contains "{1}" is filled by the later argument. A null argument becomes "null", extra
        // arguments are ignored and unfilled slots stay as written.
        for (int i = 0; i < args.length; i++) {
            text = text.replace("{" + i + "}", String.valueOf(args[i]));
        }
        return text;
    }

    @Override
    public String toString() {
        // Returns the colored text without filling slots, so concatenating a constant shows any
        // {0} as written.
        return toColoredString();
    }
}
