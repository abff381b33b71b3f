/*
 * Wraps PlaceholderAPI so callers need not check for it. Every overload ends in
 * parse(OfflinePlayer, String), which returns the text unchanged when PlaceholderAPI is not
 * enabled or the text is null.
 */
package to.gallalix.factorycraft.mythicdungeons.compatibility;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

import me.clip.placeholderapi.PlaceholderAPI;

/*
 * Placeholders through PlaceholderAPI; the text unchanged when it is absent
 */
public class PlaceholderAPISupport {
    private static boolean enabled() {
        // Checked on each call, so enabling or disabling PlaceholderAPI later changes the result
        // straight away.
        return Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI");
    }

    public static String parse(OfflinePlayer player, String text) {
        return enabled() && text != null ? PlaceholderAPI.setPlaceholders(player, text) : text;
    }

    public static String parse(Player player, String text) {
        return parse((OfflinePlayer) player, text);
    }

    public static String parse(UUID uuid, String text) {
        return parse(Bukkit.getOfflinePlayer(uuid), text);
    }

    public static String parse(String text) {
        return parse((OfflinePlayer) null, text);
    }

    public static String[] parse(String[] texts) {
        // Fills a new array of the same length; each element is parsed with no player.
        String[] parsed = new String[texts.length];
        for (int i = 0; i < texts.length; i++) {
            parsed[i] = parse(texts[i]);
        }
        return parsed;
    }
}
