/*
 * Describes one reward and pays it out to a player with give. give credits money through the
 * economy hook, adds items parsed from strings or drawn from a named loot table, and runs console
 * commands for the player. The team and guaranteed flags and the chance are only stored here and
 * read through getters.
 */
package to.gallalix.factorycraft.mythicdungeons.dungeons;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import to.gallalix.factorycraft.mythicdungeons.MythicDungeons;
import to.gallalix.factorycraft.mythicdungeons.utils.ItemParser;
import to.gallalix.factorycraft.mythicdungeons.utils.JsonConfig;

/*
 * A reward for finishing a dungeon: money, items and commands, guaranteed or drawn by its chance
 */
public class Reward {
    private boolean team;
    private boolean guaranteed;
    private String id;
    /**
     * Stored as given; the editor's default reward uses 100 together with guaranteed true.
     */
    private int chance;
    private double money;
    private List<String> items;
    private List<String> commands;

    public Reward(boolean team, boolean guaranteed, String id, int chance, double money, List<String> items, List<String> commands) {
        this.team = team;
        this.guaranteed = guaranteed;
        this.id = id;
        this.chance = chance;
        this.money = money;
        this.items = items;
        this.commands = commands;
    }

    /*
     * A new reward of the editor: guaranteed to the team, no money, items or commands
     */
    public Reward() {
        this(true, true, null, 100, 0, new ArrayList<>(), new ArrayList<>());
    }

    public String getId() {
        return id;
    }

    public boolean isTeam() {
        return team;
    }

    public boolean isGuaranteed() {
        return guaranteed;
    }

    public int getChance() {
        return chance;
    }

    public double getMoney() {
        return money;
    }

    public List<String> getItems() {
        return items;
    }

    public List<String> getCommands() {
        return commands;
    }

    /*
     * Gives the reward to a player: money through Vault, the items (a LootTable{id=..} gives what its table draws),
     * then the commands from the console, with %player% for the player's name
     */
    public void give(Player player) {
        // Money is skipped when the amount is zero or negative, or when no economy is hooked (econ
        // null), so such a reward still gives its items and commands.
        if (money > 0 && MythicDungeons.econ != null)
            MythicDungeons.econ.depositPlayer(player, money);
        if (items != null) {
            for (String item : items) {
                JsonConfig conf = new JsonConfig(item);
                // The key is matched ignoring case. An id with no loaded table gives nothing for
                // that entry, and the loop goes on to the next item.
                if (conf.getKey().equalsIgnoreCase("LootTable")) {
                    LootTable table = MythicDungeons.inst().getLootTableManager().getLootTables().get(conf.getString("id"));
                    if (table != null)
                        player.getInventory().addItem(table.getDrawnItems().toArray(new ItemStack[0]));
                } else {
                    // Any other string is treated as a plain item; a string ItemParser cannot turn
                    // into a stack (null) is skipped.
                    ItemStack stack = ItemParser.fromString(item);
                    if (stack != null)
                        player.getInventory().addItem(stack);
                }
            }
        }
        if (commands != null) {
            // Every occurrence of %player% is replaced: "give %player% diamond 1" for a player
            // named Alex runs "give Alex diamond 1" as the console.
            for (String command : commands)
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace("%player%", player.getName()));
        }
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setGuaranteed(boolean guaranteed) {
        this.guaranteed = guaranteed;
    }

    public void setChance(int chance) {
        this.chance = chance;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }
}
