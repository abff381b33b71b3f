/*
 * Keeps a map from effect names to particle definitions read from effects.yml in the plugin's data
 * folder, and resolves a name to its definition. load clears the map and then refills it, so
 * calling load again reloads the file. Until load runs, resolve returns every input unchanged.
 */
package to.gallalix.factorycraft.mythicdungeons.effects;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.configuration.file.YamlConfiguration;

import to.gallalix.factorycraft.mythicdungeons.MythicDungeons;

/*
 * Named particle effects from effects.yml ("Effects: {name: 'PARTICLE [amount]'}"); a highlight's effect is a name
 * from there or a definition itself
 */
public class EffectManager {
    private final MythicDungeons plugin;
    private final Map<String, String> effects = new ConcurrentHashMap<>();

    public EffectManager(MythicDungeons plugin) {
        this.plugin = plugin;
    }

    public void load() {
        effects.clear();
        File file = new File(plugin.getDataFolder(), "effects.yml");
        // Without the file, the map stays empty after the clear and every name resolves to itself.
        if (!file.exists())
            return;
        YamlConfiguration conf = YamlConfiguration.loadConfiguration(file);
        if (conf.isConfigurationSection("Effects"))
            for (String name : conf.getConfigurationSection("Effects").getKeys(false))
                effects.put(name, conf.getString("Effects." + name));
    }

    public String resolve(String effect) {
        // An unknown name comes back as it is, so a definition such as "FLAME 5" passes straight
        // through when no effect has that name.
        return effects.getOrDefault(effect, effect);
    }
}
