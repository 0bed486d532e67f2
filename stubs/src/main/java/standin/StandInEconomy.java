/* Stand-in for the host, a Minecraft server with Vault and an economy plug-in, not the real one. */
package standin;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

/** What an economy plug-in registers with Vault: balances by player name, starting at 0. */
public class StandInEconomy implements Economy {
	private final Map<String, Double> balances = new HashMap<String, Double>();

	public double getBalance(String playerName) {
		Double balance = balances.get(playerName);
		return balance == null ? 0 : balance;
	}

	public void setBalance(String playerName, double balance) {
		balances.put(playerName, balance);
	}

	/** Refuses to take more than the player has. */
	public EconomyResponse withdrawPlayer(String playerName, double amount) {
		double balance = getBalance(playerName);
		if (balance < amount) {
			return new EconomyResponse(0, balance, "Insufficient funds");
		}
		setBalance(playerName, balance - amount);
		return new EconomyResponse(amount, balance - amount, null);
	}

	public EconomyResponse depositPlayer(String playerName, double amount) {
		setBalance(playerName, getBalance(playerName) + amount);
		return new EconomyResponse(amount, getBalance(playerName), null);
	}
}
