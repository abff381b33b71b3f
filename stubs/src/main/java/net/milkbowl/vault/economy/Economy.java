// Stand-in for Vault's economy (net.milkbowl.vault.economy.Economy): a plain balance book, one balance per player
// (none yet is 0); the console sets a balance with `money NAME amount`.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.OfflinePlayer;

public class Economy {
	private final Map<UUID, Double> balances = new HashMap<>();

	public double getBalance(OfflinePlayer player) {
		return balances.getOrDefault(player.getUniqueId(), 0.0);
	}

	public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
		return depositPlayer(player, -amount);
	}

	public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
		balances.put(player.getUniqueId(), getBalance(player) + amount);
		return new EconomyResponse(Math.abs(amount), getBalance(player), EconomyResponse.ResponseType.SUCCESS, null);
	}
}
