/*
 * Edits one reward of a dungeon group in a 54-slot chest. Each slot of the third row changes one
 * field: the guaranteed flag toggles, chance and money are typed on a sign, items are edited in a
 * nested InventoryGUI, and commands are added through chat or dropped from the end. Every change
 * writes to the reward at once and redraws this menu with open(); Return goes to GeneralGUI page 1
 * of the group, passing on whether it is being created.
 */
package to.gallalix.factorycraft.mythicdungeons.guis.editor;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;

import to.gallalix.factorycraft.mythicdungeons.dungeons.DungeonGroup;
import to.gallalix.factorycraft.mythicdungeons.dungeons.Reward;
import to.gallalix.factorycraft.mythicdungeons.guis.Slot;
import to.gallalix.factorycraft.mythicdungeons.guis.inputs.ChatInput;
import to.gallalix.factorycraft.mythicdungeons.guis.inputs.SignGUI;
import to.gallalix.factorycraft.mythicdungeons.utils.ItemBuilder;
import to.gallalix.factorycraft.mythicdungeons.utils.ItemParser;

/*
 * Edits a reward of a dungeon group: guaranteed or drawn by its chance, its money, items and commands
 */
public class RewardGUI extends EditorGUI {
    DungeonGroup group;
    Reward reward;
    boolean create;

    public RewardGUI(Player player, DungeonGroup group, Reward reward, boolean create) {
        super(player, 54, (create ? "Creating" : "Modifying") + " reward " + reward.getId() + " &r...");
        this.group = group;
        this.reward = reward;
        this.create = create;
    }

    @Override
    public void setContents() {
        setSlot(18, new Slot(new ItemBuilder(Material.NETHER_STAR).setName("&fGuaranteed: " + (reward.isGuaranteed() ? "&atrue" : "&cfalse")).toItemStack()) {
            @Override
            public void onLeftClick() {
                reward.setGuaranteed(!reward.isGuaranteed());
                open();
            }
        });
        setSlot(19, new Slot(new ItemBuilder(Material.CLOCK).setName("&fChance: " + reward.getChance()).toItemStack()) {
            @Override
            public void onLeftClick() {
                // A whole number on the sign's first line replaces the chance; anything else
                // leaves it as it was, and finally redraws the menu in both cases.
                new SignGUI().consumer(ss -> {
                    try {
                        reward.setChance(Integer.parseInt(ss[0]));
                    } catch (Exception ignored) {

                    } finally {
                        open();
                    }
                }).show(player);
            }
        });
        setSlot(20, new Slot(new ItemBuilder(Material.SUNFLOWER).setName("&fMoney: " + reward.getMoney()).toItemStack()) {
            @Override
            public void onLeftClick() {
                new SignGUI().consumer(ss -> {
                    try {
                        // As for the chance, but parsed as a double, so "2.5" is kept while "abc"
                        // leaves the money unchanged.
                        reward.setMoney(Double.parseDouble(ss[0]));
                    } catch (Exception ignored) {

                    } finally {
                        open();
                    }
                }).show(player);
            }
        });
        setSlot(21, new Slot(new ItemBuilder(Material.CHEST).setName("&fItems").toItemStack()) {
            @Override
            public void onLeftClick() {
                // The item strings are copied into a map keyed 0 to n-1 so the nested menu can
                // look entries up by position; the reward's list is replaced only when Return
                // hands the map back.
                Map<Integer, String> itemMap = new ConcurrentHashMap<>();
                for (int i = 0; i < reward.getItems().size(); i++) {
                    itemMap.put(i, reward.getItems().get(i));
                }
                new InventoryGUI<Integer, String>(player, itemMap, "Modifying reward items...") {
                    @Override
                    public void setContents() {
                        super.setContents();
                        // Entry i goes to slot i + 9; a string starting with LootTable shows as a
                        // book naming it, any other as the item it parses to.
                        for (int i = 0; i < Math.min(map.size(), 36); i++) {
                            String s = map.get(i);
                            int index = i;
                            setSlot(i + 9, new Slot(s.startsWith("LootTable") ? new ItemBuilder(Material.BOOK).setName("&fLoot Table").addLoreLine("&7" + s).toItemStack() : ItemParser.fromString(s)) {
                                @Override
                                public void onLeftClick() {
                                    // After removing the clicked entry the rest are renumbered
                                    // from 0, keeping keys 0 to size-1; with keys 0, 1, 2 and
                                    // entry 1 removed, the two remaining values get keys 0 and 1.
                                    map.remove(index);
                                    Map<Integer, String> newMap = new ConcurrentHashMap<>();
                                    int j = 0;
                                    for (String value : map.values()) {
                                        newMap.put(j++, value);
                                    }
                                    map.clear();
                                    map.putAll(newMap);
                                    open();
                                }
                            });
                        }
                    }

                    @Override
                    public void onClick(InventoryClickEvent event) {
                        super.onClick(event);
                        // A click on an item of the player's own inventory adds its string at key
                        // size(), the next free position, unless the same string is already
                        // listed; a click in the menu itself was handled by super.onClick.
                        if (event.getClickedInventory() == event.getView().getBottomInventory()) {
                            String s = ItemParser.toString(event.getCurrentItem());
                            if (!map.containsValue(s)) {
                                map.put(map.size(), s);
                            }
                            open();
                        }
                    }
                }.consumer(map -> {
                    reward.setItems(new ArrayList<>(map.values()));
                    open();
                }).open();
            }
        });
        ItemBuilder commandsBuilder = new ItemBuilder(Material.COMMAND_BLOCK).setName("&fCommands");
        for (String s : reward.getCommands()) {
            commandsBuilder.addLoreLine("&7/" + s);
        }
        setSlot(22, new Slot(commandsBuilder.toItemStack()) {
            @Override
            public void onLeftClick() {
                // The menu is closed so the player can type in chat; a null or empty reply adds
                // nothing, and the menu reopens either way.
                close(player);
                new ChatInput("Please enter the command (without /, %player% for the player), enter \"cancel\" to cancel.").consumer(s -> {
                    if (s != null && !s.isEmpty()) {
                        reward.getCommands().add(s);
                    }
                    open();
                }).begin(player);
            }

            @Override
            public void onRightClick() {
                // Right click drops the most recently added command; with none left it only
                // redraws.
                if (!reward.getCommands().isEmpty()) {
                    reward.getCommands().remove(reward.getCommands().size() - 1);
                }
                open();
            }
        });
        setSlot(45, new Slot(new ItemBuilder(Material.ARROW).setName("&fReturn").toItemStack()) {
            @Override
            public void onLeftClick() {
                new GeneralGUI(player, group, 1, create).open();
            }
        });
    }
}
