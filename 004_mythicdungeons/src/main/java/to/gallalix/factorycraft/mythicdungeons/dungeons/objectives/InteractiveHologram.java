package to.gallalix.factorycraft.mythicdungeons.dungeons.objectives;

/*
 * A hologram of a dungeon that players can click, known by its id
 */
public class InteractiveHologram {
    private final String id;

    public InteractiveHologram(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
