package to.gallalix.factorycraft.mythicdungeons.dungeons;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;

import to.gallalix.factorycraft.mythicdungeons.MythicDungeons;

/*
 * The dungeon groups, one for each folder of <dataFolder>/groups/, by type (the folder's name)
 */
public class DungeonManager {
    private final MythicDungeons plugin;
    private final Map<String, DungeonGroup> groups = new ConcurrentHashMap<>();

    public DungeonManager(MythicDungeons plugin) {
        this.plugin = plugin;
    }

    /*
     * Load every group folder again
     */
    public void loadAll() {
        File dir = new File(plugin.getDataFolder(), "groups");
        dir.mkdirs();
        groups.clear();
        File[] folders = dir.listFiles(File::isDirectory);
        if (folders != null) {
            for (File folder : folders) {
                DungeonGroup group = new DungeonGroup(folder);
                group.setEnabled(group.canCreate()); // an invalid group is reported and joins no dungeon
                groups.put(group.getType(), group);
            }
        }
    }

    public Map<String, DungeonGroup> getGroups() {
        return groups;
    }

    /*
     * The dungeon instance the player is a challenger of, or null
     */
    public Dungeon getJoined(Player player) {
        for (DungeonGroup group : groups.values()) {
            for (Dungeon dungeon : group.getDungeons().values()) {
                if (DungeonData.getData(dungeon).getChallengers().contains(player.getUniqueId())) return dungeon;
            }
        }
        return null;
    }
}
