/* Stand-in for the Bukkit server API, not the real one: only what VShop and the stand-in server call. */
package org.bukkit.event.inventory;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/** A click on a raw slot of an open view: first the top inventory's slots, then the player's. */
public class InventoryClickEvent {
	private final InventoryView view;
	private final int rawSlot;
	private final ClickType click;
	private final ItemStack cursor;
	private boolean cancelled;

	public InventoryClickEvent(InventoryView view, int rawSlot, ClickType click, ItemStack cursor) {
		this.view = view;
		this.rawSlot = rawSlot;
		this.click = click;
		this.cursor = cursor;
	}

	/** The top inventory of the view. */
	public Inventory getInventory() {
		return view.getTopInventory();
	}

	public HumanEntity getWhoClicked() {
		return view.getPlayer();
	}

	public int getRawSlot() {
		return rawSlot;
	}

	/** The stack in the clicked slot, null where it is empty. */
	public ItemStack getCurrentItem() {
		return view.getItem(rawSlot);
	}

	/** The stack on the cursor, AIR where there is none. */
	public ItemStack getCursor() {
		return cursor != null ? cursor : new ItemStack(Material.AIR, 0, (short) 0);
	}

	public boolean isLeftClick() {
		return click != ClickType.RIGHT;
	}

	public boolean isShiftClick() {
		return click == ClickType.SHIFT_LEFT;
	}

	public boolean isRightClick() {
		return click == ClickType.RIGHT;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
