package to.gallalix.factorycraft.mythicdungeons.dungeons;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;

/*
 * Variables for any Bukkit player (including offline players)
 */
public class PlayerData {
    // Variables
    private Location prevLoc; // Previous location
    private GameMode prevGameMode; // Previous game mode
    private GameMode originalGameMode; // Original game mode
    private LivingEntity specDummy; // Spectate dummy
    private Location specLocation; // Spectate location
    private List<String> potionEffects; // Potion effects

    /*
     * Constructor
     */
    public PlayerData(Location prevLoc, LivingEntity specDummy, Location specLocation,
            List<String> potionEffects) {
        this.prevLoc = prevLoc;
        this.specDummy = specDummy;
        this.specLocation = specLocation;
        this.potionEffects = potionEffects;
    }

    /*
     * Constructor (empty)
     */
    public PlayerData() {}

    /*
     * Serialize
     * 
     * @return Map
     */
    public Map<String, Object> serialize() {
        // Variables
        Map<String, Object> map = new ConcurrentHashMap<>();

        // Serialize map
        if (prevLoc != null) {
            map.put("PreviousLocation", prevLoc.serialize());
        }
        if (prevGameMode != null) {
            map.put("PreviousGameMode", prevGameMode.name());
        }
        if (originalGameMode != null) {
            map.put("OriginalGameMode", originalGameMode.name());
        }
        if (specLocation != null) {
            map.put("SpectateLocation", specLocation.serialize());
        }
        if (potionEffects != null && !potionEffects.isEmpty()) {
            map.put("PotionEffects", potionEffects);
        }

        // Need not save spectate dummy

        return map;
    }

    /*
     * Deserialize
     * 
     * @return PlayerData
     */
    public static PlayerData deserialize(Map<String, Object> map) {
        // Variables
        PlayerData data = new PlayerData();

        // Deserialize map
        if (map.containsKey("PreviousLocation")) {
            data.setPreviousLocation(
                    Location.deserialize((Map<String, Object>) map.get("PreviousLocation")));
        }
        if (map.containsKey("PreviousGameMode")) {
            data.setPreviousGameMode(
                    GameMode.valueOf(String.valueOf(map.get("PreviousGameMode"))));
        }
        if (map.containsKey("OriginalGameMode")) {
            data.setOriginalGameMode(
                    GameMode.valueOf(String.valueOf(map.get("OriginalGameMode"))));
        }
        if (map.containsKey("SpectateLocation")) {
            data.setSpectateLocation(
                    Location.deserialize((Map<String, Object>) map.get("SpectateLocation")));
        }
        if (map.containsKey("PotionEffects")) {
            data.setPotionEffects((List<String>) map.get("PotionEffects"));
        }

        return data;
    }

    /**
     * @return The previous location
     */
    public Location getPreviousLocation() {
        return prevLoc;
    }

    /**
     * @param prevLoc The previous location to set
     */
    public void setPreviousLocation(Location prevLoc) {
        this.prevLoc = prevLoc;
    }

    /**
     * @return The previous game mode
     */
    public GameMode getPreviousGameMode() {
        return prevGameMode;
    }

    /**
     * @param prevGameMode The previous game mode to set
     */
    public void setPreviousGameMode(GameMode prevGameMode) {
        this.prevGameMode = prevGameMode;
    }

    /**
     * @return The original game mode
     */
    public GameMode getOriginalGameMode() {
        return originalGameMode;
    }

    /**
     * @param originalGameMode The original game mode to set
     */
    public void setOriginalGameMode(GameMode originalGameMode) {
        this.originalGameMode = originalGameMode;
    }

    /**
     * @return The spectate dummy
     */
    public LivingEntity getSpectateDummy() {
        return this.specDummy;
    }

    /**
     * @param specDummy The spectate dummy to set
     */
    public void setSpectateDummy(LivingEntity specDummy) {
        this.specDummy = specDummy;
    }

    /**
     * @return The spectate location
     */
    public Location getSpectateLocation() {
        return this.specLocation;
    }

    /**
     * @param specLocation The spectate location to set
     */
    public void setSpectateLocation(Location specLocation) {
        this.specLocation = specLocation;
    }

    /**
     * @return The potion effects
     */
    public List<String> getPotionEffects() {
        return this.potionEffects;
    }

    /**
     * @param potionEffects The potion effects to set
     */
    public void setPotionEffects(List<String> potionEffects) {
        this.potionEffects = potionEffects;
    }
}
