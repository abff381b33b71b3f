/*
 * Builds the 54-slot editor page for creating or modifying a dungeon group, with slots for general
 * settings, buffs, saving and going back to the menu. The buffs slot opens an anonymous chooser
 * listing up to 36 buffs. There, left click edits a buff, right click removes it, and the create
 * slot adds a new buff and opens its editor. The create flag picks the titles and is passed on to
 * GeneralGUI and BuffGUI. Saving writes the group and puts it into the dungeon manager's groups
 * under its type.
 */
package to.gallalix.factorycraft.mythicdungeons.guis.editor;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;

import to.gallalix.factorycraft.mythicdungeons.dungeons.DungeonGroup;
import to.gallalix.factorycraft.mythicdungeons.dungeons.objectives.Buff;
import to.gallalix.factorycraft.mythicdungeons.guis.Slot;
import to.gallalix.factorycraft.mythicdungeons.utils.ItemBuilder;

/*
 * The editor's page of a new dungeon group: its general settings, its buffs, saving it to its folder (which makes it
 * one of the loaded groups), and back to the list of groups
 */
public class CreateGUI extends EditorGUI {
    DungeonGroup group;
    /**
     * The public constructor always sets this to true, and the protected one lets subclasses reuse
     * the page for modifying.
     */
    boolean create;

    public CreateGUI(Player player, DungeonGroup group) {
        this(player, group, true);
    }

    protected CreateGUI(Player player, DungeonGroup group, boolean create) {
        // For example, a new group of type "crypt" gets the title "Creating crypt&r...".
        super(player, 54, (create ? "Creating " : "Modifying ") + group.getType() + "&r...");
        this.group = group;
        this.create = create;
    }

    @Override
    public void setContents() {
        setSlot(20, new Slot(new ItemBuilder(Material.PAPER).setName("&fGeneral Settings").toItemStack()) {
            @Override
            public void onLeftClick() {
                new GeneralGUI(player, group, 0, create).open();
            }
        });
        // The buff count in the lore is read when setContents runs, so it changes only when the
        // page is filled again.
        setSlot(22, new Slot(new ItemBuilder(Material.SPLASH_POTION).setName("&fBuffs").addLoreLine("&7" + group.getBuffs().size() + " buffs").toItemStack()) {
            @Override
            public void onLeftClick() {
                new ChooseGUI(player, (create ? "Creating" : "Modifying") + " buffs of " + group.getType() + " &r...") {
                    @Override
                    public void setContents() {
                        // Buffs fill slots 9 to 44. Any buff past the 36th is not shown but stays
                        // in the group.
                        for (int i = 0; i < Math.min(group.getBuffs().size(), 36); i++) {
                            Buff buff = group.getBuffs().get(i);
                            setSlot(i + 9, new Slot(new ItemBuilder(Material.SPLASH_POTION).setName("&f" + buff.getId()).toItemStack()) {
                                @Override
                                public void onLeftClick() {
                                    new BuffGUI(player, group, buff, create).open();
                                }

                                @Override
                                public void onRightClick() {
                                    group.getBuffs().remove(buff);
                                    // This reopens the chooser itself, not CreateGUI, so the list
                                    // can show the remaining buffs.
                                    open();
                                }
                            });
                        }
                        setSlot(45, new Slot(new ItemBuilder(Material.ARROW).setName("&fReturn").toItemStack()) {
                            @Override
                            public void onLeftClick() {
                                // CreateGUI.this is needed here, because a bare open() would
                                // reopen the chooser.
                                CreateGUI.this.open();
                            }
                        });
                        setSlot(53, new Slot(new ItemBuilder(Material.SPLASH_POTION).setName("&fCreate").toItemStack()) {
                            @Override
                            public void onLeftClick() {
                                Buff buff = new Buff();
                                // The next id is taken from the group before the new buff is added
                                // to it.
                                buff.setId(group.getNextBuffId());
                                group.addBuff(buff);
                                new BuffGUI(player, group, buff, create).open();
                            }
                        });
                    }
                }.open();
            }
        });
        setSlot(24, new Slot(new ItemBuilder(Material.WRITABLE_BOOK).setName("&fSave").toItemStack()) {
            @Override
            public void onLeftClick() {
                // Creates the group's folder along with its schematics subfolder before saving.
                // mkdirs does nothing when they already exist.
                new File(group.getFile(), "schematics").mkdirs();
                group.save();
                // Putting the group under its type replaces any loaded group that has the same
                // type.
                plugin.getDungeonManager().getGroups().put(group.getType(), group);
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&aDungeon group " + group.getType() + " saved."));
                open();
            }
        });
        setSlot(45, new Slot(new ItemBuilder(Material.ARROW).setName("&fReturn").toItemStack()) {
            @Override
            public void onLeftClick() {
                // Return leaves the editor for a new MenuGUI, not for any page opened earlier.
                new MenuGUI(player).open();
            }
        });
    }
}
