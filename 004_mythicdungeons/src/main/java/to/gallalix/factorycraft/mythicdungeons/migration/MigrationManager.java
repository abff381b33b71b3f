/*
 * Converts dungeon group YAML files from older config layouts to newer ones. It reads each group
 * with Bukkit's YamlConfiguration and writes the converted result back to disk. The v1-to-v2 pass
 * rewrites item, hologram and reward command strings in place. It then turns the old Boss and
 * Spawners sections into a numbered Stages chain, built in memory from Stage, Branch, Action and
 * Objective objects and serialised through their string forms. The v2-to-v3 pass splits each group
 * file into one file per category inside a folder named after it. It pulls server-wide defaults
 * from config.yml and scoreboard.yml, and copies the referenced schematics, spawner files and
 * npcs.yml into that folder. Originals are renamed with an .oldv1 or .oldv2 suffix rather than
 * deleted, and both migration passes report failure by returning false instead of throwing.
 */
package to.gallalix.factorycraft.mythicdungeons.migration;

import com.google.common.collect.LinkedListMultimap;
import com.willfp.ecoarmor.sets.ArmorSlot;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

import to.gallalix.factorycraft.mythicdungeons.MythicDungeons;
import to.gallalix.factorycraft.mythicdungeons.dungeons.BlacklistItem;
import to.gallalix.factorycraft.mythicdungeons.dungeons.DeathLimit;
import to.gallalix.factorycraft.mythicdungeons.dungeons.DeathPenalty;
import to.gallalix.factorycraft.mythicdungeons.dungeons.ExpireAction;
import to.gallalix.factorycraft.mythicdungeons.dungeons.Reward;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.Branch;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.Stage;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.actions.Action;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.actions.mythicmobs.MobAction;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.actions.mythicmobs.SpawnerAction;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.objectives.CheckpointObjective;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.objectives.MythicMobObjective;
import to.gallalix.factorycraft.mythicdungeons.dungeons.staged.objectives.Objective;
import to.gallalix.factorycraft.mythicdungeons.logging.MythicLogger;
import to.gallalix.factorycraft.mythicdungeons.utils.ItemParser;
import to.gallalix.factorycraft.mythicdungeons.utils.JsonConfig;
import to.gallalix.factorycraft.mythicdungeons.utils.SchematicUtils;
import to.gallalix.factorycraft.mythicdungeons.utils.Utils;

/**
 * Holds only the plugin handle and keeps no other state between calls. Every path read or written
 * is rebuilt from the plugin's data folder each time a method runs, so the methods share nothing
 * except the files on disk.
 */
public class MigrationManager {

    /**
     * Source of the data folder that anchors every path used here: the groups folder, config.yml,
     * scoreboard.yml, npcs.yml and the shared schematics and spawners folders.
     */
    private MythicDungeons plugin;

    public MigrationManager(MythicDungeons plugin) {
        this.plugin = plugin;
    }

    /**
     * Runs the v2-to-v3 split on every .yml file that Utils.getAllFiles returns for the groups
     * folder, and reports whether all of them succeeded. A failing file does not stop the loop,
     * because allMigrated is only cleared. Later files are still migrated, and the caller gets false if any
     * single file failed.
     */
    public boolean migrateAll() {
        List<File> files = Utils.getAllFiles(plugin.getDataFolder() + File.separator + "groups", ".yml", false);
        boolean allMigrated = true;
        for (File file : files)
            if (!migrateFromV2toV3(file)) allMigrated = false;
        // The shared schematics and spawners folders are renamed with an _oldv2 suffix, and the
        // shared npcs.yml to npcs.yml.oldv2, only now, after every file has copied from them, and
        // only if all of them succeeded.
        if (allMigrated) {
            File oldSchemFolder = new File(plugin.getDataFolder(), "schematics");
            if (oldSchemFolder.exists()) oldSchemFolder.renameTo(new File(plugin.getDataFolder(), "schematics_oldv2"));
            File oldSpawn = new File(plugin.getDataFolder(), "spawners");
            if (oldSpawn.exists()) oldSpawn.renameTo(new File(plugin.getDataFolder(), "spawners_oldv2"));
            File npcsFile = new File(plugin.getDataFolder(), "npcs.yml");
            if (npcsFile.exists()) npcsFile.renameTo(new File(plugin.getDataFolder(), npcsFile.getName() + ".oldv2"));
        }
        return allMigrated;
    }

    /**
     * Rewrites a v1 group file into the v2 layout, group by group. The steps run in a fixed order.
     * Item strings, hologram lines and reward commands are rewritten in place. Stages are then
     * built in memory from the Boss section and filled with spawner and boss actions and
     * objectives. They are written out under Stages, and finally the Spawners and Boss sections
     * are removed. The file is saved at the end of each group's pass, so groups converted before a
     * failing one are already on disk when false is returned.
     */
    public boolean  migrateFromV1toV2(File file) {
        // Output path is the groups folder plus the input's own name. If the input already sits in
        // groups, the converted content is written under the original name after the original has
        // been renamed away.
        File f = new File(plugin.getDataFolder() + File.separator + "groups", file.getName());
        FileConfiguration fc = YamlConfiguration.loadConfiguration(file);
        // Top-level keys are the group names. getConfigurationSection with an empty path gives the
        // root section, so getKeys(false) lists each group once without descending into its
        // settings.
        Set<String> groupNames = fc.getConfigurationSection("").getKeys(false);
        // Set once the original has been renamed, so that a file holding several groups is renamed
        // only before the first group's save and its .oldv1 keeps the v1 content.
        boolean backedUp = false;
        for (String group : groupNames)
            try {
                // Update Icon
                String convertedIcon = migrateItem(fc.getString(group + ".General.Icon"));
                fc.set(group + ".General.Icon", convertedIcon);

                // Update item price
                if (fc.contains(group + ".Price.Items.Items")) {
                    List<String> convertedItems = new ArrayList<>();
                    for (String item : fc.getStringList(group + ".Price.Items.Items"))
                        convertedItems.add(migrateItem(item));
                    fc.set(group + ".Price.Items.Items", convertedItems);
                }

                // Migrate BuffHologram
                for (String section : fc.getConfigurationSection(group + ".Buffs").getKeys(false))
                    if (fc.contains(group + ".Buffs." + section + ".Hologram.Lines")) {
                        // The Buffs, Checkpoints and Teleporters passes share one shape: each
                        // section's Hologram.Lines list is rebuilt line by line through
                        // migrateHologram and written back in the same order. Sections without
                        // Hologram.Lines are left exactly as found. The section lookup returns
                        // null when a group lacks one of these three sections; getKeys then
                        // throws, and the catch turns that into a false result.
                        List<String> orgLines = fc.getStringList(group + ".Buffs." + section + ".Hologram.Lines");
                        List<String> updatedLines = new ArrayList<>();
                        for (String line : orgLines)
                            updatedLines.add(migrateHologram(line));
                        fc.set(group + ".Buffs." + section + ".Hologram.Lines", updatedLines);
                    }

                // Migrate CheckpointHologram
                for (String section : fc.getConfigurationSection(group + ".Checkpoints").getKeys(false))
                    if (fc.contains(group + ".Checkpoints." + section + ".Hologram.Lines")) {
                        // Same line-by-line hologram rewrite as the buff pass, applied to each
                        // checkpoint that carries Hologram.Lines.
                        List<String> orgLines = fc.getStringList(group + ".Checkpoints." + section + ".Hologram.Lines");
                        List<String> updatedLines = new ArrayList<>();
                        for (String line : orgLines)
                            updatedLines.add(migrateHologram(line));
                        fc.set(group + ".Checkpoints." + section + ".Hologram.Lines", updatedLines);
                    }

                // Migrate TeleporterHologram
                for (String section : fc.getConfigurationSection(group + ".Teleporters").getKeys(false))
                    if (fc.contains(group + ".Teleporters." + section + ".Hologram.Lines")) {
                        // Same line-by-line hologram rewrite again, applied to each teleporter
                        // that carries Hologram.Lines.
                        List<String> orgLines = fc.getStringList(group + ".Teleporters." + section + ".Hologram.Lines");
                        List<String> updatedLines = new ArrayList<>();
                        for (String line : orgLines)
                            updatedLines.add(migrateHologram(line));
                        fc.set(group + ".Teleporters." + section + ".Hologram.Lines", updatedLines);
                    }

                // Migrate rewards
                if (fc.isConfigurationSection(group + ".Rewards")) {
                    // Rewards are nested three levels deep and walked as Rewards.<r1>.<ra1>.<r>.
                    // Each leaf's Commands list is converted to the brace form that records who
                    // runs the command. A line starting with s{ becomes a console command with the
                    // two-character prefix and the closing brace stripped, so s{say hi} gives
                    // {from=CONSOLE;command="say hi"}. A line not starting with a brace, such as
                    // say hi, becomes {from=PLAYER;command="say hi"}. A line already in the brace
                    // form is kept as it is.
                    for (String r1 : fc.getConfigurationSection(group + ".Rewards").getKeys(false))
                        for (String ra1 : fc.getConfigurationSection(group + ".Rewards." + r1).getKeys(false))
                            for (String r : fc.getConfigurationSection(group + ".Rewards." + r1 + "." + ra1).getKeys(false)) {
                                List<String> commands = fc.getStringList(group + ".Rewards." + r1 + "." + ra1 + "." + r + ".Commands");
                                List<String> cs = new ArrayList<>();
                                for (String command : commands)
                                    if (command.startsWith("s{")) cs.add("{from=CONSOLE;command=\"" + command.substring(2, command.length() - 1) + "\"}");
                                    else if (!command.startsWith("{")) cs.add("{from=PLAYER;command=\"" + command + "\"}");
                                    else cs.add(command);
                                // The list is only replaced when it holds at least one line. A
                                // Commands list that is absent is therefore left untouched rather
                                // than written as an empty list.
                                if (!cs.isEmpty()) fc.set(group + ".Rewards." + r1 + "." + ra1 + "." + r + ".Commands", cs);
                            }

                }

                // Stages are assembled in memory first so actions and objectives can be attached
                // to them by index before anything is written. When the group has no Boss section
                // nothing is added, the list stays empty, and the whole stage block below is
                // skipped.
                List<Stage> stages = new ArrayList<>();
                if (fc.isConfigurationSection(group + ".Boss")) {
                    // One stage more than there are bosses is created, with ids 0 to n stored as
                    // strings. Each stage except the last gets a Branch pointing to the next id.
                    // With two bosses, stages 0, 1 and 2 are made, 0 branches to 1 and 1 to 2, and
                    // stage 2 has no branch. The extra final stage is where the last boss's spawn
                    // action and kill objective land.
                    for (int i = 0; i < fc.getConfigurationSection(group + ".Boss").getKeys(false).size() + 1; i ++) {
                        Stage stage = new Stage();
                        stage.setId(i + "");
                        if (i < fc.getConfigurationSection(group + ".Boss").getKeys(false).size())
                            stage.addBranch(new Branch(0, new JsonConfig("Branch{id=" + (i + 1) + "}")));
                        stages.add(stage);
                    }
                } else if (fc.isConfigurationSection(group + ".Checkpoint")) {
                    int i = 0;
                    for (int j = stages.size(); j < stages.size() + fc.getConfigurationSection(group + ".Checkpoint").getKeys(false).size(); j++) {
                        boolean hidden = fc.getBoolean(group + ".Checkpoint." + i + ".Hidden");
                        boolean required = fc.getBoolean(group + ".Checkpoint." + i + ".Required");
                        ++i;
                    }
                }

                // With n bosses the list holds n+1 stages. Stage 0 is marked initial and stage n
                // is marked as the end, so a single-boss group gets exactly one initial stage and
                // one end stage.
                if (!stages.isEmpty()) {
                    // Set start and end
                    stages.get(0).setInitial(true);
                    stages.get(stages.size() - 1).setEnd(true);


                    // Action - Spawner
                    if (fc.isConfigurationSection(group + ".Spawners")) {
                        // Every spawner from the old Spawners section becomes a MythicSpawner
                        // action on stage 0, so all spawners start with the first stage. Keys are
                        // laid out as Spawners.<type>.<index>.
                        for (String spawnerType : fc.getConfigurationSection(group + ".Spawners").getKeys(false)) {
                            // spawnerId restarts at 0 for each type, so two types with two entries
                            // each produce action ids 0, 1, 0, 1 on the same stage.
                            int spawnerId = 0;
                            for (String spawnerKey : fc.getConfigurationSection(group + ".Spawners." + spawnerType).getKeys(false)) {
                                String world = fc.getString(group + ".Spawners." + spawnerType + "." + spawnerKey + ".world");
                                double x = fc.getDouble(group + ".Spawners." + spawnerType + "." + spawnerKey + ".x");
                                double y = fc.getDouble(group + ".Spawners." + spawnerType + "." + spawnerKey + ".y");
                                double z = fc.getDouble(group + ".Spawners." + spawnerType + "." + spawnerKey + ".z");
                                float yaw = (float) fc.getDouble(group + ".Spawners." + spawnerType + "." + spawnerKey + ".yaw");
                                float pitch = (float) fc.getDouble(group + ".Spawners." + spawnerType + "." + spawnerKey + ".pitch");
                                // The spawner's saved position and facing are folded into the
                                // JsonConfig text along with its type. Yaw and pitch are cast to
                                // float first, so they print in float form, for example 90.0.
                                SpawnerAction action = new SpawnerAction(spawnerId, new JsonConfig("MythicSpawner{type=" + spawnerType + ";world=" + world + ";x=" + x + ";y=" + y + ";z=" + z + ";yaw=" + yaw + ";pitch=" + pitch + "}"));
                                stages.get(0).addAction(action);
                                spawnerId ++;
                            }
                        }
                    }
                    // Action/Objectives/Branches - Boss
                    if (fc.isConfigurationSection(group + ".Boss")) {
                        // Boss k (0-based, in section order) is wired across two stages. Its spawn
                        // action and delay go on stage k+1, and the clauses of its Condition
                        // become objectives on stage k. Stage k already carries a Branch to k+1
                        // from the construction loop above.
                        int bossId = 0;
                        for (String s : fc.getConfigurationSection(group + ".Boss").getKeys(false)) {
                            Stage stage = stages.get(bossId);
                            // stages holds one more entry than there are bosses. bossId runs from
                            // 0 to n-1, so bossId + 1 is always a valid index here.
                            Stage nextStage = stages.get(bossId + 1);
                            String condition = fc.getString(group + ".Boss." + s + ".Condition", "");
                            // Missing values fall back to a delay of 180 and an empty condition.
                            int delay = fc.getInt(group + ".Boss." + s + ".Delay", 180);
                            boolean hidden = fc.getBoolean(group + ".Boss." + s + ".Hidden", false);
                            boolean required = fc.getBoolean(group + ".Boss." + s + ".Required", true);
                            String locationString;

                            // MobAction
                            String spawn = fc.getString(group + ".Boss." + s + ".Spawn", "NEARBY=10.0");
                            // Spawn is either LOCATION, which uses the stored Location block with
                            // facing, or NEARBY=<radius>. Anything not starting with LOCATION is
                            // parsed by taking the second '='-separated piece. The default
                            // NEARBY=10.0 therefore yields radius 10.0 and
                            // MythicMob{type=<boss>;at=NEARBY;radius=10.0}. A value with no '='
                            // makes split return one element, the [1] index throws, and the group
                            // fails.
                            if (spawn.startsWith("LOCATION")) {
                                String world = fc.getString(group + ".Boss." + s + ".Location.world");
                                double x = fc.getDouble(group + ".Boss." + s + ".Location.x");
                                double y = fc.getDouble(group + ".Boss." + s + ".Location.y");
                                double z = fc.getDouble(group + ".Boss." + s + ".Location.z");
                                float yaw = (float) fc.getDouble(group + ".Boss." + s + ".Location.yaw");
                                float pitch = (float) fc.getDouble(group + ".Boss." + s + ".Location.pitch");
                                locationString = "MythicMob{type=" + s + ";at=LOCATION;world=" + world + ";x=" + x + ";y=" + y + ";z=" + z + ";yaw=" + yaw + ";pitch=" + pitch + "}";
                            } else {
                                double radius = Double.parseDouble(spawn.split("=")[1]);
                                locationString = "MythicMob{type=" + s + ";at=NEARBY;radius=" + radius + "}";
                            }
                            // The boss's MobAction reuses bossId as its action id. With three
                            // bosses, mob actions 0, 1 and 2 land on stages 1, 2 and 3.
                            MobAction mobAction = new MobAction(bossId, new JsonConfig(locationString));
                            nextStage.addAction(mobAction);
                            // The delay is set on the stage that spawns the boss, not on the stage
                            // whose objectives precede it.
                            nextStage.setDelay(delay);

                            // Objectives
                            String[] objectives = condition.split(" & ");
                            // Condition clauses are separated by ' & ' and numbered from 0 in
                            // order. Three forms are recognised and checked in this order:
                            // 'checkpoint <id>' gives a CheckpointObjective, '<mob> >= <n>' gives
                            // a MythicMobObjective with an amount, and '<mob> dead' gives one
                            // without an amount. For example, 'checkpoint 2 & Zombie >= 5 &
                            // Skeleton dead' yields objectives 0, 1 and 2: Checkpoint{id=2},
                            // MythicMob{type=Zombie;amount=5} and MythicMob{type=Skeleton}. A
                            // clause in none of these forms, such as the empty default condition,
                            // adds no objective.
                            int num = 0;
                            for (String clause : objectives) {
                                Objective objective = null;
                                if (clause.startsWith("checkpoint")) {
                                    // The checkpoint id is the second space-separated word, so
                                    // 'checkpoint 2' gives 2. The id is copied as text and is not
                                    // parsed.
                                    String cpId = clause.split(" ")[1];
                                    objective = new CheckpointObjective(num, new JsonConfig("Checkpoint{id=" + cpId + "}"));
                                } else if (clause.contains(">=")) {
                                    String mob = clause.split(" >= ")[0];
                                    // The amount is the integer after ' >= '. A non-numeric
                                    // right-hand side makes parseInt throw, which fails the whole
                                    // group through the catch below.
                                    int amount = Integer.parseInt(clause.split(" >= ")[1]);
                                    objective = new MythicMobObjective(num, new JsonConfig("MythicMob{type=" + mob + ";amount=" + amount + "}"));
                                } else if (clause.endsWith("dead")) {
                                    // The mob name is everything before the first space, so
                                    // 'Skeleton dead' gives Skeleton.
                                    String mob = clause.split(" ")[0];
                                    objective = new MythicMobObjective(num, new JsonConfig("MythicMob{type=" + mob + "}"));
                                }
                                if (objective != null) stage.addObjective(objective);
                                num ++;
                            }

                            // Kill Boss at last stage
                            if (bossId == fc.getConfigurationSection(group + ".Boss").getKeys(false).size() - 1) {
                                // Only the last boss adds a kill objective, and it goes on the
                                // final stage, which is the end stage. Its objective id is bossId,
                                // so with two bosses the end stage gets a MythicMob objective
                                // numbered 1 for the second boss.
                                String bossName = s;
                                nextStage.addObjective(new MythicMobObjective(bossId, new JsonConfig("MythicMob{type=" + bossName + "}")));
                            }
                            ++bossId;
                        }
                    }

                    // Write the stages into the config
                    for (int s = 0; s < stages.size(); s++) {
                        // Stages are written under Stages.<index>. Flags that are false or zero
                        // are set to null, which removes the key in a Bukkit configuration, so
                        // Initial, Delay and End only appear where they apply. Actions,
                        // Objectives, Completions and Branches are serialised through each
                        // object's toString and written only when non-empty, so no empty list is
                        // set.
                        fc.set(group + ".Stages." + s + ".Options.Initial", stages.get(s).isInitial() ? true : null);
                        fc.set(group + ".Stages." + s + ".Options.Delay", stages.get(s).getDelay() > 0 ? stages.get(s).getDelay() : null);
                        fc.set(group + ".Stages." + s + ".Options.End", stages.get(s).isEnd() ? true : null);
                        List<String> actions = new ArrayList<>();
                        for (Action a : stages.get(s).getActions())
                            actions.add(a.toString());
                        if (!actions.isEmpty())
                            fc.set(group + ".Stages." + s + ".Actions", actions);
                        List<String> objectives = new ArrayList<>();
                        for (Objective o : stages.get(s).getObjectives())
                            objectives.add(o.toString());
                        if (!objectives.isEmpty())
                            fc.set(group + ".Stages." + s + ".Objectives", objectives);
                        List<String> completions = new ArrayList<>();
                        for (Action a : stages.get(s).getCompletions())
                            completions.add(a.toString());
                        if (!completions.isEmpty())
                            fc.set(group + ".Stages." + s + ".Completions", completions);
                        List<String> branches = new ArrayList<>();
                        for (Branch b : stages.get(s).getBranches())
                            branches.add(b.toString());
                        if (!branches.isEmpty())
                            fc.set(group + ".Stages." + s + ".Branches", branches);
                    }
                    // The Boss and Spawners data now lives in Stages, so the old sections are
                    // removed. This happens only when stages were built, so a group without bosses
                    // keeps any Spawners section it had.
                    fc.set(group + ".Spawners", null);
                    fc.set(group + ".Boss", null);
                }

                // On the first group's pass the original is renamed to <name>.oldv1, and the
                // converted config is then saved to f. When the input already sits in the groups
                // folder, the v1 content ends up under name.oldv1 and the converted content under
                // the original name.
                if (!backedUp) backedUp = file.renameTo(new File(plugin.getDataFolder() + File.separator + "groups", file.getName() + ".oldv1"));
                f.createNewFile();
                fc.save(f);
                MythicLogger.log("Completed migration of dungeon group " + group + ".");
            } catch (Exception e) {
                // Any exception, such as a missing section or an unparseable number, is printed
                // and logged with the group name and ends the whole method with false. Later
                // groups in the file are not attempted.
                e.printStackTrace();
                MythicLogger.error("Error migrating dungeon group " + group + ".");
                return false;
            }
        return true;
    }

    /**
     * Splits one v2 group file into a folder of per-category v3 files and returns whether every
     * step succeeded. All category configs are built in memory during the group loop and saved
     * only after it. A failure therefore leaves the old file, the shared folders and npcs.yml
     * under their original names, though the empty target files and any copies made so far remain.
     * Output keys carry no group prefix, so if a file holds several groups their entries merge
     * into the same category files, and later groups overwrite keys with the same name.
     */
    public boolean migrateFromV2toV3(File file) {
        // The target folder is the groups folder plus the file name cut at its .yml extension, so
        // groups/dungeon.yml is split into groups/dungeon/.
        File newFolder = new File(plugin.getDataFolder() + File.separator + "groups" + File.separator + file.getName().split(".yml")[0]);
        if (!newFolder.exists()) newFolder.mkdirs();
        FileConfiguration fc = YamlConfiguration.loadConfiguration(file);
        // config.yml and scoreboard.yml supply settings that v2 kept globally and v3 stores per
        // group or per stage. Every value read from them below has a fallback default.
        FileConfiguration configFc = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "config.yml"));
        FileConfiguration scoreboardFc = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "scoreboard.yml"));
        try {
            // Buffs
            File buffsFile = new File(newFolder.getPath(), "buffs.yml");
            // Each category gets its file created up front and a fresh, empty in-memory
            // YamlConfiguration. The file is only filled by the save call after the group loop,
            // and that save replaces its whole content, so nothing already in an existing file of
            // the same name is kept.
            if (!buffsFile.exists()) buffsFile.createNewFile();
            FileConfiguration buffsFc = new YamlConfiguration();

            // Checkpoints
            File checkpointsFile = new File(newFolder.getPath(), "checkpoints.yml");
            if (!checkpointsFile.exists()) checkpointsFile.createNewFile();
            FileConfiguration checkpointsFc = new YamlConfiguration();

            // General
            File generalFile = new File(newFolder.getPath(), "general.yml");
            if (!generalFile.exists()) generalFile.createNewFile();
            FileConfiguration generalFc = new YamlConfiguration();

            // LootChests
            File lootChestsFile = new File(newFolder.getPath(), "lootchests.yml");
            if (!lootChestsFile.exists()) lootChestsFile.createNewFile();
            FileConfiguration lootChestFc = new YamlConfiguration();

            // NPCs
            File sharedNpcsFile = new File(plugin.getDataFolder(), "npcs.yml");
            // npcs.yml is shared in v2 and per-group in v3, so the whole file is copied into the
            // group folder, replacing any copy already there. The shared original is renamed by
            // migrateAll, once every file has been migrated.
            File groupNpcsFile = new File(newFolder.getPath(), "npcs.yml");
            if (sharedNpcsFile.exists())
                Files.copy(Paths.get(sharedNpcsFile.toURI()), Paths.get(groupNpcsFile.toURI()), StandardCopyOption.REPLACE_EXISTING);

            // Stages
            File stagesFile = new File(newFolder.getPath(), "stages.yml");
            if (!stagesFile.exists()) stagesFile.createNewFile();
            FileConfiguration stagesFc = new YamlConfiguration();

            // Teleporters
            File teleportersFile = new File(newFolder.getPath(), "teleporters.yml");
            if (!teleportersFile.exists()) teleportersFile.createNewFile();
            FileConfiguration teleportersFc = new YamlConfiguration();

            // Traps
            File trapsFile = new File(newFolder.getPath(), "traps.yml");
            if (!trapsFile.exists()) trapsFile.createNewFile();
            FileConfiguration trapsFc = new YamlConfiguration();

            // One pass per group in the file. Each block below reads one v2 section of the group
            // and writes it, without the group prefix, under the category's own top-level key in
            // the matching file.
            for (String group : fc.getConfigurationSection("").getKeys(false)) {
                // Buffs
                if (fc.isConfigurationSection(group + ".Buffs")) {
                    // Each buff's v3 form has separate Idle, Claiming and Cooldown effect and
                    // hologram lists. The Idle lists fall back to the flat v2 Effects and
                    // Hologram.Lines lists when no Idle list exists. A list absent in both forms
                    // becomes null, which removes the key when it is set below.
                    for (String bf : fc.getConfigurationSection(group + ".Buffs").getKeys(false)) {
                        String name = fc.getString(group + ".Buffs." + bf + ".Name", bf);
                        // The world is looked up through Bukkit only so it can be written back by
                        // name below. A world that is not loaded gives a null world, getName on it
                        // then throws, and the whole file fails. The same holds for every other
                        // location read in this method.
                        World world = Bukkit.getWorld(fc.getString(group + ".Buffs." + bf + ".Location.world"));
                        double x = fc.getDouble(group + ".Buffs." + bf + ".Location.x");
                        double y = fc.getDouble(group + ".Buffs." + bf + ".Location.y");
                        double z = fc.getDouble(group + ".Buffs." + bf + ".Location.z");
                        Location location = new Location(world, x, y, z);
                        // Example: a v2 buff with only Effects: [A, B] gets Effects.Idle: [A, B]
                        // in v3, and both its Claiming and Cooldown effect lists are null.
                        List<String> idleEffects = fc.isList(group + ".Buffs." + bf + ".Effects.Idle") ? fc.getStringList(group + ".Buffs." + bf + ".Effects.Idle") : fc.isList(group + ".Buffs." + bf + ".Effects") ? fc.getStringList(group + ".Buffs." + bf + ".Effects") : null;
                        List<String> claimingEffects = fc.isList(group + ".Buffs." + bf + ".Effects.Claiming") ? fc.getStringList(group + ".Buffs." + bf + ".Effects.Claiming") : null;
                        List<String> cooldownEffects = fc.isList(group + ".Buffs." + bf + ".Effects.Cooldown") ? fc.getStringList(group + ".Buffs." + bf + ".Effects.Cooldown") : null;
                        List<String> idleHologram = fc.isList(group + ".Buffs." + bf + ".Hologram.Idle.Lines") ? fc.getStringList(group + ".Buffs." + bf + ".Hologram.Idle.Lines") : fc.isList(group + ".Buffs." + bf + ".Hologram.Lines") ? fc.getStringList(group + ".Buffs." + bf + ".Hologram.Lines") : null;
                        List<String> claimingHologram = fc.isList(group + ".Buffs." + bf + ".Hologram.Claiming.Lines") ? fc.getStringList(group + ".Buffs." + bf + ".Hologram.Claiming.Lines") : null;
                        List<String> cooldownHologram = fc.isList(group + ".Buffs." + bf + ".Hologram.Cooldown.Lines") ? fc.getStringList(group + ".Buffs." + bf + ".Hologram.Cooldown.Lines") : null;
                        // The Idle offset is used when Hologram.Idle.Offset holds a double.
                        // Otherwise the v2 Hologram.Offset is read, defaulting to 2.
                        double offset = fc.isDouble(group + ".Buffs." + bf + ".Hologram.Idle.Offset") ? fc.getDouble(group + ".Buffs." + bf + ".Hologram.Idle.Offset", 2) : fc.getDouble(group + ".Buffs." + bf + ".Hologram.Offset", 2);
                        double claimingOffset = fc.getDouble(group + ".Buffs." + bf + ".Hologram.Claiming.Offset", 2);
                        double cooldownOffset = fc.getDouble(group + ".Buffs." + bf + ".Hologram.Cooldown.Offset", 2);
                        // Remaining defaults: range 3.0, type REPEAT=60, time 0, and both
                        // PerPlayer and ToTeam true.
                        double range = fc.getDouble(group + ".Buffs." + bf + ".Range", 3.0);
                        List<String> potions = fc.getStringList(group + ".Buffs." + bf + ".Potions");
                        String type = fc.getString(group + ".Buffs." + bf + ".Type", "REPEAT=60");
                        long time = fc.getLong(group + ".Buffs." + bf + ".Time", 0L);
                        boolean perPlayer = fc.getBoolean(group + ".Buffs." + bf + ".PerPlayer", true);
                        boolean toTeam = fc.getBoolean(group + ".Buffs." + bf + ".ToTeam", true);

                        // The buff keeps its v2 key as its id in buffs.yml, so references to that
                        // key elsewhere still resolve by the same name.
                        buffsFc.set("Buffs." + bf + ".Name", name);
                        buffsFc.set("Buffs." + bf + ".Location.world", location.getWorld().getName());
                        buffsFc.set("Buffs." + bf + ".Location.x", location.getX());
                        buffsFc.set("Buffs." + bf + ".Location.y", location.getY());
                        buffsFc.set("Buffs." + bf + ".Location.z", location.getZ());
                        buffsFc.set("Buffs." + bf + ".Range", range);
                        buffsFc.set("Buffs." + bf + ".Effects.Idle", idleEffects);
                        buffsFc.set("Buffs." + bf + ".Hologram.Idle.Lines", idleHologram);
                        buffsFc.set("Buffs." + bf + ".Hologram.Idle.Offset", offset);
                        buffsFc.set("Buffs." + bf + ".Effects.Claiming", claimingEffects);
                        buffsFc.set("Buffs." + bf + ".Hologram.Claiming.Lines", claimingHologram);
                        buffsFc.set("Buffs." + bf + ".Hologram.Claiming.Offset", claimingOffset);
                        buffsFc.set("Buffs." + bf + ".Effects.Cooldown", cooldownEffects);
                        buffsFc.set("Buffs." + bf + ".Hologram.Cooldown.Lines", cooldownHologram);
                        buffsFc.set("Buffs." + bf + ".Hologram.Cooldown.Offset", cooldownOffset);
                        buffsFc.set("Buffs." + bf + ".Potions", potions);
                        buffsFc.set("Buffs." + bf + ".Type", type);
                        buffsFc.set("Buffs." + bf + ".Time", time);
                        buffsFc.set("Buffs." + bf + ".PerPlayer", perPlayer);
                        buffsFc.set("Buffs." + bf + ".ToTeam", toTeam);
                    }
                }

                // Checkpoints
                if (fc.isConfigurationSection(group + ".Checkpoints")) {
                    // Location, Regions, Points and Spawnpoints are all optional in v2. They are
                    // tracked as null or as empty lists so that only the parts present get written
                    // below.
                    for (String c : fc.getConfigurationSection(group + ".Checkpoints").getKeys(false)) {
                        String name = fc.getString(group + ".Checkpoints." + c + ".Name", c);
                        Location loc = null;
                        if (fc.isConfigurationSection(group + ".Checkpoints." + c + ".Location")) {
                            World world = Bukkit.getWorld(fc.getString(group + ".Checkpoints." + c + ".Location.world"));
                            double x = fc.getDouble(group + ".Checkpoints." + c + ".Location.x");
                            double y = fc.getDouble(group + ".Checkpoints." + c + ".Location.y");
                            double z = fc.getDouble(group + ".Checkpoints." + c + ".Location.z");
                            loc = new Location(world, x, y, z);
                        }
                        Location min = null, max = null;
                        // A Regions block is read as a Min and a Max corner, each with its own
                        // world, and both corners are set together. min and max are therefore
                        // either both null or both filled.
                        if (fc.isConfigurationSection(group + ".Checkpoints." + c + ".Regions")) {
                            World minW = Bukkit.getWorld(fc.getString(group + ".Checkpoints." + c + ".Regions.Min.world"));
                            double minX = fc.getDouble(group + ".Checkpoints." + c + ".Regions.Min.x");
                            double minY = fc.getDouble(group + ".Checkpoints." + c + ".Regions.Min.y");
                            double minZ = fc.getDouble(group + ".Checkpoints." + c + ".Regions.Min.z");
                            min = new Location(minW, minX, minY, minZ);
                            World maxW = Bukkit.getWorld(fc.getString(group + ".Checkpoints." + c + ".Regions.Max.world"));
                            double maxX = fc.getDouble(group + ".Checkpoints." + c + ".Regions.Max.x");
                            double maxY = fc.getDouble(group + ".Checkpoints." + c + ".Regions.Max.y");
                            double maxZ = fc.getDouble(group + ".Checkpoints." + c + ".Regions.Max.z");
                            max = new Location(maxW, maxX, maxY, maxZ);
                        }
                        List<Location> points = new ArrayList<>();
                        // Points are read in section order without facing. They are later written
                        // under 0-based indexes, so v2 keys such as a and b become 0 and 1.
                        if (fc.isConfigurationSection(group + ".Checkpoints." + c + ".Points")) {
                            for (String point : fc.getConfigurationSection(group + ".Checkpoints." + c + ".Points").getKeys(false)) {
                                World pW = Bukkit.getWorld(fc.getString(group + ".Checkpoints." + c + ".Points." + point + ".world"));
                                double pX = fc.getDouble(group + ".Checkpoints." + c + ".Points." + point + ".x");
                                double pY = fc.getDouble(group + ".Checkpoints." + c + ".Points." + point + ".y");
                                double pZ = fc.getDouble(group + ".Checkpoints." + c + ".Points." + point + ".z");
                                Location pLocation = new Location(pW, pX, pY, pZ);
                                points.add(pLocation);
                            }
                        }
                        // Same Idle fallback as buffs, with Claiming and Claimed as the other two
                        // states; offsets default to 2 and range to 3.0.
                        List<String> idleEffects = fc.isList(group + ".Checkpoints." + c + ".Effects.Idle") ? fc.getStringList(group + ".Checkpoints." + c + ".Effects.Idle") : fc.isList(group + ".Checkpoints." + c + ".Effects") ? fc.getStringList(group + ".Checkpoints." + c + ".Effects") : null;
                        List<String> claimingEffect = fc.isList(group + ".Checkpoints." + c + ".Effects.Claiming") ? fc.getStringList(group + ".Checkpoints." + c + ".Effects.Claiming") : null;
                        List<String> claimedEffect = fc.isList(group + ".Checkpoints." + c + ".Effects.Claimed") ? fc.getStringList(group + ".Checkpoints." + c + ".Effects.Claimed") : null;
                        List<String> idleHologram = fc.isList(group + ".Checkpoints." + c + ".Hologram.Idle.Lines") ? fc.getStringList(group + ".Checkpoints." + c + ".Hologram.Idle.Lines") : fc.isList(group + ".Checkpoints." + c + ".Hologram.Lines") ? fc.getStringList(group + ".Checkpoints." + c + ".Hologram.Lines") : null;
                        List<String> claimingHologram = fc.isList(group + ".Checkpoints." + c + ".Hologram.Claiming.Lines") ? fc.getStringList(group + ".Checkpoints." + c + ".Hologram.Claiming.Lines") : null;
                        List<String> claimedHologram = fc.isList(group + ".Checkpoints." + c + ".Hologram.Claimed.Lines") ? fc.getStringList(group + ".Checkpoints." + c + ".Hologram.Claimed.Lines") : null;
                        double offset = fc.isDouble(group + ".Checkpoints." + c + ".Hologram.Idle.Offset") ? fc.getDouble(group + ".Checkpoints." + c + ".Hologram.Idle.Offset", 2) : fc.getDouble(group + ".Checkpoints." + c + ".Hologram.Offset", 2);
                        double claimingOffset = fc.getDouble(group + ".Checkpoints." + c + ".Hologram.Claiming.Offset", 2);
                        double claimedOffset = fc.getDouble(group + ".Checkpoints." + c + ".Hologram.Claimed.Offset", 2);
                        double range = fc.getDouble(group + ".Checkpoints." + c + ".Range", 3.0);
                        List<Location> spawnpoints = new ArrayList<>();
                        // Spawnpoints keep yaw and pitch, unlike points, and are likewise
                        // renumbered from 0 when written.
                        if (fc.isConfigurationSection(group + ".Checkpoints." + c + ".Spawnpoints"))
                            for (String s : fc.getConfigurationSection(group + ".Checkpoints." + c + ".Spawnpoints").getKeys(false)) {
                                World spawnW = Bukkit.getWorld(fc.getString(group + ".Checkpoints." + c + ".Spawnpoints." + s + ".world"));
                                double spawnX = fc.getDouble(group + ".Checkpoints." + c + ".Spawnpoints." + s + ".x");
                                double spawnY = fc.getDouble(group + ".Checkpoints." + c + ".Spawnpoints." + s + ".y");
                                double spawnZ = fc.getDouble(group + ".Checkpoints." + c + ".Spawnpoints." + s + ".z");
                                float yaw = (float) fc.getDouble(group + ".Checkpoints." + c + ".Spawnpoints." + s + ".yaw");
                                float pitch = (float) fc.getDouble(group + ".Checkpoints." + c + ".Spawnpoints." + s + ".pitch");

                                Location spawn = new Location(spawnW, spawnX, spawnY, spawnZ, yaw, pitch);
                                spawnpoints.add(spawn);
                            }

                        checkpointsFc.set("Checkpoints." + c + ".Name", name);
                        // Location is only written when the v2 checkpoint had one, so a checkpoint
                        // defined purely by a region or by points gets no Location block.
                        if (loc != null) {
                            checkpointsFc.set("Checkpoints." + c + ".Location.world", loc.getWorld().getName());
                            checkpointsFc.set("Checkpoints." + c + ".Location.x", loc.getX());
                            checkpointsFc.set("Checkpoints." + c + ".Location.y", loc.getY());
                            checkpointsFc.set("Checkpoints." + c + ".Location.z", loc.getZ());
                        }
                        if (min != null && max != null) {
                            checkpointsFc.set("Checkpoints." + c + ".Regions.Min.world", min.getWorld().getName());
                            checkpointsFc.set("Checkpoints." + c + ".Regions.Min.x", min.getX());
                            checkpointsFc.set("Checkpoints." + c + ".Regions.Min.y", min.getY());
                            checkpointsFc.set("Checkpoints." + c + ".Regions.Min.z", min.getZ());
                            checkpointsFc.set("Checkpoints." + c + ".Regions.Max.world", max.getWorld().getName());
                            checkpointsFc.set("Checkpoints." + c + ".Regions.Max.x", max.getX());
                            checkpointsFc.set("Checkpoints." + c + ".Regions.Max.y", max.getY());
                            checkpointsFc.set("Checkpoints." + c + ".Regions.Max.z", max.getZ());
                        }
                        // Points lose their original keys and are renumbered from 0 in read order,
                        // keeping only world and coordinates.
                        for (int i = 0; i < points.size(); i++) {
                            Location point = points.get(i);
                            checkpointsFc.set("Checkpoints." + c + ".Points." + i + ".world", point.getWorld().getName());
                            checkpointsFc.set("Checkpoints." + c + ".Points." + i + ".x", point.getX());
                            checkpointsFc.set("Checkpoints." + c + ".Points." + i + ".y", point.getY());
                            checkpointsFc.set("Checkpoints." + c + ".Points." + i + ".z", point.getZ());
                        }
                        checkpointsFc.set("Checkpoints." + c + ".Range", range);
                        checkpointsFc.set("Checkpoints." + c + ".Effects.Idle", idleEffects);
                        checkpointsFc.set("Checkpoints." + c + ".Hologram.Idle.Lines", idleHologram);
                        checkpointsFc.set("Checkpoints." + c + ".Hologram.Idle.Offset", offset);
                        checkpointsFc.set("Checkpoints." + c + ".Effects.Claiming", claimingEffect);
                        checkpointsFc.set("Checkpoints." + c + ".Hologram.Claiming.Lines", claimingHologram);
                        checkpointsFc.set("Checkpoints." + c + ".Hologram.Claiming.Offset", claimingOffset);
                        checkpointsFc.set("Checkpoints." + c + ".Effects.Claimed", claimedEffect);
                        checkpointsFc.set("Checkpoints." + c + ".Hologram.Claimed.Lines", claimedHologram);
                        checkpointsFc.set("Checkpoints." + c + ".Hologram.Claimed.Offset", claimedOffset);

                        for (int i = 0; i < spawnpoints.size(); i++) {
                            Location spawnpoint = spawnpoints.get(i);
                            checkpointsFc.set("Checkpoints." + c + ".Spawnpoints." + i + ".world", spawnpoint.getWorld().getName());
                            checkpointsFc.set("Checkpoints." + c + ".Spawnpoints." + i + ".x", spawnpoint.getX());
                            checkpointsFc.set("Checkpoints." + c + ".Spawnpoints." + i + ".y", spawnpoint.getY());
                            checkpointsFc.set("Checkpoints." + c + ".Spawnpoints." + i + ".z", spawnpoint.getZ());
                            checkpointsFc.set("Checkpoints." + c + ".Spawnpoints." + i + ".pitch", spawnpoint.getPitch());
                            checkpointsFc.set("Checkpoints." + c + ".Spawnpoints." + i + ".yaw", spawnpoint.getYaw());
                        }
                    }
                }

                // General
                if (fc.isConfigurationSection(group + ".General")) {
                    // The General block merges group settings with server-wide ones. Group values
                    // come from the v2 General, Price, Map, Expire, PlayerSpawns and Rewards
                    // sections. Playtime and auto-start reminders, respawn and teleport-back,
                    // block, PvP, command and chat rules, GUI countdown and terrain restore are
                    // copied from config.yml. Every migrated group therefore starts with the
                    // server's current global values for those settings.
                    String name = fc.getString(group + ".General.Name", group);
                    int minPlayer = fc.getInt(group + ".General.MinPlayer", 1);
                    int maxPlayer = fc.getInt(group + ".General.MaxPlayer", 4);
                    boolean visibleToNearby = fc.getBoolean(group + ".General.VisibleToNearby", false);
                    // The death limit is built from the stored string in lower case, defaulting to
                    // the name of the NONE limit type, and is written back later through
                    // getDeathLimit.
                    DeathLimit deathLimit = new DeathLimit(fc.getString(group + ".General.DeathLimit", DeathLimit.LimitType.NONE.name()).toLowerCase());
                    boolean perPlayer = fc.getBoolean(group + ".General.DeathPenalty.PerPlayer", false);
                    boolean dropItemPenalty = fc.getBoolean(group + ".General.DeathPenalty.Items.Enabled", false);
                    // Death-penalty items and money are held in TreeMaps keyed by number, so they
                    // stay sorted by their integer keys.
                    TreeMap<Integer, List<String>> items = new TreeMap<>();
                    boolean dropMoneyPenalty = fc.getBoolean(group + ".General.DeathPenalty.Money.Enabled", false);
                    TreeMap<Integer, Double> money = new TreeMap<>();

                    // Map keys come from the v2 section keys through parseInt. A non-numeric key
                    // throws and fails the file.
                    if (fc.isConfigurationSection(group + ".General.DeathPenalty.Items.Items"))
                        for (String index : fc.getConfigurationSection(group + ".General.DeathPenalty.Items.Items").getKeys(false))
                            items.put(Integer.parseInt(index), fc.getStringList(group + ".General.DeathPenalty.Items.Items." + index));
                    if (fc.isConfigurationSection(group + ".General.DeathPenalty.Money.Amount"))
                        for (String index : fc.getConfigurationSection(group + ".General.DeathPenalty.Money.Amount").getKeys(false))
                            money.put(Integer.parseInt(index), fc.getDouble(group + ".General.DeathPenalty.Money.Amount." + index));

                    // DeathPenalty is rebuilt from the values just read so it can be written back
                    // through its own getters below.
                    DeathPenalty d = new DeathPenalty(perPlayer, dropItemPenalty, items, dropMoneyPenalty, money);
                    boolean keepInventory = fc.getBoolean(group + ".General.KeepInventory", true);
                    boolean keepExperience = fc.getBoolean(group + ".General.KeepExperience", true);
                    boolean titleCountdown = fc.getBoolean(group + ".General.TitleCountdown", true);
                    // Origin is rebuilt without facing. If General.Origin.world is not a loaded
                    // world, the getName call below throws.
                    World originWorld = Bukkit.getWorld(fc.getString(group + ".General.Origin.world"));
                    double originX = fc.getDouble(group + ".General.Origin.x");
                    double originY = fc.getDouble(group + ".General.Origin.y");
                    double originZ = fc.getDouble(group + ".General.Origin.z");
                    Location origin = new Location(originWorld, originX, originY, originZ);
                    LinkedListMultimap<Integer, ItemStack> icons = LinkedListMultimap.create();
                    // Icon accepts either a v2 list of JsonConfig strings under Icon.Items or a
                    // single item string directly under Icon. Both forms are parsed through
                    // ItemParser into ItemStacks keyed by an integer.
                    if (fc.isList(group + ".General.Icon.Items")) {
                        for (String iconString : fc.getStringList(group + ".General.Icon.Items")) {
                            JsonConfig config = new JsonConfig(iconString);
                            // For list entries, the first JsonConfig argument is parsed as the
                            // integer key when present, otherwise -1. The single-string form
                            // always uses -1.
                            icons.put(config.args().length > 0 ? Integer.parseInt(config.args()[0]) : -1, ItemParser.fromString(config.getValue()));
                        }
                    } else icons.put(-1, ItemParser.fromString(fc.getString(group + ".General.Icon")));
                    BlacklistItem blacklistItem = new BlacklistItem(fc.getStringList(group + ".General.BlacklistItems"));
                    boolean signsEnabled = fc.getBoolean(group + ".General.Signs.Enabled", true);
                    List<Location> joinList = new ArrayList<>();
                    // Join and leave sign locations are read in section order without facing and
                    // later renumbered from 0.
                    if (fc.isConfigurationSection(group + ".General.Signs.Join.Locations"))
                        for (String id : fc.getConfigurationSection(group + ".General.Signs.Join.Locations").getKeys(false)) {
                            World world = Bukkit.getWorld(fc.getString(group + ".General.Signs.Join.Locations." + id + ".world"));
                            double x = fc.getDouble(group + ".General.Signs.Join.Locations." + id + ".x");
                            double y = fc.getDouble(group + ".General.Signs.Join.Locations." + id + ".y");
                            double z = fc.getDouble(group + ".General.Signs.Join.Locations." + id + ".z");
                            joinList.add(new Location(world, x, y, z));
                        }
                    List<Location> leaveList = new ArrayList<>();
                    if (fc.isConfigurationSection(group + ".General.Signs.Leave.Locations"))
                        for (String id : fc.getConfigurationSection(group + ".General.Signs.Leave.Locations").getKeys(false)) {
                            World world = Bukkit.getWorld(fc.getString(group + ".General.Signs.Leave.Locations." + id + ".world"));
                            double x = fc.getDouble(group + ".General.Signs.Leave.Locations." + id + ".x");
                            double y = fc.getDouble(group + ".General.Signs.Leave.Locations." + id + ".y");
                            double z = fc.getDouble(group + ".General.Signs.Leave.Locations." + id + ".z");
                            leaveList.add(new Location(world, x, y, z));
                        }
                    boolean npcEnabled = fc.getBoolean(group + ".General.NPCs.Enabled", true);
                    List<Integer> npcJoinList = fc.getIntegerList(group + ".General.NPCs.Join.IDs");
                    List<Integer> npcLeaveList = fc.getIntegerList(group + ".General.NPCs.Leave.IDs");
                    // v2 Price settings become v3 Requirements. Money and items are each written
                    // below only when their Use flag was true, so a disabled price leaves no
                    // Requirements entry.
                    boolean moneyEnabled = fc.getBoolean(group + ".Price.Money.Use", false);
                    boolean moneyPerPlayerPayment = fc.getBoolean(group + ".Price.Money.PerPlayer", false);
                    double moneyPrice = fc.getDouble(group + ".Price.Money.Amount", 0.0);
                    boolean itemsEnabled = fc.getBoolean(group + ".Price.Items.Use", false);
                    boolean itemsPerPlayerPayment = fc.getBoolean(group + ".Price.Items.PerPlayer", false);
                    List<String> itemsPrice = fc.getStringList(group + ".Price.Items.Items");

                    // General Dungeon Map
                    int dimensionsMissing = 1;
                    // dimensionsMissing is 0 only when Length, Width and Height are all set in v2. In that case
                    // the three stored dimensions are written out; otherwise all three are written
                    // as null and removed.
                    if (fc.contains(group + ".Map.Length") && fc.contains(group + ".Map.Width") && fc.contains(group + ".Map.Height"))
                        dimensionsMissing = 0;
                    boolean ifExists = new File(MythicDungeons.inst().getDataFolder(), "schematics" + File.separator + group + ".schem").exists();
                    File newStyleFile = new File(MythicDungeons.inst().getDataFolder() + File.separator + group + File.separator + "schematics", group + ".schem");
                    int len = fc.getInt(group + ".Map.Length", ifExists ? SchematicUtils.getDimensions(newStyleFile)[0] : 0);
                    int wid = fc.getInt(group + ".Map.Width", ifExists ? SchematicUtils.getDimensions(newStyleFile)[1] : 0);
                    int hei = fc.getInt(group + ".Map.Height", ifExists ? SchematicUtils.getDimensions(newStyleFile)[2] : 0);
                    // Grid layout defaults to 3 rows and 3 columns with a gap of 1 each.
                    int row = fc.getInt(group + ".Map.Row", 3);
                    int rowGap = fc.getInt(group + ".Map.RowGap", 1);
                    int col = fc.getInt(group + ".Map.Column", 3);
                    int columnGap = fc.getInt(group + ".Map.ColumnGap", 1);
                    // Expiry defaults to 300 with a teleport value of 10 and the PREVIOUS target,
                    // and the target name is copied as a plain string.
                    int expire = fc.getInt(group + ".Expire.Time", 300);
                    int expireTeleport = fc.getInt(group + ".Expire.Teleport", 10);
                    String expireTeleportTo = fc.getString(group + ".Expire.TeleportTo", ExpireAction.ExpireTp.PREVIOUS.name());
                    Location expireDes = null;
                    // A designated expiry location is optional. It keeps facing, and it is only
                    // written when present.
                    if (fc.isConfigurationSection(group + ".Expire.Designated")) {
                        World w = Bukkit.getWorld(fc.getString(group + ".Expire.Designated.world"));
                        double x = fc.getDouble(group + ".Expire.Designated.x");
                        double y = fc.getDouble(group + ".Expire.Designated.y");
                        double z = fc.getDouble(group + ".Expire.Designated.z");
                        float yaw = (float) fc.getDouble(group + ".Expire.Designated.yaw");
                        float pitch = (float) fc.getDouble(group + ".Expire.Designated.pitch");
                        expireDes = new Location(w, x, y, z, yaw, pitch);
                    }
                    List<Location> spawns = new ArrayList<>();
                    // PlayerSpawns is read without an existence check, so a group with a General
                    // section but no PlayerSpawns fails the file. Spawns keep facing and are
                    // renumbered from 0 when written.
                    for (String spawn : fc.getConfigurationSection(group + ".PlayerSpawns").getKeys(false)) {
                        World w = Bukkit.getWorld(fc.getString(group + ".PlayerSpawns." + spawn + ".world"));
                        double x = fc.getDouble(group + ".PlayerSpawns." + spawn + ".x");
                        double y = fc.getDouble(group + ".PlayerSpawns." + spawn + ".y");
                        double z = fc.getDouble(group + ".PlayerSpawns." + spawn + ".z");
                        float yaw = (float) fc.getDouble(group + ".PlayerSpawns." + spawn + ".yaw");
                        float pitch = (float) fc.getDouble(group + ".PlayerSpawns." + spawn + ".pitch");
                        spawns.add(new Location(w, x, y, z, yaw, pitch));
                    }

                    // Team rewards
                    List<Reward> rewardList = new ArrayList<>();
                    // Only the Rewards.Teams subtree is converted here. Guaranteed and Weighted
                    // children are each turned into Reward objects keyed by their v2 entry name.
                    if (fc.isConfigurationSection(group + ".Rewards"))
                        for (String t1 : fc.getConfigurationSection(group + ".Rewards").getKeys(false))
                            if (t1.equals("Teams")) {
                                for (String t2 : fc.getConfigurationSection(group + ".Rewards.Teams").getKeys(false)) {
                                    if (t2.equals("Guaranteed"))
                                        for (String r : fc.getConfigurationSection(group + ".Rewards.Teams.Guaranteed").getKeys(false)) {
                                            double m = fc.getDouble(group + ".Rewards.Teams.Guaranteed." + r + ".Money", 0.0);
                                            List<String> coms = fc.getStringList(group + ".Rewards.Teams.Guaranteed." + r + ".Commands");
                                            List<String> its = fc.getStringList(group + ".Rewards.Teams.Guaranteed." + r + ".Items");
                                            // Guaranteed entries get the guaranteed flag and a
                                            // fixed chance of 100.
                                            Reward reward = new Reward(true, true, r, 100, m, its, coms);
                                            rewardList.add(reward);
                                        }
                                    if (t2.equals("Weighted"))
                                        for (String r : fc.getConfigurationSection(group + ".Rewards.Teams.Weighted").getKeys(false)) {
                                            int chance = fc.getInt(group + ".Rewards.Teams.Weighted." + r + ".Chance", 0);
                                            double m = fc.getDouble(group + ".Rewards.Teams.Weighted." + r + ".Money", 0.0);
                                            List<String> coms = fc.getStringList(group + ".Rewards.Teams.Weighted." + r + ".Commands");
                                            List<String> its = fc.getStringList(group + ".Rewards.Teams.Weighted." + r + ".Items");
                                            // Weighted entries keep their own Chance, defaulting
                                            // to 0 when absent.
                                            Reward reward = new Reward(true, false, r, chance, m, its, coms);
                                            rewardList.add(reward);
                                        }
                                }
                            }

                    generalFc.set("General.Name", name);
                    generalFc.set("General.MinPlayer", minPlayer);
                    generalFc.set("General.MaxPlayer", maxPlayer);
                    generalFc.set("General.VisibleToNearby", visibleToNearby);
                    // Reminder schedules are copied as raw strings, for example the default '60 30
                    // 15 5', and are not split into numbers.
                    generalFc.set("General.PlaytimeRemind", configFc.getString("MythicDungeons.PlaytimeRemind", "60 30 15 5"));
                    generalFc.set("General.AutoStartTimer", configFc.getInt("MythicDungeons.AutoStartTimer", 30));
                    generalFc.set("General.AutoStartTimeRemind", configFc.getString("MythicDungeons.AutoStartTimeRemind", "60 30 15 5"));
                    generalFc.set("General.DeathLimit", deathLimit.getDeathLimit());
                    generalFc.set("General.DeathPenalty.PerPlayer", d.isPerPlayer());
                    for (int itemPenalty : d.getItemsToDeduct().keySet())
                        generalFc.set("General.DeathPenalty.Items.Items." + itemPenalty, d.getItemsToDeduct(itemPenalty));
                    generalFc.set("General.DeathPenalty.Money.Amount", d.getMoneyToDeduct());
                    for (int moneyPenalty : d.getMoneyToDeduct().keySet())
                        generalFc.set("General.DeathPenalty.Money.Amount." + moneyPenalty, d.getMoneyToDeduct(moneyPenalty));
                    generalFc.set("General.AutoRespawn", configFc.getBoolean("MythicDungeons.AutoRespawn", true));
                    generalFc.set("General.TeleportBack", configFc.getBoolean("MythicDungeons.TeleportBack", true));
                    generalFc.set("General.TeleportTo", configFc.getString("MythicDungeons.TeleportTo", "SPAWN"));
                    generalFc.set("General.KeepInventory", keepInventory);
                    generalFc.set("General.KeepExperience", keepExperience);
                    generalFc.set("General.BlockBreak", configFc.getBoolean("MythicDungeons.BlockBreak", false));
                    generalFc.set("General.BlockPlace", configFc.getBoolean("MythicDungeons.BlockPlace", false));
                    generalFc.set("General.BlockInteract", configFc.getBoolean("MythicDungeons.BlockInteract", true));
                    generalFc.set("General.BlockPvP", configFc.getBoolean("MythicDungeons.BlockPvP", true));
                    generalFc.set("General.BlockCommands", configFc.getBoolean("MythicDungeons.BlockCommands", true));
                    generalFc.set("General.Whitelist", configFc.getStringList("MythicDungeons.Whitelist"));
                    generalFc.set("General.HideOtherChat", configFc.getBoolean("MythicDungeons.HideOtherChat", false));
                    generalFc.set("General.GUICountdown", configFc.getBoolean("MythicDungeons.GUICountdown", true));
                    generalFc.set("General.TitleCountdown", titleCountdown);
                    List<String> iconList = new ArrayList<>();
                    for (Map.Entry<Integer, ItemStack> s : icons.entries())
                        iconList.add(ItemParser.toString(s.getValue()) + " " + s.getKey());
                    generalFc.set("General.Icon.Items", iconList);
                    generalFc.set("General.BlacklistItems", blacklistItem.getBlacklistItems());
                    // Sign locations are only written when signs were enabled in v2. Disabled
                    // signs leave no location entries in the v3 file.
                    if (signsEnabled) {
                        for (int i = 0; i < joinList.size(); i++) {
                            generalFc.set("General.Signs.Join.Locations." + i + ".world", joinList.get(i).getWorld().getName());
                            generalFc.set("General.Signs.Join.Locations." + i + ".x", joinList.get(i).getX());
                            generalFc.set("General.Signs.Join.Locations." + i + ".y", joinList.get(i).getY());
                            generalFc.set("General.Signs.Join.Locations." + i + ".z", joinList.get(i).getZ());
                        }
                        for (int i = 0; i < leaveList.size(); i++) {
                            generalFc.set("General.Signs.Leave.Locations." + i + ".world", leaveList.get(i).getWorld().getName());
                            generalFc.set("General.Signs.Leave.Locations." + i + ".x", leaveList.get(i).getX());
                            generalFc.set("General.Signs.Leave.Locations." + i + ".y", leaveList.get(i).getY());
                            generalFc.set("General.Signs.Leave.Locations." + i + ".z", leaveList.get(i).getZ());
                        }
                    }
                    // NPC join and leave id lists are copied only when NPCs were enabled in v2.
                    if (npcEnabled) {
                        generalFc.set("General.NPCs.Join.IDs", npcJoinList);
                        generalFc.set("General.NPCs.Leave.IDs", npcLeaveList);
                    }
                    // Every migrated group gets Requirements.Permission set to true regardless of
                    // its v2 settings.
                    generalFc.set("Requirements.Permission", true);
                    if (moneyEnabled) {
                        generalFc.set("Requirements.Money.PerPlayer", moneyPerPlayerPayment);
                        generalFc.set("Requirements.Money.Amount", moneyPrice);
                    }
                    if (itemsEnabled) {
                        generalFc.set("Requirements.Items.PerPlayer", itemsPerPlayerPayment);
                        generalFc.set("Requirements.Items.Items", itemsPrice);
                    }
                    // The map always points at a schematic file named after the group.
                    generalFc.set("Map.Schematic", group + ".schem");
                    if (origin != null) {
                        generalFc.set("Map.Origin.world", origin.getWorld().getName());
                        generalFc.set("Map.Origin.x", origin.getX());
                        generalFc.set("Map.Origin.y", origin.getY());
                        generalFc.set("Map.Origin.z", origin.getZ());
                    }
                    generalFc.set("Map.Length", dimensionsMissing == 0 ? len : null);
                    generalFc.set("Map.Width", dimensionsMissing == 0 ? wid : null);
                    generalFc.set("Map.Height", dimensionsMissing == 0 ? hei : null);
                    generalFc.set("Map.Row", row);
                    generalFc.set("Map.RowGap", rowGap);
                    generalFc.set("Map.Column", col);
                    generalFc.set("Map.ColumnGap", columnGap);
                    generalFc.set("Map.RestoreTerrains", configFc.getBoolean("MythicDungeons.RestoreTerrains", true));
                    generalFc.set("Expire.Time", expire);
                    generalFc.set("Expire.Teleport", expireTeleport);
                    generalFc.set("Expire.TeleportTo", expireTeleportTo);
                    if (expireDes != null) {
                        generalFc.set("Expire.Designated.world", expireDes.getWorld().getName());
                        generalFc.set("Expire.Designated.x", expireDes.getX());
                        generalFc.set("Expire.Designated.y", expireDes.getY());
                        generalFc.set("Expire.Designated.z", expireDes.getZ());
                        generalFc.set("Expire.Designated.yaw", expireDes.getYaw());
                        generalFc.set("Expire.Designated.pitch", expireDes.getPitch());
                    }
                    // Spawns are written under indexes 0, 1, 2 in read order with pitch and yaw,
                    // whatever their v2 keys were.
                    for (int i = 0; i < spawns.size(); i++) {
                        generalFc.set("PlayerSpawns." + i + ".world", spawns.get(i).getWorld().getName());
                        generalFc.set("PlayerSpawns." + i + ".x", spawns.get(i).getX());
                        generalFc.set("PlayerSpawns." + i + ".y", spawns.get(i).getY());
                        generalFc.set("PlayerSpawns." + i + ".z", spawns.get(i).getZ());
                        generalFc.set("PlayerSpawns." + i + ".pitch", spawns.get(i).getPitch());
                        generalFc.set("PlayerSpawns." + i + ".yaw", spawns.get(i).getYaw());
                    }
                    // Each reward is written under Rewards.Teams.Guaranteed.<id> or
                    // Rewards.Teams.Weighted.<id>, since every Reward built above has the team
                    // flag set.
                    for (Reward r : rewardList) {
                        String id = r.getId();
                        String path = (r.isTeam() ? "Teams." : ".") + (r.isGuaranteed() ? "Guaranteed." : "Weighted.") + id;
                        if (!r.isGuaranteed()) generalFc.set("Rewards." + path + ".Chance", r.getChance());
                        // Chance is written only for weighted rewards. Money, commands and items
                        // are set to null when zero or empty, so those keys are left out of the
                        // reward.
                        generalFc.set("Rewards." + path + ".Money", r.getMoney() > 0 ? r.getMoney() : null);
                        generalFc.set("Rewards." + path + ".Commands", !r.getCommands().isEmpty() ? r.getCommands() : null);
                        generalFc.set("Rewards." + path + ".Items", !r.getItems().isEmpty() ? r.getItems() : null);
                    }
                }

                // Lootchests
                if (fc.isConfigurationSection(group + ".LootChests")) {
                    // Loot chests follow the buff pattern with Idle, Opened and Renew states. The
                    // Idle lists fall back to the flat v2 lists, absent lists become null, and
                    // offsets default to 2.
                    for (String lc : fc.getConfigurationSection(group + ".LootChests").getKeys(false)) {
                        String name = fc.getString(group + ".LootChests." + lc + ".Name", lc);
                        World world = Bukkit.getWorld(fc.getString(group + ".LootChests." + lc + ".Location.world"));
                        double x = fc.getDouble(group + ".LootChests." + lc + ".Location.x");
                        double y = fc.getDouble(group + ".LootChests." + lc + ".Location.y");
                        double z = fc.getDouble(group + ".LootChests." + lc + ".Location.z");
                        Location location = new Location(world, x, y, z);
                        List<String> idleEffects = fc.isList(group + ".LootChests." + lc + ".Effects.Idle") ? fc.getStringList(group + ".LootChests." + lc + ".Effects.Idle") : fc.isList(group + ".LootChests." + lc + ".Effects") ? fc.getStringList(group + ".LootChests." + lc + ".Effects") : null;
                        List<String> openedEffects = fc.isList(group + ".LootChests." + lc + ".Effects.Opened") ? fc.getStringList(group + ".LootChests." + lc + ".Effects.Opened") : null;
                        List<String> renewEffects = fc.isList(group + ".LootChests." + lc + ".Effects.Renew") ? fc.getStringList(group + ".LootChests." + lc + ".Effects.Renew") : null;
                        List<String> idleHologram = fc.isList(group + ".LootChests." + lc + ".Hologram.Idle.Lines") ? fc.getStringList(group + ".LootChests." + lc + ".Hologram.Idle.Lines") : fc.isList(group + ".LootChests." + lc + ".Hologram.Lines") ? fc.getStringList(group + ".LootChests." + lc + ".Hologram.Lines") : null;
                        List<String> openedHologram = fc.isList(group + ".LootChests." + lc + ".Hologram.Opened.Lines") ? fc.getStringList(group + ".LootChests." + lc + ".Hologram.Opened.Lines") : null;
                        List<String> renewHologram = fc.isList(group + ".LootChests." + lc + ".Hologram.Renew.Lines") ? fc.getStringList(group + ".LootChests." + lc + ".Hologram.Renew.Lines") : null;
                        double offset = fc.isDouble(group + ".LootChests." + lc + ".Hologram.Idle.Offset") ? fc.getDouble(group + ".LootChests." + lc + ".Hologram.Idle.Offset", 2) : fc.getDouble(group + ".LootChests." + lc + ".Hologram.Offset", 2);
                        double openedOffset = fc.getDouble(group + ".LootChests." + lc + ".Hologram.Opened.Offset", 2);
                        double renewOffset = fc.getDouble(group + ".LootChests." + lc + ".Hologram.Renew.Offset", 2);
                        List<String> potions = fc.getStringList(group + ".LootChests." + lc + ".Potions");
                        // Other defaults are type CHEST, per-player true, renew 60, an empty title
                        // and size 54. Items is copied as the raw string list without parsing.
                        String type = fc.getString(group + ".LootChests." + lc + ".Type", "CHEST");
                        boolean perPlayer = fc.getBoolean(group + ".LootChests." + lc + ".PerPlayer", true);
                        long renew = fc.getLong(group + ".LootChests." + lc + ".Renew", 60L);
                        String title = fc.getString(group + ".LootChests." + lc + ".Title", "");
                        int size = fc.getInt(group + ".LootChests." + lc + ".Size", 54);
                        List<String> items = fc.getStringList(group + ".LootChests." + lc + ".Items");

                        lootChestFc.set("LootChests." + lc + ".Name", name);
                        lootChestFc.set("LootChests." + lc + ".Location.world", location.getWorld().getName());
                        lootChestFc.set("LootChests." + lc + ".Location.x", location.getX());
                        lootChestFc.set("LootChests." + lc + ".Location.y", location.getY());
                        lootChestFc.set("LootChests." + lc + ".Location.z", location.getZ());
                        lootChestFc.set("LootChests." + lc + ".Effects.Idle", idleEffects);
                        lootChestFc.set("LootChests." + lc + ".Effects.Opened", openedEffects);
                        lootChestFc.set("LootChests." + lc + ".Effects.Renew", renewEffects);
                        lootChestFc.set("LootChests." + lc + ".Hologram.Idle.Lines", idleHologram);
                        lootChestFc.set("LootChests." + lc + ".Hologram.Idle.Offset", offset);
                        lootChestFc.set("LootChests." + lc + ".Hologram.Opened.Lines", openedHologram);
                        lootChestFc.set("LootChests." + lc + ".Hologram.Opened.Offset", openedOffset);
                        lootChestFc.set("LootChests." + lc + ".Hologram.Renew.Lines", renewHologram);
                        lootChestFc.set("LootChests." + lc + ".Hologram.Renew.Offset", renewOffset);
                        lootChestFc.set("LootChests." + lc + ".Potions", potions);
                        lootChestFc.set("LootChests." + lc + ".Type", type);
                        lootChestFc.set("LootChests." + lc + ".PerPlayer", perPlayer);
                        lootChestFc.set("LootChests." + lc + ".Renew", renew);
                        lootChestFc.set("LootChests." + lc + ".Title", title);
                        lootChestFc.set("LootChests." + lc + ".Size", size);
                        lootChestFc.set("LootChests." + lc + ".Items", items);
                    }
                }

                // Stages
                if (fc.isConfigurationSection(group + ".Stages")) {
                    // Stage options and lists are copied as they are, with Initial, Delay,
                    // SideQuest, End and Hidden dropped when false or zero and Scoreboard when
                    // empty. The scoreboard that v2 kept globally under InGame in scoreboard.yml is
                    // attached to each initial stage. Every stage also gets a Scoreboard.Objectives
                    // list generated from its own objectives.
                    for (String stage : fc.getConfigurationSection(group + ".Stages").getKeys(false)) {
                        boolean initial = fc.getBoolean(group + ".Stages." + stage + ".Options.Initial", false);
                        int delay = fc.getInt(group + ".Stages." + stage + ".Options.Delay", 0);
                        boolean sideQuest = fc.getBoolean(group + ".Stages." + stage + ".Options.SideQuest", false);
                        boolean end = fc.getBoolean(group + ".Stages." + stage + ".Options.End", false);
                        boolean hidden = fc.getBoolean(group + ".Stages." + stage + ".Options.Hidden", false);
                        List<String> scoreboards = fc.getStringList(group + ".Stages." + stage + ".Options.Scoreboard");
                        List<String> actions = fc.getStringList(group + ".Stages." + stage + ".Actions");
                        List<String> objectives = fc.getStringList(group + ".Stages." + stage + ".Objectives");
                        List<String> completions = fc.getStringList(group + ".Stages." + stage + ".Completions");
                        List<String> failActions = fc.getStringList(group + ".Stages." + stage + ".FailActions");
                        List<String> branches = fc.getStringList(group + ".Stages." + stage + ".Branches");

                        stagesFc.set("Stages." + stage + ".Options.Initial", initial ? true : null);
                        stagesFc.set("Stages." + stage + ".Options.Delay", delay > 0 ? delay : null);
                        stagesFc.set("Stages." + stage + ".Options.SideQuest", sideQuest ? true : null);
                        stagesFc.set("Stages." + stage + ".Options.End", end ? true : null);
                        stagesFc.set("Stages." + stage + ".Options.Hidden", hidden ? true : null);
                        stagesFc.set("Stages." + stage + ".Options.Scoreboard", !scoreboards.isEmpty() ? scoreboards : null);
                        // These lists are written even when empty. getStringList gives an empty
                        // list for a missing path, so a stage with no Completions gets an empty
                        // Completions entry.
                        stagesFc.set("Stages." + stage + ".Actions", actions);
                        stagesFc.set("Stages." + stage + ".Objectives", objectives);
                        stagesFc.set("Stages." + stage + ".Completions", completions);
                        stagesFc.set("Stages." + stage + ".FailActions", failActions);
                        stagesFc.set("Stages." + stage + ".Branches", branches);

                        // These scoreboard settings are the same for every stage and are read
                        // again on each pass. spaces, default 2, is the number of blank lines
                        // placed after each objective's block.
                        int interval = scoreboardFc.getInt("InGame.Interval", 10);
                        List<String> title = scoreboardFc.getStringList("InGame.Title");
                        int scrollInterval = scoreboardFc.getInt("InGame.ScrollInterval", 20);
                        List<String> lines = scoreboardFc.getStringList("InGame.Scores");
                        int spaces = scoreboardFc.getInt("InGame.Spaces", 2);
                        // Only initial stages receive the scoreboard header, titles, scroll
                        // interval and lines.
                        if (initial) {
                            stagesFc.set("Stages." + stage + ".Displays.Scoreboard.Interval", interval);
                            stagesFc.set("Stages." + stage + ".Displays.Scoreboard.Titles", title);
                            stagesFc.set("Stages." + stage + ".Displays.Scoreboard.ScrollInterval", scrollInterval);
                            stagesFc.set("Stages." + stage + ".Displays.Scoreboard.Lines", lines);
                        }
                        List<String> scoreboardObjectives = new ArrayList<>();
                        // Objectives are numbered from 1 here, and scoreboardLines is new for each
                        // objective, so the replaceAll calls only touch that objective's lines.
                        // With two objectives and spaces = 2, the result is the lines for
                        // objective 1, two empty strings, the lines for objective 2, then two more
                        // empty strings.
                        for (int i = 1; i <= objectives.size(); i++) {
                            String objective = objectives.get(i - 1);
                            JsonConfig config = new JsonConfig(objective);
                            List<String> scoreboardLines = new ArrayList<>();
                            // BlockBreak, BlockPlace and HasItem choose a multi-line template list
                            // by the objective's type. AMOUNT_COMBINED selects the Combined or
                            // Multiple variant; any other type selects the plain one.
                            if (config.getKey().equalsIgnoreCase("BlockBreak")) {
                                if (config.getString("type").equalsIgnoreCase("AMOUNT_COMBINED"))
                                    scoreboardLines.addAll(scoreboardFc.getStringList("InGame.BlockBreakCombined"));
                                else scoreboardLines.addAll(scoreboardFc.getStringList("InGame.BlockBreak"));
                                // finalI copies the loop index because a lambda passed to
                                // replaceAll may only capture effectively final locals.
                                int finalI = i;
                                // Each bare placeholder becomes an indexed one, so the first
                                // objective's %block% turns into %BlockBreak_1_block%. Every token
                                // is delimited by percent signs on both sides, so a short token
                                // such as %x1% cannot match inside a longer one such as %world1%.
                                scoreboardLines.replaceAll(s -> s
                                        .replace("%block%", "%BlockBreak_" + finalI + "_block%")
                                        .replace("%broke%", "%BlockBreak_" + finalI + "_broke%")
                                        .replace("%amount%", "%BlockBreak_" + finalI + "_amount%")
                                        .replace("%world1%", "%BlockBreak_" + finalI + "_world1%")
                                        .replace("%x1%", "%BlockBreak_" + finalI + "_x1%")
                                        .replace("%y1%", "%BlockBreak_" + finalI + "_y1%")
                                        .replace("%z1%", "%BlockBreak_" + finalI + "_z1%")
                                        .replace("%world2%", "%BlockBreak_" + finalI + "_world2%")
                                        .replace("%x2%", "%BlockBreak_" + finalI + "_x2%")
                                        .replace("%y2%", "%BlockBreak_" + finalI + "_y2%")
                                        .replace("%z2%", "%BlockBreak_" + finalI + "_z2%"));
                            }
                            if (config.getKey().equalsIgnoreCase("BlockPlace")) {
                                if (config.getString("type").equalsIgnoreCase("AMOUNT_COMBINED"))
                                    scoreboardLines.addAll(scoreboardFc.getStringList("InGame.BlockPlaceCombined"));
                                else scoreboardLines.addAll(scoreboardFc.getStringList("InGame.BlockPlace"));
                                int finalI = i;
                                scoreboardLines.replaceAll(s -> s
                                        .replace("%block%", "%BlockPlace_" + finalI + "_block%")
                                        .replace("%placed%", "%BlockPlace_" + finalI + "_placed%")
                                        .replace("%amount%", "%BlockPlace_" + finalI + "_amount%")
                                        .replace("%world1%", "%BlockPlace_" + finalI + "_world1%")
                                        .replace("%x1%", "%BlockPlace_" + finalI + "_x1%")
                                        .replace("%y1%", "%BlockPlace_" + finalI + "_y1%")
                                        .replace("%z1%", "%BlockPlace_" + finalI + "_z1%")
                                        .replace("%world2%", "%BlockPlace_" + finalI + "_world2%")
                                        .replace("%x2%", "%BlockPlace_" + finalI + "_x2%")
                                        .replace("%y2%", "%BlockPlace_" + finalI + "_y2%")
                                        .replace("%z2%", "%BlockPlace_" + finalI + "_z2%"));
                            }
                            if (config.getKey().equalsIgnoreCase("BuffClaim")) {
                                // Single-line objectives read one template string from
                                // scoreboard.yml, falling back to a lone percent sign when the key
                                // is missing.
                                scoreboardLines.add(scoreboardFc.getString("InGame.BuffClaim", "%"));
                                int finalI = i;
                                scoreboardLines.replaceAll(s -> s
                                        .replace("%bf%", "%BuffClaim_" + finalI + "_bf%")
                                        .replace("%claimed%", "%BuffClaim_" + finalI + "_bfclaimed%"));
                            }
                            if (config.getKey().equalsIgnoreCase("ChatMessage")) {
                                scoreboardLines.add(scoreboardFc.getString("InGame.ChatMessage", "%"));
                                int finalI = i;
                                scoreboardLines.replaceAll(s -> s
                                        .replace("%chatscoreboard%", "%ChatMessage_" + finalI + "_chatscoreboard%")
                                        .replace("%chathassaid%", "%ChatMessage_" + finalI + "_chathassaid%"));
                            }
                            if (config.getKey().equalsIgnoreCase("Checkpoint")) {
                                scoreboardLines.add(scoreboardFc.getString("InGame.Checkpoint", "%"));
                                int finalI = i;
                                scoreboardLines.replaceAll(s -> s
                                        .replace("%cp%", "%Checkpoint_" + finalI + "_cp%")
                                        .replace("%cpreached%", "%Checkpoint_" + finalI + "_cpreached%"));
                            }
                            if (config.getKey().equalsIgnoreCase("ContainerPickup")) {
                                scoreboardLines.add(scoreboardFc.getString("InGame.ContainerPickup", "%"));
                                int finalI = i;
                                // ContainerPickup and PlayerPickup both use %item%, but each
                                // objective's lines are rewritten with its own key prefix and
                                // index, so the two never produce the same placeholder.
                                scoreboardLines.replaceAll(s -> s.replace("%world%", "%ContainerPickup_" + finalI + "_world%")
                                        .replace("%x%", "%ContainerPickup_" + finalI + "_x%")
                                        .replace("%y%", "%ContainerPickup_" + finalI + "_y%")
                                        .replace("%z%", "%ContainerPickup_" + finalI + "_z%")
                                        .replace("%item%", "%ContainerPickup_" + finalI + "_item%")
                                        .replace("%amount%", "%ContainerPickup_" + finalI + "_amount%")
                                        .replace("%picked%", "%ContainerPickup_" + finalI + "_picked%"));
                            }
                            if (config.getKey().equalsIgnoreCase("Damage")) {
                                scoreboardLines.add(scoreboardFc.getString("InGame.Damage", "%"));
                                int finalI = i;
                                scoreboardLines.replaceAll(s -> s
                                        .replace("%damage%", "%Damage_" + finalI + "_damage%")
                                        .replace("%time%", "%Damage_" + finalI + "_time%")
                                        .replace("%damaged%", "%Damage_" + finalI + "_damaged%"));
                            }
                            if (config.getKey().equalsIgnoreCase("HasItem")) {
                                if (config.getString("type").equalsIgnoreCase("AMOUNT_COMBINED"))
                                    scoreboardLines.addAll(scoreboardFc.getStringList("InGame.HasItemMultiple"));
                                else scoreboardLines.addAll(scoreboardFc.getStringList("InGame.HasItem"));
                                int finalI = i;
                                scoreboardLines.replaceAll(s -> s
                                        .replace("%item%", "%HasItem_" + finalI + "_item%")
                                        .replace("%amount%", "%HasItem_" + finalI + "_amount%")
                                        .replace("%hasitem%", "%HasItem_" + finalI + "_hasitem%"));
                            }
                            if (config.getKey().equalsIgnoreCase("LootChest")) {
                                scoreboardLines.add(scoreboardFc.getString("InGame.LootChest", "%"));
                                int finalI = i;
                                scoreboardLines.replaceAll(s -> s
                                        .replace("%lc%", "%LootChest_" + finalI + "_lc%")
                                        .replace("%lcopened%", "%LootChest_" + finalI + "_lcopened%"));
                            }
                            // MythicMob picks the AmountToKill template when the objective has an
                            // amount and MobToKill otherwise.
                            if (config.getKey().equalsIgnoreCase("MythicMob")) {
                                if (config.contains("amount")) scoreboardLines.add(scoreboardFc.getString("InGame.AmountToKill", "%"));
                                else scoreboardLines.add(scoreboardFc.getString("InGame.MobToKill", "%"));
                                int finalI = i;
                                scoreboardLines.replaceAll(s -> s
                                        .replace("%mobkill%", "%MythicMob_" + finalI + "_mobkill%")
                                        .replace("%mobkilled%", "%MythicMob_" + finalI + "_mobkilled%")
                                        .replace("%mobamtkill%", "%MythicMob_" + finalI + "_mobamtkill%")
                                        .replace("%mobamtmax%", "%MythicMob_" + finalI + "_mobamtmax%")
                                        .replace("%mobamtkilled%", "%MythicMob_" + finalI + "_mobamtkilled%")
                                        .replace("%mobminlevel%", "%MythicMob_" + finalI + "_mobminlevel%")
                                        .replace("%mobmaxlevel%", "%MythicMob_" + finalI + "_mobmaxlevel%"));
                            }
                            if (config.getKey().equalsIgnoreCase("NPCInteract")) {
                                scoreboardLines.add(scoreboardFc.getString("InGame.NPCInteract", "%"));
                                int finalI = i;
                                scoreboardLines.replaceAll(s -> s
                                        .replace("%npcname%", "%NPCInteract_" + finalI + "_npcname%")
                                        .replace("%npcinteract%", "%NPCInteract_" + finalI + "_npcinteract%")
                                        .replace("%npcinteracted%", "%NPCInteract_" + finalI + "_npcinteracted%"));
                            }
                            if (config.getKey().equalsIgnoreCase("PlayerPickup")) {
                                scoreboardLines.add(scoreboardFc.getString("InGame.PlayerPickup", "%"));
                                int finalI = i;
                                scoreboardLines.replaceAll(s -> s
                                        .replace("%item%", "%PlayerPickup_" + finalI + "_item%")
                                        .replace("%picked%", "%PlayerPickup_" + finalI + "_picked%"));
                            }
                            // Objective keys that match none of the branches above add no lines,
                            // but they still get the blank spacer lines and use up an index.
                            scoreboardObjectives.addAll(scoreboardLines);
                            for (int j = 0; j < spaces; j++)
                                scoreboardObjectives.add("");
                        }
                        // The generated objective lines are written for every stage, initial or
                        // not, so a stage with no objectives gets an empty list here.
                        stagesFc.set("Stages." + stage + ".Displays.Scoreboard.Objectives", scoreboardObjectives);
                    }
                }

                // Teleporters
                if (fc.isConfigurationSection(group + ".Teleporters")) {
                    // Teleporters follow the buff pattern with Idle, Teleporting and Cooldown
                    // states and add a destination with facing. Time defaults to 0 and cooldown to
                    // 20.
                    for (String t : fc.getConfigurationSection(group + ".Teleporters").getKeys(false)) {
                        String name = fc.getString(group + ".Teleporters." + t + ".Name", t);
                        World world = Bukkit.getWorld(fc.getString(group + ".Teleporters." + t + ".Location.world"));
                        double x = fc.getDouble(group + ".Teleporters." + t + ".Location.x");
                        double y = fc.getDouble(group + ".Teleporters." + t + ".Location.y");
                        double z = fc.getDouble(group + ".Teleporters." + t + ".Location.z");
                        Location location = new Location(world, x, y, z);
                        List<String> idleEffects = fc.isList(group + ".Teleporters." + t + ".Effects.Idle") ? fc.getStringList(group + ".Teleporters." + t + ".Effects.Idle") : fc.isList(group + ".Teleporters." + t + ".Effects") ? fc.getStringList(group + ".Teleporters." + t + ".Effects") : null;
                        List<String> teleportingEffects = fc.isList(group + ".Teleporters." + t + ".Effects.Teleporting") ? fc.getStringList(group + ".Teleporters." + t + ".Effects.Teleporting") : null;
                        List<String> cooldownEffects = fc.isList(group + ".Teleporters." + t + ".Effects.Cooldown") ? fc.getStringList(group + ".Teleporters." + t + ".Effects.Cooldown") : null;
                        List<String> idleHologram = fc.isList(group + ".Teleporters." + t + ".Hologram.Idle.Lines") ? fc.getStringList(group + ".Teleporters." + t + ".Hologram.Idle.Lines") : fc.isList(group + ".Teleporters." + t + ".Hologram.Lines") ? fc.getStringList(group + ".Teleporters." + t + ".Hologram.Lines") : null;
                        List<String> teleportingHologram = fc.isList(group + ".Teleporters." + t + ".Hologram.Teleporting.Lines") ? fc.getStringList(group + ".Teleporters." + t + ".Hologram.Teleporting.Lines") : null;
                        List<String> cooldownHologram = fc.isList(group + ".Teleporters." + t + ".Hologram.Cooldown.Lines") ? fc.getStringList(group + ".Teleporters." + t + ".Hologram.Cooldown.Lines") : null;
                        double offset = fc.isDouble(group + ".Teleporters." + t + ".Hologram.Idle.Offset") ? fc.getDouble(group + ".Teleporters." + t + ".Hologram.Idle.Offset", 2) : fc.getDouble(group + ".Teleporters." + t + ".Hologram.Offset", 2);
                        double teleportingOffset = fc.getDouble(group + ".Teleporters." + t + ".Hologram.Teleporting.Offset", 2);
                        double cooldownOffset = fc.getDouble(group + ".Teleporters." + t + ".Hologram.Cooldown.Offset", 2);
                        double range = fc.getDouble(group + ".Teleporters." + t + ".Range", 3.0);
                        // Both the teleporter's own world and its destination world must be loaded
                        // for the getName calls below to succeed.
                        World destWorld = Bukkit.getWorld(fc.getString(group + ".Teleporters." + t + ".Destination.world"));
                        double destX = fc.getDouble(group + ".Teleporters." + t + ".Destination.x");
                        double destY = fc.getDouble(group + ".Teleporters." + t + ".Destination.y");
                        double destZ = fc.getDouble(group + ".Teleporters." + t + ".Destination.z");
                        float destYaw = (float) fc.getDouble(group + ".Teleporters." + t + ".Destination.yaw");
                        float destPitch = (float) fc.getDouble(group + ".Teleporters." + t + ".Destination.pitch");
                        Location destination = new Location(destWorld, destX, destY, destZ, destYaw, destPitch);
                        long time = fc.getLong(group + ".Teleporters." + t + ".Time", 0L);
                        long cooldown = fc.getLong(group + ".Teleporters." + t + ".Cooldown", 20L);

                        teleportersFc.set("Teleporters." + t + ".Name", name);
                        teleportersFc.set("Teleporters." + t + ".Location.world", location.getWorld().getName());
                        teleportersFc.set("Teleporters." + t + ".Location.x", location.getX());
                        teleportersFc.set("Teleporters." + t + ".Location.y", location.getY());
                        teleportersFc.set("Teleporters." + t + ".Location.z", location.getZ());
                        teleportersFc.set("Teleporters." + t + ".Range", range);
                        teleportersFc.set("Teleporters." + t + ".Effects.Idle", idleEffects);
                        teleportersFc.set("Teleporters." + t + ".Hologram.Idle.Lines", idleHologram);
                        teleportersFc.set("Teleporters." + t + ".Hologram.Idle.Offset", offset);
                        teleportersFc.set("Teleporters." + t + ".Effects.Teleporting", teleportingEffects);
                        teleportersFc.set("Teleporters." + t + ".Hologram.Teleporting.Lines", teleportingHologram);
                        teleportersFc.set("Teleporters." + t + ".Hologram.Teleporting.Offset", teleportingOffset);
                        teleportersFc.set("Teleporters." + t + ".Effects.Cooldown", cooldownEffects);
                        teleportersFc.set("Teleporters." + t + ".Hologram.Cooldown.Lines", cooldownHologram);
                        teleportersFc.set("Teleporters." + t + ".Hologram.Cooldown.Offset", cooldownOffset);
                        teleportersFc.set("Teleporters." + t + ".Destination.world", destination.getWorld().getName());
                        teleportersFc.set("Teleporters." + t + ".Destination.x", destination.getX());
                        teleportersFc.set("Teleporters." + t + ".Destination.y", destination.getY());
                        teleportersFc.set("Teleporters." + t + ".Destination.z", destination.getZ());
                        teleportersFc.set("Teleporters." + t + ".Destination.pitch", destination.getPitch());
                        teleportersFc.set("Teleporters." + t + ".Destination.yaw", destination.getYaw());
                        teleportersFc.set("Teleporters." + t + ".Time", time);
                        teleportersFc.set("Teleporters." + t + ".Cooldown", cooldown);
                    }
                }
                // Traps (Arrow)
                if (fc.isConfigurationSection(group + ".Traps.Arrow")) {
                    // Arrow traps keep interval (default 20), damage 5.0, velocity 2.0, fire ticks
                    // 60, potions and a single location without facing.
                    for (String t : fc.getConfigurationSection(group + ".Traps.Arrow").getKeys(false)) {
                        long interval = fc.getLong(group + ".Traps.Arrow." + t + ".Interval", 20L);
                        double damage = fc.getDouble(group + ".Traps.Arrow." + t + ".Damage", 5.0);
                        double velocity = fc.getDouble(group + ".Traps.Arrow." + t + ".Velocity", 2.0);
                        int fireTick = fc.getInt(group + ".Traps.Arrow." + t + ".FireTicks", 60);
                        List<String> potions = fc.getStringList(group + ".Traps.Arrow." + t + ".Potions");
                        World world = Bukkit.getWorld(fc.getString(group + ".Traps.Arrow." + t + ".Location.world"));
                        double x = fc.getDouble(group + ".Traps.Arrow." + t + ".Location.x");
                        double y = fc.getDouble(group + ".Traps.Arrow." + t + ".Location.y");
                        double z = fc.getDouble(group + ".Traps.Arrow." + t + ".Location.z");
                        Location location = new Location(world, x, y, z);

                        trapsFc.set("Traps.Arrow." + t + ".Interval", interval);
                        trapsFc.set("Traps.Arrow." + t + ".Damage", damage);
                        trapsFc.set("Traps.Arrow." + t + ".Velocity", velocity);
                        trapsFc.set("Traps.Arrow." + t + ".FireTicks", fireTick);
                        trapsFc.set("Traps.Arrow." + t + ".Potions", potions);
                        trapsFc.set("Traps.Arrow." + t + ".Location.world", location.getWorld().getName());
                        trapsFc.set("Traps.Arrow." + t + ".Location.x", location.getX());
                        trapsFc.set("Traps.Arrow." + t + ".Location.y", location.getY());
                        trapsFc.set("Traps.Arrow." + t + ".Location.z", location.getZ());
                    }
                }
                // Traps (Damage)
                if (fc.isConfigurationSection(group + ".Traps.Damage")) {
                    // Damage traps cover a region given by Min and Max corners, each with its own
                    // world. Interval defaults to 20 and damage to 5.0.
                    for (String t : fc.getConfigurationSection(group + ".Traps.Damage").getKeys(false)) {
                        long interval = fc.getLong(group + ".Traps.Damage." + t + ".Interval", 20L);
                        double damage = fc.getDouble(group + ".Traps.Damage." + t + ".Damage", 5.0);
                        World w1 = Bukkit.getWorld(fc.getString(group + ".Traps.Damage." + t + ".Min.world"));
                        double x1 = fc.getDouble(group + ".Traps.Damage." + t + ".Min.x");
                        double y1 = fc.getDouble(group + ".Traps.Damage." + t + ".Min.y");
                        double z1 = fc.getDouble(group + ".Traps.Damage." + t + ".Min.z");
                        Location min = new Location(w1, x1, y1, z1);
                        World w2 = Bukkit.getWorld(fc.getString(group + ".Traps.Damage." + t + ".Max.world"));
                        double x2 = fc.getDouble(group + ".Traps.Damage." + t + ".Max.x");
                        double y2 = fc.getDouble(group + ".Traps.Damage." + t + ".Max.y");
                        double z2 = fc.getDouble(group + ".Traps.Damage." + t + ".Max.z");
                        Location max = new Location(w2, x2, y2, z2);

                        trapsFc.set("Traps.Damage." + t + ".Interval", interval);
                        trapsFc.set("Traps.Damage." + t + ".Damage", damage);
                        trapsFc.set("Traps.Damage." + t + ".Min.world", min.getWorld().getName());
                        trapsFc.set("Traps.Damage." + t + ".Min.x", min.getX());
                        trapsFc.set("Traps.Damage." + t + ".Min.y", min.getY());
                        trapsFc.set("Traps.Damage." + t + ".Min.z", min.getZ());
                        trapsFc.set("Traps.Damage." + t + ".Max.world", max.getWorld().getName());
                        trapsFc.set("Traps.Damage." + t + ".Max.x", max.getX());
                        trapsFc.set("Traps.Damage." + t + ".Max.y", max.getY());
                        trapsFc.set("Traps.Damage." + t + ".Max.z", max.getZ());
                    }
                }
                // Traps (Fire)
                if (fc.isConfigurationSection(group + ".Traps.Fire")) {
                    // Fire traps add fire ticks and keep Count and Particle as raw strings,
                    // defaulting to '20 20' and 'FLAME 0 0 0 0'. Their format passes through
                    // unparsed.
                    for (String t : fc.getConfigurationSection(group + ".Traps.Fire").getKeys(false)) {
                        double damage = fc.getDouble(group + ".Traps.Fire." + t + ".Damage", 5.0);
                        int fireTick = fc.getInt(group + ".Traps.Fire." + t + ".FireTicks", 60);
                        String count = fc.getString(group + ".Traps.Fire." + t + ".Count", "20 20");
                        String particle = fc.getString(group + ".Traps.Fire." + t + ".Particle", "FLAME 0 0 0 0");
                        World w1 = Bukkit.getWorld(fc.getString(group + ".Traps.Fire." + t + ".Min.world"));
                        double x1 = fc.getDouble(group + ".Traps.Fire." + t + ".Min.x");
                        double y1 = fc.getDouble(group + ".Traps.Fire." + t + ".Min.y");
                        double z1 = fc.getDouble(group + ".Traps.Fire." + t + ".Min.z");
                        Location min = new Location(w1, x1, y1, z1);
                        World w2 = Bukkit.getWorld(fc.getString(group + ".Traps.Fire." + t + ".Max.world"));
                        double x2 = fc.getDouble(group + ".Traps.Fire." + t + ".Max.x");
                        double y2 = fc.getDouble(group + ".Traps.Fire." + t + ".Max.y");
                        double z2 = fc.getDouble(group + ".Traps.Fire." + t + ".Max.z");
                        Location max = new Location(w2, x2, y2, z2);

                        trapsFc.set("Traps.Fire." + t + ".Damage", damage);
                        trapsFc.set("Traps.Fire." + t + ".FireTicks", fireTick);
                        trapsFc.set("Traps.Fire." + t + ".Count", count);
                        trapsFc.set("Traps.Fire." + t + ".Particle", particle);
                        trapsFc.set("Traps.Fire." + t + ".Min.world", min.getWorld().getName());
                        trapsFc.set("Traps.Fire." + t + ".Min.x", min.getX());
                        trapsFc.set("Traps.Fire." + t + ".Min.y", min.getY());
                        trapsFc.set("Traps.Fire." + t + ".Min.z", min.getZ());
                        trapsFc.set("Traps.Fire." + t + ".Max.world", max.getWorld().getName());
                        trapsFc.set("Traps.Fire." + t + ".Max.x", max.getX());
                        trapsFc.set("Traps.Fire." + t + ".Max.y", max.getY());
                        trapsFc.set("Traps.Fire." + t + ".Max.z", max.getZ());
                    }
                }

                // Copy the group's schematic
                File schemFolder = new File(plugin.getDataFolder() + File.separator + "groups" + File.separator + file.getName().split(".yml")[0] + File.separator + "schematics");
                // Creates groups/<name>/schematics on first use; the same folder is also the
                // target for schematics referenced by stage actions below.
                if (!schemFolder.exists()) schemFolder.mkdirs();
                // The main schematic is taken from the shared schematics folder under the file's
                // base name. Files.copy throws NoSuchFileException when the source is missing, so
                // a group without that schematic fails the file.
                File schematicFile = new File(plugin.getDataFolder() + File.separator + "schematics", file.getName().split(".yml")[0] + ".schem");
                File destFile = new File(schemFolder.getPath(), file.getName().split(".yml")[0] + ".schem");
                Files.copy(Paths.get(schematicFile.toURI()), Paths.get(destFile.toURI()), StandardCopyOption.REPLACE_EXISTING);

                // Copy files referenced by stage actions
                for (String stage : fc.isConfigurationSection(group + ".Stages") ? fc.getConfigurationSection(group + ".Stages").getKeys(false) : new ArrayList<String>()) {
                    // Actions, Completions and FailActions are read back from stagesFc, the
                    // already converted output, rather than from the v2 file. Stage keys come from
                    // the v2 section, so both sides use the same stage ids; a group without a
                    // Stages section has none.
                    List<String> actions = stagesFc.getStringList("Stages." + stage + ".Actions");
                    List<String> completions = stagesFc.getStringList("Stages." + stage + ".Completions");
                    List<String> failActions = stagesFc.getStringList("Stages." + stage + ".FailActions");
                    // The three lists are flattened into one, so file references are found the
                    // same way whatever list an action sits in.
                    List<String> stageActions = Stream.of(actions, completions, failActions).flatMap(Collection::stream).collect(Collectors.toList());
                    for (String action : stageActions) {
                        JsonConfig config = new JsonConfig(action);

                        // Schematic
                        if (config.getKey().equalsIgnoreCase("PasteSchematic")) {
                            // PasteSchematic names a schematic without its extension in its file
                            // value. The .schem file is copied from the shared folder, replacing
                            // any earlier copy, so a schematic used by several stages is simply
                            // copied again.
                            String name = config.getString("file");
                            File schem = new File(plugin.getDataFolder() + File.separator + "schematics", name + ".schem");
                            File dest = new File(schemFolder.getPath(), name + ".schem");
                            Files.copy(Paths.get(schem.toURI()), Paths.get(dest.toURI()), StandardCopyOption.REPLACE_EXISTING);
                        }

                        // Spawner
                        if (config.getKey().equalsIgnoreCase("MythicSpawner")) {
                            // MythicSpawner's settings value is used as a full file name in the
                            // shared spawners folder. It is copied into groups/<name>/spawners,
                            // which is created on first need.
                            String file1 = config.getString("settings");
                            File spawnFolder = new File(plugin.getDataFolder() + File.separator + "groups" + File.separator + file.getName().split(".yml")[0] + File.separator + "spawners");
                            if (!spawnFolder.exists()) spawnFolder.mkdirs();
                            // As with schematics, a missing source file makes Files.copy throw and
                            // fails the whole file.
                            File spawn = new File(plugin.getDataFolder() + File.separator + "spawners", file1);
                            File dest = new File(spawnFolder.getPath(), file1);
                            Files.copy(Paths.get(spawn.toURI()), Paths.get(dest.toURI()), StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
            }

            // All category files are written only after every group and copy succeeded. Each save
            // replaces the file's content with the in-memory config.
            buffsFc.save(buffsFile);
            checkpointsFc.save(checkpointsFile);
            generalFc.save(generalFile);
            lootChestFc.save(lootChestsFile);
            stagesFc.save(stagesFile);
            teleportersFc.save(teleportersFile);
            trapsFc.save(trapsFile);
            // The v2 file is kept as <name>.yml.oldv2 beside its new folder.
            file.renameTo(new File(plugin.getDataFolder() + File.separator + "groups", file.getName() + ".oldv2"));
            return true;
        } catch (Exception e) {
            // Any failure, such as a missing world, section or source file, is printed, logged
            // with the file name and turned into false. Files already created or copied stay in
            // place.
            e.printStackTrace();
            MythicLogger.error("Error migrating dungeon group " + file.getName() + ".");
            return false;
        }
    }

    /**
     * Converts a v2 item string, whose braces hold key=value fields separated by comma and space,
     * into the semicolon form, choosing the output layout by the prefix before the brace. Quoted
     * string values lose their surrounding characters, and amount is parsed as an integer that
     * defaults to 0 when absent. For example, MMOItems{type="SWORD", id="CUTLASS", amount=2}
     * becomes MMOItems{type=SWORD;id=CUTLASS;amount=2}. Strings with no second field, an unknown
     * prefix or any parse failure come back unchanged.
     */
    private String migrateItem(String string) {
        try {
            // Takes the text between the first { and the last }. With no closing brace the end
            // index is -1, substring throws, and the catch returns the input unchanged.
            String a = string.substring(string.indexOf("{") + 1, string.lastIndexOf("}"));
            String[] b = a.split(", ");
            String start = "";
            // A single field means the string is not in the comma-separated v2 form, so it is left
            // as it was. This also covers strings already converted to semicolons, which split
            // into one piece.
            if (b.length <= 1) return string;
            if (string.startsWith("MMOItems")) {
                String type = null, id = null;
                int amount = 0;
                for (String s : b) {
                    // substring(6, length - 1) drops the five characters of type=, the character
                    // after them and the last character, so type="SWORD" yields SWORD. Keys match
                    // case-insensitively, but the value keeps its case.
                    if (s.toLowerCase().startsWith("type=")) type = s.substring(6, s.length() - 1);
                    if (s.toLowerCase().startsWith("id=")) id = s.substring(4, s.length() - 1);
                    // amount=2 is cut after its seven-character prefix and parsed. A quoted or
                    // non-numeric amount throws, and the original string is returned.
                    if (s.toLowerCase().startsWith("amount=")) amount = Integer.parseInt(s.substring(7));
                }
                start = "MMOItems{type=" + type + ";id=" + id + ";amount=" + amount + "}";
            } else if (string.startsWith("MythicMobs")) {
                String id = null;
                int amount = 0;
                for (String s : b) {
                    if (s.toLowerCase().startsWith("id=")) id = s.substring(4, s.length() - 1);
                    if (s.toLowerCase().startsWith("amount=")) amount = Integer.parseInt(s.substring(7));
                }
                start = "ItemsAdder{id=" + id + ";amount=" + amount + "}";
            } else if (string.startsWith("ItemsAdder")) {
                String id = null;
                int amount = 0;
                for (String s : b) {
                    if (s.toLowerCase().startsWith("id=")) id = s.substring(4, s.length() - 1);
                    if (s.toLowerCase().startsWith("amount=")) amount = Integer.parseInt(s.substring(7));
                }
                start = "ItemsAdder{id=" + id + ";amount=" + amount + "}";
            } else if (string.startsWith("EcoItems")) {
                String id = null;
                int amount = 0;
                for (String s : b) {
                    if (s.toLowerCase().startsWith("id=")) id = s.substring(4, s.length() - 1);
                    if (s.toLowerCase().startsWith("amount=")) amount = Integer.parseInt(s.substring(7));
                }
                start = "EcoItems{id=" + id + ";amount=" + amount + "}";
            } else if (string.startsWith("EcoArmor")) {
                // EcoArmor also reads a slot, resolved through ArmorSlot.getSlot from its quoted
                // value, and a type that defaults to set when absent.
                String id = null;
                int amount = 0;
                ArmorSlot slot = null;
                String type = "set";
                for (String s : b) {
                    if (s.toLowerCase().startsWith("id=")) id = s.substring(4, s.length() - 1);
                    // slot= is five characters, so substring(5, length - 1) keeps the text after
                    // the opening quote up to the closing one.
                    if (s.toLowerCase().startsWith("slot=")) slot = ArmorSlot.getSlot(s.substring(5, s.length() - 1));
                    if (s.toLowerCase().startsWith("amount=")) amount = Integer.parseInt(s.substring(7));
                    if (s.toLowerCase().startsWith("type=")) type = s.substring(6, s.length() - 1);
                }
                start = "EcoArmor{id=" + id + ";amount=" + amount + ";type=" + type + ";slot=" + slot + "}";
            } else if (string.startsWith("Talismans")) {
                String id = "";
                int amount = 0;
                for (String s : b) {
                    if (s.toLowerCase().startsWith("id=")) id = s.substring(4, s.length() - 1);
                    if (s.toLowerCase().startsWith("amount=")) amount = Integer.parseInt(s.substring(7));
                }
                start = "Talismans{id=" + id + ";amount=" + amount + "}";
            } else start = string;
            return start;
        } catch (Exception e) {
            return string;
        }
    }

    /**
     * Rewrites the brace part of a hologram line from comma-and-space fields to
     * semicolon-separated ones. It keeps only the material, glow, damage, custommodeldata and
     * skullowner fields and lowercases their keys. For example, {Material=STONE, Glow=true}
     * becomes {material=STONE;glow=true}. Any exception returns the line unchanged.
     */
    private String migrateHologram(String string) {
        try {
            if (!(string.startsWith("{") && string.endsWith("}"))) return string;
            // Only a line that starts with { and ends with } is rewritten; any other line is
            // text and comes back unchanged. The text between the first { and the last } is used.
            String a = string.substring(string.indexOf("{") + 1, string.lastIndexOf("}"));
            String[] b = a.split(", ");
            // The result is rebuilt from scratch, starting with an opening brace.
            String newString = "{";
            for (String c : b) {
                // Keys are matched by lower-case prefix and the value is cut at a fixed offset
                // equal to the key plus one separator character, for example 9 for material=. The
                // value's own case is kept.
                if (c.toLowerCase().startsWith("material")) newString += "material=" + c.substring(9);
                if (c.toLowerCase().startsWith("glow")) newString += "glow=" + c.substring(5);
                if (c.toLowerCase().startsWith("damage")) newString += "damage=" + c.substring(7);
                if (c.toLowerCase().startsWith("custommodeldata")) newString += "custommodeldata=" + c.substring(16);
                if (c.toLowerCase().startsWith("skullowner")) newString += "skullowner=" + c.substring(11);
                newString += ";";
            }
            // Each field is followed by a semicolon, so the last one is removed before the closing
            // brace is added. With the two-field example this turns {material=STONE;glow=true;
            // into {material=STONE;glow=true}.
            newString = newString.substring(0, newString.length() - 1) + "}";
        return newString; } catch (Exception e) {
            return string;
        }
    }
}
