/*
 * A 54-slot inventory editor for one Buff of a DungeonGroup. setContents lays out a button per
 * buff attribute, each built from the buff's current state. Every click handler changes the buff
 * directly and then calls open() to redraw, so the labels always reflect the latest values. Text
 * comes either from a SignGUI, where only its first line is read, or from a ChatInput, which
 * closes the inventory first. Effects, holograms and the return list open nested ChooseGUI menus.
 * The create flag travels through each of them to pick the title and where Return leads.
 */
package to.gallalix.factorycraft.mythicdungeons.guis.editor;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;

import to.gallalix.factorycraft.mythicdungeons.dungeons.DungeonGroup;
import to.gallalix.factorycraft.mythicdungeons.dungeons.objectives.Buff;
import to.gallalix.factorycraft.mythicdungeons.guis.Slot;
import to.gallalix.factorycraft.mythicdungeons.guis.inputs.ChatInput;
import to.gallalix.factorycraft.mythicdungeons.guis.inputs.SignGUI;
import to.gallalix.factorycraft.mythicdungeons.utils.ItemBuilder;

public class BuffGUI extends EditorGUI {

    DungeonGroup group;
    Buff buff;
    /**
     * Chooses "Creating" or "Modifying" in titles, and decides whether the buff list's Return goes
     * to CreateGUI or ModifyGUI.
     */
    boolean create;

    public BuffGUI(Player player, DungeonGroup group, Buff buff, boolean create) {
        // The title is built from the buff's id, so buff must not be null; e.g. create false and
        // id 3 gives "Modifying buff 3 &r...".
        super(player, 54, (create ? "Creating" : "Modifying") + " buff " + buff.getId() + " &r...");
        this.group = group;
        this.buff = buff;
        this.create = create;
    }

    @Override
    public void setContents() {
        setSlot(4, new Slot(new ItemBuilder(Material.SPLASH_POTION).setName("&fBuffs").toItemStack()));
        // A null or empty name shows the NOT SET placeholder. The sign's first line becomes the
        // new name as typed, even when it is empty.
        setSlot(18, new Slot(new ItemBuilder(Material.ITEM_FRAME).setName("&fName: " + (buff.getName() == null || buff.getName().isEmpty() ? "&7&l&oNOT SET" : buff.getName())).toItemStack()) {
            @Override public void onLeftClick() { new SignGUI()
                    .consumer(strings -> {
                buff.setName(strings[0]);
                open();
            }).show(player);
            }
        });
        ItemBuilder locationBuilder = new ItemBuilder(Material.END_PORTAL_FRAME).setName("&fLocation");
        // Coordinate lore is added only when a location is set, because getWorld() and the getters
        // below are called on it.
        if (buff.getLocation() != null) {
            locationBuilder.addLoreLine("&7world: " + buff.getLocation().getWorld().getName())
                    .addLoreLine("&7x: " + buff.getLocation().getX())
                    .addLoreLine("&7y: " + buff.getLocation().getY())
                    .addLoreLine("&7z: " + buff.getLocation().getZ())
                    .addLoreLine("&7yaw: " + buff.getLocation().getYaw())
                    .addLoreLine("&7pitch: " + buff.getLocation().getPitch());
        }
        setSlot(19, new Slot(locationBuilder.toItemStack()) {
            @Override public void onLeftClick() {
                // Stores the player's current position, including yaw and pitch, then redraws so
                // the lore shows the new numbers.
                buff.setLocation(player.getLocation());
                open();
            }
            @Override public void onShiftLeftClick() {
                Location l = buff.getLocation();
                if (l == null) return;
                // Snaps X, and below it Z, to the nearest half block; Y is left as it is. Java's %
                // keeps the sign, and the int cast truncates toward zero. For example, 10.3 gives
                // remainder 0.3 and becomes 10.5, and 10.8 gives 0.8 and becomes 11. Likewise -3.6
                // gives -0.6 and becomes -3 - 0.5 = -3.5, while -3.9 gives -0.9 and becomes -4.
                if (l.getX() % 1 < -0.75) {
                    l.setX((int) l.getX() - 1);
                } else if (l.getX() % 1 < -0.25) {
                    l.setX((int) l.getX() - 0.5);
                } else if (l.getX() % 1 < 0.25) {
                    l.setX((int) l.getX());
                } else if (l.getX() % 1 < 0.75) {
                    l.setX((int) l.getX() + 0.5);
                } else {
                    l.setX((int) l.getX() + 1);
                }
                if (l.getZ() % 1 < -0.75) {
                    l.setZ((int) l.getZ() - 1);
                } else if (l.getZ() % 1 < -0.25) {
                    l.setZ((int) l.getZ() - 0.5);
                } else if (l.getZ() % 1 < 0.25) {
                    l.setZ((int) l.getZ());
                } else if (l.getZ() % 1 < 0.75) {
                    l.setZ((int) l.getZ() + 0.5);
                } else {
                    l.setZ((int) l.getZ() + 1);
                }
                // Location.normalizeYaw wraps yaw into the -180..180 range, and normalizePitch
                // limits pitch to -90..90.
                l.setYaw(Location.normalizeYaw(l.getYaw()));
                l.setPitch(Location.normalizePitch(l.getPitch()));
                open();
            }
        });
        setSlot(20, new Slot(new ItemBuilder(Material.END_CRYSTAL).setName("&fRange: " + buff.getRange()).toItemStack()) {
            @Override public void onLeftClick() { new SignGUI()
                    .consumer(strings -> {
                        try {
                            // A first line that is not a number throws, and the catch keeps the
                            // old range. The finally block reopens the editor either way, so the
                            // player never stays on the sign.
                            buff.setRange(Double.parseDouble(strings[0]));
                        } catch (Exception ignored) {

                        } finally {
                            open();
                        }
                    }).show(player);
            }
        });
        // Opens a sub-menu with one item per highlight phase (idle, claiming, cooldown) in slots 9
        // to 11. Left click appends a chat line to that phase's effect list, and right click drops
        // the last entry.
        setSlot(24, new Slot(new ItemBuilder(Material.ARMOR_STAND).setName("&fEffects").toItemStack()) {
            @Override public void onLeftClick() { new ChooseGUI(player, "Modifying effects...") {
                @Override public void setContents() {
                    ItemBuilder idleEffectsBuilder = new ItemBuilder(Material.END_PORTAL_FRAME).setName("&fIdle Effects");
                    for (String s : buff.getHighlight().getPhase1Effect()) idleEffectsBuilder.addLoreLine("&7" + s);
                    setSlot(9, new Slot(idleEffectsBuilder.toItemStack()) {
                        @Override
                        public void onLeftClick() {
                            // The inventory is closed so the player can type in chat. When input
                            // is null nothing is added, but the consumer still reopens the menu.
                            close(player);
                            new ChatInput("Please enter new idle effects.")
                                    .consumer(input -> {
                                        if (input != null) buff.getHighlight().getPhase1Effect().add(input);
                                        open();
                                    }).begin(player);
                        }

                        @Override
                        public void onRightClick() {
                            // Checking for an empty list keeps remove from being called with index
                            // -1.
                            if (!buff.getHighlight().getPhase1Effect().isEmpty()) buff.getHighlight().getPhase1Effect().remove(buff.getHighlight().getPhase1Effect().size() - 1);
                            open();
                        }
                    });
                    ItemBuilder claimingEffectsBuilder = new ItemBuilder(Material.END_PORTAL_FRAME).setName("&fClaiming Effects");
                    for (String s : buff.getHighlight().getPhase2Effect()) claimingEffectsBuilder.addLoreLine("&7" + s);
                    setSlot(10, new Slot(claimingEffectsBuilder.toItemStack()) {
                        @Override
                        public void onLeftClick() {
                            close(player);
                            new ChatInput("Please enter new claiming effects.")
                                    .consumer(input -> {
                                        if (input != null) buff.getHighlight().getPhase2Effect().add(input);
                                        open();
                                    }).begin(player);
                        }

                        @Override
                        public void onRightClick() {
                            if (!buff.getHighlight().getPhase2Effect().isEmpty()) buff.getHighlight().getPhase2Effect().remove(buff.getHighlight().getPhase2Effect().size() - 1);
                            open();
                        }
                    });
                    ItemBuilder cooldownEffectsBuilder = new ItemBuilder(Material.END_PORTAL_FRAME).setName("&fCooldown Effects");
                    for (String s : buff.getHighlight().getPhase3Effect()) cooldownEffectsBuilder.addLoreLine("&7" + s);
                    setSlot(11, new Slot(cooldownEffectsBuilder.toItemStack()) {
                        @Override
                        public void onLeftClick() {
                            close(player);
                            new ChatInput("Please enter new cooldown effects.")
                                    .consumer(input -> {
                                        if (input != null) buff.getHighlight().getPhase3Effect().add(input);
                                        open();
                                    }).begin(player);
                        }

                        @Override
                        public void onRightClick() {
                            if (!buff.getHighlight().getPhase3Effect().isEmpty()) buff.getHighlight().getPhase3Effect().remove(buff.getHighlight().getPhase3Effect().size() - 1);
                            open();
                        }
                    });
                }
            }.open(); }
        });
        // Same layout as the effects menu, but for hologram lines. Each phase item also accepts
        // shift-left click to set that phase's offset from a sign.
        setSlot(25, new Slot(new ItemBuilder(Material.ARMOR_STAND).setName("&fHolograms").toItemStack()) {
            @Override public void onLeftClick() { new ChooseGUI(player, "Modifying holograms...") {
                @Override public void setContents() {
                    ItemBuilder idleHologramsBuilder = new ItemBuilder(Material.ARMOR_STAND).setName("&fIdle Holograms");
                    for (String s : buff.getHighlight().getPhase1Hologram()) idleHologramsBuilder.addLoreLine("&7" + s);
                    setSlot(9, new Slot(idleHologramsBuilder.toItemStack()) {
                        @Override
                        public void onLeftClick() {
                            close(player);
                            new ChatInput("Please enter new idle hologram line.")
                                    .consumer(input -> {
                                        if (input != null) buff.getHighlight().getPhase1Hologram().add(input);
                                        open();
                                    }).begin(player);
                        }

                        @Override
                        public void onRightClick() {
                            if (!buff.getHighlight().getPhase1Hologram().isEmpty()) buff.getHighlight().getPhase1Hologram().remove(buff.getHighlight().getPhase1Hologram().size() - 1);
                            open();
                        }

                        // Shift-left parses the sign's first line as a double for the phase 1
                        // offset. A non-number leaves the offset unchanged, and finally reopens
                        // the menu.
                        @Override
                        public void onShiftLeftClick() {
                            new SignGUI().consumer(s -> {
                                try {
                                    buff.getHighlight().setPhase1Offset(Double.parseDouble(s[0]));
                                } catch (Exception ignored) {

                                } finally {
                                    open();
                                }
                            }).show(player);
                        }
                    });
                    ItemBuilder claimingHologramsBuilder = new ItemBuilder(Material.ARMOR_STAND).setName("&fClaiming Holograms");
                    for (String s : buff.getHighlight().getPhase2Hologram()) claimingHologramsBuilder.addLoreLine("&7" + s);
                    setSlot(10, new Slot(claimingHologramsBuilder.toItemStack()) {
                        @Override
                        public void onLeftClick() {
                            close(player);
                            new ChatInput("Please enter new claiming hologram line.")
                                    .consumer(input -> {
                                        if (input != null) buff.getHighlight().getPhase2Hologram().add(input);
                                        open();
                                    }).begin(player);
                        }

                        @Override
                        public void onRightClick() {
                            if (!buff.getHighlight().getPhase2Hologram().isEmpty()) buff.getHighlight().getPhase2Hologram().remove(buff.getHighlight().getPhase2Hologram().size() - 1);
                            open();
                        }

                        // Sets the phase 2 offset the same way: an unparsable line is ignored and
                        // the menu still reopens.
                        @Override
                        public void onShiftLeftClick() {
                            new SignGUI().consumer(s -> {
                                try {
                                    buff.getHighlight().setPhase2Offset(Double.parseDouble(s[0]));
                                } catch (Exception ignored) {

                                } finally {
                                    open();
                                }
                            }).show(player);
                        }
                    });
                    ItemBuilder cooldownHologramsBuilder = new ItemBuilder(Material.ARMOR_STAND).setName("&fCooldown Holograms");
                    for (String s : buff.getHighlight().getPhase3Hologram()) cooldownHologramsBuilder.addLoreLine("&7" + s);
                    setSlot(11, new Slot(cooldownHologramsBuilder.toItemStack()) {
                        @Override
                        public void onLeftClick() {
                            close(player);
                            new ChatInput("Please enter new cooldown hologram line.")
                                    .consumer(input -> {
                                        if (input != null) buff.getHighlight().getPhase3Hologram().add(input);
                                        open();
                                    }).begin(player);
                        }

                        @Override
                        public void onRightClick() {
                            if (!buff.getHighlight().getPhase3Hologram().isEmpty()) buff.getHighlight().getPhase3Hologram().remove(buff.getHighlight().getPhase3Hologram().size() - 1);
                            open();
                        }

                        // Sets the phase 3 offset the same way: an unparsable line is ignored and
                        // the menu still reopens.
                        @Override
                        public void onShiftLeftClick() {
                            new SignGUI().consumer(s -> {
                                try {
                                    buff.getHighlight().setPhase3Offset(Double.parseDouble(s[0]));
                                } catch (Exception ignored) {

                                } finally {
                                    open();
                                }
                            }).show(player);
                        }
                    });
                }
            }.open(); }
        });
        ItemBuilder potionsBuilder = new ItemBuilder(Material.SPLASH_POTION).setName("&fPotion Effects");
        // The lore shows the potions as the strings produced by getPotionsString, the same form
        // the add handler below feeds back into parsePotions.
        for (String s : buff.getPotionsString(buff.getPotions())) potionsBuilder.addLoreLine("&7" + s);
        setSlot(27, new Slot(potionsBuilder.toItemStack()) {
            @Override public void onLeftClick() {
                close(player);
                new ChatInput("Please enter new potion effect.")
                        .consumer(input -> {
                            // Adding rebuilds the whole list. The current potions are turned back
                            // into strings, the typed line is appended, and parsePotions re-reads
                            // them all. A null input just re-parses the existing entries.
                            List<String> strings = buff.getPotionsString(buff.getPotions());
                            if (input != null) strings.add(input);
                            buff.parsePotions(strings);
                            open();
                        }).begin(player);
            }

            @Override
            public void onRightClick() {
                // Removal works on the parsed potion list directly, taking off the last one; an
                // empty list is left alone.
                if (!buff.getPotions().isEmpty()) buff.getPotions().remove(buff.getPotions().size() - 1);
                open();
            }
        });
        setSlot(28, new Slot(new ItemBuilder(Material.OAK_SIGN).setName("&fType: " + buff.getBuffType()).toItemStack()) {
            @Override
            public void onLeftClick() {
                new SignGUI()
                        .consumer(strings -> {
                            // The sign text is read as "<type>=<renew>", e.g. "<type>=600". The
                            // part before "=" is upper-cased for BuffType.valueOf, and the part
                            // after is parsed as a long. An unknown type throws before anything
                            // changes. Text without "=" sets the type, then fails on ss[1], so the
                            // renew value stays as it was.
                            String[] ss = strings[0].split("=");
                            try {
                                buff.setType(Buff.BuffType.valueOf(ss[0].toUpperCase()));
                                buff.setRenew(Long.parseLong(ss[1]));
                            } catch (Exception ignored) {

                            } finally {
                                open();
                            }
                        }).show(player);
            }
        });
        setSlot(29, new Slot(new ItemBuilder(Material.CLOCK).setName("&fTime: " + buff.getTime()).toItemStack()) {
            @Override
            public void onLeftClick() {
                new SignGUI()
                        .consumer(strings -> {
                            try {
                                // Only a NumberFormatException is caught here; on one the time
                                // keeps its old value and the menu reopens.
                                buff.setTime(Long.parseLong(strings[0]));
                            } catch (NumberFormatException ignored) {

                            } finally {
                                open();
                            }
                        }).show(player);
            }
        });
        setSlot(30, new Slot(new ItemBuilder(Material.PLAYER_HEAD).setName("&fPer Player: " + (buff.isPerPlayer() ? "&atrue" : "&cfalse")).toItemStack()) {
            @Override public void onLeftClick() {
                // Each click flips the flag and redraws, so the label switches between the green
                // true and red false text.
                buff.setPerPlayer(!buff.isPerPlayer());
                open();
            }
        });
        setSlot(31, new Slot(new ItemBuilder(Material.PLAYER_HEAD).setName("&fTo Team: " + (buff.isToTeam() ? "&atrue" : "&cfalse")).toItemStack()) {
            @Override public void onLeftClick() {
                // Flips the to-team flag and redraws, like the per-player toggle above.
                buff.setToTeam(!buff.isToTeam());
                open();
            }
        });
        setSlot(45, new Slot(new ItemBuilder(Material.ARROW).setName("&fReturn").toItemStack()) {
            @Override
            public void onLeftClick() { new ChooseGUI(player, (create ? "Creating" : "Modifying") + " buff " + buff.getId() + " &r...") {
                @Override public void setContents() {
                    // Lists at most 36 buffs, in slots 9 to 44, so a group with 40 buffs shows
                    // only its first 36. Left click opens an editor for that buff with the same
                    // create flag. Right click removes the buff from the group and redraws the
                    // list.
                    for (int i = 0; i < Math.min(group.getBuffs().size(), 36); i++) {
                        Buff listedBuff = group.getBuffs().get(i);
                        setSlot(i + 9, new Slot(new ItemBuilder(Material.SPLASH_POTION).setName("&f" + listedBuff.getId()).toItemStack()) {
                            @Override public void onLeftClick() { new BuffGUI(player, group, listedBuff, create).open(); }
                            @Override public void onRightClick() {
                                group.getBuffs().remove(listedBuff);
                                open();
                            }
                        });
                    }
                    setSlot(45, new Slot(new ItemBuilder(Material.ARROW).setName("&fReturn").toItemStack()) {
                        @Override
                        public void onLeftClick() {
                            // Return leads back to the screen this edit started from: the create
                            // flow or the modify flow of the same group.
                            if (create) new CreateGUI(player, group).open();
                            else new ModifyGUI(player, group).open();
                        }
                    });
                    setSlot(53, new Slot(new ItemBuilder(Material.SPLASH_POTION).setName("&fCreate").toItemStack()) {
                        @Override public void onLeftClick() {
                            // The new buff takes the group's next id and is added to the group
                            // before its editor opens, so it is already listed even if the player
                            // leaves without changing anything.
                            Buff newBuff = new Buff();
                            newBuff.setId(group.getNextBuffId());
                            group.addBuff(newBuff);
                            new BuffGUI(player, group, newBuff, true).open();
                        }
                    });
                }
            }.open(); }
        });
        setSlot(49, new Slot(new ItemBuilder(Material.BOOK).setName("&fInstruction").addLoreLine("&7Click to modify attributes").toItemStack()));
    }
}
