/* Stand-in for the Bukkit server API, not the real one: only what VShop and the stand-in server call. */
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

/** What a player has open: a top inventory above the player's own. */
public class InventoryView {
	private final Inventory top;
	private final Inventory bottom;
	private final HumanEntity player;

	public InventoryView(Inventory top, Inventory bottom, HumanEntity player) {
		this.top = top;
		this.bottom = bottom;
		this.player = player;
	}

	public Inventory getTopInventory() {
		return top;
	}

	public HumanEntity getPlayer() {
		return player;
	}

	/** Raw slots below the top inventory's size are its slots, the rest the bottom's. */
	public ItemStack getItem(int rawSlot) {
		return rawSlot < top.getSize() ? top.getItem(rawSlot) : bottom.getItem(rawSlot - top.getSize());
	}
}
