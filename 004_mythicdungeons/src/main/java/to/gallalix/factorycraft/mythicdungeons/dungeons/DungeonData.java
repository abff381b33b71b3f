package to.gallalix.factorycraft.mythicdungeons.dungeons;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/*
 * The state of a running dungeon: whether it has started and who is in it; one per Dungeon, made when first asked for
 */
public class DungeonData {
    private static final Map<Dungeon, DungeonData> DATA = new ConcurrentHashMap<>();

    private boolean running;
    private final List<UUID> challengers = new ArrayList<>();

    public static DungeonData getData(Dungeon dungeon) {
        return DATA.computeIfAbsent(dungeon, d -> new DungeonData());
    }

    public boolean isRunning() {
        return running;
    }

    public List<UUID> getChallengers() {
        return challengers;
    }
}
