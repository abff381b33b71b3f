package to.gallalix.factorycraft.mythicdungeons.compatibility;

import java.util.List;

import org.bukkit.Location;

/*
 * A hologram of one player (its owner), over a hologram plug-in
 */
public interface IHologram {
    void show();

    void hide();

    void setLines(List<String> lines);

    void move(Location location);

    void remove();
}
