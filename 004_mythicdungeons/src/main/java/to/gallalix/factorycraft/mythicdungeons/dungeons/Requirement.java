package to.gallalix.factorycraft.mythicdungeons.dungeons;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import to.gallalix.factorycraft.mythicdungeons.MythicDungeons;
import to.gallalix.factorycraft.mythicdungeons.compatibility.PlaceholderAPISupport;
import to.gallalix.factorycraft.mythicdungeons.utils.ItemParser;

/*
 * Requirement of each dungeon
 * 
 * Object variables
 * - Permission to check when enter the dungeon
 * - Per player money to charge when enter the dungeon
 * - Per player items to charge when enter the dungeon
 * - Conditions required
 * - Conditions optional
 */
public class Requirement {
    // Variables
    private boolean usePermission;
    private boolean perPlayerMoney;
    private double moneyToCharge;
    private boolean perPlayerItems;
    private List<String> itemsToCharge;
    private List<String> condRequired;
    private List<String> condOptional;

    /*
     * Constructor with default settings
     * 
     * using permission: true
     * per player money: false
     * money to charge: 0
     * per player items: false
     * items to charge: (empty)
     * required conditions: (empty)
     * optional conditions: (empty)
     */
    public Requirement() {
        this.usePermission = true;
        this.perPlayerMoney = false;
        this.moneyToCharge = 0;
        this.perPlayerItems = false;
        this.itemsToCharge = new ArrayList<>();
        this.condRequired = new ArrayList<>();
        this.condOptional = new ArrayList<>();
    }

    /*
     * Constructor
     * 
     * @param usePermission Whether to use permission or not
     * 
     * @param setMoneyCharge Whether to set money to charge when enter the
     * dungeon
     * 
     * @param perPlayerMoney Whether to charge per player money or not
     * 
     * @param moneyToCharge Amount of money to charge when enter the dungeon
     * 
     * @param setItemCharge Whether to set items to charge when enter the dungeon
     * 
     * @param perPlayerItems Whether to charge per player items or not
     * 
     * @param itemsToCharge Items to charge when enter the dungeon
     * 
     * @param condRequired Required conditions to enter the dungeon
     * 
     * @param condOptional Optional conditions to enter the dungeon
     */
    @Deprecated
    public Requirement(boolean usePermission, boolean setMoneyCharge,
            boolean perPlayerMoney, double moneyToCharge,
            boolean setItemCharge, boolean perPlayerItems,
            List<String> itemsToCharge, List<String> condRequired,
            List<String> condOptional) {
        this();

        this.usePermission = usePermission;
        if (setMoneyCharge) {
            this.perPlayerMoney = perPlayerMoney;
            this.moneyToCharge = moneyToCharge;
        }
        if (setItemCharge) {
            this.perPlayerItems = perPlayerItems;
            this.itemsToCharge = itemsToCharge;
        }
        this.condRequired = condRequired;
        this.condOptional = condOptional;
    }

    /*
     * Constructor
     * 
     * @param usePermission Whether to use permission or not
     * 
     * @param perPlayerMoney Whether to charge per player money or not
     * 
     * @param moneyToCharge Amount of money to charge when enter the dungeon
     * 
     * @param perPlayerItems Whether to charge per player items or not
     * 
     * @param itemsToCharge Items to charge when enter the dungeon
     * 
     * @param condRequired Required conditions to enter the dungeon
     * 
     * @param condOptional Optional conditions to enter the dungeon
     */
    public Requirement(boolean usePermission,
            boolean perPlayerMoney, double moneyToCharge,
            boolean perPlayerItems,
            List<String> itemsToCharge, List<String> condRequired,
            List<String> condOptional) {
        this.usePermission = usePermission;
        this.perPlayerMoney = perPlayerMoney;
        this.moneyToCharge = moneyToCharge;
        this.perPlayerItems = perPlayerItems;
        this.itemsToCharge = itemsToCharge;
        this.condRequired = condRequired;
        this.condOptional = condOptional;
    }

    /*
     * Checks permission
     * 
     * @return Boolean
     */
    public boolean hasPermission(Player player, String dungeonName) {
        if (!usePermission) { // Bypass permission check if not using permission
                                  // check
            return true;
        }
        return player.hasPermission("MythicDungeons.Dungeon." + dungeonName)
                || player.hasPermission("MythicDungeons.Bypass.Dungeons.Access")
                || player.hasPermission("MythicDungeons.Admin");
    }

    /*
     * Checks If Player has enough money to enter the dungeon.
     * 
     * @return Boolean
     */
    private boolean hasEnoughMoney(Player player) {
        if (player.hasPermission("MythicDungeons.Bypass.Dungeons.Requirements")
                || player.hasPermission("MythicDungeons.Bypass.Dungeons.Price")) {
            return true;
        }
        return MythicDungeons.econ.getBalance(player) >= moneyToCharge;
    }

    /*
     * Checks if Player has enough items to enter the dungeon.
     * 
     * @return Boolean
     */
    private boolean hasEnoughItems(Player player) {
        if (player.hasPermission("MythicDungeons.Bypass.Dungeons.Requirements")
                || player.hasPermission("MythicDungeons.Bypass.Dungeons.Price")) {
            return true;
        }
        for (String itemString : itemsToCharge) {
            ItemStack stack = ItemParser.fromString(itemString);
            if (!player.getInventory().containsAtLeast(stack, stack.getAmount())) {
                return false;
            }
        }
        return true;
    }

    /*
     * Checks if condition is fulfilled
     * 
     * @return Boolean
     */
    private boolean fulfillCondition(Player player, String condition) {
        if (player.hasPermission("MythicDungeons.Bypass.Dungeons.Requirements")
                || player.hasPermission("MythicDungeons.Bypass.Dungeons.Conditions")) {
            return true;
        }
        return Boolean.parseBoolean(PlaceholderAPISupport.parse(player, condition));
    }

    /*
     * Checks whether player(s) can enter the dungeon
     * 
     * @return Boolean
     */
    public boolean canStart(Player player, Player... players) {
        // Checks conditions
        // - Every required condition must be fulfilled
        // - If there are optional conditions, at least one of them must be
        // fulfilled
        // - A condition ending with "true" is checked for the other players as well
        String name;
        boolean andOthers;
        // Required
        for (String condition : condRequired) {
            String[] parts = condition.split("\\s+");
            name = parts[0];
            andOthers = Boolean.parseBoolean(parts[parts.length - 1]);
            // Self fulfilled?
            if (!fulfillCondition(player, name)) {
                return false;
            }
            // Other's fulfilled as well if and others is true
            if (!andOthers) {
                continue;
            }
            for (Player p : players) {
                if (!fulfillCondition(p, name)) {
                    return false;
                }
            }
        }
        // Optional
        boolean optional = false;
        if (condOptional.isEmpty()) {
            optional = true;
        } else {
            for (String condition : condOptional) {
                String[] parts = condition.split("\\s+");
                name = parts[0];
                andOthers = Boolean.parseBoolean(parts[parts.length - 1]);
                // Self fulfilled?
                if (!fulfillCondition(player, name)) {
                    continue;
                }
                // Other's fulfilled as well if and others is true
                boolean othersFulfilled = true;
                for (Player p : players) {
                    if (andOthers && !fulfillCondition(p, name)) {
                        othersFulfilled = false;
                    }
                }
                if (othersFulfilled) {
                    optional = true;
                }
            }
        }
        if (!optional) {
            return false;
        }

        // Checks money
        if (!hasEnoughMoney(player)) {
            return false;
        }

        // Checks items
        if (!hasEnoughItems(player)) {
            return false;
        }

        // Checks players
        for (Player p : players) {
            if (!canPayPerPlayer(p)) {
                return false;
            }
        }
        return true;
    }

    /*
     * Checks whether a player other than the one who starts can pay the per-player parts
     */
    public boolean canPayPerPlayer(Player player) {
        return (!isPerPlayerMoney() || hasEnoughMoney(player)) && (!isPerPlayerItems() || hasEnoughItems(player));
    }

    /*
     * Charges money and items of this requirement
     */
    public void charge(Player player, Player... players) {
        chargeMoney(player);
        chargeItems(player);
        // Charge players if per player money or items is true
        for (Player p : players) {
            chargePerPlayer(p);
        }
    }

    /*
     * Charges the per-player parts (money, items) of this requirement
     */
    public void chargePerPlayer(Player player) {
        if (isPerPlayerMoney()) {
            chargeMoney(player);
        }
        if (isPerPlayerItems()) {
            chargeItems(player);
        }
    }

    /*
     * Charges a player for money
     */
    private void chargeMoney(Player player) {
        if (player.hasPermission("MythicDungeons.Bypass.Dungeons.Requirements")
                || player.hasPermission("MythicDungeons.Bypass.Dungeons.Price")) {
            return;
        }
        MythicDungeons.econ.withdrawPlayer(player, moneyToCharge);
    }

    /*
     * Charges a player for items
     */
    private void chargeItems(Player player) {
        if (player.hasPermission("MythicDungeons.Bypass.Dungeons.Requirements")
                || player.hasPermission("MythicDungeons.Bypass.Dungeons.Price")) {
            return;
        }
        for (String itemString : itemsToCharge) {
            ItemStack stack = ItemParser.fromString(itemString);
            player.getInventory().removeItem(stack);
        }
    }

    /*
     * Refunds money of this requirement
     */
    public void refundMoney(Player player) {
        if (player.hasPermission("MythicDungeons.Bypass.Dungeons.Requirements")
                || player.hasPermission("MythicDungeons.Bypass.Dungeons.Price")) {
            return;
        }
        MythicDungeons.econ.depositPlayer(player, moneyToCharge);
    }

    /*
     * Refunds items of this requirement
     */
    public void refundItems(Player player) {
        if (player.hasPermission("MythicDungeons.Bypass.Dungeons.Requirements")
                || player.hasPermission("MythicDungeons.Bypass.Dungeons.Price")) {
            return;
        }
        for (String itemString : itemsToCharge) {
            ItemStack stack = ItemParser.fromString(itemString);
            player.getInventory().addItem(stack);
        }
    }

    /*
     * Refunds the per-player parts (money, items) of this requirement
     */
    public void refundPerPlayer(Player player) {
        if (isPerPlayerMoney()) {
            refundMoney(player);
        }
        if (isPerPlayerItems()) {
            refundItems(player);
        }
    }

    /**
     * @return Whether using permission
     */
    public boolean isUsePermission() {
        return usePermission;
    }

    /**
     * @param usePermission Whether using permission or not
     */
    public void setUsePermission(boolean usePermission) {
        this.usePermission = usePermission;
    }

    /**
     * @return Whether charging per player money or not
     */
    public boolean isPerPlayerMoney() {
        return perPlayerMoney;
    }

    /**
     * @param perPlayerMoney Whether to charge per player money or not
     */
    public void setPerPlayerMoney(boolean perPlayerMoney) {
        this.perPlayerMoney = perPlayerMoney;
    }

    /**
     * @return Amount of money to charge
     */
    public double getMoneyToCharge() {
        return moneyToCharge;
    }

    /**
     * @param moneyToCharge Amount of money to charge
     */
    public void setMoneyToCharge(double moneyToCharge) {
        this.moneyToCharge = moneyToCharge;
    }

    /**
     * @return Whether charging per player items or not
     */
    public boolean isPerPlayerItems() {
        return perPlayerItems;
    }

    /**
     * @param perPlayerItems Whether to charge per player items or not
     */
    public void setPerPlayerItems(boolean perPlayerItems) {
        this.perPlayerItems = perPlayerItems;
    }

    /**
     * @return Items to charge
     */
    public List<String> getItemsToCharge() {
        return itemsToCharge;
    }

    /**
     * @param itemsToCharge Items to charge
     */
    public void setItemsToCharge(List<String> itemsToCharge) {
        this.itemsToCharge = itemsToCharge;
    }

    /**
     * @return Required conditions
     */
    public List<String> getRequiredConditions() {
        return condRequired;
    }

    /**
     * @param condRequired Required conditions
     */
    public void setRequiredConditions(List<String> condRequired) {
        this.condRequired = condRequired;
    }

    /**
     * @return Optional conditions
     */
    public List<String> getOptionalConditions() {
        return condOptional;
    }

    /**
     * @param condOptional Optional conditions
     */
    public void setOptionalConditions(List<String> condOptional) {
        this.condOptional = condOptional;
    }
}
