/*
 * Edits one ItemStack through chained calls, each returning the builder, and toItemStack() hands
 * out the result. Most edits fetch the item meta, change it and write it back with setItemMeta,
 * because the fetched meta is a copy. Names and lore given as text have & colour codes translated
 * to section-sign codes.
 */
package to.gallalix.factorycraft.mythicdungeons.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemBuilder {

    private ItemStack stack;

    public ItemBuilder(ItemStack stack) {
        this.stack = stack.clone(); //Don't modify the input stack, just a safety net.
    }

    public ItemBuilder(Material material) {
        this(material, 1); //Default stack size of 1
    }

    public ItemBuilder(Material material, int size) {
        stack = new ItemStack(material, size);
    }

    public ItemBuilder setName(String name) {
        ItemMeta meta = stack.getItemMeta();
        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));
        stack.setItemMeta(meta);
        return this;
    }

    public ItemBuilder setAmount(int amount) {
        stack.setAmount(amount);
        return this;
    }

    /**
     * Translates the caller's array in place before wrapping it, so the passed array ends up
     * holding the translated strings.
     */
    public ItemBuilder setLore(String... lore) {
        ItemMeta meta = stack.getItemMeta();
        for (int i = 0; i < lore.length; i++)
            lore[i] = ChatColor.translateAlternateColorCodes('&', lore[i]);
        meta.setLore(Arrays.asList(lore));
        stack.setItemMeta(meta);
        return this;
    }

    /**
     * The list must be mutable, since its entries are replaced in place, and the caller sees the
     * translated text afterwards.
     */
    public ItemBuilder setLore(List<String> lore) {
        ItemMeta meta = stack.getItemMeta();
        for (int i = 0; i < lore.size(); i++)
            lore.set(i, ChatColor.translateAlternateColorCodes('&', lore.get(i)));
        meta.setLore(lore);
        stack.setItemMeta(meta);
        return this;
    }

    /**
     * Stored lore already holds translated codes, so line must use section signs, not &; only the
     * first match is removed.
     */
    public ItemBuilder removeLoreLine(String line) {
        ItemMeta meta = stack.getItemMeta();
        if (!meta.hasLore()) return this;
        List<String> lore = new ArrayList<>(meta.getLore());
        if (!lore.contains(line)) return this;
        lore.remove(line);
        meta.setLore(lore);
        stack.setItemMeta(meta);
        return this;
    }

    /**
     * Out-of-range indexes and items without lore leave the item unchanged.
     */
    public ItemBuilder removeLoreLine(int index) {
        ItemMeta meta = stack.getItemMeta();
        if (!meta.hasLore()) return this;
        List<String> lore = new ArrayList<>(meta.getLore());
        if (index < 0 || index >= lore.size()) return this;
        lore.remove(index);
        meta.setLore(lore);
        stack.setItemMeta(meta);
        return this;
    }

    public ItemBuilder addLoreLine(String line) {
        addLoreLines(line);
        return this;
    }

    /**
     * Starts from a copy of the existing lore, or an empty list, and appends each translated line
     * at the end.
     */
    public ItemBuilder addLoreLines(String... lines) {
        ItemMeta meta = stack.getItemMeta();
        List<String> lore = new ArrayList<>();
        if (meta.hasLore()) lore = new ArrayList<>(meta.getLore());
        for (String line : lines)
            lore.add(ChatColor.translateAlternateColorCodes('&', line));
        meta.setLore(lore);
        stack.setItemMeta(meta);
        return this;
    }

    public ItemBuilder addLoreLine(int pos, String line) {
        ItemMeta meta = stack.getItemMeta();
        List<String> lore = new ArrayList<>();
        if (meta.hasLore()) lore = new ArrayList<>(meta.getLore());
        // pos is not range-checked here, so it must lie between 0 and the current lore size.
        lore.add(pos, ChatColor.translateAlternateColorCodes('&', line));
        meta.setLore(lore);
        stack.setItemMeta(meta);
        return this;
    }

    public ItemBuilder setDamage(int damage) {
        ItemMeta meta = stack.getItemMeta();
        // Meta that is not Damageable keeps its durability, but it is still written back.
        if (meta instanceof Damageable) {
            ((Damageable) meta).setDamage(damage);
        }
        stack.setItemMeta(meta);
        return this;
    }

    public ItemBuilder removeEnchantment(Enchantment ench) {
        stack.removeEnchantment(ench);
        return this;
    }

    public ItemBuilder addEnchant(Enchantment ench, int level) {
        ItemMeta meta = stack.getItemMeta();
        // The true flag lets the level exceed the enchantment's normal maximum.
        meta.addEnchant(ench, level, true);
        stack.setItemMeta(meta);
        return this;
    }

    /**
     * Goes through the stack's checked enchant method; addUnsafeEnchantment skips that check.
     */
    public ItemBuilder addEnchantments(Map<Enchantment, Integer> enchantments) {
        stack.addEnchantments(enchantments);
        return this;
    }

    public ItemBuilder addUnsafeEnchantment(Enchantment ench, int level) {
        stack.addUnsafeEnchantment(ench, level);
        return this;
    }

    //Just an easy way to make something look enchanted
    public ItemBuilder setGlow(boolean bool) {
        ItemMeta meta = stack.getItemMeta();
        if (bool) {
            // A level-1 Protection enchant hidden by HIDE_ENCHANTS gives the glint without enchant
            // text; turning glow off also removes a real Protection enchant.
            meta.addEnchant(Enchantment.PROTECTION_ENVIRONMENTAL, 1, true);
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        } else {
            meta.removeEnchant(Enchantment.PROTECTION_ENVIRONMENTAL);
            meta.removeItemFlags(ItemFlag.HIDE_ENCHANTS);
        }
        stack.setItemMeta(meta);
        return this;
    }

    public ItemBuilder addItemFlag(ItemFlag... flags) {
        ItemMeta meta = stack.getItemMeta();
        meta.addItemFlags(flags);
        stack.setItemMeta(meta);
        return this;
    }

    public ItemBuilder removeItemFlag(ItemFlag... flags) {
        ItemMeta meta = stack.getItemMeta();
        meta.removeItemFlags(flags);
        stack.setItemMeta(meta);
        return this;
    }

    public ItemBuilder setSkullOwner(String name) {
        // The lookup runs on the common pool, but join() blocks until it ends, so the owner is set
        // when this returns; the item's meta must be SkullMeta or the cast throws.
        return CompletableFuture.supplyAsync(() -> {
            SkullMeta meta = (SkullMeta) stack.getItemMeta();
            meta.setOwningPlayer(Bukkit.getServer().getOfflinePlayer(name));
            stack.setItemMeta(meta);
            return this;
        }).join();
    }

    public ItemBuilder setSkullOwner(UUID uuid) {
        return CompletableFuture.supplyAsync(() -> {
            SkullMeta meta = (SkullMeta) stack.getItemMeta();
            meta.setOwningPlayer(Bukkit.getServer().getOfflinePlayer(uuid));
            stack.setItemMeta(meta);
            return this;
        }).join();
    }

    public ItemBuilder removeCustomModelData() {
        ItemMeta meta = stack.getItemMeta();
        // Passing null clears the custom model data.
        meta.setCustomModelData(null);
        stack.setItemMeta(meta);
        return this;
    }

    public ItemBuilder setCustomModelData(int data) {
        ItemMeta meta = stack.getItemMeta();
        meta.setCustomModelData(data);
        stack.setItemMeta(meta);
        return this;
    }

    public ItemBuilder setUnbreakable(boolean unbreakable) {
        ItemMeta meta = stack.getItemMeta();
        meta.setUnbreakable(unbreakable);
        stack.setItemMeta(meta);
        return this;
    }

    public ItemBuilder setDyeColor(Material dye) {
        // Replaces the material outright; nothing checks that it is a dyed variant.
        stack.setType(dye);
        return this;
    }

    public ItemBuilder replace(String target, String replace) {
        // Only the replacement is colour-translated; target is matched against stored text that
        // already holds section-sign codes.
        replace = ChatColor.translateAlternateColorCodes('&', replace);

        ItemMeta meta = stack.getItemMeta();
        // Applies the same substitution to the name and each lore line, e.g. replace("%n", "&a5")
        // turns "Kills: %n" into "Kills: §a5".
        meta.setDisplayName(meta.getDisplayName().replace(target, replace));
        if (meta.hasLore()) {
            List<String> lore = new ArrayList<>(meta.getLore());
            for (int a = 0; a < meta.getLore().size(); a++) {
                lore.set(a, lore.get(a).replace(target, replace));
            }
            meta.setLore(lore);
        }
        stack.setItemMeta(meta);
        return this;
    }

    public ItemStack toItemStack() {
        // Returns the held stack itself, so later builder calls still change it; clone() gives an
        // independent copy.
        return stack;
    }

    @Override
    public ItemBuilder clone() {
        // The constructor clones the stack, so edits to the copy leave this builder untouched.
        return new ItemBuilder(stack);
    }
}
