/* Stand-in for the Bukkit server API, not the real one: only what VShop and the stand-in server call. */
package org.bukkit;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

public interface Server {
	PluginManager getPluginManager();

	ServicesManager getServicesManager();

	Inventory createInventory(InventoryHolder owner, int size, String title);
}
