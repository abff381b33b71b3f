package to.gallalix.factorycraft.mythicdungeons.compatibility;

import java.util.Optional;

import org.bukkit.Bukkit;

/*
 * The hologram provider of the hologram plug-in present at start (DecentHolograms), if any
 */
public class HologramManager {
    private final Optional<HologramProvider> provider;

    public HologramManager() {
        provider = Bukkit.getPluginManager().getPlugin("DecentHolograms") != null ? Optional.of(new DecentHologramsSupport()) : Optional.empty();
    }

    public Optional<HologramProvider> getProvider() {
        return provider;
    }
}
