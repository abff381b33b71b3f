/*
 * Supplies the refresh interval, title frames and score lines from the Ending section of
 * scoreboard.yml, rereading the file on each load.
 */
package to.gallalix.factorycraft.mythicdungeons.scoreboards;

import java.util.UUID;

public class EndingBoard extends MythicBoard {

    public EndingBoard(String type, UUID uuid) {
        super(type, uuid);
    }

    @Override
    public void load() {
        super.load();
        interval = sbConf.getInt("Ending.Interval");
        titles = sbConf.getStringList("Ending.Title");
        scores = sbConf.getStringList("Ending.Scores");
    }
}
