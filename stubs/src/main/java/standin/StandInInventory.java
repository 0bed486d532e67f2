/* Stand-in for the host, a Minecraft server with Vault and an economy plug-in, not the real one. */
package standin;

import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/** A titled row of slots; serves for chests the server creates and for the player's own. */
public class StandInInventory implements PlayerInventory {
	private final String title;
	private final ItemStack[] slots;

	public StandInInventory(String title, int size) {
		this.title = title;
		this.slots = new ItemStack[size];
	}

	public String getTitle() {
		return title;
	}

	public int getSize() {
		return slots.length;
	}

	public ItemStack getItem(int index) {
		return slots[index];
	}

	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
		for (int i = 0; i < items.length; i++) {
			int free = Arrays.asList(slots).indexOf(null);
			if (free < 0) {
				left.put(i, items[i]);
			} else {
				slots[free] = items[i];
			}
		}
		return left;
	}

	public HashMap<Integer, ItemStack> removeItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
		for (int i = 0; i < items.length; i++) {
			ItemStack item = items[i];
			int wanted = item.getAmount();
			for (int slot = 0; slot < slots.length && wanted > 0; slot++) {
				if (item.isSimilar(slots[slot])) {
					int taken = Math.min(wanted, slots[slot].getAmount());
					wanted -= taken;
					slots[slot].setAmount(slots[slot].getAmount() - taken);
					if (slots[slot].getAmount() == 0) {
						slots[slot] = null;
					}
				}
			}
			if (wanted > 0) {
				left.put(i, new ItemStack(item.getType(), wanted, item.getDurability()));
			}
		}
		return left;
	}
}
