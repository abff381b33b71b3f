/*
 * Builds a two-page, 54-slot chest editor through which a player changes the settings of one
 * DungeonGroup. Page 0 covers player limits, timers, death rules, command and item restrictions,
 * icons, and join/leave signs and NPCs. Page 1 covers the instance grid, origin, schematic, expiry
 * behaviour, spawns, join requirements and rewards. Each slot is an anonymous Slot whose click
 * handlers change the shared group directly and then call open() so the menu shows the new values.
 * Free-text values come from SignGUI or ChatInput consumers, which apply parsed input, ignore
 * parse failures and reopen the menu. List-like settings are edited in nested InventoryGUI or
 * ChooseGUI menus that either change the group as they go or write a rebuilt list back through a
 * consumer when they finish.
 */
package to.gallalix.factorycraft.mythicdungeons.guis.editor;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

import to.gallalix.factorycraft.mythicdungeons.MythicDungeons;
import to.gallalix.factorycraft.mythicdungeons.dungeons.DeathLimit;
import to.gallalix.factorycraft.mythicdungeons.dungeons.DungeonGroup;
import to.gallalix.factorycraft.mythicdungeons.dungeons.ExpireAction;
import to.gallalix.factorycraft.mythicdungeons.dungeons.Reward;
import to.gallalix.factorycraft.mythicdungeons.guis.Slot;
import to.gallalix.factorycraft.mythicdungeons.guis.inputs.ChatInput;
import to.gallalix.factorycraft.mythicdungeons.guis.inputs.SignGUI;
import to.gallalix.factorycraft.mythicdungeons.utils.ItemBuilder;
import to.gallalix.factorycraft.mythicdungeons.utils.ItemParser;
import to.gallalix.factorycraft.mythicdungeons.utils.JsonConfig;

/**
 * Editor menu for one dungeon group; the same instance serves both pages, and the Next, Previous
 * and Return buttons build fresh GeneralGUI objects with a different page number instead of
 * changing this one.
 */
public class GeneralGUI extends EditorGUI {
    /**
     * The group being edited. Every handler reads and writes this object directly, so changes take
     * effect immediately and are not buffered until the menu closes.
     */
    DungeonGroup group;
    /**
     * Selects which layout setContents draws: 0 is the first page and 1 the second. Any other
     * value draws neither block and leaves the menu empty.
     */
    int page;
    /**
     * True while a new group is being created. It picks the menu titles and decides whether the
     * page-0 Return button goes to CreateGUI or ModifyGUI, and it is passed on to every GeneralGUI
     * and RewardGUI opened from here.
     */
    boolean create;

    /**
     * The 54 passed to the superclass gives six rows of nine slots, which is why slot indexes
     * below run from 9 up to 53. In create mode the title leaves out the group type.
     */
    public GeneralGUI(Player player, DungeonGroup group, int page, boolean create) {
        super(player, 54, (create ? "Creating dungeon group" : "Modifying dungeon group " + group.getType()) + "&r...");
        this.group = group;
        this.page = page;
        this.create = create;
    }

    /**
     * Fills slots from the group's current state on every call, so after a handler changes the
     * group and calls open(), labels, lore and stack amounts reflect the new values.
     */
    @Override
    public void setContents() {
        // Page 0 uses slots 9 to 38 for settings, 45 for Return and 53 for Next. Rows 0 and 5 are
        // otherwise left to the superclass.
        if (page == 0) {
            // An empty or null name shows the placeholder text instead of an empty label.
            setSlot(9, new Slot(new ItemBuilder(Material.ITEM_FRAME).setName("&fName: " + (group.getName() != null && !group.getName().isEmpty() ? group.getName() : "&7&l&oNOT SET")).toItemStack()) {
                @Override
                public void onLeftClick() {
                    // Only the first sign line becomes the name. Whatever it holds is stored
                    // without checks, and the menu is then reopened.
                    new SignGUI().consumer(ss -> {
                        group.setName(ss[0]);
                        open();
                    }).show(player);
                }
            });
            // The stack amount mirrors the value, so a minimum of 4 shows a stack of 4 heads.
            setSlot(10, new Slot(new ItemBuilder(Material.PLAYER_HEAD).setName("&fMinimum Players: " + group.getMinPlayer()).setAmount(group.getMinPlayer()).toItemStack()) {
                @Override
                public void onLeftClick() {
                    // Raising the minimum stops at the maximum. With min 3 and max 3 a left click
                    // keeps 3, so min can never pass max through this button.
                    group.setMinPlayer(Math.min(group.getMaxPlayer(), group.getMinPlayer() + 1));
                    open();
                }

                @Override
                public void onRightClick() {
                    // Lowering stops at 1, so a group always needs at least one player.
                    group.setMinPlayer(Math.max(1, group.getMinPlayer() - 1));
                    open();
                }
            });
            // Left click raises the maximum with no upper bound. Right click lowers it but never
            // below the current minimum.
            setSlot(11, new Slot(new ItemBuilder(Material.PLAYER_HEAD).setName("&fMaximum Players: " + group.getMaxPlayer()).setAmount(group.getMaxPlayer()).toItemStack()) {
                @Override
                public void onLeftClick() {
                    group.setMaxPlayer(group.getMaxPlayer() + 1);
                    open();
                }

                @Override
                public void onRightClick() {
                    // Lowering the maximum stops at the minimum. With min 2 and max 2 a right
                    // click leaves 2, which keeps min no greater than max.
                    group.setMaxPlayer(Math.max(group.getMinPlayer(), group.getMaxPlayer() - 1));
                    open();
                }
            });
            // Plain toggle: a left click flips the flag and redraws so the colour changes between
            // green true and red false.
            setSlot(12, new Slot(new ItemBuilder(Material.LINGERING_POTION).setName("&fVisible to Nearby: " + (group.isVisible() ? "&atrue" : "&cfalse")).toItemStack()) {
                @Override
                public void onLeftClick() {
                    group.setVisible(!group.isVisible());
                    open();
                }
            });
            // Takes a list of whole numbers written across the sign lines. The lines are joined
            // with spaces and checked before anything is stored.
            setSlot(13, new Slot(new ItemBuilder(Material.OAK_TRAPDOOR).setName("&fPlaytime Remind: " + group.getPlayTimeRemind()).toItemStack()) {
                @Override
                public void onLeftClick() {
                    new SignGUI().consumer(ss -> {
                        String s = StringUtils.join(ss, " ");
                        // Splitting on runs of whitespace turns "60  30 10" into the parts 60, 30
                        // and 10. Text with leading whitespace produces an empty first part, which
                        // fails the check below.
                        String[] parts = s.split("\\s+");
                        try {
                            // Each parseInt is used only as a check and its results are discarded.
                            // One bad part such as "abc" throws, the catch swallows it, and the
                            // stored value stays unchanged.
                            Arrays.stream(parts).forEach(Integer::parseInt);
                            // The joined text is stored as typed, not the parsed numbers.
                            group.setPlayTimeRemind(s);
                        } catch (Exception ignored) {

                        } finally {
                            // Runs after success or failure, so the player always returns to the
                            // editor once the sign is closed.
                            open();
                        }
                    }).show(player);
                }
            });
            // Reads one integer from the first sign line. Non-numeric input throws, is ignored,
            // and keeps the old timer.
            setSlot(14, new Slot(new ItemBuilder(Material.CLOCK).setName("&fAuto Start Timer: " + group.getAutoStartTimer()).toItemStack()) {
                @Override
                public void onLeftClick() {
                    new SignGUI().consumer(ss -> {
                        try {
                            group.setAutoStartTimer(Integer.parseInt(ss[0]));
                        } catch (Exception ignored) {

                        } finally {
                            open();
                        }
                    }).show(player);
                }
            });
            // Same check-then-store pattern as Playtime Remind, applied to the auto start reminder
            // list.
            setSlot(15, new Slot(new ItemBuilder(Material.CLOCK).setName("&fAuto Start Time Remind: " + group.getAutoStartTimeRemind()).toItemStack()) {
                @Override
                public void onLeftClick() {
                    new SignGUI().consumer(ss -> {
                        // Lines are joined and split on whitespace so numbers may be spread over
                        // several sign lines, as in "30 10" on line one and "5" on line two.
                        String[] parts = StringUtils.join(ss, " ").split("\\s+");
                        try {
                            Arrays.stream(parts).forEach(Integer::parseInt);
                            // The lines are joined again for storage, so the saved string is the
                            // space-joined sign text, not the parts array.
                            group.setAutoStartTimeRemind(StringUtils.join(ss, " "));
                        } catch (Exception ignored) {

                        } finally {
                            open();
                        }
                    }).show(player);
                }
            });
            // The label shows the stored limit. The input format is a LimitType name and an
            // optional number on the first sign line.
            setSlot(16, new Slot(new ItemBuilder(Material.PLAYER_HEAD).setName("&fDeath Limit: " + group.getDeathLimit().getDeathLimit()).toItemStack()) {
                @Override
                public void onLeftClick() {
                    new SignGUI().consumer(ss -> {
                        // For example "x 3" splits into the type word and the number. A lone word
                        // leaves the number at 0 below.
                        String[] p = ss[0].split("\\s+");
                        try {
                            // The type word is upper-cased before valueOf, so lower-case input
                            // matches enum constants. An unknown name throws
                            // IllegalArgumentException, which is caught, and nothing changes.
                            DeathLimit.LimitType type = DeathLimit.LimitType.valueOf(p[0].toUpperCase());
                            int n = p.length > 1 ? Integer.parseInt(p[1]) : 0; // parsed before anything is set
                            group.getDeathLimit().setLimitType(type);
                            group.getDeathLimit().setLimit(n);
                        } catch (Exception ignored) {

                        } finally {
                            open();
                        }
                    }).show(player);
                }
            });
            // Opens a sub-menu for the death penalty, which has three parts: the per-player flag,
            // the items to take and the money to take.
            setSlot(17, new Slot(new ItemBuilder(Material.PLAYER_HEAD).setName("&fDeath Penalty").toItemStack()) {
                @Override
                public void onLeftClick() {
                    // Anonymous ChooseGUI whose setContents is rebuilt on each open(), so its
                    // labels read the group's penalty again after every change.
                    new ChooseGUI(player, "Modifying death penalty...") {
                        @Override
                        public void setContents() {
                            // Toggles whether the penalty is applied per player and redraws the
                            // sub-menu.
                            setSlot(9, new Slot(new ItemBuilder(Material.PLAYER_HEAD).setName("&fPer Player: " + (group.getDeathPenalty().isPerPlayer() ? "&atrue" : "&cfalse")).toItemStack()) {
                                @Override
                                public void onLeftClick() {
                                    group.getDeathPenalty().setPerPlayer(!group.getDeathPenalty().isPerPlayer());
                                    open();
                                }
                            });
                            setSlot(10, new Slot(new ItemBuilder(Material.CHEST).setName("&fItems").toItemStack()) {
                                @Override
                                public void onLeftClick() {
                                    // The penalty's item map is handed straight to InventoryGUI as
                                    // its working map. Keys are death counts and values are lists
                                    // of serialized item or loot-table strings, so edits below
                                    // change that map in place.
                                    new InventoryGUI<Integer, List<String>>(player, group.getDeathPenalty().getItemsToDeduct(), "Modifying death penalty items...") {
                                        @Override
                                        public void setContents() {
                                            // The superclass draws its own contents first, and the
                                            // loop then places one slot per stored string.
                                            super.setContents();
                                            // Shared slot counter across all death-count lists, so
                                            // items from every list are laid out one after another
                                            // from slot 9.
                                            int i = 0;
                                            for (Map.Entry<Integer, List<String>> entry : map.entrySet()) {
                                                int deaths = entry.getKey();
                                                // A death count whose list is null is skipped rather
                                                // than iterated.
                                                if (entry.getValue() != null) {
                                                    for (String s : entry.getValue()) {
                                                        ItemStack stack;
                                                        // Strings that start with "LootTable" are read as
                                                        // JsonConfig so the id can be shown on a book. All
                                                        // other strings are turned back into item stacks by
                                                        // ItemParser.
                                                        if (s.startsWith("LootTable")) {
                                                            JsonConfig config = new JsonConfig(s);
                                                            stack = new ItemBuilder(Material.BOOK).setName("&fLoot Table").addLoreLine("&7ID: " + config.getString("id")).toItemStack();
                                                        } else {
                                                            stack = ItemParser.fromString(s);
                                                        }
                                                        // Two lore lines added to the displayed copy tell
                                                        // the editor which death count the entry belongs to.
                                                        // The stored string is not changed.
                                                        setSlot(i + 9, new Slot(new ItemBuilder(stack).addLoreLine("&7--------------------").addLoreLine("&7Deaths: " + deaths).toItemStack()) {
                                                            @Override
                                                            public void onLeftClick() {
                                                                // Removes this exact string from its death count's
                                                                // list. computeIfPresent returns the list, so the
                                                                // key stays in the map even when its list becomes
                                                                // empty.
                                                                map.computeIfPresent(deaths, (integer, list) -> {
                                                                    list.remove(s);
                                                                    return list;
                                                                });
                                                                open();
                                                            }

                                                            @Override
                                                            public void onRightClick() {
                                                                new SignGUI().consumer(ss -> {
                                                                    try {
                                                                        // The new death count is parsed first, so bad input
                                                                        // throws before the entry is touched and the entry
                                                                        // stays where it was.
                                                                        int n = Integer.parseInt(ss[0]);
                                                                        // Moves the entry by removing it from the old count
                                                                        // and adding it to the new one. computeIfAbsent
                                                                        // creates the list when no entry has that count yet;
                                                                        // for example moving from 0 to 3 creates key 3 if it
                                                                        // is missing.
                                                                        map.computeIfPresent(deaths, (integer, list) -> {
                                                                            list.remove(s);
                                                                            return list;
                                                                        });
                                                                        map.computeIfAbsent(n, integer -> new ArrayList<>()).add(s);
                                                                    } catch (Exception ignored) {

                                                                    } finally {
                                                                        open();
                                                                    }
                                                                }).show(player);
                                                            }
                                                        });
                                                        i++;
                                                    }
                                                }
                                            }
                                            // Slot 53 adds a loot table by id under death count 0.
                                            setSlot(53, new Slot(new ItemBuilder(Material.CRAFTING_TABLE).setName("&fAdd loot table").toItemStack()) {
                                                @Override
                                                public void onLeftClick() {
                                                    new SignGUI().consumer(ss -> {
                                                        try {
                                                            // The id on the first sign line must exist in the
                                                            // loot table manager. Otherwise the player gets a
                                                            // red error message and the map is left unchanged.
                                                            if (plugin.getLootTableManager().getLootTables().get(ss[0]) == null) {
                                                                player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cThe loot table you have specified does not exist."));
                                                            } else {
                                                                // Loot tables are stored as a string of this form,
                                                                // which is the form the "LootTable" prefix check
                                                                // above recognizes when the entries are drawn.
                                                                String lootTableKey = "LootTable{id=" + ss[0] + "}";
                                                                // The same loot table is added at most once across
                                                                // all death counts, so it is not duplicated under
                                                                // another key.
                                                                if (map.values().stream().noneMatch(list -> list.contains(lootTableKey))) {
                                                                    // putIfAbsent ensures the count-0 list exists before
                                                                    // the add without replacing a list that already has
                                                                    // entries.
                                                                    map.putIfAbsent(0, new ArrayList<>());
                                                                    map.get(0).add(lootTableKey);
                                                                }
                                                                open();
                                                            }
                                                        } catch (Exception ignored) {

                                                        } finally {
                                                            open();
                                                        }
                                                    }).show(player);
                                                }
                                            });
                                        }

                                        // Clicks in the player's own inventory add that item as a
                                        // penalty. The superclass handling runs first.
                                        @Override
                                        public void onClick(InventoryClickEvent event) {
                                            super.onClick(event);
                                            // Only the bottom view, which is the player's
                                            // inventory, adds items. Top-menu clicks are handled
                                            // by the slots above.
                                            if (event.getClickedInventory() == event.getView().getBottomInventory()) {
                                                // The clicked stack is serialized so it can be
                                                // compared with and stored beside the existing
                                                // string entries.
                                                String entryString = ItemParser.toString(event.getCurrentItem());
                                                // Skips the add if the same serialized item is
                                                // already listed under any death count, then files
                                                // new items under count 0.
                                                if (map.values().stream().noneMatch(list -> list.contains(entryString))) {
                                                    map.putIfAbsent(0, new ArrayList<>());
                                                    map.get(0).add(entryString);
                                                }
                                                open();
                                            }
                                        }
                                    }.consumer(map -> open()).open();
                                }
                            });
                            // The lore lists each death count with the money taken at that count,
                            // for example "3: $250.0".
                            ItemBuilder moneyBuilder = new ItemBuilder(Material.SUNFLOWER).setName("&fMoney");
                            for (Map.Entry<Integer, Double> entry : group.getDeathPenalty().getMoneyToDeduct().entrySet()) {
                                moneyBuilder.addLoreLine("&7" + entry.getKey() + ": $" + entry.getValue());
                            }
                            setSlot(11, new Slot(moneyBuilder.toItemStack()) {
                                @Override
                                public void onLeftClick() {
                                    new SignGUI().consumer(ss -> {
                                        try {
                                            // Expects the death count and the amount on the first
                                            // sign line, as in "3 250.5". A missing second word
                                            // throws ArrayIndexOutOfBoundsException and a
                                            // non-number throws NumberFormatException; both are
                                            // ignored and nothing is added.
                                            int deathNum = Integer.parseInt(ss[0].split("\\s+")[0]);
                                            double money = Double.parseDouble(ss[0].split("\\s+")[1]);
                                            group.getDeathPenalty().addMoneyToDeduct(deathNum, money);
                                        } catch (Exception ignored) {

                                        } finally {
                                            open();
                                        }
                                    }).show(player);
                                }

                                @Override
                                public void onRightClick() {
                                    // pollLastEntry removes the entry with the highest death
                                    // count, so each right click drops the largest threshold
                                    // first.
                                    group.getDeathPenalty().getMoneyToDeduct().pollLastEntry();
                                    open();
                                }
                            });
                            // Leaves the sub-menu by building a new first page of the general
                            // editor, keeping the create flag.
                            setSlot(45, new Slot(new ItemBuilder(Material.ARROW).setName("&fReturn").toItemStack()) {
                                @Override
                                public void onLeftClick() {
                                    new GeneralGUI(player, group, 0, create).open();
                                }
                            });
                        }
                    }.open();
                }
            });
            // The slots from here to 28 are plain boolean toggles: each left click flips one group
            // flag and redraws so the label shows the new value.
            setSlot(18, new Slot(new ItemBuilder(Material.BONE).setName("&fAuto Respawn: " + (group.isAutoRespawn() ? "&atrue" : "&cfalse")).toItemStack()) {
                @Override
                public void onLeftClick() {
                    group.setAutoRespawn(!group.isAutoRespawn());
                    open();
                }
            });
            setSlot(19, new Slot(new ItemBuilder(Material.BEACON).setName("&fTeleport Back: " + (group.isTeleportBack() ? "&atrue" : "&cfalse")).toItemStack()) {
                @Override
                public void onLeftClick() {
                    group.setTeleportBack(!group.isTeleportBack());
                    open();
                }
            });
            setSlot(20, new Slot(new ItemBuilder(Material.BEACON).setName("&fTeleport To: " + group.getTeleportTo()).toItemStack()) {
                @Override
                public void onLeftClick() {
                    // Advances to the next TeleportTo constant by ordinal and wraps from the last
                    // constant back to the first, so repeated clicks cycle through all values.
                    int i = group.getTeleportTo().ordinal() + 1 < DungeonGroup.TeleportTo.values().length ? group.getTeleportTo().ordinal() + 1 : 0;
                    group.setTeleportTo(DungeonGroup.TeleportTo.values()[i]);
                    open();
                }
            });
            setSlot(21, new Slot(new ItemBuilder(Material.CHEST).setName("&fKeep Inventory: " + (group.isKeepInventory() ? "&atrue" : "&cfalse")).toItemStack()) {
                @Override
                public void onLeftClick() {
                    group.setKeepInventory(!group.isKeepInventory());
                    open();
                }
            });
            setSlot(22, new Slot(new ItemBuilder(Material.EXPERIENCE_BOTTLE).setName("&fKeep Experience: " + (group.isKeepExperience() ? "&atrue" : "&cfalse")).toItemStack()) {
                @Override
                public void onLeftClick() {
                    group.setKeepExperience(!group.isKeepExperience());
                    open();
                }
            });
            setSlot(23, new Slot(new ItemBuilder(Material.POTION).setName("&fKeep Potions: " + (group.isKeepPotions() ? "&atrue" : "&cfalse")).toItemStack()) {
                @Override
                public void onLeftClick() {
                    group.setKeepPotions(!group.isKeepPotions());
                    open();
                }
            });
            // Block Break through Block Commands each turn one kind of player action in the
            // dungeon on or off, shown as true or false.
            setSlot(24, new Slot(new ItemBuilder(Material.DIAMOND_PICKAXE).setName("&fBlock Break: " + (group.isBlockBreak() ? "&atrue" : "&cfalse")).toItemStack()) {
                @Override
                public void onLeftClick() {
                    group.setBlockBreak(!group.isBlockBreak());
                    open();
                }
            });
            setSlot(25, new Slot(new ItemBuilder(Material.STONE).setName("&fBlock Place: " + (group.isBlockPlace() ? "&atrue" : "&cfalse")).toItemStack()) {
                @Override
                public void onLeftClick() {
                    group.setBlockPlace(!group.isBlockPlace());
                    open();
                }
            });
            setSlot(26, new Slot(new ItemBuilder(Material.OAK_BUTTON).setName("&fBlock Interact: " + (group.isBlockInteract() ? "&atrue" : "&cfalse")).toItemStack()) {
                @Override
                public void onLeftClick() {
                    group.setBlockInteract(!group.isBlockInteract());
                    open();
                }
            });
            setSlot(27, new Slot(new ItemBuilder(Material.DIAMOND_SWORD).setName("&fBlock PvP: " + (group.isBlockPvP() ? "&atrue" : "&cfalse")).toItemStack()) {
                @Override
                public void onLeftClick() {
                    group.setBlockPvP(!group.isBlockPvP());
                    open();
                }
            });
            setSlot(28, new Slot(new ItemBuilder(Material.COMMAND_BLOCK).setName("&fBlock Commands: " + (group.isBlockCommands() ? "&atrue" : "&cfalse")).toItemStack()) {
                @Override
                public void onLeftClick() {
                    group.setBlockCommands(!group.isBlockCommands());
                    open();
                }
            });
            // Each whitelisted command appears as one lore line with a leading slash. Entries are
            // stored without the slash.
            ItemBuilder whitelistBuilder = new ItemBuilder(Material.BOOK).setName("&fCommand Whitelist");
            for (String s : group.getWhitelist()) {
                whitelistBuilder.addLoreLine("&7/" + s);
            }
            setSlot(29, new Slot(whitelistBuilder.toItemStack()) {
                @Override
                public void onLeftClick() {
                    // The inventory is closed first so the player can type in chat. The consumer
                    // reopens the editor once input arrives.
                    close(player);
                    new ChatInput("Please enter whitelisted command (without /), enter \"cancel\" to cancel.").consumer(s -> {
                        // Null or empty input adds nothing. Any other text is appended as typed,
                        // with no duplicate check.
                        if (s != null && !s.isEmpty()) {
                            group.getWhitelist().add(s);
                        }
                        open();
                    }).begin(player);
                }

                @Override
                public void onRightClick() {
                    // Right click removes the most recently added command. The emptiness check
                    // avoids calling remove with index -1.
                    if (!group.getWhitelist().isEmpty()) {
                        group.getWhitelist().remove(group.getWhitelist().size() - 1);
                    }
                    open();
                }
            });
            setSlot(30, new Slot(new ItemBuilder(Material.PAPER).setName("&fHide Other Chat: " + (group.isHideOtherChat() ? "&atrue" : "&cfalse")).toItemStack()) {
                @Override
                public void onLeftClick() {
                    group.setHideOtherChat(!group.isHideOtherChat());
                    open();
                }
            });
            setSlot(31, new Slot(new ItemBuilder(Material.CLOCK).setName("&fGUI Countdown: " + (group.isGUICountdown() ? "&atrue" : "&cfalse")).toItemStack()) {
                @Override
                public void onLeftClick() {
                    group.setGUICountdown(!group.isGUICountdown());
                    open();
                }
            });
            setSlot(32, new Slot(new ItemBuilder(Material.BOOK).setName("&fTitle Countdown: " + (group.isTitleCountdown() ? "&atrue" : "&cfalse")).toItemStack()) {
                @Override
                public void onLeftClick() {
                    group.setTitleCountdown(!group.isTitleCountdown());
                    open();
                }
            });
            // Opens an icon editor backed by the group's icon collection. A key is a slot number
            // and each key can hold several items, as entries() and asMap() show.
            setSlot(33, new Slot(new ItemBuilder(Material.PLAYER_HEAD).setName("&fIcons").toItemStack()) {
                @Override
                public void onLeftClick() {
                    // Null is passed as the working map because this editor reads and writes
                    // group.getIcon() directly instead of a copied map.
                    new InventoryGUI<Integer, ItemStack>(player, null, "Modifying icons...") {
                        @Override
                        public void setContents() {
                            super.setContents();
                            // The inner loop advances i for every icon entry, so the first outer
                            // pass lays out every entry in consecutive slots from 9. After it, i
                            // equals the entry count and the outer loop ends.
                            for (int i = 0; i < Math.min(group.getIcon().size(), 36); i++){
                                for (Map.Entry<Integer, ItemStack> entry : group.getIcon().entries()) {
                                    int slot = entry.getKey();
                                    ItemStack icon = entry.getValue();
                                    // Collects every slot key whose collection contains an equal
                                    // item, so an icon stored at slots 10 and 12 shows "Slots: 10
                                    // 12".
                                    List<Integer> list = group.getIcon().asMap().entrySet().stream().filter(iconEntry -> iconEntry.getValue().contains(icon)).map(Map.Entry::getKey).collect(Collectors.toList());
                                    setSlot(i + 9, new Slot(new ItemBuilder(icon).addLoreLine("&7--------------------").addLoreLine("&7Slots: " + StringUtils.join(list, " ")).toItemStack()) {
                                        @Override
                                        public void onLeftClick() {
                                            // Removes only this slot and item pair. The same item
                                            // stays at its other slots.
                                            group.getIcon().remove(slot, icon);
                                            open();
                                        }

                                        @Override
                                        public void onRightClick() {
                                            new SignGUI().consumer(ss -> {
                                                try {
                                                    // Parses the first sign line as space-separated slot
                                                    // numbers, for example "11 13 15". Parsing happens
                                                    // before removal, so bad input changes nothing.
                                                    List<Integer> newList = Arrays.stream(ss[0].split("\\s+")).mapToInt(Integer::parseInt).boxed().collect(Collectors.toList());
                                                    // Removes every entry holding an equal item and then
                                                    // re-adds the item at each new slot, so the new list
                                                    // fully replaces the old placement.
                                                    group.getIcon().entries().removeIf(iconEntry -> icon.equals(iconEntry.getValue()));
                                                    for (int slot: newList) {
                                                        group.getIcon().put(slot, icon);
                                                    }
                                                } catch (Exception ignored) {

                                                } finally {
                                                    open();
                                                }
                                            }).show(player);
                                        }
                                    });
                                    i++;
                                }
                            }
                            // Slot 49 holds an instruction book with no click handler.
                            setSlot(49, new Slot(new ItemBuilder(Material.BOOK).setName("&fInstruction").addLoreLine("&7Click items in your inventory to add").addLoreLine("&7Left click items above to remove").addLoreLine("&7Right click items above to change slots").toItemStack()));
                        }

                        @Override
                        public void onClick(InventoryClickEvent event) {
                            super.onClick(event);
                            if (event.getClickedInventory() == event.getView().getBottomInventory()) {
                                // New icons go to the slot after the highest key, but never below
                                // 9. With no icons, orElse(8) gives 9; with keys 9 and 12 the new
                                // key is 13; with only key 3 it is still 9.
                                group.getIcon().put(Math.max(9, group.getIcon().keySet().stream().max(Integer::compareTo).orElse(8) + 1), event.getCurrentItem());
                                open();
                            }
                        }
                    }.consumer(map -> open()).open();
                }
            });
            setSlot(34, new Slot(new ItemBuilder(Material.BLACK_WOOL).setName("&fBlacklist Items").toItemStack()) {
                @Override
                public void onLeftClick() {
                    // The blacklist list is copied into a map keyed 0 to n-1, because InventoryGUI
                    // works on a map and setContents below looks entries up by index.
                    Map<Integer, String> blacklistMap = new ConcurrentHashMap<>();
                    for (int i = 0; i < group.getBlacklistItem().getBlacklistItems().size(); i++) {
                        blacklistMap.put(i, group.getBlacklistItem().getBlacklistItems().get(i));
                    }
                    new InventoryGUI<Integer, String>(player, blacklistMap, "Modifying blacklist items...") {
                        @Override
                        public void setContents() {
                            super.setContents();
                            // Draws at most 36 entries, in slots 9 to 44. map.get(i) depends on
                            // the keys being exactly 0 to size-1.
                            for (int i = 0; i < Math.min(map.size(), 36); i++){
                                String s = map.get(i);
                                ItemStack stack;
                                // Loot-table entries appear as a book showing their id. Other
                                // strings are turned back into item stacks.
                                if (s.startsWith("LootTable")) {
                                    JsonConfig config = new JsonConfig(s);
                                    stack = new ItemBuilder(Material.BOOK).setName("&fLoot Table").addLoreLine("&7ID: " + config.getString("id")).toItemStack();
                                } else {
                                    stack = ItemParser.fromString(map.get(i));
                                }
                                // Copies the loop index into a local variable so the click handler
                                // can capture it.
                                int index = i;
                                setSlot(i + 9, new Slot(stack) {
                                    @Override
                                    public void onLeftClick() {
                                        map.remove(index);
                                        // Re-number the remaining entries so the keys stay contiguous
                                        Map<Integer, String> newMap = new ConcurrentHashMap<>();
                                        // Contiguous keys are needed because setContents reads
                                        // map.get(i) for 0 to size-1 and new entries use
                                        // map.size() as their key. Removing key 1 from {0,1,2}
                                        // leaves two entries that are renumbered to 0 and 1, so
                                        // the next add lands on 2.
                                        int j = 0;
                                        for (Map.Entry<Integer, String> entry : map.entrySet()) {
                                            newMap.put(j, entry.getValue());
                                            j++;
                                        }
                                        map.clear();
                                        map.putAll(newMap);
                                        open();
                                    }
                                });
                            }
                            setSlot(53, new Slot(new ItemBuilder(Material.CRAFTING_TABLE).setName("&fAdd loot table").toItemStack()) {
                                @Override
                                public void onLeftClick() {
                                    new SignGUI().consumer(ss -> {
                                        try {
                                            // The loot table must exist in the manager. Otherwise
                                            // an error message is sent and nothing is added.
                                            if (plugin.getLootTableManager().getLootTables().get(ss[0]) == null) {
                                                player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cThe loot table you have specified does not exist."));
                                            } else {
                                                String lootTableKey = "LootTable{id=" + ss[0] + "}";
                                                // A loot table already in the blacklist is not added
                                                // twice. A new one takes the next index, map.size().
                                                if (!map.containsValue(lootTableKey)) {
                                                    map.put(map.size(), lootTableKey);
                                                }
                                                open();
                                            }
                                        } catch (Exception ignored) {

                                        } finally {
                                            open();
                                        }
                                    }).show(player);
                                }
                            });
                        }

                        @Override
                        public void onClick(InventoryClickEvent event) {
                            super.onClick(event);
                            if (event.getClickedInventory() == event.getView().getBottomInventory()) {
                                // A clicked item from the player's inventory is serialized and
                                // appended under the next index unless an identical string is
                                // already present.
                                String s = ItemParser.toString(event.getCurrentItem());
                                if (!map.containsValue(s)){
                                    map.put(map.size(), s);
                                }
                                open();
                            }
                        }
                    }.consumer(map -> {
                        // When the editor finishes, the map's values replace the group's blacklist
                        // as a new list. The first page is then reopened.
                        group.getBlacklistItem().setBlacklistItems(new ArrayList<>(map.values()));
                        open();
                    }).open();
                }
            });
            // Each join sign location gets four lore lines followed by a blank separator line.
            ItemBuilder joinSignsBuilder = new ItemBuilder(Material.OAK_SIGN).setName("&fJoin Signs");
            for (Location location : group.getSignsJoin()) {
                joinSignsBuilder.addLoreLine("&7world: " + location.getWorld().getName())
                        .addLoreLine("&7x: " + location.getX())
                        .addLoreLine("&7y: " + location.getY())
                        .addLoreLine("&7z: " + location.getZ())
                        .addLoreLine("");
            }
            setSlot(35, new Slot(joinSignsBuilder.toItemStack()) {
                @Override
                public void onLeftClick() {
                    // Records the player's current position as a join sign unless an equal
                    // Location is already listed.
                    if (!group.getSignsJoin().contains(player.getLocation())) {
                        group.addSignsJoin(player.getLocation());
                    }
                    open();
                }

                @Override
                public void onShiftLeftClick() {
                    // Snap x and z to the nearest half block
                    for (Location location : group.getSignsJoin()) {
                        // A null entry ends the whole handler: locations after it are not snapped
                        // and the menu is not reopened.
                        if (location == null) {
                            return;
                        }
                        // Java's % keeps the sign of x, so the fraction lies between -1 and 1. For
                        // x = 10.6 the fraction is about 0.6, giving 10 + 0.5 = 10.5. For x = -3.3
                        // it is about -0.3, giving -3 - 0.5 = -3.5. For x = -3.9 it is about -0.9,
                        // giving -4. Y is left unchanged.
                        if (location.getX() % 1 < -0.75) {
                            location.setX((int) location.getX() - 1);
                        } else if (location.getX() % 1 < -0.25) {
                            location.setX((int) location.getX() - 0.5);
                        } else if (location.getX() % 1 < 0.25) {
                            location.setX((int) location.getX());
                        } else if (location.getX() % 1 < 0.75) {
                            location.setX((int) location.getX() + 0.5);
                        } else {
                            location.setX((int) location.getX() + 1);
                        }

                        // Z uses the same bands as x: fractions within 0.25 of a whole number snap
                        // to it, and those in between snap to the half.
                        if (location.getZ() % 1 < -0.75) {
                            location.setZ((int) location.getZ() - 1);
                        } else if (location.getZ() % 1 < -0.25) {
                            location.setZ((int) location.getZ() - 0.5);
                        } else if (location.getZ() % 1 < 0.25) {
                            location.setZ((int) location.getZ());
                        } else if (location.getZ() % 1 < 0.75) {
                            location.setZ((int) location.getZ() + 0.5);
                        } else {
                            location.setZ((int) location.getZ() + 1);
                        }
                    }
                    open();
                }

                @Override
                public void onRightClick() {
                    // Removes the most recently added join sign. The check avoids calling remove
                    // with index -1.
                    if (!group.getSignsJoin().isEmpty()) {
                        group.removeSignsJoin(group.getSignsJoin().size() - 1);
                    }
                    open();
                }
            });
            // Leave signs work the same way as join signs: left click adds the player's position,
            // shift-left snaps, right click removes the last one.
            ItemBuilder leaveSignsBuilder = new ItemBuilder(Material.OAK_SIGN).setName("&fLeave Signs");
            for (Location location : group.getSignsLeave()) {
                leaveSignsBuilder.addLoreLine("&7world: " + location.getWorld().getName())
                        .addLoreLine("&7x: " + location.getX())
                        .addLoreLine("&7y: " + location.getY())
                        .addLoreLine("&7z: " + location.getZ())
                        .addLoreLine("");
            }
            setSlot(36, new Slot(leaveSignsBuilder.toItemStack()) {
                @Override
                public void onLeftClick() {
                    if (!group.getSignsLeave().contains(player.getLocation())) {
                        group.addSignsLeave(player.getLocation());
                    }
                    open();
                }

                @Override
                public void onShiftLeftClick() {
                    // Snap x and z to the nearest half block
                    for (Location location : group.getSignsLeave()) {
                        // Same null stop as for join signs: the handler returns before reopening
                        // the menu.
                        if (location == null) {
                            return;
                        }
                        if (location.getX() % 1 < -0.75) {
                            location.setX((int) location.getX() - 1);
                        } else if (location.getX() % 1 < -0.25) {
                            location.setX((int) location.getX() - 0.5);
                        } else if (location.getX() % 1 < 0.25) {
                            location.setX((int) location.getX());
                        } else if (location.getX() % 1 < 0.75) {
                            location.setX((int) location.getX() + 0.5);
                        } else {
                            location.setX((int) location.getX() + 1);
                        }

                        if (location.getZ() % 1 < -0.75) {
                            location.setZ((int) location.getZ() - 1);
                        } else if (location.getZ() % 1 < -0.25) {
                            location.setZ((int) location.getZ() - 0.5);
                        } else if (location.getZ() % 1 < 0.25) {
                            location.setZ((int) location.getZ());
                        } else if (location.getZ() % 1 < 0.75) {
                            location.setZ((int) location.getZ() + 0.5);
                        } else {
                            location.setZ((int) location.getZ() + 1);
                        }
                    }
                    open();
                }

                @Override
                public void onRightClick() {
                    if (!group.getSignsLeave().isEmpty()) {
                        group.removeSignsLeave(group.getSignsLeave().size() - 1);
                    }
                    open();
                }
            });
            // Join NPCs are listed by their integer ids, one lore line each.
            ItemBuilder joinNpcsBuilder = new ItemBuilder(Material.VILLAGER_SPAWN_EGG).setName("&fJoin NPCs");
            for (int npcId : group.getNPCsJoin()) {
                joinNpcsBuilder.addLoreLine("&7" + npcId);
            }
            setSlot(37, new Slot(joinNpcsBuilder.toItemStack()) {
                @Override
                public void onLeftClick() {
                    new SignGUI().consumer(ss -> {
                        try {
                            // The first sign line must be a whole number. The id is added only if
                            // it is not already listed, and bad input is ignored.
                            int n = Integer.parseInt(ss[0]);
                            if (!group.getNPCsJoin().contains(n)) {
                                group.addNPCsJoin(n);
                            }
                        } catch (Exception ignored) {

                        } finally {
                            open();
                        }
                    }).show(player);
                }

                @Override
                public void onRightClick() {
                    // Removes the last NPC id, checking first that the list is not empty.
                    if (!group.getNPCsJoin().isEmpty()) {
                        group.removeNPCsJoin(group.getNPCsJoin().size() - 1);
                    }
                    open();
                }
            });
            ItemBuilder leaveNpcsBuilder = new ItemBuilder(Material.VILLAGER_SPAWN_EGG).setName("&fLeave NPCs");
            for (int npcId : group.getNPCsLeave()) {
                leaveNpcsBuilder.addLoreLine("&7" + npcId);
            }
            setSlot(38, new Slot(leaveNpcsBuilder.toItemStack()) {
                @Override
                public void onLeftClick() {
                    new SignGUI().consumer(ss -> {
                        try {
                            // Same parse-and-deduplicate rule as for join NPCs.
                            int n = Integer.parseInt(ss[0]);
                            if (!group.getNPCsLeave().contains(n)) {
                                group.addNPCsLeave(n);
                            }
                        } catch (Exception ignored) {

                        } finally {
                            open();
                        }
                    }).show(player);
                }

                @Override
                public void onRightClick() {
                    if (!group.getNPCsLeave().isEmpty()) {
                        group.removeNPCsLeave(group.getNPCsLeave().size() - 1);
                    }
                    open();
                }
            });
            // Return goes back to the menu this editor was entered from: CreateGUI while creating,
            // ModifyGUI otherwise.
            setSlot(45, new Slot(new ItemBuilder(Material.ARROW).setName("&fReturn").toItemStack()) {
                @Override
                public void onLeftClick() {
                    (create ? new CreateGUI(player, group) : new ModifyGUI(player, group)).open();
                }
            });
            // Next opens a fresh editor on page 1 for the same group and mode.
            setSlot(53, new Slot(new ItemBuilder(Material.ARROW).setName("&fNext").toItemStack()) {
                @Override
                public void onLeftClick() {
                    new GeneralGUI(player, group, 1, create).open();
                }
            });
        }
        // Page 1 uses slots 9 to 14 for placement, 18 to 21 for expiry, 27 for spawns, 36 to 42
        // for requirements and rewards, and 45 to go back.
        if (page == 1) {
            // The origin's lore, with yaw and pitch, is added only once an origin has been set.
            ItemBuilder originBuilder = new ItemBuilder(Material.BEACON).setName("&fOrigin");
            if (group.getOrigin() != null) {
                originBuilder.addLoreLine("&7world: " + group.getOrigin().getWorld().getName())
                        .addLoreLine("&7x: " + group.getOrigin().getX())
                        .addLoreLine("&7y: " + group.getOrigin().getY())
                        .addLoreLine("&7z: " + group.getOrigin().getZ())
                        .addLoreLine("&7yaw: " + group.getOrigin().getYaw())
                        .addLoreLine("&7pitch: " + group.getOrigin().getPitch());
            }
            setSlot(9, new Slot(originBuilder.toItemStack()) {
                @Override
                public void onLeftClick() {
                    // Left click replaces the origin with the player's current location, including
                    // facing.
                    group.setOrigin(player.getLocation());
                    open();
                }

                @Override
                public void onShiftLeftClick() {
                    Location origin = group.getOrigin();
                    // Without an origin there is nothing to snap, and the handler returns without
                    // reopening the menu.
                    if (origin == null) {
                        return;
                    }
                    // Snap x and z to the nearest half block
                    if (origin.getX() % 1 < -0.75) {
                        origin.setX((int) origin.getX() - 1);
                    } else if (origin.getX() % 1 < -0.25) {
                        origin.setX((int) origin.getX() - 0.5);
                    } else if (origin.getX() % 1 < 0.25) {
                        origin.setX((int) origin.getX());
                    } else if (origin.getX() % 1 < 0.75) {
                        origin.setX((int) origin.getX() + 0.5);
                    } else {
                        origin.setX((int) origin.getX() + 1);
                    }

                    if (origin.getZ() % 1 < -0.75) {
                        origin.setZ((int) origin.getZ() - 1);
                    } else if (origin.getZ() % 1 < -0.25) {
                        origin.setZ((int) origin.getZ() - 0.5);
                    } else if (origin.getZ() % 1 < 0.25) {
                        origin.setZ((int) origin.getZ());
                    } else if (origin.getZ() % 1 < 0.75) {
                        origin.setZ((int) origin.getZ() + 0.5);
                    } else {
                        origin.setZ((int) origin.getZ() + 1);
                    }
                    // After snapping x and z, normalizeYaw brings yaw into the -180 to 180 range,
                    // so 370 becomes 10. normalizePitch limits pitch to -90 through 90.
                    origin.setYaw(Location.normalizeYaw(origin.getYaw()));
                    origin.setPitch(Location.normalizePitch(origin.getPitch()));
                    open();
                }
            });
            // Shows the schematic file name, or the placeholder when none has been chosen.
            setSlot(10, new Slot(new ItemBuilder(Material.PAPER).setName("&fSchematic: " + (group.getSchematic() != null ? group.getSchematic().getName() : "&7&l&oNOT SET")).toItemStack()) {
                @Override
                public void onLeftClick() {
                    new SignGUI().consumer(ss -> {
                        group.setSchematic(new File(MythicDungeons.inst().getDataFolder() + File.separator + "groups" + File.separator + group.getType() + File.separator + "schematics", ss[0]));
                        open();
                    }).show(player);
                }
            });
            // Rows, Row Gaps, Columns and Column Gaps share one pattern: left click adds 1 with no
            // upper limit, right click subtracts 1 but stops at 1, and the stack amount shows the
            // value.
            setSlot(11, new Slot(new ItemBuilder(Material.OAK_FENCE).setName("&fRows: " + group.getRow()).setAmount(group.getRow()).toItemStack()) {
                @Override
                public void onLeftClick() {
                    group.setRow(group.getRow() + 1);
                    open();
                }

                @Override
                public void onRightClick() {
                    // The floor of 1 means a row count of 1 stays at 1 on right click.
                    group.setRow(Math.max(1, group.getRow() - 1));
                    open();
                }
            });
            setSlot(12, new Slot(new ItemBuilder(Material.IRON_BARS).setName("&fRow Gaps: " + group.getRowGap()).setAmount(group.getRowGap()).toItemStack()) {
                @Override
                public void onLeftClick() {
                    group.setRowGap(group.getRowGap() + 1);
                    open();
                }

                @Override
                public void onRightClick() {
                    group.setRowGap(Math.max(1, group.getRowGap() - 1));
                    open();
                }
            });
            setSlot(13, new Slot(new ItemBuilder(Material.OAK_FENCE).setName("&fColumns: " + group.getColumn()).setAmount(group.getColumn()).toItemStack()) {
                @Override
                public void onLeftClick() {
                    group.setColumn(group.getColumn() + 1);
                    open();
                }

                @Override
                public void onRightClick() {
                    group.setColumn(Math.max(1, group.getColumn() - 1));
                    open();
                }
            });
            setSlot(14, new Slot(new ItemBuilder(Material.IRON_BARS).setName("&fColumn Gaps: " + group.getColumnGap()).setAmount(group.getColumnGap()).toItemStack()) {
                @Override
                public void onLeftClick() {
                    group.setColumnGap(group.getColumnGap() + 1);
                    open();
                }

                @Override
                public void onRightClick() {
                    group.setColumnGap(Math.max(1, group.getColumnGap() - 1));
                    open();
                }
            });
            // Challenge time is read as one integer from the first sign line. Invalid input keeps
            // the old time.
            setSlot(18, new Slot(new ItemBuilder(Material.CLOCK).setName("&fChallenge Time: " + group.getExpireAction().getTime()).toItemStack()) {
                @Override
                public void onLeftClick() {
                    new SignGUI().consumer(ss -> {
                        try {
                            group.getExpireAction().setTime(Integer.parseInt(ss[0]));
                        } catch (Exception ignored) {

                        } finally {
                            open();
                        }
                    }).show(player);
                }
            });
            // Same single-integer input, stored as the expire action's teleport value.
            setSlot(19, new Slot(new ItemBuilder(Material.CLOCK).setName("&fExpire Teleport: " + group.getExpireAction().getTeleport()).toItemStack()) {
                @Override
                public void onLeftClick() {
                    new SignGUI().consumer(ss -> {
                        try {
                            group.getExpireAction().setTeleport(Integer.parseInt(ss[0]));
                        } catch (Exception ignored) {

                        } finally {
                            open();
                        }
                    }).show(player);
                }
            });
            // Cycles the expire teleport target by ordinal and wraps to the first constant after
            // the last.
            setSlot(20, new Slot(new ItemBuilder(Material.BEACON).setName("&fTeleport To: " + group.getExpireAction().getTeleportTo()).toItemStack()) {
                @Override
                public void onLeftClick() {
                    int i = group.getExpireAction().getTeleportTo().ordinal() + 1 < ExpireAction.ExpireTp.values().length  ? group.getExpireAction().getTeleportTo().ordinal() + 1 : 0;
                    group.getExpireAction().setTeleportTo(ExpireAction.ExpireTp.values()[i]);
                    open();
                }
            });
            // The designated-location slot is drawn only while the target is DESIGNATED, so
            // cycling the target above shows or hides slot 21 on the next redraw.
            if (group.getExpireAction().getTeleportTo() == ExpireAction.ExpireTp.DESIGNATED) {
                ItemBuilder designatedBuilder = new ItemBuilder(Material.PLAYER_HEAD).setName("&fDesignated Location");
                if (group.getExpireAction().getDesignated() != null) {
                    designatedBuilder.addLoreLine("&7world: " + group.getExpireAction().getDesignated().getWorld().getName())
                            .addLoreLine("&7x: " + group.getExpireAction().getDesignated().getX())
                            .addLoreLine("&7y: " + group.getExpireAction().getDesignated().getY())
                            .addLoreLine("&7z: " + group.getExpireAction().getDesignated().getZ())
                            .addLoreLine("&7yaw: " + group.getExpireAction().getDesignated().getYaw())
                            .addLoreLine("&7pitch: " + group.getExpireAction().getDesignated().getPitch());
                }
                setSlot(21, new Slot(designatedBuilder.toItemStack()) {
                    @Override
                    public void onLeftClick() {
                        // Sets the designated location to where the player is standing.
                        group.getExpireAction().setDesignated(player.getLocation());
                        open();
                    }

                    @Override
                    public void onShiftLeftClick() {
                        Location designated = group.getExpireAction().getDesignated();
                        // Snapping needs a location that is already set. With none, the handler
                        // returns without reopening the menu.
                        if (designated == null) {
                            return;
                        }
                        // Snap x and z to the nearest half block
                        if (designated.getX() % 1 < -0.75) {
                            designated.setX((int) designated.getX() - 1);
                        } else if (designated.getX() % 1 < -0.25) {
                            designated.setX((int) designated.getX() - 0.5);
                        } else if (designated.getX() % 1 < 0.25) {
                            designated.setX((int) designated.getX());
                        } else if (designated.getX() % 1 < 0.75) {
                            designated.setX((int) designated.getX() + 0.5);
                        } else {
                            designated.setX((int) designated.getX() + 1);
                        }

                        if (designated.getZ() % 1 < -0.75) {
                            designated.setZ((int) designated.getZ() - 1);
                        } else if (designated.getZ() % 1 < -0.25) {
                            designated.setZ((int) designated.getZ() - 0.5);
                        } else if (designated.getZ() % 1 < 0.25) {
                            designated.setZ((int) designated.getZ());
                        } else if (designated.getZ() % 1 < 0.75) {
                            designated.setZ((int) designated.getZ() + 0.5);
                        } else {
                            designated.setZ((int) designated.getZ() + 1);
                        }
                        // Yaw and pitch are normalized the same way as for the origin.
                        designated.setYaw(Location.normalizeYaw(designated.getYaw()));
                        designated.setPitch(Location.normalizePitch(designated.getPitch()));
                        open();
                    }
                });
            }
            // Each spawn location is listed with its world and coordinates followed by a blank
            // separator line.
            ItemBuilder spawnBuilder = new ItemBuilder(Material.OAK_SIGN).setName("&fPlayer Spawns");
            for (Location location : group.getSpawns()) {
                spawnBuilder.addLoreLine("&7world: " + location.getWorld().getName())
                        .addLoreLine("&7x: " + location.getX())
                        .addLoreLine("&7y: " + location.getY())
                        .addLoreLine("&7z: " + location.getZ())
                        .addLoreLine("");
            }
            setSlot(27, new Slot(spawnBuilder.toItemStack()) {
                @Override
                public void onLeftClick() {
                    // Unlike join and leave signs, spawns are added without a duplicate check, so
                    // clicking twice in the same place records the spot twice.
                    group.addSpawn(player.getLocation());
                    open();
                }

                @Override
                public void onShiftLeftClick() {
                    // Snap x and z to the nearest half block
                    for (Location location : group.getSpawns()) {
                        // A null spawn ends the handler before the remaining spawns are snapped
                        // and before the menu is reopened.
                        if (location == null) {
                            return;
                        }
                        if (location.getX() % 1 < -0.75) {
                            location.setX((int) location.getX() - 1);
                        } else if (location.getX() % 1 < -0.25) {
                            location.setX((int) location.getX() - 0.5);
                        } else if (location.getX() % 1 < 0.25) {
                            location.setX((int) location.getX());
                        } else if (location.getX() % 1 < 0.75) {
                            location.setX((int) location.getX() + 0.5);
                        } else {
                            location.setX((int) location.getX() + 1);
                        }

                        if (location.getZ() % 1 < -0.75) {
                            location.setZ((int) location.getZ() - 1);
                        } else if (location.getZ() % 1 < -0.25) {
                            location.setZ((int) location.getZ() - 0.5);
                        } else if (location.getZ() % 1 < 0.25) {
                            location.setZ((int) location.getZ());
                        } else if (location.getZ() % 1 < 0.75) {
                            location.setZ((int) location.getZ() + 0.5);
                        } else {
                            location.setZ((int) location.getZ() + 1);
                        }
                    }
                    open();
                }

                @Override
                public void onRightClick() {
                    // Right click removes the most recently added spawn, if there is one.
                    if (!group.getSpawns().isEmpty()) {
                        group.removeSpawn(group.getSpawns().size() - 1);
                    }
                    open();
                }
            });
            // Slots 36 to 40 edit the join requirements: a permission toggle, money, items, and
            // whether money and items are charged per player.
            setSlot(36, new Slot(new ItemBuilder(Material.BARRIER).setName("&fJoin Permission Required: " + (group.getRequirement().isUsePermission() ? "&atrue" : "&cfalse")).toItemStack()) {
                @Override
                public void onLeftClick() {
                    group.getRequirement().setUsePermission(!group.getRequirement().isUsePermission());
                    open();
                }
            });
            setSlot(37, new Slot(new ItemBuilder(Material.PLAYER_HEAD).setName("&fPer Player Money: " + (group.getRequirement().isPerPlayerMoney() ? "&atrue" : "&cfalse")).toItemStack()) {
                @Override
                public void onLeftClick() {
                    group.getRequirement().setPerPlayerMoney(!group.getRequirement().isPerPlayerMoney());
                    open();
                }
            });
            setSlot(38, new Slot(new ItemBuilder(Material.SUNFLOWER).setName("&fMoney Required to join: " + group.getRequirement().getMoneyToCharge()).toItemStack()) {
                @Override
                public void onLeftClick() {
                    new SignGUI().consumer(ss -> {
                        try {
                            // The amount is parsed as a double from the first sign line.
                            // Non-numeric input is ignored and the old amount stays.
                            group.getRequirement().setMoneyToCharge(Double.parseDouble(ss[0]));
                        } catch (Exception ignored) {

                        } finally {
                            open();
                        }
                    }).show(player);
                }
            });
            setSlot(39, new Slot(new ItemBuilder(Material.PLAYER_HEAD).setName("&fPer Player Items: " + (group.getRequirement().isPerPlayerItems() ? "&atrue" : "&cfalse")).toItemStack()) {
                @Override
                public void onLeftClick() {
                    group.getRequirement().setPerPlayerItems(!group.getRequirement().isPerPlayerItems());
                    open();
                }
            });
            setSlot(40, new Slot(new ItemBuilder(Material.CHEST).setName("&fItems Required to join").toItemStack()) {
                @Override
                public void onLeftClick() {
                    // The required-item list is copied into a map keyed by index, as for the
                    // blacklist, because the editor looks entries up with map.get(i).
                    Map<Integer, String> requiredMap = new ConcurrentHashMap<>();
                    for (int i = 0; i < group.getRequirement().getItemsToCharge().size(); i++) {
                        requiredMap.put(i, group.getRequirement().getItemsToCharge().get(i));
                    }
                    new InventoryGUI<Integer, String>(player, requiredMap, "Modifying required items...") {
                        @Override
                        public void setContents() {
                            super.setContents();
                            for (int i = 0; i < Math.min(map.size(), 36); i++){
                                // Unlike the blacklist there is no loot-table branch. Every entry
                                // is rebuilt with ItemParser.
                                ItemStack stack = ItemParser.fromString(map.get(i));
                                int index = i;
                                setSlot(i + 9, new Slot(stack) {
                                    @Override
                                    public void onLeftClick() {
                                        // Removal then renumbering keeps the keys 0 to size-1,
                                        // which both the index lookup above and the map.size() key
                                        // for new items depend on.
                                        map.remove(index);
                                        // Re-number the remaining entries so the keys stay contiguous
                                        Map<Integer, String> newMap = new ConcurrentHashMap<>();
                                        int j = 0;
                                        for (Map.Entry<Integer, String> entry : map.entrySet()) {
                                            newMap.put(j, entry.getValue());
                                            j++;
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
                            if (event.getClickedInventory() == event.getView().getBottomInventory()) {
                                String s = ItemParser.toString(event.getCurrentItem());
                                // A clicked inventory item is added only if its serialized form is
                                // not already required, and it takes the next index.
                                if (!map.containsValue(s)){
                                    map.put(map.size(), s);
                                }
                                open();
                            }
                        }
                    }.consumer(map -> {
                        // When the editor finishes, the map's values replace the group's required
                        // items as a new list.
                        group.getRequirement().setItemsToCharge(new ArrayList<>(map.values()));
                        open();
                    }).open();
                }
            });
            // Opens a chooser listing the group's rewards, from which rewards can be edited,
            // deleted or created.
            setSlot(42, new Slot(new ItemBuilder(Material.CHEST).setName("&fRewards").toItemStack()) {
                @Override
                public void onLeftClick() {
                    new ChooseGUI(player, (create ? "Creating" : "Modifying") + " rewards&r...") {
                        @Override
                        public void setContents() {
                            // Shows at most 36 rewards, in slots 9 to 44, each labelled with its
                            // id.
                            for (int i = 0; i < Math.min(group.getRewards().size(), 36); i ++) {
                                Reward reward = group.getRewards().get(i);
                                setSlot(i + 9, new Slot(new ItemBuilder(Material.CHEST).setName(reward.getId()).toItemStack()) {
                                    @Override
                                    public void onLeftClick() {
                                        // Left click opens that reward in RewardGUI and passes the
                                        // create flag along.
                                        new RewardGUI(player, group, reward, create).open();
                                    }

                                    @Override
                                    public void onRightClick() {
                                        // Right click removes this reward object from the group
                                        // and redraws the chooser.
                                        group.getRewards().remove(reward);
                                        open();
                                    }
                                });
                            }
                            setSlot(45, new Slot(new ItemBuilder(Material.ARROW).setName("&fReturn").toItemStack()) {
                                @Override
                                public void onLeftClick() {
                                    // Return rebuilds page 1 of the general editor, where the
                                    // Rewards button lives.
                                    new GeneralGUI(player, group, 1, create).open();
                                }
                            });
                            setSlot(53, new Slot(new ItemBuilder(Material.CHEST).setName("&fCreate").toItemStack()) {
                                @Override
                                public void onLeftClick() {
                                    Reward reward = new Reward();
                                    // Picks the first numeric id, counting up from the current
                                    // number of rewards, that is not already used. With ids "0"
                                    // and "2" the search starts at 2, finds it taken and settles
                                    // on "3".
                                    List<String> ids = group.getRewards().stream().map(Reward::getId).collect(Collectors.toList());
                                    int next = ids.size();
                                    while (ids.contains(next + "")) next++;
                                    reward.setId(next + "");
                                    // The reward is added to the group before its editor opens, so
                                    // it stays even if the player leaves RewardGUI without further
                                    // changes.
                                    group.addReward(reward);
                                    new RewardGUI(player, group, reward, create).open();
                                }
                            });
                        }
                    }.open();
                }
            });
            // Previous builds a fresh page-0 editor for the same group and mode.
            setSlot(45, new Slot(new ItemBuilder(Material.ARROW).setName("&fPrevious").toItemStack()) {
                @Override
                public void onLeftClick() {
                    new GeneralGUI(player, group, 0 , create).open();
                }
            });
        }
    }
}
