package to.gallalix.factorycraft.mythicdungeons.dungeons.displays;

/*
 * What a stage shows its players (boss bar, action bar or scoreboard), by the stage's id
 */
public abstract class Display {
    public String id;

    protected Display(String id) {
        this.id = id;
    }
}
