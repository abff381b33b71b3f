package to.gallalix.factorycraft.mythicdungeons;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.bukkit.plugin.java.PluginClassLoader;

/*
 * Lays the test data into a server folder before the plug-in starts: the groups of src/test/resources/groups, the
 * loot table "common" and a config.yml
 */
final class SampleGroups {
	// a server without the item plug-ins: item strings are vanilla ones
	static final String NO_ITEM_HOOKS = "Hooks: {MMOItems: false, MythicMobs: false, ItemsAdder: false, EcoItems: false, "
			+ "EcoArmor: false, Talismans: false, MythicDrops: false}\n";

	private SampleGroups() {
	}

	/** The data folder of the plug-in, with the loot table "common" and, when given, its config.yml. */
	static Path data(Path dir, String config) throws IOException {
		Path data = dir.resolve("plugins/MythicDungeons");
		Files.createDirectories(data.resolve("loottables"));
		Files.writeString(data.resolve("loottables/common.yml"), "common:\n  basic:\n    Items: ['{type=DIAMOND}']\n");
		if (config != null) {
			Files.writeString(data.resolve("config.yml"), config);
		}
		PluginClassLoader.shareTestClasses = true;
		return data;
	}

	static void copy(Path from, Path into) throws IOException {
		try (Stream<Path> files = Files.walk(from)) {
			List<Path> all = files.collect(Collectors.toList());
			for (Path p : all) {
				Path to = into.resolve(from.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(to);
				} else {
					Files.copy(p, to);
				}
			}
		}
	}
}
