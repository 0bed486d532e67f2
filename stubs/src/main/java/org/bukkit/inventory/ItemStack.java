/* Stand-in for the Bukkit server API, not the real one: only what VShop and the stand-in server call. */
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
	private final Material type;
	private int amount;
	private final short durability;
	private List<String> lore;

	public ItemStack(Material type, int amount, short damage) {
		this.type = type;
		this.amount = amount;
		this.durability = damage;
	}

	public Material getType() {
		return type;
	}

	public int getTypeId() {
		return type.getId();
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public short getDurability() {
		return durability;
	}

	/** A copy of the stack's meta, null for AIR; it changes the stack only through setItemMeta. */
	public ItemMeta getItemMeta() {
		return type == Material.AIR ? null : new Meta(lore);
	}

	public boolean setItemMeta(ItemMeta itemMeta) {
		lore = itemMeta == null ? null : itemMeta.getLore();
		return true;
	}

	/** Same type, durability and lore; the amount may differ. */
	public boolean isSimilar(ItemStack stack) {
		return stack != null && type == stack.type && durability == stack.durability
				&& (lore == null ? stack.lore == null : lore.equals(stack.lore));
	}

	private static class Meta implements ItemMeta {
		private List<String> lore;

		Meta(List<String> lore) {
			setLore(lore);
		}

		public boolean hasLore() {
			return lore != null && !lore.isEmpty();
		}

		public List<String> getLore() {
			return lore == null ? null : new ArrayList<String>(lore);
		}

		public void setLore(List<String> lore) {
			this.lore = lore == null ? null : new ArrayList<String>(lore);
		}
	}
}
