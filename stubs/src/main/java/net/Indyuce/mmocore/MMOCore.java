// Stand-in for MMOCore's main class (net.Indyuce.mmocore.MMOCore): the plug-in, with its party module.
package net.Indyuce.mmocore;

import org.bukkit.plugin.java.JavaPlugin;

import net.Indyuce.mmocore.party.provided.MMOCorePartyModule;

public class MMOCore extends JavaPlugin {
	public static MMOCore plugin;
	public final MMOCorePartyModule partyModule = new MMOCorePartyModule();

	public MMOCore() {
		plugin = this;
	}
}
