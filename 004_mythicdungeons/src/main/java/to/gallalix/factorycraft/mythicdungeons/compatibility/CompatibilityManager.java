package to.gallalix.factorycraft.mythicdungeons.compatibility;

import java.util.Optional;

import org.bukkit.Bukkit;

/*
 * The supports of the other server plug-ins that are present at start
 */
public class CompatibilityManager {
    private final Optional<CitizensSupport> citizens;

    public CompatibilityManager() {
        citizens = Bukkit.getPluginManager().getPlugin("Citizens") != null ? Optional.of(new CitizensSupport()) : Optional.empty();
    }

    public Optional<CitizensSupport> getCitizens() {
        return citizens;
    }

    private final Optional<to.gallalix.factorycraft.mythicdungeons.rooms.MMOCoreMembers> mmoCore = Bukkit.getPluginManager().getPlugin("MMOCore") != null
            ? Optional.of(new to.gallalix.factorycraft.mythicdungeons.rooms.MMOCoreMembers()) : Optional.empty();

    /** MMOCore's parties as a member provider, when MMOCore is present at start */
    public Optional<to.gallalix.factorycraft.mythicdungeons.rooms.MMOCoreMembers> getMMOCore() {
        return mmoCore;
    }
}
