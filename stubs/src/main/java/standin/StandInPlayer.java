/* Stand-in for the host, a Minecraft server with Vault and an economy plug-in, not the real one. */
package standin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/** The one player: the permissions granted, what was sent, the inventory, cursor and open view. */
public class StandInPlayer implements Player {
	public final Set<String> permissions = new HashSet<String>();
	public final List<String> messages = new ArrayList<String>();
	public final StandInInventory inventory = new StandInInventory("Inventory", 36);
	public ItemStack cursor;
	public InventoryView view;
	private final StandInServer server;

	StandInPlayer(StandInServer server) {
		this.server = server;
	}

	public String getName() {
		return "Alex";
	}

	/** Printed as one line, with the colour codes removed. */
	public void sendMessage(String message) {
		message = StandInServer.stripColor(message);
		messages.add(message);
		server.out.println(message);
	}

	public boolean hasPermission(String name) {
		return permissions.contains(name);
	}

	public Server getServer() {
		return server;
	}

	public StandInInventory getInventory() {
		return inventory;
	}

	public InventoryView openInventory(Inventory top) {
		view = new InventoryView(top, inventory, this);
		server.show();
		return view;
	}
}
