/* Stand-in for the Bukkit server API, not the real one: only what VShop and the stand-in server call. */
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {
	/** The loaded plug-in of that name, or null. */
	Plugin getPlugin(String name);

	/** Registers the listener's @EventHandler methods for the plug-in. */
	void registerEvents(Listener listener, Plugin plugin);

	/** Calls onDisable; the plug-in's commands and listeners are no longer run. */
	void disablePlugin(Plugin plugin);
}
