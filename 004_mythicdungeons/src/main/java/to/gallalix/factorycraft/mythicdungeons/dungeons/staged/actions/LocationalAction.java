package to.gallalix.factorycraft.mythicdungeons.dungeons.staged.actions;

import org.bukkit.Location;

import to.gallalix.factorycraft.mythicdungeons.utils.JsonConfig;

/*
 * An action at a place, which moves with the copy of the dungeon it belongs to
 */
public abstract class LocationalAction extends Action {
    public Location loc;

    public LocationalAction(int id, JsonConfig conf) {
        super(id, conf);
    }

    /*
     * Shifts the place by a grid slot's offset: Z by (length + rowGap) * layer, X by (width + columnGap) * slot
     */
    public void calculateLocations(int layer, int rowGap, int slot, int columnGap, int length, int width) {
        if (loc != null) {
            loc.setZ(loc.getZ() + (length + rowGap) * layer);
            loc.setX(loc.getX() + (width + columnGap) * slot);
        }
    }
}
