/* Stand-in for the Bukkit server API, not the real one: only what VShop and the stand-in server call. */
package org.bukkit.inventory.meta;

import java.util.List;

public interface ItemMeta {
	boolean hasLore();

	List<String> getLore();

	void setLore(List<String> lore);
}
