package to.gallalix.factorycraft.mythicdungeons.guis.editor;

import org.bukkit.entity.Player;

import to.gallalix.factorycraft.mythicdungeons.dungeons.DungeonGroup;

/*
 * The editor's page of a loaded dungeon group: the same as for a new one, its menus titled "Modifying"
 */
public class ModifyGUI extends CreateGUI {
    public ModifyGUI(Player player, DungeonGroup group) {
        super(player, group, false);
    }
}
