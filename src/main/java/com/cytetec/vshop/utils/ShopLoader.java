/*
 * Keeps one plain-text file per shop, named shopName + ".txt", in the "Shops" folder of the VShop
 * plugin's data folder, and serves shop commands from it. getItemFileAsArraylist reads a whole
 * file into a list of lines. The lookup methods and getShopItems scan that list for
 * "id:meta:buyPrice:sellPrice:amount" entries. addItemToShop and removeItemFromShop read the full
 * list, then delete and rewrite the file. Single-shop paths are built by resolveShopFile, which
 * rejects names that land outside the shop folder.
 */
package com.cytetec.vshop.utils;

import com.cytetec.vshop.Plugin;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;

public class ShopLoader {

	public Plugin plugin;
	
	public ShopLoader(Plugin plugin){
		this.plugin = plugin;
	}
	
	/**
	 * Builds a 54-slot chest view in which the first entry for each id and meta pair wins. For
	 * "1:0:10:5:64" its lore reads "Buy: 10$", "Sell: 5$", "Amount: 64". Only IOException is
	 * caught, so an entry with fewer than five fields or a non-numeric field ends the call with an
	 * unchecked exception.
	 */
	@SuppressWarnings("deprecation")
	public void getShopItems(Player player, String shopName) {
		try {
			ArrayList<String> shopItems = new ArrayList<String>(getItemFileAsArraylist(shopName));
			ArrayList<String> addedItems = new ArrayList<String>();
			Inventory inventory = player.getServer().createInventory(null, 54,
					ChatColor.GOLD + "VShop" + ChatColor.DARK_PURPLE + "   " + shopName);
			
			// Entries are "id:meta:buyPrice:sellPrice:amount"; lines containing "#" are skipped
			for(String item : shopItems) {
				if(item.contains(":") && !item.contains("#")) {
					String[] itemArgs = item.split(":");
					int id = Integer.parseInt(itemArgs[0]);
					int meta = Integer.parseInt(itemArgs[1]);
					int buyPrice = Integer.parseInt(itemArgs[2]);
					int sellPrice = Integer.parseInt(itemArgs[3]);
					int amount = Integer.parseInt(itemArgs[4]);
					// The "id,meta" key is unambiguous because both parts are parsed integers.
					if(!addedItems.contains(id + "," + meta)) {
						addedItems.add(id + "," + meta);
						// The byte cast wraps meta values above 127; for example, 200 becomes -56.
						ItemStack stack = new ItemStack(Material.getMaterial(id), amount, (byte) meta);
						ItemMeta itemMeta = stack.getItemMeta();
						List<String> lore = new ArrayList<String>();
						lore.add("Buy: " + buyPrice + "$");
						lore.add("Sell: " + sellPrice + "$");
						lore.add("Amount: " + amount);
						itemMeta.setLore(lore);
						stack.setItemMeta(itemMeta);
						// Entries that no longer fit once the 54 slots are full are not shown.
						inventory.addItem(stack);
					}
				}
			}
			player.openInventory(inventory);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Scans every entry with no early exit, so the last matching line sets the price. If nothing
	 * matches, or the stored sell price is -666, the result is 0.
	 */
	public double getSellPrice(int itemId, int itemMeta, String shopName) throws IOException {
		ArrayList<String> shopItems = new ArrayList<String>(getItemFileAsArraylist(shopName));
		double price = -666;
		for(String item : shopItems) {
			if(item.contains(":") && !item.contains("#")) {
				String[] itemArgs = item.split(":");
				int id = Integer.parseInt(itemArgs[0]);
				int meta = Integer.parseInt(itemArgs[1]);
				// The field is parsed as an int and then widened, so a decimal such as "2.5"
				// throws NumberFormatException.
				double sellPrice = Integer.parseInt(itemArgs[3]);
				if(id == itemId && meta == itemMeta) {
					price = sellPrice;
				}
			}
		}
		if(price == -666) {
			return 0;
		} else {
			return price;
		}
	}

	/**
	 * Reads only the id and meta fields, so a line like "5:0" counts as a match even though the
	 * price lookups would fail on it.
	 */
	public boolean doesShopContain(int itemId, int itemMeta, String shopName)
			throws IOException {
		ArrayList<String> shopItems = new ArrayList<String>(getItemFileAsArraylist(shopName));
		boolean contain = false;
		for (String item : shopItems) {
			// Like the price lookup, this check skips lines containing "#" as comments.
			if (item.contains(":") && !item.contains("#")) {
				String[] itemArgs = item.split(":");
				int id = Integer.parseInt(itemArgs[0]);
				int meta = Integer.parseInt(itemArgs[1]);
				if (id == itemId && meta == itemMeta) {
					contain = true;
				}
			}
		}
		return contain;
	}

	public int getSellAmount(int itemId, int itemMeta, String shopName)
			throws IOException {
		ArrayList<String> shopItems = new ArrayList<String>(getItemFileAsArraylist(shopName));
		// Same sentinel scheme as getSellPrice: no match or a stored amount of -666 both return 0.
		// Lines containing "#" are skipped as comments there too.
		int realamount = -666;
		for (String item : shopItems) {
			if (item.contains(":") && !item.contains("#")) {
				String[] itemArgs = item.split(":");
				int id = Integer.parseInt(itemArgs[0]);
				int meta = Integer.parseInt(itemArgs[1]);
				// The amount is the fifth field, and the last matching line wins.
				int amount = Integer.parseInt(itemArgs[4]);
				if (id == itemId && meta == itemMeta) {
					realamount = amount;
				}
			}
		}
		if(realamount == -666) {
			return 0;
		} else {
			return realamount;
		}
	}

	/**
	 * Appends "," after every line and splits on ",", so a line containing commas becomes several
	 * entries. The file "1:0:10:5:64" and "2:0:3:1:1" becomes exactly those two entries. A missing
	 * file raises FileNotFoundException.
	 */
	public ArrayList<String> getItemFileAsArraylist(String shopName)
			throws IOException {
		File itemsFile = getItemsFile(shopName);
		BufferedReader reader = new BufferedReader(new FileReader(itemsFile));
		StringBuilder builder = new StringBuilder();
		String line = "";
		while ((line = reader.readLine()) != null) {
			builder.append(line + ",");
		}
		String text = builder.toString();
		// Any file with at least one line contains a comma. A file of only blank lines splits to
		// an empty list, since String.split drops trailing empty strings. The else branch is
		// reached only for a file with no lines, and it returns a single "" entry.
		if (text.contains(",")) {
			ArrayList<String> items = new ArrayList<String>();
			for (String item : text.split(",")) {
				items.add(item);
			}
			reader.close();
			return items;
		} else {
			ArrayList<String> items = new ArrayList<String>();
			items.add(text);
			reader.close();
			return items;
		}

	}

	/**
	 * Strips ".txt" from every listed file name and then compares names exactly, with case
	 * mattering.
	 */
	public boolean doesShopExist(String shopName) {
		PluginManager pm = Bukkit.getPluginManager();
		File shopFolder = new File(
				pm.getPlugin("VShop").getDataFolder(),
				"/Shops/");
		File[] shopList = shopFolder.listFiles();
		ArrayList<String> shops = new ArrayList<String>();
		for (File file : shopList) {
			shops.add(file.getName().replace(".txt", ""));
		}
		if (shops.contains(shopName)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Lists every file in the folder, whatever its extension, in the order listFiles returns.
	 */
	public ArrayList<String> getAvaliableShops() {
		PluginManager pm = Bukkit.getPluginManager();
		File shopFolder = new File(
				pm.getPlugin("VShop").getDataFolder(),
				"/Shops/");
		File[] shopList = shopFolder.listFiles();
		ArrayList<String> shops = new ArrayList<String>();
		for (File file : shopList) {
			shops.add(file.getName().replace(".txt", ""));
		}
		return shops;
	}

	/**
	 * An IllegalArgumentException from resolveShopFile for an escaping name is not caught here.
	 * createNewFile does not create the Shops folder, so if that folder is absent the IOException
	 * branch reports failure.
	 */
	public void createShop(String shopName, Player player) {
		File newShop = resolveShopFile(shopName);
		if (newShop.exists()) {
			player.sendMessage(ChatColor.AQUA + "["
					+ ChatColor.GOLD + "VShop" + ChatColor.AQUA + "] "
					+ ChatColor.RED + "That shop already exists! "
					+ ChatColor.GREEN + "To delete this shop do: /vshop del "
					+ ChatColor.DARK_PURPLE + shopName);
		} else {
			try {
				newShop.createNewFile();
				player.sendMessage(ChatColor.AQUA + "["
						+ ChatColor.GOLD + "VShop" + ChatColor.AQUA + "] "
						+ ChatColor.GREEN
						+ "Successfully created a new shop with the name: "
						+ ChatColor.DARK_PURPLE + shopName);
			} catch (IOException e) {
				player.sendMessage(ChatColor.AQUA + "["
						+ ChatColor.GOLD + "VShop" + ChatColor.AQUA + "] "
						+ ChatColor.RED + "Could not create the shop: "
						+ ChatColor.DARK_PURPLE + shopName);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Tells the player the shop is gone once delete has been called on an existing file.
	 */
	public void deleteShop(String shopName, Player player) {
		File shopFile = resolveShopFile(shopName);
		if (shopFile.exists()) {
			shopFile.delete();
			player.sendMessage(ChatColor.AQUA + "["
					+ ChatColor.GOLD + "VShop" + ChatColor.AQUA + "] "
					+ ChatColor.GREEN + "Successfully deleted the shop: "
					+ ChatColor.DARK_PURPLE + shopName);
		} else {
			player.sendMessage(ChatColor.AQUA + "["
					+ ChatColor.GOLD + "VShop" + ChatColor.AQUA + "] "
					+ ChatColor.RED + "There is no shop with the name: "
					+ ChatColor.DARK_PURPLE + shopName);
		}
	}

	/**
	 * Adds one help line per permission in a fixed order: create, delete, list, use, edit. A
	 * player with none of them gets an empty list.
	 */
	public ArrayList<String> getAvaliableCommandsForPlayer(Player player) {
		ArrayList<String> avalfunc = new ArrayList<String>();
		if (player.hasPermission("vshop.create")) {
			avalfunc.add(ChatColor.AQUA + "[" + ChatColor.GOLD
					+ "+" + ChatColor.AQUA + "]"
					+ ChatColor.DARK_PURPLE + "Add: "
					+ ChatColor.GREEN
					+ "Creates a VShop by: /vshop add shopName");
		}

		if (player.hasPermission("vshop.delete")) {
			avalfunc.add(ChatColor.AQUA + "[" + ChatColor.GOLD
					+ "+" + ChatColor.AQUA + "]"
					+ ChatColor.DARK_PURPLE + "Del: "
					+ ChatColor.GREEN
					+ "Deletes a VShop by: /vshop del shopName");
		}

		if (player.hasPermission("vshop.list")) {
			avalfunc.add(ChatColor.AQUA + "[" + ChatColor.GOLD
					+ "+" + ChatColor.AQUA + "]"
					+ ChatColor.DARK_PURPLE + "List: "
					+ ChatColor.GREEN
					+ "Displays a list of avaliable VShops by: /vshop list");
		}

		if (player.hasPermission("vshop.use")) {
			avalfunc.add(ChatColor.AQUA + "[" + ChatColor.GOLD
					+ "+" + ChatColor.AQUA + "]"
					+ ChatColor.DARK_PURPLE + "Use: "
					+ ChatColor.GREEN + "Ability to use VShops by: /vshop shopName");
		}

		if (player.hasPermission("vshop.edit")) {
			avalfunc.add(ChatColor.AQUA + "[" + ChatColor.GOLD
					+ "+" + ChatColor.AQUA + "]"
					+ ChatColor.DARK_PURPLE + "Edit: "
					+ ChatColor.GREEN + "Ability to edit VShops by: /vshop edit [add/del] shopName [args]");
		}
		return avalfunc;
	}

	/**
	 * Appends the text unvalidated. For an empty shop, the read list is [""], so adding
	 * "1:0:10:5:64" writes a blank line first. That blank line reads back as "", which every
	 * lookup skips because it has no ":".
	 */
	public void addItemToShop(String shopName, String itemAdding)
			throws IOException {
		ArrayList<String> items = new ArrayList<String>(getItemFileAsArraylist(shopName));
		items.add(itemAdding);
		File itemFile = resolveShopFile(shopName);
		itemFile.delete();
		itemFile.createNewFile();
		BufferedWriter writer = new BufferedWriter(new FileWriter(itemFile));
		for (String line : items) {
			writer.write(line);
			writer.newLine();
		}
		writer.close();
	}

	public void removeItemFromShop(String shopName, String removing,
			String meta) throws IOException {
		ArrayList<String> items = new ArrayList<String>(getItemFileAsArraylist(shopName));
		ArrayList<String> editedItems = new ArrayList<String>();
		for (String item : items) {
			// An entry is kept unless both its id and meta fields match, compared as text without
			// case. Only an entry without a ":" that equals the id throws
			// ArrayIndexOutOfBoundsException here; the blank entry read from an empty file is kept.
			if (!item.split(":")[0].equalsIgnoreCase(removing)
					|| !item.split(":")[1].equalsIgnoreCase(meta)) {
				editedItems.add(item);
			}
		}
		// Every matching entry is dropped, not only the first, and then the whole file is
		// rewritten.
		File itemFile = resolveShopFile(shopName);
		itemFile.delete();
		itemFile.createNewFile();
		BufferedWriter writer = new BufferedWriter(new FileWriter(itemFile));
		for (String line : editedItems) {
			writer.write(line);
			writer.newLine();
		}
		writer.close();
	}

	/**
	 * Finds the data folder by looking up the plugin named "VShop" through the PluginManager.
	 */
	public File getShopFolder() {
		PluginManager pm = Bukkit.getPluginManager();
		return new File(
				pm.getPlugin("VShop").getDataFolder(),
				"/Shops/");
	}

	/**
	 * Goes through resolveShopFile, so reads get the same name check as writes.
	 */
	public File getItemsFile(String shopName) {
		return resolveShopFile(shopName);
	}

	/**
	 * Normalizes both paths and accepts a name only if its file sits directly in the shop folder.
	 * "../config" resolves to the data folder itself and "a/b" resolves to Shops/a, so both throw
	 * IllegalArgumentException.
	 */
	private File resolveShopFile(String shopName) {
		File folder = getShopFolder();
		File file = new File(folder, shopName + ".txt");
		Path base = folder.toPath().toAbsolutePath().normalize();
		Path target = file.toPath().toAbsolutePath().normalize();
		if (!base.equals(target.getParent())) {
			throw new IllegalArgumentException("Invalid shop name: " + shopName);
		}
		return file;
	}

}
