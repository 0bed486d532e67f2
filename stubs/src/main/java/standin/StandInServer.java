/* Stand-in for the host, a Minecraft server with Vault and an economy plug-in, not the real one. */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Loads a plug-in from its plugin.yml as the host does and lets one player use it. main reads
 * typed lines from standard input; each typed word is a thin layer over a public method here,
 * which the tests call. The server is also the console sender.
 */
public class StandInServer implements Server, PluginManager, ServicesManager, CommandSender {
	public final PrintStream out;
	public final StandInPlayer player = new StandInPlayer(this);
	public final StandInEconomy economy = new StandInEconomy();
	private final File folder;
	private final Map<String, Plugin> plugins = new LinkedHashMap<String, Plugin>();
	private final Set<Plugin> disabled = new HashSet<Plugin>();
	private final List<Object[]> handlers = new ArrayList<Object[]>();
	private RegisteredServiceProvider<Economy> economyProvider;

	/** The Vault plug-in is there; the economy is registered unless withEconomy is false. */
	public StandInServer(File folder, boolean withEconomy, PrintStream out) {
		this.folder = folder;
		this.out = out;
		Bukkit.setServer(this);
		final File vaultFolder = new File(folder, "plugins/Vault");
		plugins.put("Vault", new Plugin() {
			public File getDataFolder() {
				return vaultFolder;
			}
		});
		if (withEconomy) {
			economyProvider = new RegisteredServiceProvider<Economy>(economy);
		}
	}

	/**
	 * Reads plugin.yml from the jar or classes folder, creates the main class, gives it its name,
	 * this server, its data folder plugins/<name> and its commands, then calls onEnable.
	 */
	public JavaPlugin load(File location) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { location.toURI().toURL() }, getClass().getClassLoader());
		PluginDescriptionFile description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new PluginDescriptionFile(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		// The host's plugins folder, where a real host finds the jars, is there before any plug-in.
		new File(folder, "plugins").mkdirs();
		plugin.init(this, description, new File(folder, "plugins/" + description.getName()));
		plugins.put(description.getName(), plugin);
		plugin.onEnable();
		return plugin;
	}

	/** Runs a command line, without its slash, for the sender, as the host dispatches it. */
	public void dispatch(CommandSender sender, String line) {
		String[] words = line.split(" ");
		PluginCommand command = null;
		for (Plugin plugin : plugins.values()) {
			PluginCommand found = plugin instanceof JavaPlugin ? ((JavaPlugin) plugin).getCommand(words[0]) : null;
			if (found != null) {
				command = found;
			}
		}
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
		} else if (disabled.contains(command.getPlugin())) {
			sender.sendMessage("Cannot execute command '" + words[0] + "' - plugin is disabled.");
		} else {
			try {
				if (!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
					for (String usage : command.getUsage().replace("<command>", words[0]).split("\n")) {
						sender.sendMessage(usage);
					}
				}
			} catch (Throwable e) {
				sender.sendMessage("An internal error occurred while attempting to perform this command");
				e.printStackTrace(out);
			}
		}
	}

	/** The player clicks a raw slot of the open view; the handlers run. Returns whether it was cancelled. */
	public boolean click(int rawSlot, ClickType click) {
		InventoryClickEvent event = new InventoryClickEvent(player.view, rawSlot, click, player.cursor);
		for (Object[] handler : handlers) {
			Method method = (Method) handler[2];
			if (!disabled.contains(handler[0]) && method.getParameterTypes()[0].isInstance(event)) {
				try {
					method.invoke(handler[1], event);
				} catch (InvocationTargetException | IllegalAccessException e) {
					out.println("Could not pass event InventoryClickEvent to " + handler[1].getClass().getName());
					(e.getCause() != null ? e.getCause() : e).printStackTrace(out);
				}
			}
		}
		out.println(event.isCancelled() ? "Click cancelled" : "Click not cancelled");
		return event.isCancelled();
	}

	/** A stack of id[:meta], as typed. */
	public static ItemStack stack(String item, int amount) {
		String[] parts = item.split(":");
		Material type = Material.getMaterial(Integer.parseInt(parts[0]));
		if (type == null) {
			throw new IllegalArgumentException("Unknown item id " + parts[0]);
		}
		return new ItemStack(type, amount, parts.length > 1 ? Short.parseShort(parts[1]) : 0);
	}

	/** Prints the open inventory, if any, and the player's, by raw slot. */
	public void show() {
		int offset = 0;
		if (player.view != null) {
			print(player.view.getTopInventory(), 0);
			offset = player.view.getTopInventory().getSize();
		}
		print(player.inventory, offset);
	}

	private void print(Inventory inventory, int offset) {
		out.println("== " + stripColor(inventory.getTitle()) + " (" + inventory.getSize() + " slots)");
		for (int slot = 0; slot < inventory.getSize(); slot++) {
			ItemStack item = inventory.getItem(slot);
			if (item != null) {
				List<String> lore = item.getItemMeta().getLore();
				out.println("  " + (slot + offset) + ": " + item.getType() + " x" + item.getAmount() + " meta " + item.getDurability() + (lore == null ? "" : " " + lore));
			}
		}
	}

	/** Calls onDisable of each plug-in still enabled. */
	public void stop() {
		for (Plugin plugin : new ArrayList<Plugin>(plugins.values())) {
			disablePlugin(plugin);
		}
	}

	/** One typed line: a server word, a /command of the player, or a console command. */
	public void type(String line) {
		String[] words = line.split(" ");
		if (line.startsWith("/")) {
			dispatch(player, line.substring(1));
		} else if (words[0].equals("perm")) {
			player.permissions.add(words[1]);
		} else if (words[0].equals("unperm")) {
			player.permissions.remove(words[1]);
		} else if (words[0].equals("money")) {
			if (words.length > 1) {
				economy.setBalance(player.getName(), Double.parseDouble(words[1]));
			}
			out.println("Balance: " + economy.getBalance(player.getName()));
		} else if (words[0].equals("give")) {
			player.inventory.addItem(stack(words[1], Integer.parseInt(words[2])));
		} else if (words[0].equals("cursor")) {
			player.cursor = words.length > 1 ? stack(words[1], Integer.parseInt(words[2])) : null;
		} else if (words[0].equals("click")) {
			if (player.view == null) {
				out.println("No inventory is open.");
			} else {
				click(Integer.parseInt(words[1]), words[2].equals("shift") ? ClickType.SHIFT_LEFT : ClickType.valueOf(words[2].toUpperCase()));
			}
		} else if (words[0].equals("inv")) {
			show();
		} else if (!line.isEmpty()) {
			dispatch(this, line);
		}
	}

	/** Starts the server: [--no-economy] [plug-in jar or classes folder, target/VShop.jar by default]. */
	public static void main(String[] args) throws Exception {
		List<String> options = new ArrayList<String>(Arrays.asList(args));
		boolean withEconomy = !options.remove("--no-economy");
		File location = new File(options.isEmpty() ? "target/VShop.jar" : options.get(0));
		if (!location.exists()) {
			System.out.println("No plug-in at " + location + ": build it first.");
			return;
		}
		StandInServer server = new StandInServer(new File("."), withEconomy, System.out);
		server.load(location);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.equals("stop")) {
			try {
				server.type(line);
			} catch (RuntimeException e) {
				System.out.println("Could not do that: " + e);
			}
		}
		server.stop();
	}

	public static String stripColor(String text) {
		return text.replaceAll("\u00a7.", "");
	}

	public PluginManager getPluginManager() {
		return this;
	}

	public ServicesManager getServicesManager() {
		return this;
	}

	public Inventory createInventory(InventoryHolder owner, int size, String title) {
		return new StandInInventory(title, size);
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1) {
				handlers.add(new Object[] { plugin, listener, method });
			}
		}
	}

	public void disablePlugin(Plugin plugin) {
		if (disabled.add(plugin) && plugin instanceof JavaPlugin) {
			((JavaPlugin) plugin).onDisable();
		}
	}

	@SuppressWarnings("unchecked")
	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
		return service == Economy.class ? (RegisteredServiceProvider<T>) economyProvider : null;
	}

	/** The console: it has every permission, and what it is sent is printed. */
	public void sendMessage(String message) {
		out.println(stripColor(message));
	}

	public boolean hasPermission(String name) {
		return true;
	}

	public String getName() {
		return "CONSOLE";
	}

	public Server getServer() {
		return this;
	}
}
