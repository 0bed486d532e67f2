/* Stand-in for the Bukkit server API, not the real one: only what VShop and the stand-in server call. */
package org.bukkit.command;

public interface CommandExecutor {
	/** False makes the host show the command's usage. */
	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
