// Stand-in for the game server's configuration API (org.bukkit.configuration.MemoryConfiguration): the root
// section, with its default configuration and options.
package org.bukkit.configuration;

import org.bukkit.configuration.file.FileConfigurationOptions;

public class MemoryConfiguration extends MemorySection {
	private MemoryConfiguration defaults;
	private final FileConfigurationOptions options = new FileConfigurationOptions();

	public void setDefaults(MemoryConfiguration defaults) {
		this.defaults = defaults;
	}

	public MemoryConfiguration getDefaults() {
		return defaults;
	}

	public FileConfigurationOptions options() {
		return options;
	}
}
