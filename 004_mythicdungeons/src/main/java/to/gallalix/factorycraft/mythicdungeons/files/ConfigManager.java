/*
 * Static readers for the values of config.yml, each with a default that is used when the key is
 * missing. Every hook defaults to on, while bungee mode defaults to off and the debug level to 0.
 */
package to.gallalix.factorycraft.mythicdungeons.files;

import org.bukkit.configuration.file.FileConfiguration;

import to.gallalix.factorycraft.mythicdungeons.MythicDungeons;

/*
 * The values of config.yml
 */
public class ConfigManager {
    private static FileConfiguration config() {
        // No value is cached here, so each call sees whatever configuration the plugin holds at
        // that moment, including after a reload.
        return MythicDungeons.inst().getConfig();
    }

    public static String getLanguage() {
        return config().getString("Language", "en_US");
    }

    public static int getDebugLevel() {
        return config().getInt("Debug", 0);
    }

    public static boolean isBungeeMode() {
        return config().getBoolean("BungeeMode", false);
    }

    public static int getInviteExpiration() {
        // Defaults to 60 when Rooms.InviteExpiration is absent.
        return config().getInt("Rooms.InviteExpiration", 60);
    }

    public static boolean isHookMMOItems() {
        return config().getBoolean("Hooks.MMOItems", true);
    }

    public static boolean isHookMythicMobs() {
        return config().getBoolean("Hooks.MythicMobs", true);
    }

    public static boolean isHookItemsAdder() {
        return config().getBoolean("Hooks.ItemsAdder", true);
    }

    public static boolean isHookEcoItems() {
        return config().getBoolean("Hooks.EcoItems", true);
    }

    public static boolean isHookEcoArmor() {
        return config().getBoolean("Hooks.EcoArmor", true);
    }

    public static boolean isHookTalismans() {
        return config().getBoolean("Hooks.Talismans", true);
    }

    public static boolean isHookMythicDrops() {
        return config().getBoolean("Hooks.MythicDrops", true);
    }
}
