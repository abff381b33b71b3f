package to.gallalix.factorycraft.mythicdungeons.dungeons;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.OfflinePlayer;

import to.gallalix.factorycraft.mythicdungeons.MythicDungeons;
import to.gallalix.factorycraft.mythicdungeons.logging.MythicLogger;
import to.gallalix.factorycraft.mythicdungeons.utils.Utils;

public class PlayerManager {
    // Variables
    private MythicDungeons plugin;
    private Gson gson;

    private Map<UUID, PlayerData> data; // Key = UUID

    /*
     * Constructor
     */
    public PlayerManager(MythicDungeons plugin) {
        // Variables
        this.plugin = plugin;
        this.gson = new GsonBuilder().setPrettyPrinting().create();

        // Data
        this.data = new ConcurrentHashMap<>();
    }

    /*
     * Load all data
     */
    public void loadAll() {
        // If "players" directory not found, create one
        File file = new File(this.plugin.getDataFolder() + File.separator + "players");
        if (!file.exists()) {
            file.mkdir();
        }
        // Load
        this.data.clear();
        for (File f : Utils.getAllFiles(
                this.plugin.getDataFolder() + File.separator + "players", ".json")) {
            load(UUID.fromString(f.getName().substring(0, f.getName().lastIndexOf("."))));
        }
    }

    /*
     * Load a data
     */
    public void load(UUID uuid) {
        // Find the file named after the UUID
        File file = null;
        loop : for (File f : Utils.getAllFiles(
                this.plugin.getDataFolder() + File.separator + "players", ".json")) {
            if (f.getName().substring(0, f.getName().lastIndexOf(".")).equals(uuid.toString())) {
                file = f;
                break loop;
            }
        }
        if (file == null) {
            return;
        }

        try (JsonReader reader = new JsonReader(new FileReader(file))) {
            Map<String, Object> map = gson.fromJson(reader, ConcurrentHashMap.class);
            data.put(uuid, PlayerData.deserialize(map));
        } catch (IOException e) {
            e.printStackTrace();
            MythicLogger.warn("Error loading player data of UUID " + uuid + ".");
        }
    }

    /*
     * Save all data
     */
    public void saveAll(boolean remove) {
        for (UUID uuid : getData().keySet()) {
            save(uuid, remove);
        }
    }

    /*
     * Save a data
     */
    public void save(UUID uuid, boolean remove) {
        File file = new File(this.plugin.getDataFolder() + File.separator + "players",
                uuid.toString() + ".json");
        PlayerData data = getData(uuid);

        // If data empty, do not save it and remove the file
        if (data.serialize().isEmpty()) {
            try {
                file.delete();
            } catch (SecurityException e) {
                e.printStackTrace();
                MythicLogger.warn("Error deleting player data of UUID " + uuid + ".");
            }
            if (remove) this.data.remove(uuid);
            return;
        }

        // Else, save it

        // Create a file if not found
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                MythicLogger.warn("Error creating player data of UUID " + uuid + ".");
            }
        }

        // Write to json file
        try {
            String json = gson.toJson(data.serialize());
            Files.write(file.toPath(), json.getBytes());
            // Remove from memory if requested
            if (remove) {
                this.data.remove(uuid);
            }
        } catch (IOException e) {
            e.printStackTrace();
            MythicLogger.warn("Error saving player data of UUID " + uuid + ".");
        }
    }

    /**
     * @return The data
     */
    public Map<UUID, PlayerData> getData() {
        return data;
    }

    /**
     * @param data The data to set
     */
    public void setData(Map<UUID, PlayerData> data) {
        this.data = data;
    }

    /*
     * Get data from an online/offline player
     * 
     * Overload with OfflinePlayer parameter
     * 
     * @return PlayerData
     */
    public PlayerData getData(OfflinePlayer player) {
        return getData(player.getUniqueId());
    }

    /*
     * Get data from an online/offline player
     * 
     * Overload with UUID parameter
     * 
     * @return PlayerData
     */
    public PlayerData getData(UUID uuid) {
        PlayerData d = data.getOrDefault(uuid, new PlayerData());
        data.put(uuid, d);
        return d;
    }
}
