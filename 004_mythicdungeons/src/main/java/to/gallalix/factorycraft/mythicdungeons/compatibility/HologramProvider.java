package to.gallalix.factorycraft.mythicdungeons.compatibility;

import java.util.UUID;

import org.bukkit.Location;

/*
 * Makes and finds the holograms of a hologram plug-in, by name and owner
 */
public interface HologramProvider {
    IHologram createHologram(String name, UUID owner, Location location);

    IHologram getHologram(String name, UUID owner);
}
