/* Stand-in for the Bukkit server API, not the real one: only what VShop and the stand-in server call. */
package org.bukkit;

import org.bukkit.plugin.PluginManager;

public final class Bukkit {
	private static Server server;

	/** Set by the host before it loads plug-ins. */
	public static void setServer(Server server) {
		Bukkit.server = server;
	}

	public static PluginManager getPluginManager() {
		return server.getPluginManager();
	}
}
