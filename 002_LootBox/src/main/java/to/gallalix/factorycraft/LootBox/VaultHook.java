/*
 * Looks up the economy provider registered with the server's services manager and keeps it
 * statically for getEconomy; HookIntoVault returns false when no provider is registered, leaving
 * the field null.
 */
package to.gallalix.factorycraft.LootBox;

import org.bukkit.Bukkit;
import org.bukkit.plugin.RegisteredServiceProvider;

import net.milkbowl.vault.economy.Economy;

/**
 * Hook into Vault's economy
 */
public class VaultHook {
    private static Economy economy = null;

    public static boolean HookIntoVault() {
        RegisteredServiceProvider<Economy> rsp = Bukkit.getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        economy = rsp.getProvider();
        return economy != null;
    }

    public static Economy getEconomy() {
        return economy;
    }
}
