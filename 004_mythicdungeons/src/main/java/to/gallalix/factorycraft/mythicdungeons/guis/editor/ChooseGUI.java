package to.gallalix.factorycraft.mythicdungeons.guis.editor;

import org.bukkit.entity.Player;

/*
 * An editor menu of 54 slots that lists things to choose from; each use fills it in setContents
 */
public abstract class ChooseGUI extends EditorGUI {
    public ChooseGUI(Player player, String title) {
        super(player, 54, title);
    }
}
