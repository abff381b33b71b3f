package to.gallalix.factorycraft.mythicdungeons.dungeons;

import org.bukkit.Location;

/*
 * When a dungeon expires: its time limit (seconds), the seconds before the players are sent out after the end,
 * and where to (their previous location or a designated one)
 */
public class ExpireAction {
    private int time;
    private int teleport;
    private ExpireTp teleportTo;
    private Location designated;

    public enum ExpireTp {
        PREVIOUS, DESIGNATED;
    }

    public ExpireAction(int time, int teleport, ExpireTp teleportTo, Location designated) {
        this.time = time;
        this.teleport = teleport;
        this.teleportTo = teleportTo;
        this.designated = designated;
    }

    public ExpireAction(int time, int teleport, String teleportTo, Location designated) {
        this(time, teleport, ExpireTp.valueOf(teleportTo), designated);
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getTeleport() {
        return teleport;
    }

    public void setTeleport(int teleport) {
        this.teleport = teleport;
    }

    public ExpireTp getTeleportTo() {
        return teleportTo;
    }

    public void setTeleportTo(ExpireTp teleportTo) {
        this.teleportTo = teleportTo;
    }

    public Location getDesignated() {
        return designated;
    }

    public void setDesignated(Location designated) {
        this.designated = designated;
    }
}
