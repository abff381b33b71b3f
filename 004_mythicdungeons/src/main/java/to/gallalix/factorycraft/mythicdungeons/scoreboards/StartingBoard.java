/*
 * Chooses the Starting.Owner or Starting.Member section of scoreboard.yml for interval, title
 * frames and score lines, using the owner flag given to the constructor.
 */
package to.gallalix.factorycraft.mythicdungeons.scoreboards;

import java.util.UUID;

public class StartingBoard extends MythicBoard {

    /**
     * Fixed at construction; load() rereads the file but never re-evaluates ownership.
     */
    boolean isOwner;

    public StartingBoard(String type, UUID uuid, boolean isOwner) {
        super(type, uuid);
        this.isOwner = isOwner;
    }

    @Override
    public void load() {
        super.load();
        if (isOwner) {
            interval = sbConf.getInt("Starting.Owner.Interval");
            titles = sbConf.getStringList("Starting.Owner.Title");
            scores = sbConf.getStringList("Starting.Owner.Scores");
        } else {
            interval = sbConf.getInt("Starting.Member.Interval");
            titles = sbConf.getStringList("Starting.Member.Title");
            scores = sbConf.getStringList("Starting.Member.Scores");
        }
    }
}
