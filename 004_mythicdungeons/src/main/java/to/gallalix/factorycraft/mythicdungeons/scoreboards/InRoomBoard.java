/*
 * Picks one of three scoreboard.yml sections for a player inside a room. Owner or Member is used
 * when the room is a Room, decided by comparing its owner with this board's UUID; any other room
 * gets NoOwner.
 */
package to.gallalix.factorycraft.mythicdungeons.scoreboards;

import java.util.UUID;

import to.gallalix.factorycraft.mythicdungeons.rooms.MythicRoom;
import to.gallalix.factorycraft.mythicdungeons.rooms.Room;

public class InRoomBoard extends MythicBoard {

    MythicRoom room;

    public InRoomBoard(UUID uuid, MythicRoom room) {
        // The board type is read from the room, so a null room fails here before anything else is
        // set.
        super(room.getType(), uuid);
        this.room = room;
    }

    @Override
    public void load() {
        super.load();
        // Other MythicRoom kinds get no owner check and always use the NoOwner settings.
        if (room instanceof Room) {
            if (((Room) room).getOwner().equals(uuid)) {
                interval = sbConf.getInt("InRoom.Owner.Interval");
                titles = sbConf.getStringList("InRoom.Owner.Title");
                scores = sbConf.getStringList("InRoom.Owner.Scores");
            } else {
                interval = sbConf.getInt("InRoom.Member.Interval");
                titles = sbConf.getStringList("InRoom.Member.Title");
                scores = sbConf.getStringList("InRoom.Member.Scores");
            }
        } else {
            interval = sbConf.getInt("InRoom.NoOwner.Interval");
            titles = sbConf.getStringList("InRoom.NoOwner.Title");
            scores = sbConf.getStringList("InRoom.NoOwner.Scores");
        }
    }
}
