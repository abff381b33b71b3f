/*
 * Lists the loaded dungeon groups for editing and starts new ones. setContents sorts the groups by
 * type and puts a book per group in slots 9 to 44, whose click opens ModifyGUI on that group. The
 * crafting table in slot 53 asks for a type on a sign, checks it, and opens CreateGUI on a fresh
 * group whose file lies under the plugin's data folder.
 */
package to.gallalix.factorycraft.mythicdungeons.guis.editor;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;

import to.gallalix.factorycraft.mythicdungeons.dungeons.DungeonGroup;
import to.gallalix.factorycraft.mythicdungeons.guis.Slot;
import to.gallalix.factorycraft.mythicdungeons.guis.inputs.SignGUI;
import to.gallalix.factorycraft.mythicdungeons.utils.ItemBuilder;

/*
 * The start of the dungeon group editor: the loaded groups (click: modify one) and a new group, whose type (the name
 * of its folder under groups/) is asked on a sign
 */
public class MenuGUI extends EditorGUI {
    public MenuGUI(Player player) {
        super(player, 54, "Dungeon groups&r...");
    }

    @Override
    public void setContents() {
        List<DungeonGroup> groups = new ArrayList<>(plugin.getDungeonManager().getGroups().values());
        groups.sort(Comparator.comparing(DungeonGroup::getType));
        // Only the first 36 groups in type order fit slots 9 to 44; with 40 groups, the last 4 get
        // no slot.
        for (int i = 0; i < Math.min(groups.size(), 36); i++) {
            DungeonGroup group = groups.get(i);
            setSlot(i + 9, new Slot(new ItemBuilder(Material.BOOK).setName("&f" + group.getType()).addLoreLine("&7" + group.getName()).toItemStack()) {
                @Override
                public void onLeftClick() {
                    new ModifyGUI(player, group).open();
                }
            });
        }
        setSlot(53, new Slot(new ItemBuilder(Material.CRAFTING_TABLE).setName("&fCreate").toItemStack()) {
            @Override
            public void onLeftClick() {
                new SignGUI().line(1, "^^^^^^^^^^").line(2, "Enter the type").line(3, "of the group").consumer(ss -> {
                    String type = ss[0].trim();
                    // A blank type or one already in the groups map is refused and the menu
                    // redrawn, so this path never makes a second group under a taken type.
                    if (type.isEmpty() || plugin.getDungeonManager().getGroups().containsKey(type)) {
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cThe dungeon group type is empty or taken."));
                        open();
                        return;
                    }
                    DungeonGroup group = new DungeonGroup();
                    // With type "caves" the file is groups/caves inside the data folder.
                    group.setFile(new File(plugin.getDataFolder(), "groups" + File.separator + type));
                    group.setType(type);
                    new CreateGUI(player, group).open();
                }).show(player);
            }
        });
    }
}
