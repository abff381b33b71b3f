package to.gallalix.factorycraft.mythicdungeons.dungeons.displays;

import java.util.List;

/*
 * A sidebar: titles changed every interval ticks, lines, and the objectives' lines scrolled every scrollInterval
 * ticks (-1: as the display before)
 */
public class ScoreboardDisplay extends Display {
    public int interval;
    public List<String> titles;
    public int scrollInterval;
    public List<String> lines;
    public List<String> objectives;

    public ScoreboardDisplay(String id, int interval, List<String> titles, int scrollInterval, List<String> lines, List<String> objectives) {
        super(id);
        this.interval = interval;
        this.titles = titles;
        this.scrollInterval = scrollInterval;
        this.lines = lines;
        this.objectives = objectives;
    }
}
