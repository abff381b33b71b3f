/*
 * Holds one dungeon group's full configuration. It reads that configuration from seven YAML files
 * in the group's directory and writes it back with save. It checks the configuration in validate
 * and creates dungeon copies placed on a grid. The file constructor starts from the no-argument
 * defaults and then reads buffs.yml, checkpoints.yml, general.yml, lootchests.yml, stages.yml,
 * teleporters.yml and traps.yml, in that order. createDungeon takes the first free grid slot,
 * clones every stage, spawn, buff, checkpoint, loot chest, teleporter and trap, and shifts each
 * copy's coordinates into that slot. It then records the result in the dungeons map, which
 * getNextSlot and getAvailable read alongside the reserved slot list.
 */
package to.gallalix.factorycraft.mythicdungeons.dungeons;

import com.google.common.collect.LinkedListMultimap;
import com.google.common.collect.Multimap;
import com.sk89q.worldedit.extent.clipboard.Clipboard;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

import to.gallalix.factorycraft.mythicdungeons.MythicDungeons;
import to.gallalix.factorycraft.mythicdungeons.dungeons.displays.ActionBarDisplay;
import to.gallalix.factorycraft.mythicdungeons.dungeons.displays.BossBarDisplay;
import to.gallalix.factorycraft.mythicdungeons.dungeons.displays.Display;
import to.gallalix.factorycraft.mythicdungeons.dungeons.displays.ScoreboardDisplay;
import to.gallalix.factorycraft.mythicdungeons.dungeons.objectives.Buff;
import to.gallalix.factorycraft.mythicdungeons.dungeons.objectives.Checkpoint;
import to.gallalix.factorycraft.mythicdungeons.dungeons.objectives.Highlight;
import to.gallalix.factorycraft.mythicdungeons.dungeons.objectives.HighlightBuilder;
import to.gallalix.factorycraft.mythicdungeons.dungeons.objectives.InteractiveHologram;
import to.gallalix.factorycraft.mythicdungeons.dungeons.objectives.LootChest;
import to.gallalix.factorycraft.mythicdungeons.dungeons.objectives.Teleporter;
import to.gallalix.factorycraft.mythicdungeons.dungeons.objectives.traps.ArrowTrap;
import to.gallalix.factorycraft.mythicdungeons.dungeons.objectives.traps.DamageTrap;
import to.gallalix.factorycraft.mythicdungeons.dungeons.objectives.traps.FireTrap;
import to.gallalix.factorycraft.mythicdungeons.dungeons.objectives.traps.Trap;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.Branch;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.Stage;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.actions.Action;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.actions.LocationalAction;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.objectives.LocationalObjective;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.objectives.Objective;
import to.gallalix.factorycraft.mythicdungeons.logging.MythicLogger;
import to.gallalix.factorycraft.mythicdungeons.utils.ItemParser;
import to.gallalix.factorycraft.mythicdungeons.utils.JsonConfig;
import to.gallalix.factorycraft.mythicdungeons.utils.SchematicUtils;

public class DungeonGroup {
	
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Group Attributes
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	private File file;
	/**
	 * Name of the group directory, taken from file.getName() by every constructor that gets a
	 * file; it names the schematics folder in paths and identifies the group in log messages.
	 */
	private String type;
	private String name;
	private int minPlayer;
	private int maxPlayer;
	private boolean visible;
	/**
	 * Kept as the raw space-separated text from General.PlaytimeRemind; nothing in this class
	 * splits or parses it.
	 */
	private String playTimeRemind;
	private int autoStartTimer;
	private String autoStartTimeRemind;
	/**
	 * Built from the lower-cased General.DeathLimit text, and written back through getDeathLimit
	 * by save.
	 */
	private DeathLimit deathLimit;
	private DeathPenalty deathPenalty;
	private boolean autoRespawn;
	private boolean teleportBack;
	private TeleportTo teleportTo;
	private boolean keepInventory;
	private boolean keepExperience;
	private boolean keepPotions;
	private boolean blockBreak;
	private boolean blockPlace;
	private boolean blockInteract;
	private boolean blockPvP;
	private boolean blockCommands;
	private List<String> whitelist;
	private boolean hideOtherChat;
	private boolean guiCd;
	private boolean titleCd;
	/**
	 * Items keyed by an integer, with -1 for entries that carry no explicit key;
	 * LinkedListMultimap keeps insertion order and lets one key hold several items.
	 */
	private Multimap<Integer, ItemStack> icon;
	private BlacklistItem blacklistItem;
	private List<Location> signsJoin;
	private List<Location> signsLeave;
	private List<Integer> npcsJoin;
	private List<Integer> npcsLeave;
	private Requirement requirement;
	
	/**
	 * When loaded from disk this points into <data folder>/groups/<type>/schematics, and save
	 * stores only its file name.
	 */
	private File schematic;
	/**
	 * Anchor of slot 0; createDungeon clones it and shifts the clone for every other slot, so this
	 * Location itself is never moved.
	 */
	private Location origin;
	/**
	 * True when the dimensions are not all fixed in general.yml; it decides which branch of
	 * validate runs and whether save writes Map.Length, Width and Height.
	 */
	private boolean autoCalculate;
	/**
	 * Extents per slot: createDungeon moves z by length, x by width and spans height in y, and a
	 * negative length or width lays slots out toward decreasing z or x.
	 */
	private int length;
	private int width;
	private int height;
	/**
	 * The grid has row * column slots, and getNextSlot searches only those indexes.
	 */
	private int row;
	private int rowGap;
	/**
	 * Slots per grid line: createDungeon splits a slot index into a line with index / column and a
	 * position with index % column.
	 */
	private int column;
	private int columnGap;
	private boolean restoreTerrains;
	private ExpireAction expireAction;
	
	/**
	 * Template player spawns in group coordinates; createDungeon gives each dungeon shifted
	 * clones.
	 */
	private List<Location> spawns;
	private List<Reward> rewards;

	private List<Stage> stages;
	
	private List<InteractiveHologram> interactiveHolograms;
	private List<LootChest> lootChests;
	private List<Buff> buffs;
	private List<Checkpoint> checkpoints;
	private List<Teleporter> teleporters;
	private List<Trap> traps;
	
	/**
	 * Live dungeons keyed by grid slot; a ConcurrentHashMap, so neither a null slot key nor a null
	 * dungeon can be stored.
	 */
	private Map<Integer, Dungeon> dungeons;
	/**
	 * Slot indexes held back from getNextSlot even when no dungeon occupies them, kept in the
	 * order they were added.
	 */
	private List<Integer> reserved;
	
	private boolean isEnabled;
	
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Type of Teleport Back
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	public enum TeleportTo {
		/**
		 * Read back with valueOf, so General.TeleportTo must spell one of these names exactly, in
		 * upper case.
		 */
		SPAWN, CHECKPOINT, PREVIOUS;
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Construction
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Creating a new dungeon group.
	 * 
	 * @param file: The file of the dungeon group.
	 * @param name: The name of the dungeon group.
	 */
	public DungeonGroup(File file, String name) {
		// Only file, type and name are set here; every other field keeps its Java default of null,
		// zero or false, so collections such as dungeons, reserved and the object lists do not
		// exist until they are assigned.
		this.file = file;
		this.type = file.getName();
		this.name = name;
	}
	
	/**
	 * Creating a custom dungeon group.
	 * 
	 */
	public DungeonGroup(
			File file, String name, int minPlayer, int maxPlayer, boolean visible, String playTimeRemind, int autoStartTimer, String autoStartTimeRemind,
			DeathLimit deathLimit, DeathPenalty deathPenalty, boolean autoRespawn, boolean teleportBack, TeleportTo teleportTo, boolean keepInventory,
			boolean keepExperience, boolean keepPotions, boolean blockBreak, boolean blockPlace, boolean blockInteract, boolean blockPvP, boolean blockCommands, List<String> whitelist, boolean hideOtherChat, boolean guiCd, boolean titleCd, Multimap<Integer, ItemStack> icon, BlacklistItem blacklistItem, List<Location> signsJoin, List<Location> signsLeave, List<Integer> npcsJoin, List<Integer> npcsLeave, Requirement requirement,
			File schematic, Location origin, boolean autoCalculate, int length, int width, int height, int row, int rowGap, int column, int columnGap, boolean restoreTerrains, ExpireAction expireAction,
			List<Location> spawns, List<Reward> rewards, List<Stage> stages, List<InteractiveHologram> interactiveHolograms, List<LootChest> lootChests, List<Buff> buffs, List<Checkpoint> checkpoints, List<Teleporter> teleporters, List<Trap> traps,
			boolean isEnabled) {
		// file must be non-null because its name becomes the type; each collection passed in is
		// stored by reference, so later changes made through the caller's lists show up in this
		// group.
		this.file = file;
		this.type = file.getName();
		this.name = name;
		this.minPlayer = minPlayer;
		this.maxPlayer = maxPlayer;
		this.visible = visible;
		this.playTimeRemind = playTimeRemind;
		this.autoStartTimer = autoStartTimer;
		this.autoStartTimeRemind = autoStartTimeRemind;
		this.deathLimit = deathLimit;
		this.deathPenalty = deathPenalty;
		this.autoRespawn = autoRespawn;
		this.teleportBack = teleportBack;
		this.teleportTo = teleportTo;
		this.keepInventory = keepInventory;
		this.keepExperience = keepExperience;
		this.keepPotions = keepPotions;
		this.blockBreak = blockBreak;
		this.blockPlace = blockPlace;
		this.blockInteract = blockInteract;
		this.blockPvP = blockPvP;
		this.blockCommands = blockCommands;
		this.whitelist = whitelist;
		this.hideOtherChat = hideOtherChat;
		this.guiCd = guiCd;
		this.titleCd = titleCd;
		this.icon = icon;
		this.blacklistItem = blacklistItem;
		this.signsJoin = signsJoin;
		this.signsLeave = signsLeave;
		this.npcsJoin = npcsJoin;
		this.npcsLeave = npcsLeave;
		this.requirement = requirement;
		this.schematic = schematic;
		this.origin = origin;
		this.autoCalculate = autoCalculate;
		this.length = length;
		this.width = width;
		this.height = height;
		this.row = row;
		this.rowGap = rowGap;
		this.column = column;
		this.columnGap = columnGap;
		this.restoreTerrains = restoreTerrains;
		this.expireAction = expireAction;
		this.spawns = spawns;
		this.rewards = rewards;
		this.stages = stages;
		this.interactiveHolograms = interactiveHolograms;
		this.lootChests = lootChests;
		this.buffs = buffs;
		this.checkpoints = checkpoints;
		this.teleporters = teleporters;
		this.traps = traps;
		
		// Runtime state always starts empty here, whatever else was passed in.
		this.dungeons = new ConcurrentHashMap<>();
		this.reserved = new ArrayList<>();
		this.isEnabled = isEnabled;
	}
	
	/**
	 * Creating a dungeon group with default settings.
	 */
	public DungeonGroup() {
		// No file, type or name yet; save builds every path from file, so it needs setFile before
		// it can write anything.
		this.file = null;
		this.type = null;
		this.name = null;
		this.minPlayer = 1;
		this.maxPlayer = 4;
		this.visible = false;
		this.playTimeRemind = "60 30 15 10 5";
		this.autoStartTimer = 30;
		this.autoStartTimeRemind = "60 30 15 10 5";
		this.deathLimit = new DeathLimit("none");
		this.deathPenalty = new DeathPenalty();
		this.autoRespawn = true;
		this.teleportBack = true;
		this.teleportTo = TeleportTo.PREVIOUS;
		this.keepInventory = true;
		this.keepExperience = true;
		this.keepPotions = true;
		this.blockBreak = false;
		this.blockPlace = false;
		this.blockInteract = true;
		this.blockPvP = true;
		this.blockCommands = true;
		this.whitelist = new ArrayList<>();
		this.hideOtherChat = false;
		this.guiCd = true;
		this.titleCd = true;
		this.icon = LinkedListMultimap.create();
		// A single bedrock icon under key -1, the same key the loader uses for icon entries that
		// have no argument.
		this.icon.put(-1, new ItemStack(Material.BEDROCK));
		this.blacklistItem = new BlacklistItem();
		this.signsJoin = new ArrayList<>();
		this.signsLeave = new ArrayList<>();
		this.npcsJoin = new ArrayList<>();
		this.npcsLeave = new ArrayList<>();
		this.requirement = new Requirement();
		this.schematic = null;
		this.origin = null;
		this.autoCalculate = true;
		this.length = 0;
		this.width = 0;
		this.height = 0;
		this.row = 5;
		this.rowGap = 1;
		this.column = 4;
		this.columnGap = 1;
		this.restoreTerrains = true;
		// Expiry starts with no designated location; validate only demands one when the teleport
		// target is DESIGNATED.
		this.expireAction = new ExpireAction(300, 10, ExpireAction.ExpireTp.PREVIOUS, null);
		this.spawns = new ArrayList<>();
		this.rewards = new ArrayList<>();
		this.stages = new ArrayList<>();
		this.interactiveHolograms = new ArrayList<>();
		this.lootChests = new ArrayList<>();
		this.buffs = new ArrayList<>();
		this.checkpoints = new ArrayList<>();
		this.teleporters = new ArrayList<>();
		this.traps = new ArrayList<>();
		
		this.dungeons = new ConcurrentHashMap<>();
		this.reserved = new ArrayList<>();
		this.isEnabled = true;
	}
	
	/**
	 * Loading dungeon group from file.
	 * 
	 * @param file: The file of the dungeon group.
	 */
	public DungeonGroup(File file) {
		// Defaults come first so that any setting absent from the files keeps its default value
		// and every list exists before the loaders append to it.
		this();
		this.file = file;
		this.type = file.getName();
		
		// One try block spans all seven files: the first exception stops the rest of the loading
		// and is only logged, and the object is still constructed with whatever was read before
		// that point.
		try {
			// Buffs
			File buffsFile = new File(file.getPath(), "buffs.yml");
			// A missing buffs.yml is skipped silently and leaves the buff list empty; the other
			// files are handled the same way.
			if (buffsFile.exists()) {
				FileConfiguration buffs = YamlConfiguration.loadConfiguration(buffsFile);
				if (buffs.isConfigurationSection("Buffs")) {
					// getKeys(false) returns only the direct children of Buffs, so each child key
					// becomes a buff id, and the display name falls back to that id.
					for (String id : buffs.getConfigurationSection("Buffs").getKeys(false)) {
						
						String name = buffs.getString("Buffs." + id + ".Name", id);
						
						// Bukkit.getWorld returns null for a name that matches no loaded world,
						// which leaves the Location with a null world; validate later rejects such
						// locations.
						World locationWorld = Bukkit.getWorld(buffs.getString("Buffs." + id + ".Location.world"));
						double locationX = buffs.getDouble("Buffs." + id + ".Location.x");
						double locationY = buffs.getDouble("Buffs." + id + ".Location.y");
						double locationZ = buffs.getDouble("Buffs." + id + ".Location.z");
						Location location = new Location(locationWorld, locationX, locationY, locationZ);
						
						// Reach defaults to 3 when Range is absent.
						double range = buffs.getDouble("Buffs." + id + ".Range", 3);
						// Each of the three phases takes effect and hologram lists only when the
						// key holds a list, otherwise null; every hologram offset defaults to 2.
						Highlight highlight = new HighlightBuilder()
								.setPhase1Effect ((buffs.isList("Buffs." + id + ".Effects.Idle")            ) ? buffs.getStringList("Buffs." + id + ".Effects.Idle"            ) : null)
								.setPhase2Effect ((buffs.isList("Buffs." + id + ".Effects.Claiming")        ) ? buffs.getStringList("Buffs." + id + ".Effects.Claiming"        ) : null)
								.setPhase3Effect ((buffs.isList("Buffs." + id + ".Effects.Cooldown")        ) ? buffs.getStringList("Buffs." + id + ".Effects.Cooldown"        ) : null)
								.setPhase1Hologram((buffs.isList("Buffs." + id + ".Hologram.Idle.Lines")    ) ? buffs.getStringList("Buffs." + id + ".Hologram.Idle.Lines"     ) : null)
								.setPhase2Hologram((buffs.isList("Buffs." + id + ".Hologram.Claiming.Lines")) ? buffs.getStringList("Buffs." + id + ".Hologram.Claiming.Lines" ) : null)
								.setPhase3Hologram((buffs.isList("Buffs." + id + ".Hologram.Cooldown.Lines")) ? buffs.getStringList("Buffs." + id + ".Hologram.Cooldown.Lines" ) : null)
								.setPhase1Offset  ( buffs.getDouble("Buffs." + id + ".Hologram.Idle.Offset"    , 2D) ).setPhase2Offset  ( buffs.getDouble("Buffs." + id + ".Hologram.Claiming.Offset"    , 2D) ).setPhase3Offset  ( buffs.getDouble("Buffs." + id + ".Hologram.Cooldown.Offset"    , 2D))
								.build();
						
						List<String> potions = buffs.getStringList("Buffs." + id + ".Potions");
						// The buff type stays a raw string and is interpreted by Buff.
						String type = buffs.getString("Buffs." + id + ".Type", "REPEAT=60");
						long time = buffs.getLong("Buffs." + id + ".Time", 0);
						boolean perPlayer = buffs.getBoolean("Buffs." + id + ".PerPlayer", true);
						boolean toTeam = buffs.getBoolean("Buffs." + id + ".ToTeam", true);
						
						Buff buff = new Buff(id, name, location, highlight, range, potions, type, time, perPlayer, toTeam);
						this.buffs.add(buff);
					}
				}
			}
			
			// Checkpoints
			File checkpointsFile = new File(file.getPath(), "checkpoints.yml");
			if (checkpointsFile.exists()) {
				FileConfiguration checkpoints = YamlConfiguration.loadConfiguration(checkpointsFile);
				if (checkpoints.isConfigurationSection("Checkpoints")) {
					for (String id : checkpoints.getConfigurationSection("Checkpoints").getKeys(false)) {

						String name = checkpoints.getString("Checkpoints." + id + ".Name", id);
						// Location, region and points are all optional for a checkpoint; anything
						// not configured stays null or empty, and validate decides which one must
						// be valid.
						Location location = null;
						if (checkpoints.isConfigurationSection("Checkpoints." + id + ".Location")) {
							World locationWorld = Bukkit.getWorld(checkpoints.getString("Checkpoints." + id + ".Location.world"));
							double locationX = checkpoints.getDouble("Checkpoints." + id + ".Location.x");
							double locationY = checkpoints.getDouble("Checkpoints." + id + ".Location.y");
							double locationZ = checkpoints.getDouble("Checkpoints." + id + ".Location.z");
							location = new Location(locationWorld, locationX, locationY, locationZ);
						}
						Location min = null;
						Location max = null;
						if (checkpoints.isConfigurationSection("Checkpoints." + id + ".Regions")) {
							World minWorld = Bukkit.getWorld(checkpoints.getString("Checkpoints." + id + ".Regions.Min.world"));
							double minX = checkpoints.getDouble("Checkpoints." + id + ".Regions.Min.x");
							double minY = checkpoints.getDouble("Checkpoints." + id + ".Regions.Min.y");
							double minZ = checkpoints.getDouble("Checkpoints." + id + ".Regions.Min.z");
							min = new Location(minWorld, minX, minY, minZ);
							World maxWorld = Bukkit.getWorld(checkpoints.getString("Checkpoints." + id + ".Regions.Max.world"));
							double maxX = checkpoints.getDouble("Checkpoints." + id + ".Regions.Max.x");
							double maxY = checkpoints.getDouble("Checkpoints." + id + ".Regions.Max.y");
							double maxZ = checkpoints.getDouble("Checkpoints." + id + ".Regions.Max.z");
							max = new Location(maxWorld, maxX, maxY, maxZ);
						}
						// Point keys may be any names: they are read in file order into a list,
						// while save writes them back as 0, 1, 2 and so on.
						List<Location> point = new ArrayList<>();
						if (checkpoints.isConfigurationSection("Checkpoints." + id + ".Points")) {
							for (String i : checkpoints.getConfigurationSection("Checkpoints." + id + ".Points").getKeys(false)) {
								World pointWorld = Bukkit.getWorld(checkpoints.getString("Checkpoints." + id + ".Points." + i + ".world"));
								double pointX = checkpoints.getDouble("Checkpoints." + id + ".Points." + i + ".x");
								double pointY = checkpoints.getDouble("Checkpoints." + id + ".Points." + i + ".y");
								double pointZ = checkpoints.getDouble("Checkpoints." + id + ".Points." + i + ".z");
								point.add(new Location(pointWorld, pointX, pointY, pointZ));
							}
						}
						
						double range = checkpoints.getDouble("Checkpoints." + id + ".Range", 3);
						Highlight highlight = new HighlightBuilder()
								.setPhase1Effect ((checkpoints.isList("Checkpoints." + id + ".Effects.Idle")            ) ? checkpoints.getStringList("Checkpoints." + id + ".Effects.Idle"            ) : null)
								.setPhase2Effect ((checkpoints.isList("Checkpoints." + id + ".Effects.Claiming")        ) ? checkpoints.getStringList("Checkpoints." + id + ".Effects.Claiming"        ) : null)
								.setPhase3Effect ((checkpoints.isList("Checkpoints." + id + ".Effects.Claimed")         ) ? checkpoints.getStringList("Checkpoints." + id + ".Effects.Claimed"         ) : null)
								.setPhase1Hologram((checkpoints.isList("Checkpoints." + id + ".Hologram.Idle.Lines")    ) ? checkpoints.getStringList("Checkpoints." + id + ".Hologram.Idle.Lines"     ) : null)
								.setPhase2Hologram((checkpoints.isList("Checkpoints." + id + ".Hologram.Claiming.Lines")) ? checkpoints.getStringList("Checkpoints." + id + ".Hologram.Claiming.Lines" ) : null)
								.setPhase3Hologram((checkpoints.isList("Checkpoints." + id + ".Hologram.Claimed.Lines") ) ? checkpoints.getStringList("Checkpoints." + id + ".Hologram.Claimed.Lines" ) : null)
								.setPhase1Offset  ( checkpoints.getDouble("Checkpoints." + id + ".Hologram.Idle.Offset"    , 2D) ).setPhase2Offset  ( checkpoints.getDouble("Checkpoints." + id + ".Hologram.Claiming.Offset"    , 2D) ).setPhase3Offset  ( checkpoints.getDouble("Checkpoints." + id + ".Hologram.Claimed.Offset"    , 2D))
								.build();
						
						List<Location> spawnPoint = new ArrayList<>();
						if (checkpoints.isConfigurationSection("Checkpoints." + id + ".Spawnpoints")) {
							for (String i : checkpoints.getConfigurationSection("Checkpoints." + id + ".Spawnpoints").getKeys(false)) {
								World spawnWorld = Bukkit.getWorld(checkpoints.getString("Checkpoints." + id + ".Spawnpoints." + i + ".world"));
								double spawnX = checkpoints.getDouble("Checkpoints." + id + ".Spawnpoints." + i + ".x");
								double spawnY = checkpoints.getDouble("Checkpoints." + id + ".Spawnpoints." + i + ".y");
								double spawnZ = checkpoints.getDouble("Checkpoints." + id + ".Spawnpoints." + i + ".z");
								// YAML gives yaw and pitch as doubles, and Location takes floats,
								// hence the narrowing casts.
								float spawnYaw = (float) checkpoints.getDouble("Checkpoints." + id + ".Spawnpoints." + i + ".yaw");
								float spawnPitch = (float) checkpoints.getDouble("Checkpoints." + id + ".Spawnpoints." + i + ".pitch");
								spawnPoint.add(new Location(spawnWorld, spawnX, spawnY, spawnZ, spawnYaw, spawnPitch));
							}
						}
						
						Checkpoint checkpoint = new Checkpoint(id, name, location, highlight, range, min, max, point, spawnPoint);
						this.checkpoints.add(checkpoint);
					}
				}
			}
			
			// General Settings
			File generalFile = new File(file.getPath(), "general.yml");
			if (generalFile.exists()) {
				FileConfiguration general = YamlConfiguration.loadConfiguration(generalFile);
				
				// The display name falls back to the directory name when General.Name is missing.
				this.name = general.getString("General.Name", this.type);
				this.minPlayer = general.getInt("General.MinPlayer", 1);
				this.maxPlayer = general.getInt("General.MaxPlayer", 4);
				this.visible = general.getBoolean("General.VisibleToNearby", false);
				this.playTimeRemind = general.getString("General.PlaytimeRemind", "60 30 15 10 5");
				this.autoStartTimer = general.getInt("General.AutoStartTimer", 30);
				this.autoStartTimeRemind = general.getString("General.AutoStartTimeRemind", "60 30 15 10 5");
				// The stored text is lower-cased before DeathLimit gets it, so the default NONE
				// arrives as none, which matches the no-argument constructor.
				this.deathLimit = new DeathLimit(general.getString("General.DeathLimit", DeathLimit.LimitType.NONE.name()).toLowerCase());
				// Without a DeathPenalty section the default penalty from the no-argument
				// constructor stays in place.
				if (general.isConfigurationSection("General.DeathPenalty")) {
					boolean perPlayer = general.getBoolean("General.DeathPenalty.PerPlayer", false);
					// A TreeMap keeps levels in ascending order, so keys 3 and 1 become {1, 3}; a
					// non-numeric key makes Integer.parseInt throw and ends the whole load.
					TreeMap<Integer, List<String>> itemsToDeduct = new TreeMap<>();
					if (general.isConfigurationSection("General.DeathPenalty.Items.Items")) {
						for (String level : general.getConfigurationSection("General.DeathPenalty.Items.Items").getKeys(false)) {
							itemsToDeduct.put(Integer.parseInt(level), general.getStringList("General.DeathPenalty.Items.Items." + level));
						}
					}
					TreeMap<Integer, Double> moneyToDeduct = new TreeMap<>();
					if (general.isConfigurationSection("General.DeathPenalty.Money.Amount")) {
						for (String level : general.getConfigurationSection("General.DeathPenalty.Money.Amount").getKeys(false)) {
							moneyToDeduct.put(Integer.parseInt(level), general.getDouble("General.DeathPenalty.Money.Amount." + level));
						}
					}
					this.deathPenalty = new DeathPenalty(perPlayer, itemsToDeduct, moneyToDeduct);
				}
				
				this.autoRespawn = general.getBoolean("General.AutoRespawn", true);
				this.teleportBack = general.getBoolean("General.TeleportBack", true);
				// valueOf throws IllegalArgumentException for any unknown spelling, which the
				// outer catch logs; when the key is absent the group gets SPAWN, not the PREVIOUS
				// set by the no-argument constructor.
				this.teleportTo = TeleportTo.valueOf(general.getString("General.TeleportTo", TeleportTo.SPAWN.name()));
				this.keepInventory = general.getBoolean("General.KeepInventory", true);
				this.keepExperience = general.getBoolean("General.KeepExperience", true);
				this.keepPotions = general.getBoolean("General.KeepPotions", true);
				this.blockBreak = general.getBoolean("General.BlockBreak", false);
				this.blockPlace = general.getBoolean("General.BlockPlace", false);
				this.blockInteract = general.getBoolean("General.BlockInteract", true);
				this.blockPvP = general.getBoolean("General.BlockPvP", true);
				this.blockCommands = general.getBoolean("General.BlockCommands", true);
				// Bukkit's getStringList gives an empty list for a missing key, so the whitelist
				// is never null after this line.
				this.whitelist = general.getStringList("General.Whitelist");
				this.hideOtherChat = general.getBoolean("General.HideOtherChat", false);
				this.guiCd = general.getBoolean("General.GUICountdown", true);
				this.titleCd = general.getBoolean("General.TitleCountdown", true);
				// The icon map is rebuilt from scratch, which drops the default bedrock entry even
				// if no icon is configured.
				this.icon = LinkedListMultimap.create();
				// Two layouts are accepted: a list under General.Icon.Items, where an entry's
				// first argument becomes its integer key and entries without one go under -1, or a
				// single item string under General.Icon.
				if (general.isList("General.Icon.Items")) {
					for (String iconItem : general.getStringList("General.Icon.Items")) {
						JsonConfig json = new JsonConfig(iconItem);
						this.icon.put(json.args().length > 0 ? Integer.parseInt(json.args()[0]) : -1, ItemParser.fromString(json.getValue()));
					}
				} else {
					this.icon.put(-1, ItemParser.fromString(general.getString("General.Icon")));
				}
				this.blacklistItem = new BlacklistItem(general.getStringList("General.BlacklistItems"));
				
				// Sign lists are replaced, not appended to, so only the signs listed in the file
				// remain.
				this.signsJoin = new ArrayList<>();
				if (general.isConfigurationSection("General.Signs.Join.Locations")) {
					for (String count : general.getConfigurationSection("General.Signs.Join.Locations").getKeys(false)) {
						World signWorld = Bukkit.getWorld(general.getString("General.Signs.Join.Locations." + count + ".world"));
						double signX = general.getDouble("General.Signs.Join.Locations." + count + ".x");
						double signY = general.getDouble("General.Signs.Join.Locations." + count + ".y");
						double signZ = general.getDouble("General.Signs.Join.Locations." + count + ".z");
						this.signsJoin.add(new Location(signWorld, signX, signY, signZ));
					}
				}
				this.signsLeave = new ArrayList<>();
				if (general.isConfigurationSection("General.Signs.Leave.Locations")) {
					for (String count : general.getConfigurationSection("General.Signs.Leave.Locations").getKeys(false)) {
						World signWorld = Bukkit.getWorld(general.getString("General.Signs.Leave.Locations." + count + ".world"));
						double signX = general.getDouble("General.Signs.Leave.Locations." + count + ".x");
						double signY = general.getDouble("General.Signs.Leave.Locations." + count + ".y");
						double signZ = general.getDouble("General.Signs.Leave.Locations." + count + ".z");
						this.signsLeave.add(new Location(signWorld, signX, signY, signZ));
					}
				}
				// NPC ids are plain integers; later removal by position goes through
				// removeNPCsJoin and removeNPCsLeave.
				this.npcsJoin = general.getIntegerList("General.NPCs.Join.IDs");
				this.npcsLeave = general.getIntegerList("General.NPCs.Leave.IDs");
				
				// Requirements is a top-level section, not under General; without it the default
				// Requirement stays in place.
				if (general.isConfigurationSection("Requirements")) {
					boolean usePermission = general.getBoolean("Requirements.Permission", true);
					boolean perPlayerMoney = general.getBoolean("Requirements.Money.PerPlayer", false);
					double moneyToCharge = general.getDouble("Requirements.Money.Amount", 0);
					boolean perPlayerItems = general.getBoolean("Requirements.Items.PerPlayer", false);
					List<String> itemsToCharge = general.getStringList("Requirements.Items.Items");
					List<String> requiredConditions = general.getStringList("Requirements.Conditions.Required");
					List<String> optionalConditions = general.getStringList("Requirements.Conditions.Optional");
					this.requirement = new Requirement(usePermission, perPlayerMoney, moneyToCharge, perPlayerItems, itemsToCharge, requiredConditions, optionalConditions);
				}
				
				// The schematic always sits in the group's schematics folder under the data
				// folder, named by Map.Schematic or, by default, by the group directory's name.
				this.schematic = new File(
						MythicDungeons.inst().getDataFolder()
						+ File.separator + "groups"
						+ File.separator + this.type
						+ File.separator + "schematics"
						, general.getString("Map.Schematic", file.getName()));
				
				// The origin stays null unless Map.Origin is present; validate then rejects the
				// group.
				this.origin = null;
				if (general.isConfigurationSection("Map.Origin")) {
					World originWorld = Bukkit.getWorld(general.getString("Map.Origin.world"));
					double originX = general.getDouble("Map.Origin.x");
					double originY = general.getDouble("Map.Origin.y");
					double originZ = general.getDouble("Map.Origin.z");
					this.origin = new Location(originWorld, originX, originY, originZ);
				}
				// Fixed dimensions need all three keys; for example, Length 30 and Width 20 with
				// no Height make autoCalculate true, though the two configured values are still
				// used below.
				this.autoCalculate = !general.contains("Map.Length") || !general.contains("Map.Width") || !general.contains("Map.Height");
				// Each dimension missing from the file is taken from the schematic, with indexes
				// 0, 1 and 2 for length, width and height, or is 0 when the schematic file does
				// not exist.
				boolean schematicFound = this.schematic.exists();
				this.length = general.getInt("Map.Length", schematicFound ? SchematicUtils.getDimensions(this.schematic)[0] : 0);
				this.width = general.getInt("Map.Width", schematicFound ? SchematicUtils.getDimensions(this.schematic)[1] : 0);
				this.height = general.getInt("Map.Height", schematicFound ? SchematicUtils.getDimensions(this.schematic)[2] : 0);
				// Without values in the file the grid falls back to 3 rows by 3 columns, unlike
				// the 5 by 4 set by the no-argument constructor.
				this.row = general.getInt("Map.Row", 3);
				this.rowGap = general.getInt("Map.RowGap", 1);
				this.column = general.getInt("Map.Column", 3);
				this.columnGap = general.getInt("Map.ColumnGap", 1);
				this.restoreTerrains = general.getBoolean("Map.RestoreTerrains", true);

				int expireTime = general.getInt("Expire.Time", 300);
				int expireTeleportTime = general.getInt("Expire.Teleport", 10);
				// The expiry target is passed to ExpireAction as text, unlike the enum used by the
				// no-argument constructor.
				String expireTeleportTo = general.getString("Expire.TeleportTo", ExpireAction.ExpireTp.PREVIOUS.name());
				Location expireDesignatedLocation = null;
				if (general.isConfigurationSection("Expire.Designated")) {
					World designatedWorld = Bukkit.getWorld(general.getString("Expire.Designated.world"));
					double designatedX = general.getDouble("Expire.Designated.x");
					double designatedY = general.getDouble("Expire.Designated.y");
					double designatedZ = general.getDouble("Expire.Designated.z");
					float designatedYaw = (float) general.getDouble("Expire.Designated.yaw");
					float designatedPitch = (float) general.getDouble("Expire.Designated.pitch");
					expireDesignatedLocation = new Location(designatedWorld, designatedX, designatedY, designatedZ, designatedYaw, designatedPitch);
				}
				this.expireAction = new ExpireAction(expireTime, expireTeleportTime, expireTeleportTo, expireDesignatedLocation);
				
				// Player spawns are read in file order, whatever their keys are named; save
				// renumbers them from 0.
				this.spawns = new ArrayList<>();
				if (general.isConfigurationSection("PlayerSpawns")) {
					for (String count : general.getConfigurationSection("PlayerSpawns").getKeys(false)) {
						World spawnWorld = Bukkit.getWorld(general.getString("PlayerSpawns." + count + ".world"));
						double spawnX = general.getDouble("PlayerSpawns." + count + ".x");
						double spawnY = general.getDouble("PlayerSpawns." + count + ".y");
						double spawnZ = general.getDouble("PlayerSpawns." + count + ".z");
						float spawnYaw = (float) general.getDouble("PlayerSpawns." + count + ".yaw");
						float spawnPitch = (float) general.getDouble("PlayerSpawns." + count + ".pitch");
						this.spawns.add(new Location(spawnWorld, spawnX, spawnY, spawnZ, spawnYaw, spawnPitch));
					}
				}

				// Only the Teams group is read, with its Guaranteed and Weighted lists; any other
				// key under Rewards is ignored here.
				this.rewards = new ArrayList<>();
				if (general.isConfigurationSection("Rewards")) {
					for (String rewardGroup : general.getConfigurationSection("Rewards").getKeys(false)) {
						if (rewardGroup.equals("Teams")) {
							for (String rewardKind : general.getConfigurationSection("Rewards.Teams").getKeys(false)) {
								if (rewardKind.equals("Guaranteed")) {
									for (String reward : general.getConfigurationSection("Rewards.Teams.Guaranteed").getKeys(false)) {
										double moneyPerPlayer = general.getDouble("Rewards.Teams.Guaranteed." + reward + ".Money", 0);
										List<String> commandsPerAllPlayer = general.getStringList("Rewards.Teams.Guaranteed." + reward + ".Commands");
										List<String> itemsPerAllPlayer = general.getStringList("Rewards.Teams.Guaranteed." + reward + ".Items");
										// Guaranteed rewards get a fixed chance of 100, and save
										// writes no Chance key for them.
										this.rewards.add(new Reward(true, true, reward, 100, moneyPerPlayer, itemsPerAllPlayer, commandsPerAllPlayer));
									}
								}
								if (rewardKind.equals("Weighted")) {
									for (String reward : general.getConfigurationSection("Rewards.Teams.Weighted").getKeys(false)) {
										// A weighted reward without a Chance value gets 0.
										int chance = general.getInt("Rewards.Teams.Weighted." + reward + ".Chance", 0);
										double moneyPerPlayer = general.getDouble("Rewards.Teams.Weighted." + reward + ".Money", 0);
										List<String> commandsPerAllPlayer = general.getStringList("Rewards.Teams.Weighted." + reward + ".Commands");
										List<String> itemsPerAllPlayer = general.getStringList("Rewards.Teams.Weighted." + reward + ".Items");
										this.rewards.add(new Reward(true, false, reward, chance, moneyPerPlayer, itemsPerAllPlayer, commandsPerAllPlayer));
									}
								}
							}
						}
					}
				}
			}
			
			// Loot chests
			File lootChestFile = new File(file.getPath(), "lootchests.yml");
			if (lootChestFile.exists()) {
				FileConfiguration lootChests = YamlConfiguration.loadConfiguration(lootChestFile);
				if (lootChests.isConfigurationSection("LootChests")) {
					for (String id : lootChests.getConfigurationSection("LootChests").getKeys(false)) {
						
						String name = lootChests.getString("LootChests." + id + ".Name", id);
						
						World locationWorld = Bukkit.getWorld(lootChests.getString("LootChests." + id + ".Location.world"));
						double locationX = lootChests.getDouble("LootChests." + id + ".Location.x");
						double locationY = lootChests.getDouble("LootChests." + id + ".Location.y");
						double locationZ = lootChests.getDouble("LootChests." + id + ".Location.z");
						Location location = new Location(locationWorld, locationX, locationY, locationZ);
						
						Highlight highlight = new HighlightBuilder()
								.setPhase1Effect ((lootChests.isList("LootChests." + id + ".Effects.Idle")            ) ? lootChests.getStringList("LootChests." + id + ".Effects.Idle"            ) : null)
								.setPhase2Effect ((lootChests.isList("LootChests." + id + ".Effects.Opened")         ) ? lootChests.getStringList("LootChests." + id + ".Effects.Opened"         ) : null)
								.setPhase3Effect ((lootChests.isList("LootChests." + id + ".Effects.Renew")            ) ? lootChests.getStringList("LootChests." + id + ".Effects.Renew"            ) : null)
								.setPhase1Hologram((lootChests.isList("LootChests." + id + ".Hologram.Idle.Lines")    ) ? lootChests.getStringList("LootChests." + id + ".Hologram.Idle.Lines"     ) : null)
								.setPhase2Hologram((lootChests.isList("LootChests." + id + ".Hologram.Opened.Lines")) ? lootChests.getStringList("LootChests." + id + ".Hologram.Opened.Lines" ) : null)
								.setPhase3Hologram((lootChests.isList("LootChests." + id + ".Hologram.Renew.Lines")   ) ? lootChests.getStringList("LootChests." + id + ".Hologram.Renew.Lines"    ) : null)
								.setPhase1Offset  ( lootChests.getDouble("LootChests." + id + ".Hologram.Idle.Offset"    , 2D) ).setPhase2Offset  ( lootChests.getDouble("LootChests." + id + ".Hologram.Opened.Offset"    , 2D) ).setPhase3Offset  ( lootChests.getDouble("LootChests." + id + ".Hologram.Renew.Offset"    , 2D))
								.build();
						
						List<String> potions = lootChests.getStringList("LootChests." + id + ".Potions");
						// Missing keys fall back to a CHEST type, per-player use, a renew value of
						// 60, an empty title and a size of 54.
						String type = lootChests.getString("LootChests." + id + ".Type", "CHEST");
						boolean perPlayer = lootChests.getBoolean("LootChests." + id + ".PerPlayer", true);
						long renew = lootChests.getLong("LootChests." + id + ".Renew", 60);
						String title = lootChests.getString("LootChests." + id + ".Title", "");
						int size = lootChests.getInt("LootChests." + id + ".Size", 54);
						List<String> items = lootChests.getStringList("LootChests." + id + ".Items");
						
						LootChest lootChest = new LootChest(id, name, location, highlight, potions, type, perPlayer, renew, title, size, items);
						this.lootChests.add(lootChest);
					}
				}
			}

			// Stages
			File stageFile = new File(file.getPath(), "stages.yml");
			if (stageFile.exists()) {
				FileConfiguration stages = YamlConfiguration.loadConfiguration(stageFile);
				if (stages.isConfigurationSection("Stages")) {
					// Stages are added in file order; Initial, End and Hidden default to false and
					// Delay to 0, and validate later checks how many initial and end stages there
					// are.
					for (String id : stages.getConfigurationSection("Stages").getKeys(false)) {

						boolean initial = stages.getBoolean("Stages." + id + ".Options.Initial", false);
						int delay = stages.getInt("Stages." + id + ".Options.Delay", 0);
						boolean end = stages.getBoolean("Stages." + id + ".Options.End", false);
						boolean hidden = stages.getBoolean("Stages." + id + ".Options.Hidden", false);

						List<String> rawAction = stages.getStringList("Stages." + id + ".Actions");
						List<String> rawObjective = stages.getStringList("Stages." + id + ".Objectives");
						// A raw list because it holds several display classes, always added in the
						// order boss bar, action bar, scoreboard.
						List displays = new ArrayList<>();
						
						if (stages.isConfigurationSection("Stages." + id + ".Displays.BossBar")) {
							int interval = stages.getInt("Stages." + id + ".Displays.BossBar.Interval", 10);
							List<String> barText = stages.getStringList("Stages." + id + ".Displays.BossBar.Lines");
							displays.add(new BossBarDisplay(id, interval, barText));
						}
						if (stages.isConfigurationSection("Stages." + id + ".Displays.ActionBar")) {
							int interval = stages.getInt("Stages." + id + ".Displays.ActionBar.Interval", 10);
							List<String> actionText = stages.getStringList("Stages." + id + ".Displays.ActionBar.Lines");
							displays.add(new ActionBarDisplay(id, interval, actionText));
						}
						if (stages.isConfigurationSection("Stages." + id + ".Displays.Scoreboard")) {
							// Both scoreboard intervals default to -1 when absent.
							int titleInterval = stages.getInt("Stages." + id + ".Displays.Scoreboard.Interval", -1);
							List<String> lineTitle = stages.getStringList("Stages." + id + ".Displays.Scoreboard.Titles");
							int lineInterval = stages.getInt("Stages." + id + ".Displays.Scoreboard.ScrollInterval", -1);
							List<String> scoreboardText = stages.getStringList("Stages." + id + ".Displays.Scoreboard.Lines");
							List<String> rawObjectives = stages.getStringList("Stages." + id + ".Displays.Scoreboard.Objectives");
							displays.add(new ScoreboardDisplay(id, titleInterval, lineTitle, lineInterval, scoreboardText, rawObjectives));
						}

						List<String> completions = stages.getStringList("Stages." + id + ".Completions");
						List<String> onFails = stages.getStringList("Stages." + id + ".FailActions");
						List<String> branches = stages.getStringList("Stages." + id + ".Branches");

						// Actions, objectives, completions, fail actions and branches reach Stage
						// as raw strings; the hidden flag is set after construction because the
						// constructor does not take it.
						Stage stage = new Stage(id, initial, delay, end, displays, rawAction, rawObjective, completions, onFails, branches);
						stage.setHidden(hidden);
						this.stages.add(stage);
					}
				}
			}
			
			// Teleporters
			File teleporterFile = new File(file.getPath(), "teleporters.yml");
			if (teleporterFile.exists()) {
				FileConfiguration teleporters = YamlConfiguration.loadConfiguration(teleporterFile);
				if (teleporters.isConfigurationSection("Teleporters")) {
					for (String id : teleporters.getConfigurationSection("Teleporters").getKeys(false)) {
						
						String name = teleporters.getString("Teleporters." + id + ".Name", id);
						
						World locationWorld = Bukkit.getWorld(teleporters.getString("Teleporters." + id + ".Location.world"));
						double locationX = teleporters.getDouble("Teleporters." + id + ".Location.x");
						double locationY = teleporters.getDouble("Teleporters." + id + ".Location.y");
						double locationZ = teleporters.getDouble("Teleporters." + id + ".Location.z");
						Location location = new Location(locationWorld, locationX, locationY, locationZ);
						
						double range = teleporters.getDouble("Teleporters." + id + ".Range", 3);
						Highlight highlight = new HighlightBuilder()
								.setPhase1Effect ((teleporters.isList("Teleporters." + id + ".Effects.Idle")            ) ? teleporters.getStringList("Teleporters." + id + ".Effects.Idle"            ) : null)
								.setPhase2Effect ((teleporters.isList("Teleporters." + id + ".Effects.Teleporting")        ) ? teleporters.getStringList("Teleporters." + id + ".Effects.Teleporting"        ) : null)
								.setPhase3Effect ((teleporters.isList("Teleporters." + id + ".Effects.Cooldown")        ) ? teleporters.getStringList("Teleporters." + id + ".Effects.Cooldown"        ) : null)
								.setPhase1Hologram((teleporters.isList("Teleporters." + id + ".Hologram.Idle.Lines")    ) ? teleporters.getStringList("Teleporters." + id + ".Hologram.Idle.Lines"     ) : null)
								.setPhase2Hologram((teleporters.isList("Teleporters." + id + ".Hologram.Teleporting.Lines")) ? teleporters.getStringList("Teleporters." + id + ".Hologram.Teleporting.Lines" ) : null)
								.setPhase3Hologram((teleporters.isList("Teleporters." + id + ".Hologram.Cooldown.Lines") ) ? teleporters.getStringList("Teleporters." + id + ".Hologram.Cooldown.Lines" ) : null)
								.setPhase1Offset  ( teleporters.getDouble("Teleporters." + id + ".Hologram.Idle.Offset"    , 2D) ).setPhase2Offset  ( teleporters.getDouble("Teleporters." + id + ".Hologram.Teleporting.Offset"    , 2D) ).setPhase3Offset  ( teleporters.getDouble("Teleporters." + id + ".Hologram.Cooldown.Offset"    , 2D))
								.build();
						
						// Unlike the teleporter's own location, the destination keeps yaw and
						// pitch.
						World destinationWorld = Bukkit.getWorld(teleporters.getString("Teleporters." + id + ".Destination.world"));
						double destinationX = teleporters.getDouble("Teleporters." + id + ".Destination.x");
						double destinationY = teleporters.getDouble("Teleporters." + id + ".Destination.y");
						double destinationZ = teleporters.getDouble("Teleporters." + id + ".Destination.z");
						float destinationYaw = (float) teleporters.getDouble("Teleporters." + id + ".Destination.yaw");
						float destinationPitch = (float) teleporters.getDouble("Teleporters." + id + ".Destination.pitch");
						Location destination = new Location(destinationWorld, destinationX, destinationY, destinationZ, destinationYaw, destinationPitch);
						
						// Time defaults to 0 and Cooldown to 20 when absent.
						long time = teleporters.getLong("Teleporters." + id + ".Time", 0);
						long cooldown = teleporters.getLong("Teleporters." + id + ".Cooldown", 20);
						
						Teleporter teleporter = new Teleporter(id, name, location, highlight, range, destination, time, cooldown);
						this.teleporters.add(teleporter);
					}
				}
			}
			
			// Traps
			File trapsFile = new File(file.getPath(), "traps.yml");
			if (trapsFile.exists()) {
				FileConfiguration traps = YamlConfiguration.loadConfiguration(trapsFile);
				// All arrow traps are added to the list first, then damage traps, then fire traps,
				// so list order follows trap kind before file order.
				if (traps.isConfigurationSection("Traps.Arrow")) {
					for (String id : traps.getConfigurationSection("Traps.Arrow").getKeys(false)) {
						
						long interval = traps.getLong("Traps.Arrow." + id + ".Interval", 20);
						double damage = traps.getDouble("Traps.Arrow." + id + ".Damage", 5);
						double velocity = traps.getDouble("Traps.Arrow." + id + ".Velocity", 2);
						int fireTicks = traps.getInt("Traps.Arrow." + id + ".FireTicks", 60);
						List<String> potions = traps.getStringList("Traps.Arrow." + id + ".Potions");
						
						World locationWorld = Bukkit.getWorld(traps.getString("Traps.Arrow." + id + ".Location.world"));
						double locationX = traps.getDouble("Traps.Arrow." + id + ".Location.x");
						double locationY = traps.getDouble("Traps.Arrow." + id + ".Location.y");
						double locationZ = traps.getDouble("Traps.Arrow." + id + ".Location.z");
						Location location = new Location(locationWorld, locationX, locationY, locationZ);
						
						ArrowTrap trap = new ArrowTrap(id, interval, damage, velocity, fireTicks, potions, location);
						this.traps.add(trap);
					}
				}
				if (traps.isConfigurationSection("Traps.Damage")) {
					for (String id : traps.getConfigurationSection("Traps.Damage").getKeys(false)) {
						
						long interval = traps.getLong("Traps.Damage." + id + ".Interval", 20);
						double damage = traps.getDouble("Traps.Damage." + id + ".Damage", 5);
						
						World minWorld = Bukkit.getWorld(traps.getString("Traps.Damage." + id + ".Min.world"));
						double minX = traps.getDouble("Traps.Damage." + id + ".Min.x");
						double minY = traps.getDouble("Traps.Damage." + id + ".Min.y");
						double minZ = traps.getDouble("Traps.Damage." + id + ".Min.z");
						Location min = new Location(minWorld, minX, minY, minZ);
						World maxWorld = Bukkit.getWorld(traps.getString("Traps.Damage." + id + ".Max.world"));
						double maxX = traps.getDouble("Traps.Damage." + id + ".Max.x");
						double maxY = traps.getDouble("Traps.Damage." + id + ".Max.y");
						double maxZ = traps.getDouble("Traps.Damage." + id + ".Max.z");
						Location max = new Location(maxWorld, maxX, maxY, maxZ);
						
						DamageTrap trap = new DamageTrap(id, interval, damage, min, max);
						this.traps.add(trap);
					}
				}
				if (traps.isConfigurationSection("Traps.Fire")) {
					for (String id : traps.getConfigurationSection("Traps.Fire").getKeys(false)) {
						
						double damage = traps.getDouble("Traps.Fire." + id + ".Damage", 5);
						int fireTicks = traps.getInt("Traps.Fire." + id + ".FireTicks", 60);
						// Count and Particle stay raw strings and are handed to FireTrap unparsed.
						String count = traps.getString("Traps.Fire." + id + ".Count", "20 20");
						String particle = traps.getString("Traps.Fire." + id + ".Particle", "FLAME 0 0 0 0");
						
						World minWorld = Bukkit.getWorld(traps.getString("Traps.Fire." + id + ".Min.world"));
						double minX = traps.getDouble("Traps.Fire." + id + ".Min.x");
						double minY = traps.getDouble("Traps.Fire." + id + ".Min.y");
						double minZ = traps.getDouble("Traps.Fire." + id + ".Min.z");
						Location min = new Location(minWorld, minX, minY, minZ);
						World maxWorld = Bukkit.getWorld(traps.getString("Traps.Fire." + id + ".Max.world"));
						double maxX = traps.getDouble("Traps.Fire." + id + ".Max.x");
						double maxY = traps.getDouble("Traps.Fire." + id + ".Max.y");
						double maxZ = traps.getDouble("Traps.Fire." + id + ".Max.z");
						Location max = new Location(maxWorld, maxX, maxY, maxZ);
						
						FireTrap trap = new FireTrap(id, damage, fireTicks, count, particle, min, max);
						this.traps.add(trap);
					}
				}
			}
		
		} catch (Exception e) {
			// The stack trace and a message naming the group type are logged; no exception reaches
			// the caller.
			e.printStackTrace();
			MythicLogger.error("Error loading dungeon group " + this.type + ".");
		}
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Methods
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	public int getNextSlot() {
		// Slots are tried from 0 upward, skipping those with a dungeon and those reserved; with 5
		// rows and 4 columns that is 0 to 19, and with 0 and 1 taken and 2 reserved the result is
		// 3.
		for (int i = 0; i < row * column; i++) {
			if (!dungeons.containsKey(i) && !reserved.contains(i)) {
				return i;
			}
		}
		// Every slot is taken or reserved.
		return -1;
	}
	
	public int getNextReserved() {
		// Returns the earliest reserved slot still in the list, or -1 when there is none; the slot
		// stays reserved.
		return !reserved.isEmpty() ? reserved.get(0) : -1;
	}
	
	/**
	 * A new list on each call, in the map's iteration order, holding dungeons that are not running
	 * and have fewer challengers than maxPlayer, so a full or started dungeon is left out.
	 */
	public List<Dungeon> getAvailable() {
		List<Dungeon> list = new ArrayList<>();
		for (Dungeon dungeon : dungeons.values()) {
			DungeonData data = DungeonData.getData(dungeon);
			if (!data.isRunning() && data.getChallengers().size() < this.getMaxPlayer()) list.add(dungeon);
		}
		return list;
	}
	
	public boolean canCreate() {
		// validate reports every problem by throwing, including the checked FileNotFoundException
		// that sneakyThrow lets through, so catching Exception here turns every failure into false
		// plus a logged reason.
		try {
			this.validate();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			MythicLogger.error("Dungeon group " + this.type + " could not be created. " + e.getMessage());
			return false;
		}
	}
	
	public boolean hasSchematic() {
		// Builds the same folder path as the loader and checks only the schematic's file name;
		// when schematic is null, string concatenation makes the name the text null.
		return new File(MythicDungeons.inst().getDataFolder(),
				"groups" + File.separator + this.type + File.separator + "schematics" + File.separator
				+ (this.schematic != null ? this.schematic.getName() : null)).exists();
	}
	
	public void validate() {
		// Checks run in a fixed order and the first failure throws with its own message, so only
		// one problem is reported per call.
		try {
			// Equal minimum and maximum pass; only a minimum above the maximum fails.
			if (this.minPlayer > this.maxPlayer)
				throw new IllegalArgumentException("Minimum player is larger than maximum player.");
			// The origin must be set and its world loaded, since dungeon placement and the height
			// check below both depend on it.
			if (this.origin.getWorld() == null)
				throw new IllegalArgumentException("Origin world is invalid.");
			// Only blacklist entries whose key is LootTable, in any case, are checked: their id
			// must name a loot table known to the plugin's loot table manager; other entries pass
			// untouched.
			for (String itemId : this.blacklistItem.getBlacklistItems()) {
				JsonConfig json = new JsonConfig(itemId);
				if (json.getKey().equalsIgnoreCase("LootTable")) {
					String id = json.getString("id");
					if (!MythicDungeons.inst().getLootTableManager().getLootTables().containsKey(id))
						throw new IllegalArgumentException("Blacklist item's loot table \"" + id + "\" is invalid.");
				}
			}
			for (Location location : this.signsJoin) {
				if (location.getWorld() == null)
					throw new IllegalArgumentException("Join Sign world is invalid.");
			}
			for (Location location : this.signsLeave) {
				if (location.getWorld() == null)
					throw new IllegalArgumentException("Leave Sign world is invalid.");
			}
			for (String itemId : this.requirement.getItemsToCharge()) {
				JsonConfig json = new JsonConfig(itemId);
				if (json.getKey().equalsIgnoreCase("LootTable")) {
					String id = json.getString("id");
					if (!MythicDungeons.inst().getLootTableManager().getLootTables().containsKey(id))
						throw new IllegalArgumentException("Requirement's loot table \"" + id + "\" is invalid.");
				}
			}
			// With fixed dimensions any zero is rejected, while negative values pass because their
			// sign sets the direction slots are laid out in.
			if (!this.autoCalculate) {
				if (this.length == 0) throw new IllegalArgumentException("Length is 0.");
				if (this.width == 0) throw new IllegalArgumentException("Width is 0.");
				if (this.height == 0) throw new IllegalArgumentException("Height is 0.");
			} else {
				// In automatic mode the schematic must exist, because its clipboard supplies the
				// height range checked next.
				if (!this.schematic.exists())
					throw new FileNotFoundException("Schematic file \"" + this.schematic.getName() + "\" not found.");
				Clipboard cb = SchematicUtils.getClipboardFromFile(this.schematic);
				// The paste shifts the clipboard so its own origin lands at the group origin's y;
				// for example, origin y 300 with clipboard origin y 64 gives an offset of 236.
				double offset = this.origin.getY() - cb.getOrigin().getY();
				// Continuing that example, a clipboard top at y 90 lands at 326, which is rejected
				// in a world whose maximum height is 320.
				if (cb.getMaximumPoint().getY() + offset > this.origin.getWorld().getMaxHeight()) {
					throw new IllegalArgumentException("Origin y-axis is too high that the schematic will not be able to paste.");
				}
				if (cb.getMinimumPoint().getY() + offset < this.origin.getWorld().getMinHeight()) {
					throw new IllegalArgumentException("Origin y-axis is too low that the schematic will not be able to paste.");
				}
			}
			// A designated teleport needs both a location and a loaded world for it; other targets
			// skip both checks.
			if (this.expireAction.getTeleportTo() == ExpireAction.ExpireTp.DESIGNATED) {
				if (this.expireAction.getDesignated() == null)
					throw new IllegalArgumentException("ExpireAction location is invalid.");
				if (this.expireAction.getDesignated().getWorld() == null) {
					throw new IllegalArgumentException("ExpireAction world is invalid.");
				}
			}
			// A group needs at least one stage, exactly one initial stage and at least one end
			// stage; more than one initial stage is reported before a missing one.
			if (this.stages.isEmpty())
				throw new IllegalArgumentException("Dungeon has no stage.");
			if (this.stages.stream().filter(Stage::isInitial).count() > 1)
				throw new IllegalArgumentException("Dungeon has more than 1 initial stage.");
			if (!this.stages.stream().anyMatch(Stage::isInitial))
				throw new IllegalArgumentException("Dungeon has no initial stage.");
			if (!this.stages.stream().anyMatch(Stage::isEnd))
				throw new IllegalArgumentException("Dungeon has no end stage.");
			// Completion and fail actions are gathered together because both run as a stage
			// finishes and so have to fit inside the expiry window.
			List<Action> completionsAndFailActions = Stream
					.of(
							this.stages.stream().flatMap(stage -> stage.getCompletions().stream())
							, this.stages.stream().flatMap(stage -> stage.getFailActions().stream())
							).flatMap(i -> i)
					.collect(Collectors.toList());
			for (Action action : completionsAndFailActions) {
				// The limit is Expire.Teleport times 20; with the default of 10, delays of 0 to
				// 199 pass and any delay of 200 or more is rejected, and the message reports 199
				// as the maximum.
				if (action.delay >= this.expireAction.getTeleport() * 20L)
					throw new IllegalArgumentException("Action executes after dungeon ends for \"" + action
							+ "\" (Max: " + (this.expireAction.getTeleport() * 20 - 1) + ", Found: " + action.delay + ").");
			}
			// Every action, including plain stage actions, then validates itself against this
			// group.
			List<Action> actions = Stream
					.of(
							completionsAndFailActions.stream()
							, this.stages.stream().flatMap(stage -> stage.getActions().stream())
							).flatMap(i -> i)
					.collect(Collectors.toList());
			for (Action action : actions) {
				action.validate(this);
			}
			// Objectives of every stage likewise validate themselves against this group.
			List<Objective> objectives = this.stages.stream()
					.flatMap(stage -> stage.getObjectives().stream())
					.collect(Collectors.toList());
			for (Objective objective : objectives) {
				objective.validate(this);
			}
			// At least one player spawn is required, and each must point to a loaded world.
			if (this.spawns.isEmpty())
				throw new IllegalArgumentException("Player spawn is empty.");
			for (Location location : this.spawns) {
				if (location.getWorld() == null)
					throw new IllegalArgumentException("Player spawn world is invalid.");
			}
			// Loot chest and reward items follow the same rule as the blacklist: only LootTable
			// entries are checked, against the known loot table ids.
			for (LootChest lootChest : this.lootChests) {
				for (String itemId : lootChest.getItems()) {
					JsonConfig json = new JsonConfig(itemId);
					if (json.getKey().equalsIgnoreCase("LootTable")) {
						String id = json.getString("id");
						if (!MythicDungeons.inst().getLootTableManager().getLootTables().containsKey(id))
							throw new IllegalArgumentException("LootChest \"" + lootChest.getId() + "\"'s loot table \"" + id + "\" is invalid.");
					}
				}
			}
			List<Location> buffLocations = this.buffs.stream()
					.map(buff -> buff.getLocation())
					.collect(Collectors.toList());
			for (Location location : buffLocations) {
				if (location.getWorld() == null)
					throw new IllegalArgumentException("Buff world is invalid.");
			}
			// Each checkpoint is checked in one of three ways, tried in order: its points if it
			// has any, otherwise its region if both corners are set, otherwise its single
			// location.
			for (Checkpoint checkpoint : this.checkpoints) {
				if (!checkpoint.getPoint().isEmpty()) {
					if (checkpoint.getPoint().stream().anyMatch(l -> l.getWorld() == null))
						throw new IllegalArgumentException("Checkpoint world is invalid.");
				} else {
					if (checkpoint.getMin() != null && checkpoint.getMax() != null) {
						if (checkpoint.getMin().getWorld() == null || checkpoint.getMax().getWorld() == null)
							throw new IllegalArgumentException("Checkpoint world is invalid.");
					} else {
						if (checkpoint.getLocation().getWorld() == null)
							throw new IllegalArgumentException("Checkpoint world is invalid.");
					}
				}
			}
			List<Location> teleporterLocations = this.teleporters.stream()
					.map(t -> t.getLocation())
					.collect(Collectors.toList());
			for (Location location : teleporterLocations) {
				if (location.getWorld() == null)
					throw new IllegalArgumentException("Teleporter world is invalid.");
			}
			// Arrow traps are checked at their one location, damage and fire traps at both region
			// corners.
			List<Location> arrowTraps = this.traps.stream()
					.filter(t -> t instanceof ArrowTrap)
					.map(t -> ((ArrowTrap) t).getLocation()).collect(Collectors.toList());
			for (Location location : arrowTraps) {
				if (location.getWorld() == null)
					throw new IllegalArgumentException("Arrow Trap world is invalid.");
			}
			List<Location> damageTraps = this.traps.stream()
					.filter(t -> t instanceof DamageTrap)
					.flatMap(t -> Stream.of(((DamageTrap) t).getMin(), ((DamageTrap) t).getMax()))
					.collect(Collectors.toList());
			for (Location location : damageTraps) {
				if (location.getWorld() == null)
					throw new IllegalArgumentException("Damage Trap world is invalid.");
			}
			List<Location> fireTraps = this.traps.stream()
					.filter(t -> t instanceof FireTrap)
					.flatMap(t -> Stream.of(((FireTrap) t).getMin(), ((FireTrap) t).getMax()))
					.collect(Collectors.toList());
			for (Location location : fireTraps) {
				if (location.getWorld() == null)
					throw new IllegalArgumentException("Fire Trap world is invalid.");
			}
			for (Reward reward : this.rewards) {
				for (String itemId : reward.getItems()) {
					JsonConfig json = new JsonConfig(itemId);
					if (json.getKey().equalsIgnoreCase("LootTable")) {
						String id = json.getString("id");
						if (!MythicDungeons.inst().getLootTableManager().getLootTables().containsKey(id))
							throw new IllegalArgumentException("Reward \"" + reward.getId() + "\"'s LootTable \"" + id + "\" is invalid.");
					}
				}
			}
		} catch (Throwable t) {
			// Whatever was thrown, checked or not, leaves this method unchanged, even though
			// validate declares no checked exceptions.
			throw sneakyThrow(t);
		}
	}

	public Dungeon createDungeon() {
		// The slot comes from getNextSlot, so reserved slots and slots already holding a dungeon
		// are never used here.
		int freeSlot = this.getNextSlot();
		// The dungeon object exists before placement; its origin, bounds and copied objects are
		// filled in below.
		Dungeon dungeon = new Dungeon(this, this.type, freeSlot);
		// With 4 columns, slot 6 gives layer 1 and position 2 within that layer.
		int layer = freeSlot / this.column;
		int slot = freeSlot % this.column;
		// Gaps take the sign of their dimension so the spacing runs the same way as the slots;
		// length -30 with rowGap 1 gives a step of (-30 + -1) = -31 per layer.
		int rowGap = this.length < 0 ? this.rowGap * -1 : this.rowGap;
		int columnGap = this.width < 0 ? this.columnGap * -1 : this.columnGap;
		
		MythicLogger.debug(2, "Calculating Origin...");
		// A clone, so the group's stored origin stays put for other slots.
		Location origin = this.origin.clone();
		// Layers step along z by length plus gap and positions along x by width plus gap; layer 1,
		// position 2 with length 30, width 20 and gaps of 1 moves z by 31 and x by 42.
		origin.setZ(origin.getZ() + (this.length + rowGap) * layer);
		origin.setX(origin.getX() + (this.width + columnGap) * slot);
		MythicLogger.debug(4, "Saved : " + this.origin.hashCode() + "  Cloned: " + origin.hashCode());
		dungeon.setOrigin(origin);
		// The bounds run from one block past the origin to the far corner; origin (0,64,0) with
		// width 20, height 10 and length 30 gives min (1,64,1) and max (20,73,30), and width -20
		// gives x from -20 to -1.
		Location l1 = origin.clone().add(this.width < 0 ? -1 : 1, 0, this.length < 0 ? -1 : 1);
		Location l2 = origin.clone().add(this.width, this.height - 1, this.length);
		dungeon.setMin(new Location(origin.getWorld(), Math.min(l1.getX(), l2.getX()), Math.min(l1.getY(), l2.getY()), Math.min(l1.getZ(), l2.getZ())));
		dungeon.setMax(new Location(origin.getWorld(), Math.max(l1.getX(), l2.getX()), Math.max(l1.getY(), l2.getY()), Math.max(l1.getZ(), l2.getZ())));
		
		// Stages
		MythicLogger.debug(2, "Calculating Stages...");
		// Each template stage becomes a new Stage for the dungeon, with every action, objective,
		// completion and fail action cloned before any shift, so the template's coordinates never
		// move.
		for (Stage stage : this.getStages()) {
			Stage cloneStage = new Stage(stage.getId(), stage.isInitial(), stage.getDelay(), stage.isEnd(), stage.getDisplays(), stage.getActions(), stage.getObjectives(), stage.getCompletions(), stage.getFailActions(), stage.getBranches(), true);
			List<Action> actions = new ArrayList<>();
			for (Action action : cloneStage.getActions()) {
				Action cloneAction = action.clone();
				// Only locational actions and objectives get shifted, using the same layer,
				// position, signed gaps and dimensions as the origin above.
				if (cloneAction instanceof LocationalAction) {
					((LocationalAction) cloneAction).calculateLocations(layer, rowGap, slot, columnGap, this.length, this.width);
				}
				actions.add(cloneAction);
				MythicLogger.debug(4, "Saved : " + action.hashCode() + "  Cloned : " + cloneAction.hashCode());
			}
			cloneStage.setActions(actions);
			List<Objective> objectives = new ArrayList<>();
			for (Objective objective : cloneStage.getObjectives()) {
				Objective cloneObjective = objective.clone();
				if (cloneObjective instanceof LocationalObjective) {
					((LocationalObjective) cloneObjective).calculateLocations(layer, rowGap, slot, columnGap, this.length, this.width);
				}
				objectives.add(cloneObjective);
				MythicLogger.debug(4, "Saved : " + objective.hashCode() + "  Cloned : " + cloneObjective.hashCode());
			}
			cloneStage.setObjectives(objectives);
			List<Action> completions = new ArrayList<>();
			for (Action complete : cloneStage.getCompletions()) {
				Action cloneComplete = complete.clone();
				if (cloneComplete instanceof LocationalAction) {
					((LocationalAction) cloneComplete).calculateLocations(layer, rowGap, slot, columnGap, this.length, this.width);
				}
				completions.add(cloneComplete);
				MythicLogger.debug(4, "Saved : " + complete.hashCode() + "  Cloned : " + cloneComplete.hashCode());
			}
			cloneStage.setCompletions(completions);
			List<Action> failActions = new ArrayList<>();
			for (Action fail : cloneStage.getFailActions()) {
				Action cloneFail = fail.clone();
				if (cloneFail instanceof LocationalAction) {
					((LocationalAction) cloneFail).calculateLocations(layer, rowGap, slot, columnGap, this.length, this.width);
				}
				failActions.add(cloneFail);
			}
			cloneStage.setFailActions(failActions);
			dungeon.addStage(cloneStage);
		}
		
		// Player Respawn Points
		MythicLogger.debug(2, "Calculating Player Spawns...");
		// Spawns, like every object below, move only in x and z; y stays as configured.
		for (Location respawn : this.getSpawns()) {
			Location cloneRespawn = respawn.clone();
			cloneRespawn.setZ(cloneRespawn.getZ() + (this.length + rowGap) * layer);
			cloneRespawn.setX(cloneRespawn.getX() + (this.width + columnGap) * slot);
			MythicLogger.debug(4, "Saved : " + respawn.hashCode() + "  Cloned: " + cloneRespawn.hashCode());
			dungeon.addSpawn(cloneRespawn);
		}
		
		// Buffs
		MythicLogger.debug(2, "Calculating Buffs...");
		for (Buff b : this.getBuffs()) {
			// Rebuilt around a cloned location so the shift below changes only this dungeon's
			// buff.
			Buff buff = new Buff(b.getId(), b.getName(), b.getLocation().clone(), b.getHighlight(), b.getRange(), b.getPotions(), b.getType(), b.getTime(), b.getRenew(), b.isPerPlayer(), b.isToTeam());
			Location cloneLocation = buff.getLocation();
			cloneLocation.setZ(cloneLocation.getZ() + (this.length + rowGap) * layer);
			cloneLocation.setX(cloneLocation.getX() + (this.width + columnGap) * slot);
			MythicLogger.debug(4, "Saved : " + b.hashCode() + "  Cloned: " + buff.hashCode());
			dungeon.addBuff(buff);
		}
		
		// Checkpoints
		MythicLogger.debug(2, "Calculating Checkpoints...");
		for (Checkpoint c : this.getCheckpoints()) {
			// Each optional checkpoint location is cloned only when present, and each present one
			// is shifted on its own below.
			Checkpoint checkpoint = new Checkpoint(c.getId(), c.getName(), c.getLocation() != null ? c.getLocation().clone() : null, c.getHighlight(), c.getRange(),
					c.getMin() != null ? c.getMin().clone() : null, c.getMax() != null ? c.getMax().clone() : null, c.getPoint(), c.getSpawnPoint());
			if (checkpoint.getLocation() != null) {
				Location cloneCenter = checkpoint.getLocation();
				cloneCenter.setZ(cloneCenter.getZ() + (this.length + rowGap) * layer);
				cloneCenter.setX(cloneCenter.getX() + (this.width + columnGap) * slot);
			}
			if (checkpoint.getMin() != null) {
				Location min = checkpoint.getMin();
				min.setZ(min.getZ() + (this.length + rowGap) * layer);
				min.setX(min.getX() + (this.width + columnGap) * slot);
			}
			if (checkpoint.getMax() != null) {
				Location max = checkpoint.getMax();
				max.setZ(max.getZ() + (this.length + rowGap) * layer);
				max.setX(max.getX() + (this.width + columnGap) * slot);
			}

			// Points and spawn points are cloned into new lists and shifted, and those lists
			// replace the ones handed to the constructor.
			List<Location> points = new ArrayList<>();
			for (Location point : checkpoint.getPoint()) {
				Location clonePoint = point.clone();
				clonePoint.setZ(clonePoint.getZ() + (this.length + rowGap) * layer);
				clonePoint.setX(clonePoint.getX() + (this.width + columnGap) * slot);
				points.add(clonePoint);
			}
			checkpoint.setPoint(points);
			List<Location> spawnPoints = new ArrayList<>();
			for (Location spawnPoint : checkpoint.getSpawnPoint()) {
				Location cloneSpawnPoint = spawnPoint.clone();
				cloneSpawnPoint.setZ(cloneSpawnPoint.getZ() + (this.length + rowGap) * layer);
				cloneSpawnPoint.setX(cloneSpawnPoint.getX() + (this.width + columnGap) * slot);
				spawnPoints.add(cloneSpawnPoint);
			}
			checkpoint.setSpawnPoint(spawnPoints);
			
			MythicLogger.debug(4, "Saved : " + c.hashCode() + "  Cloned: " + checkpoint.hashCode());
			dungeon.addCheckpoint(checkpoint);
		}
		
		// Loot Chest
		MythicLogger.debug(2, "Calculating LootChests...");
		for (LootChest l : this.getLootChests()) {
			// Potions and type are turned back into their string forms because this constructor
			// takes the same kind of values as the loader.
			LootChest lootChest = new LootChest(l.getId(), l.getName(), l.getLocation().clone(), l.getHighlight(), l.getPotionsString(l.getPotions()), l.getType().name(), l.isPerPlayer(), l.getRenew(), l.getTitle(), l.getSize(), l.getItems());
			Location cloneLocation = lootChest.getLocation();
			cloneLocation.setZ(cloneLocation.getZ() + (this.length + rowGap) * layer);
			cloneLocation.setX(cloneLocation.getX() + (this.width + columnGap) * slot);
			MythicLogger.debug(4, "Saved : " + l.hashCode() + "  Cloned: " + lootChest.hashCode());
			dungeon.addLootChest(lootChest);
		}
		
		// Teleporters
		MythicLogger.debug(2, "Calculating Teleporters...");
		for (Teleporter t : this.getTeleporters()) {
			// The destination is cloned and shifted as well, so a teleporter leads to the matching
			// spot inside the same dungeon.
			Teleporter teleporter = new Teleporter(t.getId(), t.getName(), t.getLocation().clone(), t.getHighlight(), t.getRange(), t.getDest().clone(), t.getTime(), t.getCooldown());
			Location cloneLocation = teleporter.getLocation();
			cloneLocation.setZ(cloneLocation.getZ() + (this.length + rowGap) * layer);
			cloneLocation.setX(cloneLocation.getX() + (this.width + columnGap) * slot);
			Location cloneDestination = teleporter.getDest();
			cloneDestination.setZ(cloneDestination.getZ() + (this.length + rowGap) * layer);
			cloneDestination.setX(cloneDestination.getX() + (this.width + columnGap) * slot);
			MythicLogger.debug(4, "Saved : " + t.hashCode() + "  Cloned: " + teleporter.hashCode());
			dungeon.addTeleporter(teleporter);
		}
		
		// Traps
		MythicLogger.debug(2, "Calculating Traps...");
		// Each trap kind is rebuilt through its own constructor, with every Location cloned before
		// the shift.
		for (Trap tr : this.getTraps()) {
			if (tr instanceof ArrowTrap) {
				ArrowTrap trap = new ArrowTrap(tr.getId(), tr.getInterval(), tr.getDamage(), ((ArrowTrap) tr).getVelocity(), ((ArrowTrap) tr).getFireTicks(), ((ArrowTrap) tr).getPotions(), ((ArrowTrap) tr).getLocation().clone(), true);
				Location cloneLocation = trap.getLocation();
				cloneLocation.setZ(cloneLocation.getZ() + (this.length + rowGap) * layer);
				cloneLocation.setX(cloneLocation.getX() + (this.width + columnGap) * slot);
				MythicLogger.debug(4, "Saved : " + tr.hashCode() + "  Cloned: " + trap.hashCode());
				dungeon.addTrap(trap);
			}
			if (tr instanceof DamageTrap) {
				DamageTrap trap = new DamageTrap(tr.getId(), tr.getInterval(), tr.getDamage(), ((DamageTrap) tr).getMin().clone(), ((DamageTrap) tr).getMax().clone());
				Location cloneMin = trap.getMin();
				cloneMin.setZ(cloneMin.getZ() + (this.length + rowGap) * layer);
				cloneMin.setX(cloneMin.getX() + (this.width + columnGap) * slot);
				Location cloneMax = trap.getMax();
				cloneMax.setZ(cloneMax.getZ() + (this.length + rowGap) * layer);
				cloneMax.setX(cloneMax.getX() + (this.width + columnGap) * slot);
				MythicLogger.debug(4, "Saved : " + tr.hashCode() + "  Cloned: " + trap.hashCode());
				dungeon.addTrap(trap);
			}
			if (tr instanceof FireTrap) {
				FireTrap trap = new FireTrap(tr.getId(), tr.getDamage(), ((FireTrap) tr).getFireTicks(), ((FireTrap) tr).getCount(), ((FireTrap) tr).getParticleString(), ((FireTrap) tr).getMin().clone(), ((FireTrap) tr).getMax().clone());
				Location cloneMin = trap.getMin();
				cloneMin.setZ(cloneMin.getZ() + (this.length + rowGap) * layer);
				cloneMin.setX(cloneMin.getX() + (this.width + columnGap) * slot);
				Location cloneMax = trap.getMax();
				cloneMax.setZ(cloneMax.getZ() + (this.length + rowGap) * layer);
				cloneMax.setX(cloneMax.getX() + (this.width + columnGap) * slot);
				MythicLogger.debug(4, "Saved : " + tr.hashCode() + "  Cloned: " + trap.hashCode());
				dungeon.addTrap(trap);
			}
		}
		
		// The dungeon enters the slot map only after all copies are built, so getNextSlot and
		// getAvailable do not see it earlier.
		this.addDungeon(freeSlot, dungeon);
		return dungeon;
	}
	
	public void save() {
		try {
			// Each file is created if missing, but its content comes from a fresh
			// YamlConfiguration, so entries removed from the lists also vanish from disk.
			File buffFile = new File(this.file.getPath(), "buffs.yml");
			if (!buffFile.exists()) buffFile.createNewFile();
			FileConfiguration buffs = new YamlConfiguration();
			for (Buff buff : this.buffs) {
				String id = buff.getId();
				
				buffs.set("Buffs." + id + ".Name", buff.getName());
				// Locations are written by world name, so each stored Location needs a non-null
				// world.
				buffs.set("Buffs." + id + ".Location.world", buff.getLocation().getWorld().getName());
				buffs.set("Buffs." + id + ".Location.x", buff.getLocation().getX());
				buffs.set("Buffs." + id + ".Location.y", buff.getLocation().getY());
				buffs.set("Buffs." + id + ".Location.z", buff.getLocation().getZ());
				buffs.set("Buffs." + id + ".Range", buff.getRange());
				// Effects keys are always written, and a null value clears them; hologram lines
				// and offset are written only when the phase has a hologram.
				buffs.set("Buffs." + id + ".Effects.Idle", buff.getHighlight().getPhase1Effect());
				if (buff.getHighlight().getPhase1Hologram() != null) {
					buffs.set("Buffs." + id + ".Hologram.Idle.Lines", buff.getHighlight().getPhase1Hologram());
					buffs.set("Buffs." + id + ".Hologram.Idle.Offset", buff.getHighlight().getPhase1Offset());
				}
				buffs.set("Buffs." + id + ".Effects.Claiming", buff.getHighlight().getPhase2Effect());
				if (buff.getHighlight().getPhase2Hologram() != null) {
					buffs.set("Buffs." + id + ".Hologram.Claiming.Lines", buff.getHighlight().getPhase2Hologram());
					buffs.set("Buffs." + id + ".Hologram.Claiming.Offset", buff.getHighlight().getPhase2Offset());
				}
				buffs.set("Buffs." + id + ".Effects.Cooldown", buff.getHighlight().getPhase3Effect());
				if (buff.getHighlight().getPhase3Hologram() != null) {
					buffs.set("Buffs." + id + ".Hologram.Cooldown.Lines", buff.getHighlight().getPhase3Hologram());
					buffs.set("Buffs." + id + ".Hologram.Cooldown.Offset", buff.getHighlight().getPhase3Offset());
				}
				buffs.set("Buffs." + id + ".Potions", buff.getPotionsString(buff.getPotions()));
				buffs.set("Buffs." + id + ".Type", buff.getBuffType());
				buffs.set("Buffs." + id + ".Time", buff.getTime());
				buffs.set("Buffs." + id + ".PerPlayer", buff.isPerPlayer());
				buffs.set("Buffs." + id + ".ToTeam", buff.isToTeam());
			}
			
			File checkpointsFile = new File(this.file.getPath(), "checkpoints.yml");
			if (!checkpointsFile.exists()) checkpointsFile.createNewFile();
			FileConfiguration checkpoints = new YamlConfiguration();
			for (Checkpoint checkpoint : this.checkpoints) {
				String id = checkpoint.getId();
				
				checkpoints.set("Checkpoints." + id + ".Name", checkpoint.getName());
				if (checkpoint.getLocation() != null) {
					checkpoints.set("Checkpoints." + id + ".Location.world", checkpoint.getLocation().getWorld().getName());
					checkpoints.set("Checkpoints." + id + ".Location.x", checkpoint.getLocation().getX());
					checkpoints.set("Checkpoints." + id + ".Location.y", checkpoint.getLocation().getY());
					checkpoints.set("Checkpoints." + id + ".Location.z", checkpoint.getLocation().getZ());
				}
				if (checkpoint.getMin() != null && checkpoint.getMax() != null) {
					checkpoints.set("Checkpoints." + id + ".Regions.Min.world", checkpoint.getMin().getWorld().getName());
					checkpoints.set("Checkpoints." + id + ".Regions.Min.x", checkpoint.getMin().getX());
					checkpoints.set("Checkpoints." + id + ".Regions.Min.y", checkpoint.getMin().getY());
					checkpoints.set("Checkpoints." + id + ".Regions.Min.z", checkpoint.getMin().getZ());
					checkpoints.set("Checkpoints." + id + ".Regions.Max.world", checkpoint.getMax().getWorld().getName());
					checkpoints.set("Checkpoints." + id + ".Regions.Max.x", checkpoint.getMax().getX());
					checkpoints.set("Checkpoints." + id + ".Regions.Max.y", checkpoint.getMax().getY());
					checkpoints.set("Checkpoints." + id + ".Regions.Max.z", checkpoint.getMax().getZ());
				}
				// Points are renumbered 0, 1, 2 and so on; the loader accepts any keys, so the
				// list order is all that survives.
				for (int i = 0; i < checkpoint.getPoint().size(); i++) {
					Location l = checkpoint.getPoint().get(i);
					checkpoints.set("Checkpoints." + id + ".Points." + i + ".world", l.getWorld().getName());
					checkpoints.set("Checkpoints." + id + ".Points." + i + ".x", l.getX());
					checkpoints.set("Checkpoints." + id + ".Points." + i + ".y", l.getY());
					checkpoints.set("Checkpoints." + id + ".Points." + i + ".z", l.getZ());
				}
				checkpoints.set("Checkpoints." + id + ".Range", checkpoint.getRange());
				checkpoints.set("Checkpoints." + id + ".Effects.Idle", checkpoint.getHighlight().getPhase1Effect());
				if (checkpoint.getHighlight().getPhase1Hologram() != null) {
					checkpoints.set("Checkpoints." + id + ".Hologram.Idle.Lines", checkpoint.getHighlight().getPhase1Hologram());
					checkpoints.set("Checkpoints." + id + ".Hologram.Idle.Offset", checkpoint.getHighlight().getPhase1Offset());
				}
				checkpoints.set("Checkpoints." + id + ".Effects.Claiming", checkpoint.getHighlight().getPhase2Effect());
				if (checkpoint.getHighlight().getPhase2Hologram() != null) {
					checkpoints.set("Checkpoints." + id + ".Hologram.Claiming.Lines", checkpoint.getHighlight().getPhase2Hologram());
					checkpoints.set("Checkpoints." + id + ".Hologram.Claiming.Offset", checkpoint.getHighlight().getPhase2Offset());
				}
				checkpoints.set("Checkpoints." + id + ".Effects.Claimed", checkpoint.getHighlight().getPhase3Effect());
				if (checkpoint.getHighlight().getPhase3Hologram() != null) {
					checkpoints.set("Checkpoints." + id + ".Hologram.Claimed.Lines", checkpoint.getHighlight().getPhase3Hologram());
					checkpoints.set("Checkpoints." + id + ".Hologram.Claimed.Offset", checkpoint.getHighlight().getPhase3Offset());
				}
				for (int i = 0; i < checkpoint.getSpawnPoint().size(); i++) {
					Location l = checkpoint.getSpawnPoint().get(i);
					checkpoints.set("Checkpoints." + id + ".Spawnpoints." + i + ".world", l.getWorld().getName());
					checkpoints.set("Checkpoints." + id + ".Spawnpoints." + i + ".x", l.getX());
					checkpoints.set("Checkpoints." + id + ".Spawnpoints." + i + ".y", l.getY());
					checkpoints.set("Checkpoints." + id + ".Spawnpoints." + i + ".z", l.getZ());
					checkpoints.set("Checkpoints." + id + ".Spawnpoints." + i + ".pitch", l.getPitch());
					checkpoints.set("Checkpoints." + id + ".Spawnpoints." + i + ".yaw", l.getYaw());
				}
			}

			File generalFile = new File(this.file.getPath(), "general.yml");
			if (!generalFile.exists()) generalFile.createNewFile();
			FileConfiguration general = new YamlConfiguration();
			
			general.set("General.Name", this.name);
			general.set("General.MinPlayer", this.minPlayer);
			general.set("General.MaxPlayer", this.maxPlayer);
			general.set("General.VisibleToNearby", this.visible);
			general.set("General.PlaytimeRemind", this.playTimeRemind);
			general.set("General.AutoStartTimer", this.autoStartTimer);
			general.set("General.AutoStartTimeRemind", this.autoStartTimeRemind);
			general.set("General.DeathLimit", this.deathLimit.getDeathLimit());
			general.set("General.DeathPenalty.PerPlayer", this.deathPenalty.isPerPlayer());
			for (int level : this.deathPenalty.getItemsToDeduct().keySet()) {
				general.set("General.DeathPenalty.Items.Items." + level, this.deathPenalty.getItemsToDeduct(level));
			}
			general.set("General.DeathPenalty.Money.Amount", this.deathPenalty.getMoneyToDeduct());
			for (int level : this.deathPenalty.getMoneyToDeduct().keySet()) {
				general.set("General.DeathPenalty.Money.Amount." + level, this.deathPenalty.getMoneyToDeduct(level));
			}
			general.set("General.AutoRespawn", this.autoRespawn);
			general.set("General.TeleportBack", this.teleportBack);
			general.set("General.TeleportTo", this.teleportTo.name());
			general.set("General.KeepInventory", this.keepInventory);
			general.set("General.KeepExperience", this.keepExperience);
			general.set("General.KeepPotions", this.keepPotions);
			general.set("General.BlockBreak", this.blockBreak);
			general.set("General.BlockPlace", this.blockPlace);
			general.set("General.BlockInteract", this.blockInteract);
			general.set("General.BlockPvP", this.blockPvP);
			general.set("General.BlockCommands", this.blockCommands);
			general.set("General.Whitelist", this.whitelist);
			general.set("General.HideOtherChat", this.hideOtherChat);
			general.set("General.GUICountdown", this.guiCd);
			general.set("General.TitleCountdown", this.titleCd);
			// Each icon is stored as the item string followed by a space and its integer key.
			List<String> icons = new ArrayList<>();
			for (Map.Entry<Integer, ItemStack> entry : this.icon.entries()) {
				icons.add(ItemParser.toString(entry.getValue()) + " " + entry.getKey());
			}
			general.set("General.Icon.Items", icons);
			general.set("General.BlacklistItems", this.blacklistItem.getBlacklistItems());
			for (int count = 0; count < this.signsJoin.size(); count++) {
				Location location = this.signsJoin.get(count);
				general.set("General.Signs.Join.Locations." + count + ".world", location.getWorld().getName());
				general.set("General.Signs.Join.Locations." + count + ".x", location.getX());
				general.set("General.Signs.Join.Locations." + count + ".y", location.getY());
				general.set("General.Signs.Join.Locations." + count + ".z", location.getZ());
			}
			for (int count = 0; count < this.signsLeave.size(); count++) {
				Location location = this.signsLeave.get(count);
				general.set("General.Signs.Leave.Locations." + count + ".world", location.getWorld().getName());
				general.set("General.Signs.Leave.Locations." + count + ".x", location.getX());
				general.set("General.Signs.Leave.Locations." + count + ".y", location.getY());
				general.set("General.Signs.Leave.Locations." + count + ".z", location.getZ());
			}
			general.set("General.NPCs.Join.IDs", this.npcsJoin);
			general.set("General.NPCs.Leave.IDs", this.npcsLeave);
			
			general.set("Requirements.Permission", this.requirement.isUsePermission());
			general.set("Requirements.Money.PerPlayer", this.requirement.isPerPlayerMoney());
			general.set("Requirements.Money.Amount", this.requirement.getMoneyToCharge());
			general.set("Requirements.Items.PerPlayer", this.requirement.isPerPlayerItems());
			general.set("Requirements.Items.Items", this.requirement.getItemsToCharge());
			general.set("Requirements.Conditions.Required", this.requirement.getRequiredConditions());
			general.set("Requirements.Conditions.Optional", this.requirement.getOptionalConditions());
			
			// Only the file name is stored; the loader rebuilds the full path inside the group's
			// schematics folder.
			general.set("Map.Schematic", this.schematic != null ? this.schematic.getName() : null);
			if (this.origin != null) {
				general.set("Map.Origin.world", this.origin.getWorld().getName());
				general.set("Map.Origin.x", this.origin.getX());
				general.set("Map.Origin.y", this.origin.getY());
				general.set("Map.Origin.z", this.origin.getZ());
			}
			// In automatic mode the dimension keys are set to null, which removes them, so on the
			// next load autoCalculate is true again and the sizes are recomputed.
			general.set("Map.Length", this.autoCalculate ? null : this.length);
			general.set("Map.Width", this.autoCalculate ? null : this.width);
			general.set("Map.Height", this.autoCalculate ? null : this.height);
			general.set("Map.Row", this.row);
			general.set("Map.RowGap", this.rowGap);
			general.set("Map.Column", this.column);
			general.set("Map.ColumnGap", this.columnGap);
			general.set("Map.RestoreTerrains", this.restoreTerrains);

			general.set("Expire.Time", this.expireAction.getTime());
			general.set("Expire.Teleport", this.expireAction.getTeleport());
			general.set("Expire.TeleportTo", this.expireAction.getTeleportTo().name());
			if (this.expireAction.getDesignated() != null) {
				general.set("Expire.Designated.world", this.expireAction.getDesignated().getWorld().getName());
				general.set("Expire.Designated.x", this.expireAction.getDesignated().getX());
				general.set("Expire.Designated.y", this.expireAction.getDesignated().getY());
				general.set("Expire.Designated.z", this.expireAction.getDesignated().getZ());
				general.set("Expire.Designated.yaw", this.expireAction.getDesignated().getYaw());
				general.set("Expire.Designated.pitch", this.expireAction.getDesignated().getPitch());
			}
			
			for (int count = 0; count < this.spawns.size(); count++) {
				general.set("PlayerSpawns." + count + ".world", this.spawns.get(count).getWorld().getName());
				general.set("PlayerSpawns." + count + ".x", this.spawns.get(count).getX());
				general.set("PlayerSpawns." + count + ".y", this.spawns.get(count).getY());
				general.set("PlayerSpawns." + count + ".z", this.spawns.get(count).getZ());
				general.set("PlayerSpawns." + count + ".pitch", this.spawns.get(count).getPitch());
				general.set("PlayerSpawns." + count + ".yaw", this.spawns.get(count).getYaw());
			}

			for (Reward reward : this.rewards) {
				// The path is built from the team flag, then Guaranteed or Weighted, then the
				// reward id.
				String root = (reward.isTeam() ? "Teams." : ".") + (reward.isGuaranteed() ? "Guaranteed." : "Weighted.") + reward.getId();
				if (!reward.isGuaranteed()) general.set("Rewards." + root + ".Chance", reward.getChance());
				// Money, commands and items are written only when non-default, which the loader's
				// defaults of 0 and empty lists restore.
				general.set("Rewards." + root + ".Money", reward.getMoney() > 0 ? reward.getMoney() : null);
				general.set("Rewards." + root + ".Commands", !reward.getCommands().isEmpty() ? reward.getCommands() : null);
				general.set("Rewards." + root + ".Items", !reward.getItems().isEmpty() ? reward.getItems() : null);
			}
			
			File lootChestFile = new File(this.file.getPath(), "lootchests.yml");
			if (!lootChestFile.exists()) lootChestFile.createNewFile();
			FileConfiguration lootChests = new YamlConfiguration();
			for (LootChest lootChest : this.lootChests) {
				String id = lootChest.getId();
				
				lootChests.set("LootChests." + id + ".Name", lootChest.getName());
				lootChests.set("LootChests." + id + ".Location.world", lootChest.getLocation().getWorld().getName());
				lootChests.set("LootChests." + id + ".Location.x", lootChest.getLocation().getX());
				lootChests.set("LootChests." + id + ".Location.y", lootChest.getLocation().getY());
				lootChests.set("LootChests." + id + ".Location.z", lootChest.getLocation().getZ());
				lootChests.set("LootChests." + id + ".Effects.Idle", lootChest.getHighlight().getPhase1Effect());
				if (lootChest.getHighlight().getPhase1Hologram() != null) {
					lootChests.set("LootChests." + id + ".Hologram.Idle.Lines", lootChest.getHighlight().getPhase1Hologram());
					lootChests.set("LootChests." + id + ".Hologram.Idle.Offset", lootChest.getHighlight().getPhase1Offset());
				}
				lootChests.set("LootChests." + id + ".Effects.Opened", lootChest.getHighlight().getPhase2Effect());
				if (lootChest.getHighlight().getPhase2Hologram() != null) {
					lootChests.set("LootChests." + id + ".Hologram.Opened.Lines", lootChest.getHighlight().getPhase2Hologram());
					lootChests.set("LootChests." + id + ".Hologram.Opened.Offset", lootChest.getHighlight().getPhase2Offset());
				}
				lootChests.set("LootChests." + id + ".Effects.Renew", lootChest.getHighlight().getPhase3Effect());
				if (lootChest.getHighlight().getPhase3Hologram() != null) {
					lootChests.set("LootChests." + id + ".Hologram.Renew.Lines", lootChest.getHighlight().getPhase3Hologram());
					lootChests.set("LootChests." + id + ".Hologram.Renew.Offset", lootChest.getHighlight().getPhase3Offset());
				}
				lootChests.set("LootChests." + id + ".Potions", lootChest.getPotionsString(lootChest.getPotions()));
				lootChests.set("LootChests." + id + ".Type", lootChest.getType().name());
				lootChests.set("LootChests." + id + ".PerPlayer", lootChest.isPerPlayer());
				lootChests.set("LootChests." + id + ".Renew", lootChest.getRenew());
				lootChests.set("LootChests." + id + ".Title", lootChest.getTitle());
				lootChests.set("LootChests." + id + ".Size", lootChest.getSize());
				lootChests.set("LootChests." + id + ".Items", lootChest.getItems());
			}
			
			File stageFile = new File(this.file.getPath(), "stages.yml");
			if (!stageFile.exists()) stageFile.createNewFile();
			FileConfiguration stages = new YamlConfiguration();
			for (Stage stage : this.stages) {
				// Default options are set to null, which drops their keys; the loader's false and
				// 0 defaults bring them back unchanged.
				stages.set("Stages." + stage.getId() + ".Options.Initial", stage.isInitial() ? true : null);
				stages.set("Stages." + stage.getId() + ".Options.Delay", stage.getDelay() > 0 ? stage.getDelay() : null);
				stages.set("Stages." + stage.getId() + ".Options.End", stage.isEnd() ? true : null);
				stages.set("Stages." + stage.getId() + ".Options.Hidden", stage.isHidden() ? true : null);
				// the displays, in the form the loader reads
				for (Display display : stage.getDisplays()) {
					String at = "Stages." + stage.getId() + ".Displays.";
					if (display instanceof BossBarDisplay) {
						stages.set(at + "BossBar.Interval", ((BossBarDisplay) display).interval);
						stages.set(at + "BossBar.Lines", ((BossBarDisplay) display).lines);
					} else if (display instanceof ActionBarDisplay) {
						stages.set(at + "ActionBar.Interval", ((ActionBarDisplay) display).interval);
						stages.set(at + "ActionBar.Lines", ((ActionBarDisplay) display).lines);
					} else if (display instanceof ScoreboardDisplay) {
						ScoreboardDisplay scoreboard = (ScoreboardDisplay) display;
						stages.set(at + "Scoreboard.Interval", scoreboard.interval);
						stages.set(at + "Scoreboard.Titles", scoreboard.titles);
						stages.set(at + "Scoreboard.ScrollInterval", scoreboard.scrollInterval);
						stages.set(at + "Scoreboard.Lines", scoreboard.lines);
						stages.set(at + "Scoreboard.Objectives", scoreboard.objectives);
					}
				}
				
				// Each action, objective and branch is stored as its toString text, and the loader
				// passes those strings back to Stage.
				List<String> actions = stage.getActions().stream().map(Action::toString).collect(Collectors.toList());
				stages.set("Stages." + stage.getId() + ".Actions", actions);
				List<String> objectives = stage.getObjectives().stream().map(Objective::toString).collect(Collectors.toList());
				stages.set("Stages." + stage.getId() + ".Objectives", objectives);
				
				List<String> completions = stage.getCompletions().stream().map(Action::toString).collect(Collectors.toList());
				stages.set("Stages." + stage.getId() + ".Completions", completions);
				List<String> failActions = stage.getFailActions().stream().map(Action::toString).collect(Collectors.toList());
				stages.set("Stages." + stage.getId() + ".FailActions", failActions);
				List<String> branches = stage.getBranches().stream().map(Branch::toString).collect(Collectors.toList());
				stages.set("Stages." + stage.getId() + ".Branches", branches);
			}
			
			File teleporterFile = new File(this.file.getPath(), "teleporters.yml");
			if (!teleporterFile.exists()) teleporterFile.createNewFile();
			FileConfiguration teleporters = new YamlConfiguration();
			for (Teleporter teleporter : this.teleporters) {
				String id = teleporter.getId();
				
				teleporters.set("Teleporters." + id + ".Name", teleporter.getName());
				teleporters.set("Teleporters." + id + ".Location.world", teleporter.getLocation().getWorld().getName());
				teleporters.set("Teleporters." + id + ".Location.x", teleporter.getLocation().getX());
				teleporters.set("Teleporters." + id + ".Location.y", teleporter.getLocation().getY());
				teleporters.set("Teleporters." + id + ".Location.z", teleporter.getLocation().getZ());
				teleporters.set("Teleporters." + id + ".Range", teleporter.getRange());
				teleporters.set("Teleporters." + id + ".Effects.Idle", teleporter.getHighlight().getPhase1Effect());
				if (teleporter.getHighlight().getPhase1Hologram() != null) {
					teleporters.set("Teleporters." + id + ".Hologram.Idle.Lines", teleporter.getHighlight().getPhase1Hologram());
					teleporters.set("Teleporters." + id + ".Hologram.Idle.Offset", teleporter.getHighlight().getPhase1Offset());
				}
				teleporters.set("Teleporters." + id + ".Effects.Teleporting", teleporter.getHighlight().getPhase2Effect());
				if (teleporter.getHighlight().getPhase2Hologram() != null) {
					teleporters.set("Teleporters." + id + ".Hologram.Teleporting.Lines", teleporter.getHighlight().getPhase2Hologram());
					teleporters.set("Teleporters." + id + ".Hologram.Teleporting.Offset", teleporter.getHighlight().getPhase2Offset());
				}
				teleporters.set("Teleporters." + id + ".Effects.Cooldown", teleporter.getHighlight().getPhase3Effect());
				if (teleporter.getHighlight().getPhase3Hologram() != null) {
					teleporters.set("Teleporters." + id + ".Hologram.Cooldown.Lines", teleporter.getHighlight().getPhase3Hologram());
					teleporters.set("Teleporters." + id + ".Hologram.Cooldown.Offset", teleporter.getHighlight().getPhase3Offset());
				}
				teleporters.set("Teleporters." + id + ".Destination.world", teleporter.getDest().getWorld().getName());
				teleporters.set("Teleporters." + id + ".Destination.x", teleporter.getDest().getX());
				teleporters.set("Teleporters." + id + ".Destination.y", teleporter.getDest().getY());
				teleporters.set("Teleporters." + id + ".Destination.z", teleporter.getDest().getZ());
				teleporters.set("Teleporters." + id + ".Destination.pitch", teleporter.getDest().getPitch());
				teleporters.set("Teleporters." + id + ".Destination.yaw", teleporter.getDest().getYaw());
				teleporters.set("Teleporters." + id + ".Time", teleporter.getTime());
				teleporters.set("Teleporters." + id + ".Cooldown", teleporter.getCooldown());
			}
			
			File trapFile = new File(this.file.getPath(), "traps.yml");
			if (!trapFile.exists()) trapFile.createNewFile();
			FileConfiguration traps = new YamlConfiguration();
			// Separate instanceof checks route each trap to its own section, mirroring the three
			// sections the loader reads.
			for (Trap trap : this.traps) {
				String id = trap.getId();
				
				if (trap instanceof ArrowTrap) {
					ArrowTrap arrowTrap = (ArrowTrap) trap;
					traps.set("Traps.Arrow." + id + ".Interval", arrowTrap.getInterval());
					traps.set("Traps.Arrow." + id + ".Damage", arrowTrap.getDamage());
					traps.set("Traps.Arrow." + id + ".Velocity", arrowTrap.getVelocity());
					traps.set("Traps.Arrow." + id + ".FireTicks", arrowTrap.getFireTicks());
					traps.set("Traps.Arrow." + id + ".Potions", arrowTrap.getPotionsString(arrowTrap.getPotions()));
					traps.set("Traps.Arrow." + id + ".Location.world", arrowTrap.getLocation().getWorld().getName());
					traps.set("Traps.Arrow." + id + ".Location.x", arrowTrap.getLocation().getX());
					traps.set("Traps.Arrow." + id + ".Location.y", arrowTrap.getLocation().getY());
					traps.set("Traps.Arrow." + id + ".Location.z", arrowTrap.getLocation().getZ());
				}
				if (trap instanceof DamageTrap) {
					DamageTrap damageTrap = (DamageTrap) trap;
					traps.set("Traps.Damage." + id + ".Interval", damageTrap.getInterval());
					traps.set("Traps.Damage." + id + ".Damage", damageTrap.getDamage());
					traps.set("Traps.Damage." + id + ".Min.world", damageTrap.getMin().getWorld().getName());
					traps.set("Traps.Damage." + id + ".Min.x", damageTrap.getMin().getX());
					traps.set("Traps.Damage." + id + ".Min.y", damageTrap.getMin().getY());
					traps.set("Traps.Damage." + id + ".Min.z", damageTrap.getMin().getZ());
					traps.set("Traps.Damage." + id + ".Max.world", damageTrap.getMax().getWorld().getName());
					traps.set("Traps.Damage." + id + ".Max.x", damageTrap.getMax().getX());
					traps.set("Traps.Damage." + id + ".Max.y", damageTrap.getMax().getY());
					traps.set("Traps.Damage." + id + ".Max.z", damageTrap.getMax().getZ());
				}
				if (trap instanceof FireTrap) {
					FireTrap fireTrap = (FireTrap) trap;
					traps.set("Traps.Fire." + id + ".Damage", fireTrap.getDamage());
					traps.set("Traps.Fire." + id + ".FireTicks", fireTrap.getFireTicks());
					traps.set("Traps.Fire." + id + ".Count", fireTrap.getCountString());
					traps.set("Traps.Fire." + id + ".Particle", fireTrap.getParticleString());
					traps.set("Traps.Fire." + id + ".Min.world", fireTrap.getMin().getWorld().getName());
					traps.set("Traps.Fire." + id + ".Min.x", fireTrap.getMin().getX());
					traps.set("Traps.Fire." + id + ".Min.y", fireTrap.getMin().getY());
					traps.set("Traps.Fire." + id + ".Min.z", fireTrap.getMin().getZ());
					traps.set("Traps.Fire." + id + ".Max.world", fireTrap.getMax().getWorld().getName());
					traps.set("Traps.Fire." + id + ".Max.x", fireTrap.getMax().getX());
					traps.set("Traps.Fire." + id + ".Max.y", fireTrap.getMax().getY());
					traps.set("Traps.Fire." + id + ".Max.z", fireTrap.getMax().getZ());
				}
			}

			// Writing happens only after all seven configurations are built, so an error while
			// building leaves existing file contents untouched; a failing write stops the ones
			// after it.
			buffs.save(buffFile);
			checkpoints.save(checkpointsFile);
			general.save(generalFile);
			lootChests.save(lootChestFile);
			stages.save(stageFile);
			teleporters.save(teleporterFile);
			traps.save(trapFile);

		} catch (Exception e) {
			// As in loading, the error is logged and not passed to the caller.
			e.printStackTrace();
			MythicLogger.error("Error saving dungeon group " + this.type + ".");
		}
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Getters & Setters
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getMinPlayer() {
		return minPlayer;
	}

	public void setMinPlayer(int minPlayer) {
		this.minPlayer = minPlayer;
	}

	public int getMaxPlayer() {
		return maxPlayer;
	}

	public void setMaxPlayer(int maxPlayer) {
		this.maxPlayer = maxPlayer;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public String getPlayTimeRemind() {
		return playTimeRemind;
	}

	public void setPlayTimeRemind(String playTimeRemind) {
		this.playTimeRemind = playTimeRemind;
	}

	public int getAutoStartTimer() {
		return autoStartTimer;
	}

	public void setAutoStartTimer(int autoStartTimer) {
		this.autoStartTimer = autoStartTimer;
	}

	public String getAutoStartTimeRemind() {
		return autoStartTimeRemind;
	}

	public void setAutoStartTimeRemind(String autoStartTimeRemind) {
		this.autoStartTimeRemind = autoStartTimeRemind;
	}
	
	public DeathLimit getDeathLimit() {
		return deathLimit;
	}
	
	public void setDeathLimit(DeathLimit deathLimit) {
		this.deathLimit = deathLimit;
	}
	
	public DeathPenalty getDeathPenalty() {
		return deathPenalty;
	}
	
	public void setDeathPenalty(DeathPenalty deathPenalty) {
		this.deathPenalty = deathPenalty;
	}

	public boolean isAutoRespawn() {
		return autoRespawn;
	}

	public void setAutoRespawn(boolean autoRespawn) {
		this.autoRespawn = autoRespawn;
	}

	public boolean isTeleportBack() {
		return teleportBack;
	}

	public void setTeleportBack(boolean teleportBack) {
		this.teleportBack = teleportBack;
	}

	public TeleportTo getTeleportTo() {
		return teleportTo;
	}

	public void setTeleportTo(TeleportTo teleportTo) {
		this.teleportTo = teleportTo;
	}

	public boolean isKeepInventory() {
		return keepInventory;
	}

	public void setKeepInventory(boolean keepInventory) {
		this.keepInventory = keepInventory;
	}

	public boolean isKeepExperience() {
		return keepExperience;
	}

	public void setKeepExperience(boolean keepExperience) {
		this.keepExperience = keepExperience;
	}
	
	public boolean isKeepPotions() {
		return keepPotions;
	}
	
	public void setKeepPotions(boolean keepPotions) {
		this.keepPotions = keepPotions;
	}

	public boolean isBlockBreak() {
		return blockBreak;
	}

	public void setBlockBreak(boolean blockBreak) {
		this.blockBreak = blockBreak;
	}

	public boolean isBlockPlace() {
		return blockPlace;
	}

	public void setBlockPlace(boolean blockPlace) {
		this.blockPlace = blockPlace;
	}

	public boolean isBlockInteract() {
		return blockInteract;
	}

	public void setBlockInteract(boolean blockInteract) {
		this.blockInteract = blockInteract;
	}

	public boolean isBlockPvP() {
		return blockPvP;
	}

	public void setBlockPvP(boolean blockPvP) {
		this.blockPvP = blockPvP;
	}

	public boolean isBlockCommands() {
		return blockCommands;
	}

	public void setBlockCommands(boolean blockCommands) {
		this.blockCommands = blockCommands;
	}

	public List<String> getWhitelist() {
		return whitelist;
	}

	public void setWhitelist(List<String> whitelist) {
		this.whitelist = whitelist;
	}
	
	public boolean isHideOtherChat() {
		return hideOtherChat;
	}
	
	public void setHideOtherChat(boolean hideOtherChat) {
		this.hideOtherChat = hideOtherChat;
	}
	
	public boolean isGUICountdown() {
		return guiCd;
	}
	
	public void setGUICountdown(boolean guiCd) {
		this.guiCd = guiCd;
	}
	
	public boolean isTitleCountdown() {
		return titleCd;
	}
	
	public void setTitleCountdown(boolean titleCd) {
		this.titleCd = titleCd;
	}

	public Multimap<Integer, ItemStack> getIcon() {
		return icon;
	}

	public void setIcon(Multimap<Integer, ItemStack> icon) {
		this.icon = icon;
	}
	
	public BlacklistItem getBlacklistItem() {
		return blacklistItem;
	}

	public void setBlacklistItem(BlacklistItem blacklistItem) {
		this.blacklistItem = blacklistItem;
	}

	public List<Location> getSignsJoin() {
		return signsJoin;
	}

	public void setSignsJoin(List<Location> signsJoin) {
		this.signsJoin = signsJoin;
	}

	public void addSignsJoin(Location location) {
		this.signsJoin.add(location);
	}
	
	public void removeSignsJoin(Location location) {
		// Removes the first sign equal to the given Location; the int overload below removes by
		// position.
		this.signsJoin.remove(location);
	}
	
	public void removeSignsJoin(int index) {
		this.signsJoin.remove(index);
	}
	
	public List<Location> getSignsLeave() {
		return signsLeave;
	}

	public void setSignsLeave(List<Location> signsLeave) {
		this.signsLeave = signsLeave;
	}

	public void addSignsLeave(Location location) {
		this.signsLeave.add(location);
	}
	
	public void removeSignsLeave(Location location) {
		this.signsLeave.remove(location);
	}
	
	public void removeSignsLeave(int index) {
		this.signsLeave.remove(index);
	}

	public List<Integer> getNPCsJoin() {
		return npcsJoin;
	}

	public void setNPCsJoin(List<Integer> npcsJoin) {
		this.npcsJoin = npcsJoin;
	}
	
	public void addNPCsJoin(int id) {
		this.npcsJoin.add(id);
	}
	
	public void removeNPCsJoin(int index) {
		// The int parameter selects List.remove(int), which removes by position in the list, not
		// the entry equal to that NPC id.
		this.npcsJoin.remove(index);
	}

	public List<Integer> getNPCsLeave() {
		return npcsLeave;
	}

	public void setNPCsLeave(List<Integer> npcsLeave) {
		this.npcsLeave = npcsLeave;
	}
	
	public void addNPCsLeave(int id) {
		this.npcsLeave.add(id);
	}
	
	public void removeNPCsLeave(int index) {
		this.npcsLeave.remove(index);
	}
	
	public Requirement getRequirement() {
		return requirement;
	}

	public void setRequirement(Requirement requirement) {
		this.requirement = requirement;
	}

	public File getSchematic() {
		return schematic;
	}

	public void setSchematic(File schematic) {
		this.schematic = schematic;
	}
	
	public Location getOrigin() {
		return origin;
	}

	public void setOrigin(Location origin) {
		// createDungeon clones this value per slot and validate requires its world, so the
		// Location given here is the shared anchor for dungeons created afterward.
		this.origin = origin;
	}

	public boolean isAutoCalculate() {
		return autoCalculate;
	}
	
	public void setAutoCalculate(boolean autoCalculate) {
		// Switching this changes which branch validate runs and whether save writes fixed
		// dimensions.
		this.autoCalculate = autoCalculate;
	}
	
	public int getLength() {
		return length;
	}
	
	public void setLength(int length) {
		this.length = length;
	}
	
	public int getWidth() {
		return width;
	}
	
	public void setWidth(int width) {
		this.width = width;
	}
	
	public int getHeight() {
		return height;
	}
	
	public void setHeight(int height) {
		this.height = height;
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		// Changes the number of slots getNextSlot searches; dungeons already in the map keep their
		// slots.
		this.row = row;
	}

	public int getRowGap() {
		return rowGap;
	}

	public void setRowGap(int rowGap) {
		this.rowGap = rowGap;
	}

	public int getColumn() {
		return column;
	}

	public void setColumn(int column) {
		// Changes how later slot indexes map to coordinates; dungeons already in the map keep
		// their placement.
		this.column = column;
	}
	
	public int getColumnGap() {
		return columnGap;
	}
	
	public void setColumnGap(int columnGap) {
		this.columnGap = columnGap;
	}

	public boolean isRestoreTerrains() {
		return restoreTerrains;
	}
	
	public void setRestoreTerrains(boolean restoreTerrains) {
		this.restoreTerrains = restoreTerrains;
	}
	
	public ExpireAction getExpireAction() {
		return expireAction;
	}
	
	public void setExpireAction(ExpireAction expireAction) {
		this.expireAction = expireAction;
	}

	public List<Stage> getStages() {
		return stages;
	}
	
	public void setStages(List<Stage> stages) {
		this.stages = stages;
	}

	public void addStage(Stage stage) {
		this.stages.add(stage);
	}
	
	public void removeStage(Stage stage) {
		this.stages.remove(stage);
	}
	
	public void removeStage(int index) {
		this.stages.remove(index);
	}

	public List<Location> getSpawns() {
		return spawns;
	}

	public void setSpawns(List<Location> spawns) {
		this.spawns = spawns;
	}

	public void addSpawn(Location location) {
		this.spawns.add(location);
	}
	
	public void removeSpawn(Location location) {
		this.spawns.remove(location);
	}
	
	public void removeSpawn(int index) {
		this.spawns.remove(index);
	}

	public List<Reward> getRewards() {
		return rewards;
	}

	public void setRewards(List<Reward> rewards) {
		this.rewards = rewards;
	}

	public void addReward(Reward reward) {
		this.rewards.add(reward);
	}
	
	public void removeRewards(Reward reward) {
		this.rewards.remove(reward);
	}
	
	public void removeRewards(int index) {
		this.rewards.remove(index);
	}

	public List<InteractiveHologram> getInteractiveHolograms() {
		return interactiveHolograms;
	}
	
	public InteractiveHologram getInteractiveHologram(String id) {
		// A linear search returning the first hologram with an equal id, or null when none
		// matches.
		for (InteractiveHologram hologram : interactiveHolograms) {
			if (hologram.getId().equals(id)) return hologram;
		}
		return null;
	}

	public void setInteractiveHolograms(List<InteractiveHologram> interactiveHolograms) {
		this.interactiveHolograms = interactiveHolograms;
	}

	public void addInteractiveHologram(InteractiveHologram hologram) {
		this.interactiveHolograms.add(hologram);
	}

	public void removeInteractiveHologram(InteractiveHologram hologram) {
		this.interactiveHolograms.remove(hologram);
	}
	
	public void removeInteractiveHologram(int index) {
		this.interactiveHolograms.remove(index);
	}

	public List<LootChest> getLootChests() {
		return lootChests;
	}

	public void setLootChests(List<LootChest> lootChests) {
		this.lootChests = lootChests;
	}

	public void addLootChest(LootChest lootChest) {
		this.lootChests.add(lootChest);
	}
	
	public void removeLootChest(LootChest lootChest) {
		this.lootChests.remove(lootChest);
	}
	
	public void removeLootChest(int index) {
		this.lootChests.remove(index);
	}
	
	public List<Buff> getBuffs() {
		return buffs;
	}

	public Buff getBuff(String id) {
		for (Buff buff : buffs) {
			// The first buff with an equal id wins; null means the id is free.
			if (buff.getId().equals(id)) return buff;
		}
		return null;
	}

	// The first free id from the number of buffs upwards, so that a deleted buff's id is not taken twice
	public String getNextBuffId() {
		// With buffs 0 and 2 present, the search starts at 2, finds it taken, and returns 3.
		int next = buffs.size();
		while (getBuff(next + "") != null) next++;
		return next + "";
	}

	public void setBuffs(List<Buff> buffs) {
		this.buffs = buffs;
	}

	public void addBuff(Buff buff) {
		this.buffs.add(buff);
	}
	
	public void removeBuff(Buff buff) {
		this.buffs.remove(buff);
	}
	
	public void removeBuff(int index) {
		this.buffs.remove(index);
	}

	public List<Checkpoint> getCheckpoints() {
		return checkpoints;
	}
	
	public Checkpoint getCheckpoint(String id) {
		// Same linear search by id as getBuff, returning null when nothing matches.
		for (Checkpoint c : checkpoints) {
			if (c.getId().equals(id)) return c;
		}
		return null;
	}

	public void setCheckpoints(List<Checkpoint> checkpoints) {
		this.checkpoints = checkpoints;
	}

	public void addCheckpoint(Checkpoint checkpoint) {
		this.checkpoints.add(checkpoint);
	}
	
	public void removeCheckpoint(Checkpoint checkpoint) {
		this.checkpoints.remove(checkpoint);
	}
	
	public void removeCheckpoint(int index) {
		this.checkpoints.remove(index);
	}
	
	public List<Teleporter> getTeleporters() {
		return teleporters;
	}

	public void setTeleporters(List<Teleporter> teleporters) {
		this.teleporters = teleporters;
	}

	public void addTeleporter(Teleporter teleporter) {
		this.teleporters.add(teleporter);
	}
	
	public void removeTeleporter(Teleporter teleporter) {
		this.teleporters.remove(teleporter);
	}
	
	public void removeTeleporter(int index) {
		this.teleporters.remove(index);
	}

	public List<Trap> getTraps() {
		return traps;
	}

	public void setTraps(List<Trap> traps) {
		this.traps = traps;
	}

	public void addTrap(Trap trap) {
		this.traps.add(trap);
	}
	
	public void removeTrap(Trap trap) {
		this.traps.remove(trap);
	}
	
	public void removeTrap(int index) {
		this.traps.remove(index);
	}
	
	public Map<Integer, Dungeon> getDungeons() {
		return dungeons;
	}
	
	public Dungeon getDungeon(int id) {
		// Returns null when no dungeon occupies that slot.
		return dungeons.get(id);
	}

	public void setDungeons(Map<Integer, Dungeon> dungeons) {
		this.dungeons = dungeons;
	}
	
	public void addDungeon(int id, Dungeon dungeon) {
		// With the default ConcurrentHashMap a null dungeon is rejected, and a dungeon already in
		// that slot is replaced.
		this.dungeons.put(id, dungeon);
	}
	
	public void removeDungeon(int id) {
		this.dungeons.remove(id);
	}

	public boolean hasDungeon(int slot) {
		return dungeons.containsKey(slot);
	}
	
	public boolean hasDungeon(Dungeon dungeon) {
		// Scans all values, comparing with equals.
		return dungeons.containsValue(dungeon);
	}
	
	public List<Integer> getReserved() {
		return reserved;
	}
	
	public void setReserved(List<Integer> reserved) {
		this.reserved = reserved;
	}
	
	public boolean hasReserved(int id) {
		return reserved.contains(id);
	}
	
	public void addReserved(int id) {
		// Duplicates are not prevented; removeReserved takes out one occurrence at a time.
		this.reserved.add(id);
	}
	
	public void removeReserved(int id) {
		// Boxing the id selects List.remove(Object), so the value is removed rather than the
		// element at that index.
		this.reserved.remove(Integer.valueOf(id));
	}

	public boolean isEnabled() {
		return isEnabled;
	}
	
	public void setEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}

	// Rethrows any throwable, checked ones included, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the original throwable is thrown as it is; the
		// RuntimeException return type lets callers write throw sneakyThrow(t) so the compiler
		// sees that path end.
		throw (T) thrown;
	}

}
