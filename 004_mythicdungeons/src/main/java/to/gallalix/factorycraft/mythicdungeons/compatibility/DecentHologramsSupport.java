/*
 * Adapts DecentHolograms to IHologram. createHologram reuses a DecentHolograms hologram already
 * registered under "<name>_<owner>", or creates one at the location. It then makes the hologram
 * invisible by default, wraps it in Decent and records the wrapper in a map under the same key.
 * getHologram reads only that map, so it finds only holograms made through createHologram. Each
 * wrapper's show, hide and update act on its owner only while the owner is online.
 */
package to.gallalix.factorycraft.mythicdungeons.compatibility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;

import eu.decentsoftware.holograms.api.DHAPI;
import eu.decentsoftware.holograms.api.holograms.Hologram;
import to.gallalix.factorycraft.mythicdungeons.utils.JsonConfig;

/*
 * Holograms of DecentHolograms, named "<name>_<owner>", hidden by default and shown to their owner only; a line
 * written as an item ("{material=..;..}") becomes an icon line
 */
public class DecentHologramsSupport implements HologramProvider {
    private final Map<String, IHologram> holograms = new ConcurrentHashMap<>();

    @Override
    public IHologram createHologram(String name, UUID owner, Location location) {
        String key = name + "_" + owner;
        // A hologram that already exists under the key keeps its own location; the location
        // argument matters only when a new one is created.
        Hologram hologram = DHAPI.getHologram(key) != null ? DHAPI.getHologram(key) : DHAPI.createHologram(key, location);
        // Hidden by default, so only players added later through setShowPlayer see it.
        hologram.setDefaultVisibleState(false);
        IHologram made = new Decent(key, hologram, owner);
        holograms.put(key, made);
        return made;
    }

    @Override
    public IHologram getHologram(String name, UUID owner) {
        return holograms.get(name + "_" + owner);
    }

    private class Decent implements IHologram {
        private final String key;
        private final Hologram hologram;
        private final UUID owner;

        Decent(String key, Hologram hologram, UUID owner) {
            this.key = key;
            this.hologram = hologram;
            this.owner = owner;
        }

        @Override
        public void show() {
            Player player = Bukkit.getPlayer(owner);
            if (player != null) {
                hologram.setShowPlayer(player);
                // Shows the page the player was last on.
                hologram.show(player, hologram.getPlayerPage(player));
            }
        }

        @Override
        public void hide() {
            Player player = Bukkit.getPlayer(owner);
            if (player != null) {
                hologram.removeShowPlayer(player);
                hologram.hide(player);
            }
        }

        @Override
        public void setLines(List<String> lines) {
            List<String> shown = new ArrayList<>();
            for (String line : lines) {
                if (line.startsWith("{") && line.endsWith("}")) {
                    // A line such as {material=diamond_sword} becomes "#ICON: DIAMOND_SWORD".
                    // Without a material the line falls back to STONE, and other keys are ignored.
                    shown.add("#ICON: " + new JsonConfig(line).getString("material", "STONE").toUpperCase());
                } else {
                    // Other lines get their & color codes translated, so "&aGo" becomes a green
                    // "Go".
                    shown.add(ChatColor.translateAlternateColorCodes('&', line));
                }
            }
            DHAPI.setHologramLines(hologram, shown);
            Player player = Bukkit.getPlayer(owner);
            // The changed lines are sent to the owner only when the owner is online.
            if (player != null) {
                hologram.update(player);
            }
        }

        @Override
        public void move(Location location) {
            DHAPI.moveHologram(hologram, location);
        }

        @Override
        public void remove() {
            // Removes the hologram from DecentHolograms by key, then from this provider's map, so
            // getHologram returns null for it afterwards.
            DHAPI.removeHologram(key);
            holograms.remove(key);
        }
    }
}
