/* Stand-in for the Bukkit server API, not the real one: only what VShop and the stand-in server call. */
package org.bukkit.inventory;

import java.util.HashMap;

public interface Inventory {
	String getTitle();

	int getSize();

	ItemStack getItem(int index);

	/** Puts each stack into the first free slot; returns those that found none, by argument index. */
	HashMap<Integer, ItemStack> addItem(ItemStack... items);

	/** Takes each stack's amount from the matching stacks; returns what was not there, by argument index. */
	HashMap<Integer, ItemStack> removeItem(ItemStack... items);
}
