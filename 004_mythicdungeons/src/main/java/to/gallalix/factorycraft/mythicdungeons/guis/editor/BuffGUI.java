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
    boolean create;

    public BuffGUI(Player player, DungeonGroup group, Buff buff, boolean create) {
        super(player, 54, (create ? "Creating" : "Modifying") + " buff " + buff.getId() + " &r...");
        this.group = group;
        this.buff = buff;
        this.create = create;
    }

    @Override
    public void setContents() {
        setSlot(4, new Slot(new ItemBuilder(Material.SPLASH_POTION).setName("&fBuffs").toItemStack()));
        setSlot(18, new Slot(new ItemBuilder(Material.ITEM_FRAME).setName("&fName: " + (buff.getName() == null || buff.getName().isEmpty() ? "&7&l&oNOT SET" : buff.getName())).toItemStack()) {
            @Override public void onLeftClick() { new SignGUI()
                    .consumer(strings -> {
                buff.setName(strings[0]);
                open();
            }).show(player);
            }
        });
        ItemBuilder b1 = new ItemBuilder(Material.END_PORTAL_FRAME).setName("&fLocation");
        if (buff.getLocation() != null) {
            b1.addLoreLine("&7world: " + buff.getLocation().getWorld().getName())
                    .addLoreLine("&7x: " + buff.getLocation().getX())
                    .addLoreLine("&7y: " + buff.getLocation().getY())
                    .addLoreLine("&7z: " + buff.getLocation().getZ())
                    .addLoreLine("&7yaw: " + buff.getLocation().getYaw())
                    .addLoreLine("&7pitch: " + buff.getLocation().getPitch());
        }
        setSlot(19, new Slot(b1.toItemStack()) {
            @Override public void onLeftClick() {
                buff.setLocation(player.getLocation());
                open();
            }
            @Override public void onShiftLeftClick() {
                Location l = buff.getLocation();
                if (l == null) return;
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
                l.setYaw(Location.normalizeYaw(l.getYaw()));
                l.setPitch(Location.normalizePitch(l.getPitch()));
                open();
            }
        });
        setSlot(20, new Slot(new ItemBuilder(Material.END_CRYSTAL).setName("&fRange: " + buff.getRange()).toItemStack()) {
            @Override public void onLeftClick() { new SignGUI()
                    .consumer(strings -> {
                        try {
                            buff.setRange(Double.parseDouble(strings[0]));
                        } catch (Exception ignored) {

                        } finally {
                            open();
                        }
                    }).show(player);
            }
        });
        setSlot(24, new Slot(new ItemBuilder(Material.ARMOR_STAND).setName("&fEffects").toItemStack()) {
            @Override public void onLeftClick() { new ChooseGUI(player, "Modifying effects...") {
                @Override public void setContents() {
                    ItemBuilder b2 = new ItemBuilder(Material.END_PORTAL_FRAME).setName("&fIdle Effects");
                    for (String s : buff.getHighlight().getPhase1Effect()) b2.addLoreLine("&7" + s);
                    setSlot(9, new Slot(b2.toItemStack()) {
                        @Override
                        public void onLeftClick() {
                            close(player);
                            new ChatInput("Please enter new idle effects.")
                                    .consumer(input -> {
                                        if (input != null) buff.getHighlight().getPhase1Effect().add(input);
                                        open();
                                    }).begin(player);
                        }

                        @Override
                        public void onRightClick() {
                            if (!buff.getHighlight().getPhase1Effect().isEmpty()) buff.getHighlight().getPhase1Effect().remove(buff.getHighlight().getPhase1Effect().size() - 1);
                            open();
                        }
                    });
                    ItemBuilder b3 = new ItemBuilder(Material.END_PORTAL_FRAME).setName("&fClaiming Effects");
                    for (String s : buff.getHighlight().getPhase2Effect()) b3.addLoreLine("&7" + s);
                    setSlot(10, new Slot(b3.toItemStack()) {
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
                    ItemBuilder b4 = new ItemBuilder(Material.END_PORTAL_FRAME).setName("&fCooldown Effects");
                    for (String s : buff.getHighlight().getPhase3Effect()) b4.addLoreLine("&7" + s);
                    setSlot(11, new Slot(b4.toItemStack()) {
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
        setSlot(25, new Slot(new ItemBuilder(Material.ARMOR_STAND).setName("&fHolograms").toItemStack()) {
            @Override public void onLeftClick() { new ChooseGUI(player, "Modifying holograms...") {
                @Override public void setContents() {
                    ItemBuilder b5 = new ItemBuilder(Material.ARMOR_STAND).setName("&fIdle Holograms");
                    for (String s : buff.getHighlight().getPhase1Hologram()) b5.addLoreLine("&7" + s);
                    setSlot(9, new Slot(b5.toItemStack()) {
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
                    ItemBuilder b6 = new ItemBuilder(Material.ARMOR_STAND).setName("&fClaiming Holograms");
                    for (String s : buff.getHighlight().getPhase2Hologram()) b6.addLoreLine("&7" + s);
                    setSlot(10, new Slot(b6.toItemStack()) {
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
                    ItemBuilder b7 = new ItemBuilder(Material.ARMOR_STAND).setName("&fCooldown Holograms");
                    for (String s : buff.getHighlight().getPhase3Hologram()) b7.addLoreLine("&7" + s);
                    setSlot(11, new Slot(b7.toItemStack()) {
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
        ItemBuilder b8 = new ItemBuilder(Material.SPLASH_POTION).setName("&fPotion Effects");
        for (String s : buff.getPotionsString(buff.getPotions())) b8.addLoreLine("&7" + s);
        setSlot(27, new Slot(b8.toItemStack()) {
            @Override public void onLeftClick() {
                close(player);
                new ChatInput("Please enter new potion effect.")
                        .consumer(input -> {
                            List<String> strings = buff.getPotionsString(buff.getPotions());
                            if (input != null) strings.add(input);
                            buff.parsePotions(strings);
                            open();
                        }).begin(player);
            }

            @Override
            public void onRightClick() {
                if (!buff.getPotions().isEmpty()) buff.getPotions().remove(buff.getPotions().size() - 1);
                open();
            }
        });
        setSlot(28, new Slot(new ItemBuilder(Material.OAK_SIGN).setName("&fType: " + buff.getBuffType()).toItemStack()) {
            @Override
            public void onLeftClick() {
                new SignGUI()
                        .consumer(strings -> {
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
                buff.setPerPlayer(!buff.isPerPlayer());
                open();
            }
        });
        setSlot(31, new Slot(new ItemBuilder(Material.PLAYER_HEAD).setName("&fTo Team: " + (buff.isToTeam() ? "&atrue" : "&cfalse")).toItemStack()) {
            @Override public void onLeftClick() {
                buff.setToTeam(!buff.isToTeam());
                open();
            }
        });
        setSlot(45, new Slot(new ItemBuilder(Material.ARROW).setName("&fReturn").toItemStack()) {
            @Override
            public void onLeftClick() { new ChooseGUI(player, (create ? "Creating" : "Modifying") + " buff " + buff.getId() + " &r...") {
                @Override public void setContents() {
                    for (int i = 0; i < Math.min(group.getBuffs().size(), 36); i++) {
                        Buff buff0 = group.getBuffs().get(i);
                        setSlot(i + 9, new Slot(new ItemBuilder(Material.SPLASH_POTION).setName("&f" + buff0.getId()).toItemStack()) {
                            @Override public void onLeftClick() { new BuffGUI(player, group, buff0, create).open(); }
                            @Override public void onRightClick() {
                                group.getBuffs().remove(buff0);
                                open();
                            }
                        });
                    }
                    setSlot(45, new Slot(new ItemBuilder(Material.ARROW).setName("&fReturn").toItemStack()) {
                        @Override
                        public void onLeftClick() {
                            if (create) new CreateGUI(player, group).open();
                            else new ModifyGUI(player, group).open();
                        }
                    });
                    setSlot(53, new Slot(new ItemBuilder(Material.SPLASH_POTION).setName("&fCreate").toItemStack()) {
                        @Override public void onLeftClick() {
                            Buff b0 = new Buff();
                            b0.setId(group.getNextBuffId());
                            group.addBuff(b0);
                            new BuffGUI(player, group, b0, true).open();
                        }
                    });
                }
            }.open(); }
        });
        setSlot(49, new Slot(new ItemBuilder(Material.BOOK).setName("&fInstruction").addLoreLine("&7Click to modify attributes").toItemStack()));
    }
}
