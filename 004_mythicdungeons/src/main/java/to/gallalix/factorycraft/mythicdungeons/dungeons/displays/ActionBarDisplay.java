package to.gallalix.factorycraft.mythicdungeons.dungeons.displays;

import java.util.List;

/*
 * Action bar lines, each shown for interval ticks
 */
public class ActionBarDisplay extends Display {
    public int interval;
    public List<String> lines;

    public ActionBarDisplay(String id, int interval, List<String> lines) {
        super(id);
        this.interval = interval;
        this.lines = lines;
    }
}
