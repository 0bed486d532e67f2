/* Stand-in for the Vault API, not the real one: only what VShop and the stand-in server call. */
package net.milkbowl.vault.economy;

/** The economy service that an economy plug-in registers with Vault; balances by player name. */
public interface Economy {
	double getBalance(String playerName);

	EconomyResponse withdrawPlayer(String playerName, double amount);

	EconomyResponse depositPlayer(String playerName, double amount);
}
