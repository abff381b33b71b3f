/*
 * Picks random loot in two stages: a weighted draw chooses one sub-table, then that sub-table
 * picks a random number of distinct item strings and turns each into an item stack. Sub-tables sit
 * end to end on a number line in list order, each covering as many integers as its weight, so a
 * sub-table with twice the weight of another is chosen twice as often. Item strings carry up to
 * three arguments read through JsonConfig: how many copies go into the selection pool, and the
 * lower and upper bounds of an amount multiplier.
 */
package to.gallalix.factorycraft.mythicdungeons.dungeons;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;

import to.gallalix.factorycraft.mythicdungeons.utils.ItemParser;
import to.gallalix.factorycraft.mythicdungeons.utils.JsonConfig;

public class LootTable {
    private String id;

    /**
     * List order fixes each sub-table's slice of the weight range, so reordering changes which
     * draw values hit which sub-table but not the odds.
     */
    private List<SubTable> subTables;

    public LootTable(String id, List<SubTable> subTables) {
        this.id = id;
        this.subTables = subTables;
    }

    public int getTotalWeight() {
        int total = 0;
        for (LootTable.SubTable table : subTables) {
            total += table.getWeight();
        }
        return total;
    }

    /**
     * Returns an integer from 0 up to bound minus one; for a bound of 0 or 1 it is always 0.
     */
    public int drawWeight(int bound) {
        return (int) (Math.random() * bound);
    }

    /**
     * Adds up weights in list order until it reaches the given id and returns the half-open range
     * [start, end) that id covers; with weights 3 and 5, the second sub-table gets [3, 8). Only
     * the first sub-table with a matching id counts, and an empty list leaves the result at {-1,
     * 0}.
     */
    public int[] getWeightRange(String subTableId) {
        int[] range = new int[] { -1, 0 };
        for (LootTable.SubTable table : subTables) {
            range[0] = range[1];
            range[1] += table.getWeight();
            if (table.getId().equals(subTableId)) {
                break;
            }
        }
        return range;
    }

    /**
     * Draws a number below the total weight and returns the first sub-table whose range holds it;
     * with weights 3 and 5, a draw of 5 picks the second. Returns null when no range matches, as
     * with no sub-tables.
     */
    public LootTable.SubTable drawSubTable() {
        int drawWeight = drawWeight(getTotalWeight());
        for (LootTable.SubTable table : subTables) {
            if (drawWeight >= getWeightRange(table.getId())[0]
                    && drawWeight < getWeightRange(table.getId())[1]) {
                return table;
            }
        }
        return null;
    }

    public List<ItemStack> getDrawnItems() {
        return drawSubTable().getDrawnItems();
    }

    /**
     * @return The id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id
     *            The id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return The subTables
     */
    public List<SubTable> getSubTables() {
        return subTables;
    }

    /**
     * @param subTables
     *            The subTables to set
     */
    public void setSubTables(List<SubTable> subTables) {
        this.subTables = subTables;
    }

    public static class SubTable {
        private String id;
        private int weight;
        private int minItems;
        private int maxItems;
        private List<String> items;

        public SubTable(String id, int weight, int minItems, int maxItems, List<String> items) {
            this.id = id;
            this.weight = weight;
            this.minItems = minItems;
            this.maxItems = maxItems;
            this.items = items;
        }

        /**
         * Fixes the draw count at the number of listed strings.
         */
        public SubTable(String id, int weight, List<String> items) {
            this.id = id;
            this.weight = weight;
            this.minItems = items.size();
            this.maxItems = items.size();
            this.items = items;
        }

        public List<ItemStack> getDrawnItems() {
            List<ItemStack> drawn = new ArrayList<>();
            List<String> pool = new ArrayList<>();
            // Add each item string to the pool as many times as its first argument says (default 1)
            for (String itemString : items) {
                int copies = 1;
                JsonConfig config = new JsonConfig(itemString);
                if (config.args().length >= 1) {
                    copies = Integer.parseInt(config.args()[0]);
                }
                for (int copy = 0; copy < copies; copy++) {
                    pool.add(itemString);
                }
            }
            // Pick items randomly
            int count = minItems + (int) (Math.random() * (maxItems - minItems + 1));
            if (count > items.size()) {
                count = items.size();
            }
            for (int index = 0; index < count && !pool.isEmpty(); index++) {
                String s = pool.get((int) (Math.random() * pool.size()));
                // Removes every copy of the picked string, so each string is drawn at most once
                // and extra copies only raise its odds on each pick.
                pool.removeIf(other -> other.equals(s));
                // Roll the amount multiplier
                int minAmount = 1;
                int maxAmount = 1;
                JsonConfig config = new JsonConfig(s);
                if (config.args().length >= 2) {
                    minAmount = maxAmount = Integer.parseInt(config.args()[1]);
                }
                if (config.args().length >= 3) {
                    maxAmount = Integer.parseInt(config.args()[2]);
                }
                // With a second argument of 2 and a third of 4, the multiplier is 2, 3 or 4; it
                // scales the amount that ItemParser gave the stack.
                int amount = minAmount + (int) (Math.random() * (maxAmount - minAmount + 1));
                // Add to drawn
                ItemStack stack = ItemParser.fromString(s);
                stack.setAmount(stack.getAmount() * amount);
                drawn.add(stack);
            }
            return drawn;
        }

        /**
         * @return The id
         */
        public String getId() {
            return id;
        }

        /**
         * @param id
         *            The id to set
         */
        public void setId(String id) {
            this.id = id;
        }

        /**
         * @return The weight
         */
        public int getWeight() {
            return weight;
        }

        /**
         * @param weight
         *            The weight to set
         */
        public void setWeight(int weight) {
            this.weight = weight;
        }

        /**
         * @return The minItems
         */
        public int getMinItems() {
            return minItems;
        }

        /**
         * @param minItems
         *            The minItems to set
         */
        public void setMinItems(int minItems) {
            this.minItems = minItems;
        }

        /**
         * @return The maxItems
         */
        public int getMaxItems() {
            return maxItems;
        }

        /**
         * @param maxItems
         *            The maxItems to set
         */
        public void setMaxItems(int maxItems) {
            this.maxItems = maxItems;
        }

        /**
         * @return The items
         */
        public List<String> getItems() {
            return items;
        }

        /**
         * @param items
         *            The items to set
         */
        public void setItems(List<String> items) {
            this.items = items;
        }
    }
}
