// Stand-in for Vault's economy (net.milkbowl.vault.economy.EconomyResponse): what a deposit or withdrawal returns;
// the plug-ins read nothing of it.
package net.milkbowl.vault.economy;

public class EconomyResponse {
	public enum ResponseType {
		SUCCESS
	}

	public EconomyResponse(double amount, double balance, ResponseType type, String errorMessage) {
	}
}
