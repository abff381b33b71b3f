package to.gallalix.factorycraft.mythicdungeons.dungeons.displays;

import java.util.List;

/*
 * Boss bar lines, each shown for interval ticks
 */
public class BossBarDisplay extends Display {
    public int interval;
    public List<String> lines;

    public BossBarDisplay(String id, int interval, List<String> lines) {
        super(id);
        this.interval = interval;
        this.lines = lines;
    }
}
