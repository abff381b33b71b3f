/*
 * Runs one experiment per call, picked by matching the first argument against a long chain of
 * names: spawning falling blocks and fireworks, resolving PlaceholderAPI text, freezing players
 * inside their joined dungeon, saving and restoring potion effects and items through Gson and NBT,
 * forcing a chunk to stay loaded, printing Guava multimap contents, and driving holograms and
 * EffectLib effects. Each branch reads args directly and treats the sender as a Player. Nothing is
 * kept between calls except what a branch writes into plugin managers, the config or the world.
 * Some branches rely on earlier ones: test11 reads what test10 saved, test15 and test16 act on the
 * chunk test14 holds, and the test40 sub-steps expect step "1" to have created their holograms.
 */
package to.gallalix.factorycraft.mythicdungeons.commands.scoreboards;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.LinkedListMultimap;
import com.google.common.collect.ListMultimap;
import com.google.common.collect.Multimap;
import com.google.gson.JsonElement;

import de.slikey.effectlib.EffectManager;

import eu.decentsoftware.holograms.api.DHAPI;
import eu.decentsoftware.holograms.api.holograms.Hologram;

import io.lumine.mythic.bukkit.MythicBukkit;
import io.lumine.mythic.core.spawning.spawners.MythicSpawner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ForkJoinPool;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import me.clip.placeholderapi.PlaceholderAPI;

import net.Indyuce.mmocore.MMOCore;
import net.Indyuce.mmocore.api.player.PlayerData;
import net.Indyuce.mmocore.party.provided.MMOCorePartyModule;
import net.Indyuce.mmocore.party.provided.Party;
import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChunkSnapshot;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;
import org.fusesource.jansi.Ansi;

import to.gallalix.factorycraft.mythicdungeons.MythicDungeons;
import to.gallalix.factorycraft.mythicdungeons.commands.CommandBase;
import to.gallalix.factorycraft.mythicdungeons.compatibility.EffectLibSupport;
import to.gallalix.factorycraft.mythicdungeons.compatibility.IHologram;
import to.gallalix.factorycraft.mythicdungeons.dungeons.objectives.Buff;
import to.gallalix.factorycraft.mythicdungeons.guis.editor.MenuGUI;
import to.gallalix.factorycraft.mythicdungeons.guis.inputs.ChatInput;
import to.gallalix.factorycraft.mythicdungeons.logging.MythicLogger;
import to.gallalix.factorycraft.mythicdungeons.nbtapi.NBT;
import to.gallalix.factorycraft.mythicdungeons.utils.ItemParser;
import to.gallalix.factorycraft.mythicdungeons.utils.JsonConfig;

/**
 * Gets the plugin field used by test21 from CommandBase, which the constructor fills in.
 */
public class BoardCommand extends CommandBase
{

    /**
     * Hands the plugin instance to CommandBase, which keeps it for later calls.
     */
    public BoardCommand(MythicDungeons plugin) 
    {
        super(plugin);
    }

    // Developer test subcommands, selected by the first argument
    @Override
    public boolean onCommand(CommandSender sender, String[] args) 
    {
        // Every branch below uses this cast player, and args[0] is read before any length check,
        // so a call must supply at least one argument.
        Player player = (Player) sender;
        if(args[0].equalsIgnoreCase("test"))
        {
            // The two points are 10 blocks apart on Z, so vel starts as (0, 0, -10) and normalizes
            // to the unit vector (0, 0, -1): the falling block moves toward negative Z.
            Location from = player.getLocation().clone().add(0, 0, 0);
            Location to = player.getLocation().clone().add(0, 0, 10);
            Vector vel = from.toVector().subtract(to.toVector());
            vel.normalize();
            // The block at the player's feet is replaced first so that its block data can be given
            // to the falling block; the placed planks stay in the world.
            Block block = player.getLocation().clone().add(0, 0, 0).getBlock();
            block.setType(Material.OAK_PLANKS);
            Bukkit.getWorld("dungeon").spawnFallingBlock(player.getLocation(), block.getBlockData()).setVelocity(vel);
        }
        else if(args[0].equalsIgnoreCase("test1"))
        {

            // JsonConfig turns this custom key/value text into a JSON object, and each top-level
            // key is echoed back with its parsed JSON value so the parser's output can be checked
            // by eye.
            for(Entry<String, JsonElement> entry : new JsonConfig("Hologram{world:dungeon;x:124.0;y:5.0;z:252.0;0=\"&bMountain\";1=\"{material=PLAYER_HEAD;glow=true;damage=0;custommodeldata=1;skullowner=123e4567-e89b-12d3-a456-426614174000}\"}").json().entrySet())
            {
                String key = entry.getKey();
                player.sendMessage(key + " " + entry.getValue());
            }
        }
        else if(args[0].equalsIgnoreCase("test2"))
        {
            // With shot-at-angle set, the firework flies along the velocity it is given instead of
            // rising straight up.
            Firework firework = (Firework) Bukkit.getWorld("dungeon").spawnEntity(player.getLocation(), EntityType.FIREWORK);
            firework.setShotAtAngle(true);
            // The direction is the vector from the player to the fixed point (104, 20, 255),
            // normalized so only its direction matters.
            firework.setVelocity(
                new Location(Bukkit.getWorld("dungeon"), 104, 20, 255).toVector().subtract(player.getLocation().toVector()).normalize()
            );
            FireworkEffect whiteEffect = FireworkEffect.builder()
                .with(FireworkEffect.Type.BALL)
                .withFade(Color.BLACK)
                .trail(true)
                .flicker(true)
                .withColor(Color.WHITE)
                .build();
            FireworkEffect redEffect = FireworkEffect.builder()
                .with(FireworkEffect.Type.BALL)
                .withFade(Color.GREEN)
                .trail(true)
                .flicker(true)
                .withColor(Color.RED)
                .build();
            // Both effects go on the same meta, and the meta is written back with setFireworkMeta
            // so that the entity uses them.
            FireworkMeta meta = firework.getFireworkMeta();
            meta.addEffect(whiteEffect);
            meta.addEffect(redEffect);
            firework.setFireworkMeta(meta);
        }
        else if(args[0].equalsIgnoreCase("test3"))
        {
            // Only the %...% placeholder is replaced. The comparison text around it is passed
            // through unchanged and broadcast, showing what a condition string looks like after
            // resolution.
            String test1 = "%player_exp% > 5";
            String test2 = "%player_exp% = 5";
            String test3 = "%player_exp% > 5";
            String result1 = PlaceholderAPI.setPlaceholders(player, test1);
            String result2 = PlaceholderAPI.setPlaceholders(player, test2);
            String result3 = PlaceholderAPI.setPlaceholders(player, test3);
            Bukkit.broadcastMessage(result1);
            Bukkit.broadcastMessage(result2);
            Bukkit.broadcastMessage(result3);
        }
        else if(args[0].equalsIgnoreCase("test4"))
        {
            // Acts on the dungeon instance that the player has joined. test5 calls the matching
            // unfreeze on the same instance.
            MythicDungeons.inst().getDungeonManager().getJoined(player).freezePlayer(player);
        }
        else if(args[0].equalsIgnoreCase("test5"))
        {
            MythicDungeons.inst().getDungeonManager().getJoined(player).unfreezePlayer(player);
        }
        else if(args[0].equalsIgnoreCase("test6"))
        {
            // args[1] to args[3] are parsed as doubles in the player's current world. A
            // non-numeric value throws NumberFormatException, and missing values throw an index
            // error.
            Location loc = new Location(player.getWorld(), Double.parseDouble(args[1]), Double.parseDouble(args[2]), Double.parseDouble(args[3]));
            MythicDungeons.inst().getDungeonManager().getJoined(player).freezePlayer(player, loc);
        }
        else if(args[0].equalsIgnoreCase("test7"))
        {
            Bukkit.broadcastMessage("1");
            List<String> test = new ArrayList<>();
            test.add("&bMountain");
            test.add("{material=PLAYER_HEAD;glow=true;damage=0;custommodeldata=1;skullowner=123e4567-e89b-12d3-a456-426614174000}");
            // The hologram is created and shown with no lines. Its two lines, one plain coloured
            // text and one in the brace item format also used in test1, are applied later from an
            // asynchronous scheduler task.
            IHologram hologram = MythicDungeons.inst().getHologramManager().getProvider().get().createHologram("Test1", player.getUniqueId(), player.getLocation());
            hologram.show();
            Bukkit.getScheduler().runTaskAsynchronously(MythicDungeons.inst(), () -> 
            {
                hologram.setLines(test);
            });
        }
        else if(args[0].equalsIgnoreCase("test8"))
        {
            // drawSubTable is called separately in each pass, so the printed id and the printed
            // drawn-item count come from different calls, not from the same draw.
            MythicDungeons.inst().getLootTableManager().getLootTables().values().forEach(x -> 
            {
                Bukkit.broadcastMessage(x.drawSubTable().getId());
            });
            MythicDungeons.inst().getLootTableManager().getLootTables().values().forEach(x -> 
            {
                Bukkit.broadcastMessage(x.drawSubTable().getDrawnItems().size() + "");
            });
        }
        else if(args[0].equalsIgnoreCase("test9"))
        {
            player.getActivePotionEffects().forEach(potion -> {
                // The effect's Bukkit serialization map is turned into JSON, sent as plain text,
                // and also attached to a clickable message that copies the same JSON to the
                // clipboard.
                String data = MythicDungeons.gson.toJson(potion.serialize());
                player.sendMessage(data);
                TextComponent message = new TextComponent("Click me to copy to clipboard.");
                message.setColor(ChatColor.GREEN);
                message.setClickEvent(new ClickEvent(ClickEvent.Action.COPY_TO_CLIPBOARD, data));
                player.spigot().sendMessage(message);
            });
        }
        else if(args[0].equalsIgnoreCase("test10"))
        {
            // Each active effect is stored as one JSON string in the player's data. The save call
            // then persists that data for the player's UUID.
            MythicDungeons.inst().getPlayerManager().getData(player).setPotionEffects(
                player.getActivePotionEffects().stream().map(ef -> 
                {
                    return MythicDungeons.gson.toJson(ef.serialize());
                }).collect(Collectors.toList())
            );
            MythicDungeons.inst().getPlayerManager().save(player.getUniqueId(), false);
        }
        else if(args[0].equalsIgnoreCase("test11"))
        {
            // Reloads the stored data first so that the effects come from what test10 saved rather
            // than from the in-memory copy.
            MythicDungeons.inst().getPlayerManager().load(player.getUniqueId());
            for(String ef : MythicDungeons.inst().getPlayerManager().getData(player).getPotionEffects())
            {
                // Gson reads every JSON number in an untyped Map as a Double, so a stored
                // amplifier of 1 comes back as 1.0. The loop below turns such values back into
                // ints before PotionEffect reads the map.
                Map<String, Object> map = MythicDungeons.gson.fromJson(ef, Map.class);
                for(Entry<String, Object> entry : map.entrySet())
                {
                    // replace only changes the value of a key that already exists, so the map's
                    // structure does not change while its entrySet is being iterated.
                    if(entry.getValue() instanceof Double) map.replace(entry.getKey(), 
                        ((Double) entry.getValue()).intValue());
                }
                player.addPotionEffect(new PotionEffect(map));
            }
        }
        else if(args[0].equalsIgnoreCase("test12"))
        {
            // Sends the same §-formatted string to the console directly and through MythicLogger,
            // then sends ANSI colour prefixes, with and without bold, to both chat and console, to
            // compare how each output renders them.
            Bukkit.getConsoleSender().sendMessage("§00§11§22§33§44§55§66§77§88§99§aa§bb§cc§dd§ee§ff");
            MythicLogger.log("§00§11§22§33§44§55§66§77§88§99§aa§bb§cc§dd§ee§ff");
            Bukkit.broadcastMessage(Ansi.ansi().fg(Ansi.Color.BLUE).boldOff().toString() + "zzz");
            Bukkit.getConsoleSender().sendMessage(Ansi.ansi().fg(Ansi.Color.BLUE).boldOff().toString() + "zzz");
            Bukkit.broadcastMessage(Ansi.ansi().fg(Ansi.Color.BLUE).bold().toString() + "zzz");
            Bukkit.getConsoleSender().sendMessage(Ansi.ansi().fg(Ansi.Color.BLUE).bold().toString() + "zzz");
        }
        else if(args[0].equalsIgnoreCase("test13"))
        {
            // args[1] is handed to ItemParser as a single token, so the item description cannot
            // contain spaces.
            ItemStack item = ItemParser.fromString(args[1]);
            player.getInventory().addItem(item);
        }
        else if(args[0].equalsIgnoreCase("test14"))
        {
            // The point (1160.5, 252) lies in chunk x = floor(1160.5 / 16) = 72 and z = floor(252
            // / 16) = 15. The chunk is both flagged force-loaded and given a plugin ticket, two
            // separate holds that test15 removes.
            Location loc = new Location(Bukkit.getWorld("dungeon"), 1160.5, 5.5, 252);
            loc.getChunk().setForceLoaded(true);
            loc.getChunk().addPluginChunkTicket(MythicDungeons.inst());
            loc.getChunk().load();
        }
        else if(args[0].equalsIgnoreCase("test15"))
        {
            Location loc = new Location(Bukkit.getWorld("dungeon"), 1160.5, 5.5, 252);
            // Both holds placed by test14 are cleared before the unload is requested.
            loc.getChunk().setForceLoaded(false);
            loc.getChunk().removePluginChunkTicket(MythicDungeons.inst());
            loc.getChunk().unload();
        }
        else if(args[0].equalsIgnoreCase("test16"))
        {
            Location loc = new Location(Bukkit.getWorld("dungeon"), 1160.5, 5.5, 252);
            // Reports, for the same chunk as test14 and test15, whether it is loaded and whether
            // it is still flagged as force-loaded.
            Bukkit.broadcastMessage(loc.getChunk().isLoaded() + " " + loc.getChunk().isForceLoaded());
        }
        else if(args[0].equalsIgnoreCase("test17"))
        {
            // getMMOCore returns an Optional, and get() throws if MMOCore support is absent. The
            // member list of the player's group is printed using its own toString.
            Bukkit.broadcastMessage(MythicDungeons.inst().getCompatibilityManager().getMMOCore().get().getMembers(player.getUniqueId()).getMembers() + "");
        }
        else if(args[0].equalsIgnoreCase("test18"))
        {
            // bungee's ChatColor.of accepts either a "#rrggbb" hex code or the name of a legacy
            // colour. Its name and java.awt colour are printed.
            Bukkit.broadcastMessage(ChatColor.of(args[1]).getName() + " " + ChatColor.of(args[1]).getColor().toString());
        }
        else if(args[0].equalsIgnoreCase("test19"))
        {
            // matches() must cover the whole input: "123a456" prints true, while "x123a456" and
            // "123d456" print false.
            Matcher m = Pattern.compile("123[abc]456").matcher(args[1]);
            Bukkit.broadcastMessage(m.matches() + "");
        }
        else if(args[0].equalsIgnoreCase("test20"))
        {

        }
        else if(args[0].equalsIgnoreCase("test21"))
        {
            // The held item is stored under "armor" through Bukkit's configuration serialization,
            // and the file is written at once.
            plugin.getConfig().set("armor", player.getInventory().getItemInMainHand());
            plugin.saveConfig();
        }
        else if(args[0].equalsIgnoreCase("test22"))
        {
            // Bukkit's ItemStack.serialize puts the item meta in the "meta" entry as an ItemMeta
            // object, which is why it can be cast and serialized again to list its fields.
            Map<String, Object> map = player.getInventory().getItemInMainHand().serialize();
            for(Entry<String, Object> entry : ((ItemMeta) map.get("meta")).serialize().entrySet())
            {
                Bukkit.broadcastMessage(entry.getKey() + " " + entry.getValue());
            }
            // The map is sent through Gson to JSON and back into a HashMap, then given to
            // ItemStack.deserialize, and the result is added to the inventory so it can be
            // compared with the original.
            String itemJson = MythicDungeons.gson.toJson(map);
            Bukkit.broadcastMessage(itemJson);
            ItemStack item = ItemStack.deserialize((Map<String, Object>) MythicDungeons.gson.fromJson(itemJson, HashMap.class));
            player.getInventory().addItem(item);
        }
        else if(args[0].equalsIgnoreCase("test23"))
        {
            // The held item is converted to NBT text and parsed straight back, and the copy is
            // given to the player, so any loss in the text form shows up in the item.
            String nbtText = NBT.itemStackToNBT(player.getInventory().getItemInMainHand()).toString();
            Bukkit.broadcastMessage(nbtText);
            ItemStack item = NBT.itemStackFromNBT(NBT.parseNBT(nbtText));
            player.getInventory().addItem(item);
        }
        else if(args[0].equalsIgnoreCase("test24"))
        {
            // args[1] must be one NBT token with no spaces. The parsed item is shown through its
            // toString.
            ItemStack item = NBT.itemStackFromNBT(NBT.parseNBT(args[1]));
            Bukkit.broadcastMessage(item + "");
        }
        else if(args[0].equalsIgnoreCase("test25"))
        {
            // This point lies in chunk (75, 16), since 1200 / 16 = 75 and 259 / 16 rounds down to
            // 16. The load and force-load state is printed twice before the MythicMobs mob "rat1"
            // is spawned there.
            Location loc = new Location(Bukkit.getWorld("dungeon"), 1200, 5, 259);
            Bukkit.broadcastMessage(loc.getChunk().isLoaded() + "");
            Bukkit.broadcastMessage(loc.getChunk().isForceLoaded() + "");
            Bukkit.broadcastMessage(loc.getChunk().isLoaded() + "");
            Bukkit.broadcastMessage(loc.getChunk().isForceLoaded() + "");
            MythicBukkit.inst().getMobManager().spawnMob("rat1", loc);
        }
        else if(args[0].equalsIgnoreCase("test26"))
        {
            // The five-element list has duplicates, and key 1 is filled twice. The list-based
            // multimaps keep every value, so key 3 holds 5 values and key 1 holds 10. The
            // set-based ones drop duplicates, so each key holds only one, two and three.
            List<String> list = Arrays.asList("one", "two", "three", "one", "three");
            ListMultimap<Integer, String> multiArray = ArrayListMultimap.create();
            multiArray.putAll(3, list);
            multiArray.putAll(2, list);
            multiArray.putAll(1, list);
            multiArray.putAll(1, list);

            Multimap<Integer, String> multiHash = HashMultimap.create();
            multiHash.putAll(3, list);
            multiHash.putAll(2, list);
            multiHash.putAll(1, list);
            multiHash.putAll(1, list);

            // LinkedHashMultimap removes duplicates like HashMultimap but keeps insertion order,
            // so keys print as 3, 2, 1 with values one, two, three. LinkedListMultimap keeps all
            // entries in insertion order.
            Multimap<Integer, String> multiLinked = LinkedHashMultimap.create();
            multiLinked.putAll(3, list);
            multiLinked.putAll(2, list);
            multiLinked.putAll(1, list);
            multiLinked.putAll(1, list);

            Multimap<Integer, String> multiLinkedList = LinkedListMultimap.create();
            multiLinkedList.putAll(3, list);
            multiLinkedList.putAll(2, list);
            multiLinkedList.putAll(1, list);
            multiLinkedList.putAll(1, list);

            Bukkit.broadcastMessage(multiArray + "");
            Bukkit.broadcastMessage(multiHash + "");
            Bukkit.broadcastMessage(multiLinked + "");
            Bukkit.broadcastMessage(multiLinkedList + "");
        }
        else if(args[0].equalsIgnoreCase("test27"))
        {
            // Looks up the player's MMOCore data and casts the party module to MMOCore's own
            // implementation to get the party, then prints the owner's name followed by every
            // member's name.
            PlayerData data = PlayerData.get(player.getUniqueId());       
            Party party = ((MMOCorePartyModule) MMOCore.plugin.partyModule).getParty(data);
            Bukkit.broadcastMessage(party.getOwner().getPlayer().getName());
            for(PlayerData memberData : party.getMembers())
            {
                Bukkit.broadcastMessage(memberData.getPlayer().getName());
            }
        }
        else if(args[0].equalsIgnoreCase("test28"))
        {
            // Prints the display name and internal name of every spawner MythicMobs currently
            // knows.
            for(MythicSpawner spawner : MythicBukkit.inst().getSpawnerManager().getSpawners())
            {
                Bukkit.broadcastMessage(spawner.getName() + " " + spawner.getInternalName());
            }
        }
        else if(args[0].equalsIgnoreCase("test29"))
        {
            // Builds a spawner named "rat1" backed by spawners/rat1.yml under this plugin's data
            // folder, and turns off saving for it.
            File file = new File(MythicDungeons.inst().getDataFolder() + File.separator + "spawners", "rat1.yml");
            MythicSpawner spawner = new MythicSpawner(MythicBukkit.inst().getSpawnerManager(), file, "rat1");
            spawner.setSave(false);
        }
        else if(args[0].equalsIgnoreCase("test30"))
        {
            // Gathers a chunk snapshot for every block coordinate in the given box, then scans the
            // snapshots off the main thread for a stone block.
            Set<ChunkSnapshot> update = new HashSet<>();
            for(int x = 114; x <= 126; x++)
            {
                for(int y = 4; y <= 10; y++)
                {
                    for(int z = 246; z <= 264; z++)
                    {
                        Bukkit.broadcastMessage("1");
                        update.add(Bukkit.getWorld("dungeon").getBlockAt(x, y, z).getChunk().getChunkSnapshot());
                    }    
                }
            }
            // The scan runs on a new ForkJoinPool, and join() blocks the calling thread until it
            // returns false at the first stone block found or true after checking every snapshot.
            boolean result = CompletableFuture.supplyAsync
            (
                () ->
                {
                    for(ChunkSnapshot chunk : update)
                    {
                        // Each snapshot is scanned over local x and z 0 to 15 and y 0 to 255, so
                        // 65,536 positions per chunk.
                        for(int x = 0; x <= 15; x++)
                        {
                            for(int y = 0; y <= 255; y++)
                            {
                                for(int z = 0; z <= 15; z++)
                                {
                                    // Material's toString is the enum constant name, so only STONE
                                    // matches; COBBLESTONE or STONE_BRICKS do not.
                                    if(chunk.getBlockType(x, y, z).toString().equalsIgnoreCase("stone")) 
                                    {
                                        Bukkit.broadcastMessage(chunk.getBlockType(x, y, z).toString());
                                        return false;
                                    }
                                    
                                }    
                            }    
                        }
                    }
                    return true;
                },
                new ForkJoinPool()
            ).join();
            Bukkit.broadcastMessage(result + "");
        }
        else if(args[0].equalsIgnoreCase("test31"))
        {
            // getBuffs().get(0) needs the joined dungeon to have at least one buff. test31 to
            // test35 then hide, show, move, clear and set three lines on the per-player hologram
            // "Buff-1".
            Buff buff = MythicDungeons.inst().getDungeonManager().getJoined(player).getBuffs().get(0);
            MythicDungeons.inst().getHologramManager().getProvider().get().getHologram("Buff-1", player.getUniqueId()).hide();
        }
        else if(args[0].equalsIgnoreCase("test32"))
        {
            Buff buff = MythicDungeons.inst().getDungeonManager().getJoined(player).getBuffs().get(0);
            MythicDungeons.inst().getHologramManager().getProvider().get().getHologram("Buff-1", player.getUniqueId()).show();
        }
        else if(args[0].equalsIgnoreCase("test33"))
        {
            Buff buff = MythicDungeons.inst().getDungeonManager().getJoined(player).getBuffs().get(0);
            MythicDungeons.inst().getHologramManager().getProvider().get().getHologram("Buff-1", player.getUniqueId()).move(player.getLocation().clone());
        }
        else if(args[0].equalsIgnoreCase("test34"))
        {
            Buff buff = MythicDungeons.inst().getDungeonManager().getJoined(player).getBuffs().get(0);
            MythicDungeons.inst().getHologramManager().getProvider().get().getHologram("Buff-1", player.getUniqueId()).setLines(new ArrayList<>());
        }
        else if(args[0].equalsIgnoreCase("test35"))
        {
            Buff buff = MythicDungeons.inst().getDungeonManager().getJoined(player).getBuffs().get(0);
            MythicDungeons.inst().getHologramManager().getProvider().get().getHologram("Buff-1", player.getUniqueId()).setLines(Arrays.asList("1", "2", "3"));
        }
        else if(args[0].equalsIgnoreCase("test36"))
        {
            // The same checkpoint hologram is looked up for this player and for a second player
            // found by a fixed name, and both copies get identical lines: an item in the brace
            // format, then text lines starting with "2 ".
            IHologram hologram1 = MythicDungeons.inst().getHologramManager().getProvider().get().getHologram("Checkpoint-1-0", player.getUniqueId());
            IHologram hologram2 = MythicDungeons.inst().getHologramManager().getProvider().get().getHologram("Checkpoint-1-0", Bukkit.getPlayer("ExamplePlayer").getUniqueId());
            hologram1.setLines(Arrays.asList("{material=PLAYER_HEAD;glow=true;damage=0;skullowner=123e4567-e89b-12d3-a456-426614174000}", "2 &bMountain", "2 &fThe coldest point that", "2 &fno one has been here before", "2 Claimed"));
            hologram2.setLines(Arrays.asList("{material=PLAYER_HEAD;glow=true;damage=0;skullowner=123e4567-e89b-12d3-a456-426614174000}", "2 &bMountain", "2 &fThe coldest point that", "2 &fno one has been here before", "2 Claimed"));
        }
        else if(args[0].equalsIgnoreCase("test37"))
        {
            // test37 to test39 hide, show and move this player's copy of the same checkpoint
            // hologram.
            IHologram hologram = MythicDungeons.inst().getHologramManager().getProvider().get().getHologram("Checkpoint-1-0", player.getUniqueId());
            hologram.hide();
        }
        else if(args[0].equalsIgnoreCase("test38"))
        {
            MythicDungeons.inst().getHologramManager().getProvider().get().getHologram("Checkpoint-1-0", player.getUniqueId()).show();
        }
        else if(args[0].equalsIgnoreCase("test39"))
        {
            MythicDungeons.inst().getHologramManager().getProvider().get().getHologram("Checkpoint-1-0", player.getUniqueId()).move(player.getLocation());
        }
        else if(args[0].equalsIgnoreCase("test40"))
        {
            // The test40 sub-steps are separate ifs on args[1] that act on DecentHolograms
            // holograms named after the players. Step "1" creates them hidden by default, and the
            // later steps show, fill, move or remove them.
            if(args[1].equalsIgnoreCase("1"))
            {
                // DecentHologram
                DHAPI.createHologram(player.getName(), player.getLocation()).setDefaultVisibleState(false);
                DHAPI.createHologram("ExamplePlayer", player.getLocation()).setDefaultVisibleState(false);
            }
            if(args[1].equalsIgnoreCase("1.5"))
            {
                // DecentHologram
                Hologram hologram = DHAPI.getHologram(player.getName());
                // The hologram is shown on the player's current page and the player is added to
                // its viewers, then it is refreshed for that player so the change appears at once.
                hologram.show(player, hologram.getPlayerPage(player));
                hologram.setShowPlayer(player);
                hologram.update(player);

                Player playerF = Bukkit.getPlayer("ExamplePlayer");
                Hologram hologramF = DHAPI.getHologram("ExamplePlayer");
                hologramF.show(playerF, hologramF.getPlayerPage(playerF));
                hologramF.setShowPlayer(playerF);
                hologramF.update(playerF);
            }
            if(args[1].equalsIgnoreCase("2"))
            {
                // DecentHologram
                DHAPI.setHologramLines(DHAPI.getHologram(player.getName()), Arrays.asList("#ICON: PLAYER_HEAD(SamplePlayer)", "Line 1"));
                DHAPI.setHologramLines(DHAPI.getHologram("ExamplePlayer"), Arrays.asList("#ICON: PLAYER_HEAD(SamplePlayer)", "Line 1"));
            }
            if(args[1].equalsIgnoreCase("3"))
            {
                // DecentHologram
                Hologram hologram = DHAPI.getHologram(player.getName());
                DHAPI.setHologramLines(hologram, Arrays.asList("#ICON: PLAYER_HEAD(exampleplayer)", "Line 1 updated"));
                // Hides the hologram from everyone before moving it, then makes only the calling
                // player a viewer again at the new position.
                hologram.hideAll();
                DHAPI.moveHologram(player.getName(), player.getLocation());
                hologram.setShowPlayer(player);
            }
            if(args[1].equalsIgnoreCase("4"))
            {
                // DecentHologram
                DHAPI.moveHologram(player.getName(), player.getLocation());
            }
            if(args[1].equalsIgnoreCase("5"))
            {
                // DecentHologram
                Hologram hologram = DHAPI.getHologram(player.getName());
                hologram.hideAll();
                DHAPI.moveHologram(player.getName(), player.getLocation());
                hologram.setShowPlayer(player);
            }
            if(args[1].equalsIgnoreCase("6"))
            {
                // DecentHologram
                Hologram hologram = DHAPI.getHologram(player.getName());
                hologram.show(player, hologram.getPlayerPage(player));
                hologram.setShowPlayer(player);
                hologram.update(player);

                Hologram hologramF = DHAPI.getHologram("ExamplePlayer");
                Player playerF = Bukkit.getPlayer("ExamplePlayer");
                hologramF.show(playerF, hologramF.getPlayerPage(playerF));
                hologramF.setShowPlayer(playerF);
                hologramF.update(playerF);
            }
            if(args[1].equalsIgnoreCase("10"))
            {
                // DecentHologram
                DHAPI.removeHologram(player.getName());
                DHAPI.removeHologram("ExamplePlayer");
            }
            if(args[1].equalsIgnoreCase("11"))
            {
                // DecentHologram
                Hologram hologram1 = DHAPI.getHologram(player.getName());
                hologram1.hideAll();
                DHAPI.moveHologram(hologram1, player.getLocation());
                hologram1.setShowPlayer(player);

                Player playerF = Bukkit.getPlayer("ExamplePlayer");
                Hologram hologram2 = DHAPI.getHologram("ExamplePlayer");
                hologram2.hideAll();
                DHAPI.moveHologram(hologram2, playerF.getLocation());
                hologram2.setShowPlayer(playerF);

                // Runs every tick starting now, rewriting the second line of both holograms with
                // the counter. It cancels after 1000 runs, so the last value shown is 999, about
                // 50 seconds at 20 ticks per second.
                new BukkitRunnable(){
                    
                    int count = 0;
                    @Override
                    public void run() 
                    {
                        DHAPI.setHologramLines(hologram1, Arrays.asList("#ICON: PLAYER_HEAD(exampleplayer)", "Count " + count));
                        DHAPI.setHologramLines(hologram2, Arrays.asList("#ICON: PLAYER_HEAD(exampleplayer)", "Count " + count));
                        // The counter goes up before the limit check, so the run that shows 999
                        // sets it to 1000 and stops the task.
                        count++;
                        if(count >= 1000) this.cancel();
                    }  
                }.runTaskTimer(MythicDungeons.inst(), 0, 1);
            }
        }
        // Everything after args[0] is joined with spaces into one effect definition, so "test41 a
        // b" produces "a b". It is played at the player's location and shown to every online
        // player.
        if(args[0].equalsIgnoreCase("test41"))
        {
            Bukkit.broadcastMessage(args[1]);
            MythicDungeons.inst().getEffectManager().load();
            EffectManager effectManager = EffectLibSupport.addEffect
            (
                Collections.singletonList(StringUtils.join(Arrays.copyOfRange(args, 1, args.length), " ")), 
                Collections.singletonList(player.getLocation()), 
                Bukkit.getOnlinePlayers().stream().map(p -> p.getUniqueId()).collect(Collectors.toList())
            );
            // At 60, 120 and 180 ticks (3, 6 and 9 seconds) the effect is hidden from the caller,
            // shown to the caller again, and then removed for everyone.
            Bukkit.getScheduler().runTaskLater(MythicDungeons.inst(), () -> {
                EffectLibSupport.hideEffect(effectManager, player.getUniqueId());
            }, 60l);
            Bukkit.getScheduler().runTaskLater(MythicDungeons.inst(), () -> {
                EffectLibSupport.showEffect(effectManager, player.getUniqueId());
            }, 120l);
            Bukkit.getScheduler().runTaskLater(MythicDungeons.inst(), () -> {
                EffectLibSupport.removeEffect(effectManager);
            }, 180l);
        }
        if(args[0].equalsIgnoreCase("test42"))
        {
            // Opens the editor menu for the calling player.
            new MenuGUI(player).open();
        }
        if(args[0].equalsIgnoreCase("test43"))
        {
            Bukkit.broadcastMessage(MythicDungeons.inst().getDisplayManager().getHolder() + "");
        }
        if(args[0].equalsIgnoreCase("test44"))
        {
            // Prompts the player with "Input" and broadcasts whatever they type in reply through
            // the consumer.
            new ChatInput("Input")
                .consumer(x -> Bukkit.broadcastMessage("Input: " + x))
                .begin(player);
        }
        if(args[0].equalsIgnoreCase("test45"))
        {
            // Gives the player every registered potion effect type, each with a duration of
            // Integer.MAX_VALUE ticks and amplifier 255.
            for(PotionEffectType potionEffectType : PotionEffectType.values()) 
            {
                player.addPotionEffect(new PotionEffect(potionEffectType, Integer.MAX_VALUE, 255));
            }
        }
        // Returns true for every input, including a first argument that matches no branch and so
        // does nothing.
        return true;
    }

    @Override
    public String getName() 
    {
        return null;
    }

    @Override
    public String getPermission() 
    {
        // The permission node a sender needs to run these subcommands.
        return "MythicDungeons.Commands.Boards";
    }

    @Override
    public boolean isPlayerOnly() 
    {
        return true;
    }

}
