package to.gallalix.factorycraft.mythicdungeons.compatibility;

import java.util.Optional;

import org.bukkit.Bukkit;

import to.gallalix.factorycraft.mythicdungeons.rooms.MMOCoreMembers;

/*
 * The supports of the other server plug-ins that are present at start
 */
public class CompatibilityManager {
    private final Optional<CitizensSupport> citizens;
    private final Optional<MMOCoreMembers> mmoCore = Bukkit.getPluginManager().getPlugin("MMOCore") != null
            ? Optional.of(new MMOCoreMembers()) : Optional.empty();

    public CompatibilityManager() {
        citizens = Bukkit.getPluginManager().getPlugin("Citizens") != null ? Optional.of(new CitizensSupport()) : Optional.empty();
    }

    public Optional<CitizensSupport> getCitizens() {
        return citizens;
    }

    /*
     * MMOCore's parties as a member provider, when MMOCore is present at start
     */
    public Optional<MMOCoreMembers> getMMOCore() {
        return mmoCore;
    }
}
