/*
 * Starts the dungeon plugin: it publishes itself, ProtocolLib's protocol manager and the Vault
 * economy in static fields, writes the default config, language and scoreboard files, creates the
 * groups folder, then builds and loads the managers one after another and registers the commands
 * and event listeners. Other classes reach the managers through inst() and the getters, which
 * return null until onEnable has built them. On disable only player data is saved, and only when
 * the player manager exists.
 */
package to.gallalix.factorycraft.mythicdungeons;

import java.io.File;

import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;
import com.google.gson.Gson;

import net.milkbowl.vault.economy.Economy;
import to.gallalix.factorycraft.mythicdungeons.commands.MenuCommand;
import to.gallalix.factorycraft.mythicdungeons.commands.scoreboards.BoardCommand;
import to.gallalix.factorycraft.mythicdungeons.compatibility.CompatibilityManager;
import to.gallalix.factorycraft.mythicdungeons.compatibility.HologramManager;
import to.gallalix.factorycraft.mythicdungeons.dungeons.DungeonManager;
import to.gallalix.factorycraft.mythicdungeons.dungeons.LootTableManager;
import to.gallalix.factorycraft.mythicdungeons.dungeons.PlayerManager;
import to.gallalix.factorycraft.mythicdungeons.dungeons.displays.DisplayManager;
import to.gallalix.factorycraft.mythicdungeons.effects.EffectManager;
import to.gallalix.factorycraft.mythicdungeons.files.ConfigManager;
import to.gallalix.factorycraft.mythicdungeons.guis.MenuManager;
import to.gallalix.factorycraft.mythicdungeons.guis.editor.EditorGUI;
import to.gallalix.factorycraft.mythicdungeons.guis.menu.MythicGUI;
import to.gallalix.factorycraft.mythicdungeons.handlers.dungeons.ObjectHandler;
import to.gallalix.factorycraft.mythicdungeons.handlers.dungeons.RuleHandler;
import to.gallalix.factorycraft.mythicdungeons.handlers.dungeons.StageHandler;
import to.gallalix.factorycraft.mythicdungeons.handlers.players.NPCClickHandler;
import to.gallalix.factorycraft.mythicdungeons.handlers.players.PvPHandler;
import to.gallalix.factorycraft.mythicdungeons.handlers.players.QuitHandler;
import to.gallalix.factorycraft.mythicdungeons.handlers.players.RespawnHandler;
import to.gallalix.factorycraft.mythicdungeons.lang.Lang;
import to.gallalix.factorycraft.mythicdungeons.rooms.RoomManager;

public class MythicDungeons extends JavaPlugin {
    private static MythicDungeons instance;
    public static Gson gson = new Gson();
    public static ProtocolManager protocolManager;
    /**
     * Null when no economy provider is registered; callers have to check before use.
     */
    public static Economy econ;

    private MenuManager menuManager;
    private LootTableManager lootTableManager;
    private PlayerManager playerManager;
    private DungeonManager dungeonManager;
    private RoomManager roomManager;
    private DisplayManager displayManager;
    private CompatibilityManager compatibilityManager;
    private HologramManager hologramManager;
    private EffectManager effectManager;

    /**
     * Null before onEnable has run.
     */
    public static MythicDungeons inst() {
        return instance;
    }

    @Override
    public void onEnable() {
        instance = this;
        protocolManager = ProtocolLibrary.getProtocolManager();
        RegisteredServiceProvider<Economy> economy = getServer().getServicesManager().getRegistration(Economy.class);
        // Vault is optional here: a missing provider leaves econ null and startup goes on.
        econ = economy == null ? null : economy.getProvider();

        // Default files
        saveDefaultConfig();
        // The file path uses File.separator, while getResource and saveResource take '/'-separated
        // jar paths, hence the two spellings.
        String langFile = "lang" + File.separator + ConfigManager.getLanguage() + ".yml";
        // Copies the bundled language only when the data folder lacks it and the jar has one; an
        // unknown language leaves no file for Lang.load.
        if (!new File(getDataFolder(), langFile).exists() && getResource("lang/" + ConfigManager.getLanguage() + ".yml") != null) {
            saveResource("lang/" + ConfigManager.getLanguage() + ".yml", false);
        }
        Lang.load(new File(getDataFolder(), langFile));
        // saveResource with replace false logs a warning when the file exists, so the check keeps
        // later starts quiet.
        if (!new File(getDataFolder(), "scoreboard.yml").exists()) {
            saveResource("scoreboard.yml", false);
        }
        // mkdirs also creates a missing data folder and does nothing when groups exists.
        new File(getDataFolder(), "groups").mkdirs();

        // Managers
        compatibilityManager = new CompatibilityManager();
        hologramManager = new HologramManager();
        // Managers are built one at a time, so a getter called during an earlier constructor or
        // load returns null for any manager made after it.
        effectManager = new EffectManager(this);
        effectManager.load();
        displayManager = new DisplayManager(this);
        lootTableManager = new LootTableManager(this);
        lootTableManager.loadAll();
        playerManager = new PlayerManager(this);
        playerManager.loadAll();
        dungeonManager = new DungeonManager(this);
        dungeonManager.loadAll();
        menuManager = new MenuManager(this);
        menuManager.load();
        getServer().getPluginManager().registerEvents(new MythicGUI.ClickListener(), this);
        getServer().getPluginManager().registerEvents(new EditorGUI.ClickListener(), this);
        // Citizens is optional: NPC clicks are handled only when it is loaded.
        if (getServer().getPluginManager().getPlugin("Citizens") != null) {
            getServer().getPluginManager().registerEvents(new NPCClickHandler(), this);
        }
        // Both commands must be declared in plugin.yml, as getCommand returns null for unknown
        // names.
        getCommand("dungeons").setExecutor(new MenuCommand(this));
        getCommand("board").setExecutor(new BoardCommand(this));
        roomManager = new RoomManager();

        // Handlers
        getServer().getPluginManager().registerEvents(new PvPHandler(), this);
        // The gameplay handlers are registered after every manager has been built.
        getServer().getPluginManager().registerEvents(new RespawnHandler(), this);
        getServer().getPluginManager().registerEvents(new QuitHandler(), this);
        getServer().getPluginManager().registerEvents(new StageHandler(), this);
        getServer().getPluginManager().registerEvents(new RuleHandler(), this);
        getServer().getPluginManager().registerEvents(new ObjectHandler(), this);
    }

    @Override
    public void onDisable() {
        // Null if onEnable stopped before the player manager was built, for example when a step
        // above threw.
        if (playerManager != null) {
            playerManager.saveAll(false);
        }
    }

    public MenuManager getMenuManager() {
        return menuManager;
    }

    public LootTableManager getLootTableManager() {
        return lootTableManager;
    }

    public PlayerManager getPlayerManager() {
        return playerManager;
    }

    public DungeonManager getDungeonManager() {
        return dungeonManager;
    }

    public RoomManager getRoomManager() {
        return roomManager;
    }

    public DisplayManager getDisplayManager() {
        return displayManager;
    }

    public EffectManager getEffectManager() {
        return effectManager;
    }

    public HologramManager getHologramManager() {
        return hologramManager;
    }

    public CompatibilityManager getCompatibilityManager() {
        return compatibilityManager;
    }
}
