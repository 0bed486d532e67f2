/* Stand-in for the Bukkit server API, not the real one: only what VShop and the stand-in server call. */
package org.bukkit.inventory;

public interface InventoryHolder {
}
