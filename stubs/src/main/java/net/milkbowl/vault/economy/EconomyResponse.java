/* Stand-in for the Vault API, not the real one: only what VShop and the stand-in server call. */
package net.milkbowl.vault.economy;

/** The outcome of a withdrawal or deposit: the amount, the balance after it, and an error or null. */
public class EconomyResponse {
	public final double amount;
	public final double balance;
	public final String errorMessage;

	public EconomyResponse(double amount, double balance, String errorMessage) {
		this.amount = amount;
		this.balance = balance;
		this.errorMessage = errorMessage;
	}
}
