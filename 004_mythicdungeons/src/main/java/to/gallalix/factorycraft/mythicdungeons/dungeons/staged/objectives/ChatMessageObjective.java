/*
 * Defines an objective completed through the hasSaid flag, holding a required chat message plus an
 * optional scoreboard name and cancel setting from config.
 */
package to.gallalix.factorycraft.mythicdungeons.dungeons.staged.objectives;

import to.gallalix.factorycraft.mythicdungeons.dungeons.DungeonGroup;
import to.gallalix.factorycraft.mythicdungeons.utils.JsonConfig;

public class ChatMessageObjective extends Objective {

    public String message, scoreboard;
    public boolean cancel, hasSaid;

    @Override
    public void parseOptions() {
        this.message = conf.getString("message");
        // scoreboard defaults to the empty string and cancel to false; hasSaid is reset so a fresh
        // parse starts incomplete.
        this.scoreboard = conf.getString("scoreboard", "");
        this.cancel = conf.getBoolean("cancel", false);
        this.hasSaid = false;
    }

    @Override
    public boolean isCompleted() {
        return hasSaid;
    }

    @Override
    public void validate(DungeonGroup dg) {
        // Rejects a message that is either absent from config or an empty string.
        if (message == null || message.isEmpty())
            throw new IllegalArgumentException("Chat message is not declared.");
    }

    @Override
    public Objective clone() {
        return new ChatMessageObjective(id, conf);
    }

    public ChatMessageObjective(int id, JsonConfig conf) {
        super(id, conf);
    }

}
