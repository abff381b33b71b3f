/*
 * Holds penalties by death count. Two TreeMaps map a death number to item strings and to a money
 * amount, and perPlayer tells whether deaths count per player or for the team. The level getters
 * return null for a number with no entry: with only level 3 set, getMoneyToDeduct(2) is null.
 */
package to.gallalix.factorycraft.mythicdungeons.dungeons;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/*
 * What a death costs: at death number <level>, these items or this money, per player or for the team
 */
public class DeathPenalty {
    private boolean perPlayer;
    private TreeMap<Integer, List<String>> itemsToDeduct;
    private TreeMap<Integer, Double> moneyToDeduct;

    public DeathPenalty() {
        this(false, new TreeMap<>(), new TreeMap<>());
    }

    public DeathPenalty(boolean perPlayer, TreeMap<Integer, List<String>> itemsToDeduct, TreeMap<Integer, Double> moneyToDeduct) {
        this.perPlayer = perPlayer;
        this.itemsToDeduct = itemsToDeduct;
        this.moneyToDeduct = moneyToDeduct;
    }

    public boolean isPerPlayer() {
        return perPlayer;
    }

    public void setPerPlayer(boolean perPlayer) {
        this.perPlayer = perPlayer;
    }

    public Map<Integer, List<String>> getItemsToDeduct() {
        return itemsToDeduct;
    }

    public List<String> getItemsToDeduct(int level) {
        return itemsToDeduct.get(level);
    }

    public TreeMap<Integer, Double> getMoneyToDeduct() {
        return moneyToDeduct;
    }

    public Double getMoneyToDeduct(int level) {
        return moneyToDeduct.get(level);
    }

    public void addMoneyToDeduct(int level, double money) {
        // Replaces any amount already set for that level.
        moneyToDeduct.put(level, money);
    }
}
