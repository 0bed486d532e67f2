/*
 * Plugin entry point, plus the listener that turns clicks inside shop inventories into purchases
 * and sales. onEnable registers this listener and the /vshop CommandHandler, creates the data
 * folder and its Shops subfolder, and looks up a Vault Economy provider. It stores that provider
 * in the static econ, which the click handler uses to charge and pay players. Shop inventories are
 * recognised by a title prefix, and the text after it is the shop name passed to ShopLoader. A
 * left click with an empty cursor on a lore-bearing item buys it, a shift click on an item without
 * lore sells it, and other clicks in the top 54 slots are cancelled.
 */
package com.cytetec.vshop;

import com.cytetec.vshop.utils.ShopLoader;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Plugin extends JavaPlugin implements Listener {

	/**
	 * Static, so every use reads the same provider. It stays null until setupEconomy succeeds.
	 */
	public static Economy econ = null;

	public void onEnable() {
		PluginManager pm = getServer().getPluginManager();
		pm.registerEvents(this, this);
		getCommand("vshop").setExecutor(new CommandHandler(this));
		// The data folder must exist before Shops is made inside it, because mkdir creates only
		// one level.
		if (!this.getDataFolder().exists()) {
			this.getDataFolder().mkdir();
		}
		File	shopFolder = new File(this.getDataFolder(), "/Shops/");
		if(!shopFolder.exists()){
			shopFolder.mkdir();
		}
		// The listener and command are already registered when this check runs.
		if (!setupEconomy()) {
			System.out.println(String.format("[%s] - Disabled due to no Vault dependency found!", getDescription().getName()));
			getServer().getPluginManager().disablePlugin(this);
			return;
		}
	}

	public void onDisable() {

	}
	
	/**
	 * Fails if the Vault plugin is absent or no Economy service is registered.
	 */
	private boolean setupEconomy() {
		if (getServer().getPluginManager().getPlugin("Vault") == null) {
			return false;
		}
		RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
		if (rsp == null) {
			return false;
		}
		econ = rsp.getProvider();
		return econ != null;
	}

	@EventHandler
	public void onShopClick(InventoryClickEvent e) {
		// Shop titles start with gold "VShop", then dark purple and three spaces, and the shop
		// name follows.
		if (e.getInventory().getTitle().startsWith(ChatColor.GOLD + "VShop" + ChatColor.DARK_PURPLE + "   ")) {

			if (e.isShiftClick() == false && e.isLeftClick() == true) {
				if(e.getCursor().getType() == Material.AIR){
					// Raw slots below the inventory size belong to the shop's top inventory, so
					// clicks in the player's own inventory fall through. Only items with lore
					// count as shop entries.
					if(e.getRawSlot() >= 0 && e.getRawSlot() < e.getInventory().getSize() && e.getCurrentItem() != null && e.getCurrentItem().getType() != Material.AIR && e.getCurrentItem().getItemMeta().hasLore()){
						Player p = (Player) e.getWhoClicked();

						List<String> lore = e.getCurrentItem().getItemMeta().getLore();
						String price = "";
						int buyPrice = 0;
						int amount = 0;
						int meta = e.getCurrentItem().getDurability();

						double bankBalance = econ.getBalance(p.getName());

						// Lore is parsed by stripping the labels: "Buy: 10$" gives price "10$" and
						// buyPrice 10, and "Amount: 16" gives 16. A line with any other format
						// throws NumberFormatException.
						for (String loreItem : lore) {
							if (loreItem.contains("Buy")) {
								price = loreItem.replace("Buy: ", "");
								buyPrice = Integer.parseInt(price.replace("$", ""));

							}
							if (loreItem.contains("Amount")) {
								amount = Integer.parseInt(loreItem.replace("Amount: ", ""));
							}
						}

						// The balance must be at least the price. With a balance of 10 and a
						// price of 10, the purchase goes through.
						if (bankBalance >= buyPrice) {
							econ.withdrawPlayer(p.getName(), buyPrice);
							// The clicked item's durability is kept as the data byte of the new
							// stack.
							p.getInventory().addItem(new ItemStack(e.getCurrentItem().getType(), amount, (byte) meta));
							p.sendMessage(ChatColor.AQUA + "[" + ChatColor.GOLD + "VShop" + ChatColor.AQUA + "] " + ChatColor.GREEN + "You bought " + ChatColor.GOLD + amount + " " + ChatColor.DARK_PURPLE + e.getCurrentItem().getType() + ChatColor.GREEN + " for " + ChatColor.GOLD + price);
						} else {
							p.sendMessage(ChatColor.AQUA + "[" + ChatColor.GOLD + "VShop" + ChatColor.AQUA + "] " + ChatColor.RED + "You don't have enough money!");
						}

						// Cancelling keeps the displayed item in the shop whether or not the
						// purchase went through.
						e.setCancelled(true);
					}
				}else{
					// While an item is on the cursor, placing it into shop slots 0 to 53 is
					// blocked.
					if(e.getRawSlot() < 54 && e.getRawSlot() >= 0){
						e.setCancelled(true);
					}
				}
			} else if (e.isShiftClick()) {
				// Shop display items carry lore, so only the player's own lore-less items can be
				// sold.
				if(e.getCurrentItem() != null && e.getCurrentItem().getType() != Material.AIR && e.getCurrentItem().getItemMeta().hasLore() == false){
					try {
						Player p = (Player) e.getWhoClicked();

						ShopLoader sl = new ShopLoader(this);
						ItemStack i = e.getCurrentItem();
						double price = sl.getSellPrice(i.getTypeId(), i.getDurability(), e.getInventory().getTitle().replace(ChatColor.GOLD + "VShop" + ChatColor.DARK_PURPLE + "   ", ""));
						// Sell price and amount come from ShopLoader for this item ID, meta and
						// shop name. An amount of 0 means the shop does not buy the item.
						int amount = sl.getSellAmount(i.getTypeId(), i.getDurability(), e.getInventory().getTitle().replace(ChatColor.GOLD + "VShop" + ChatColor.DARK_PURPLE + "   ", ""));
						if(amount != 0){
							if(e.getCurrentItem().getAmount() >= amount){
								if(sl.doesShopContain(i.getTypeId(), i.getDurability(), e.getInventory().getTitle().replace(ChatColor.GOLD + "VShop" + ChatColor.DARK_PURPLE + "   ", ""))){
									p.sendMessage(ChatColor.AQUA + "[" + ChatColor.GOLD + "VShop" + ChatColor.AQUA + "] " + ChatColor.GREEN + "You sold " + ChatColor.GOLD + amount + " " + ChatColor.DARK_PURPLE + i.getType() + ChatColor.GREEN + " at the shop for " + ChatColor.GOLD + price + "$");
									e.setCancelled(true);
									// Only the set amount is taken: a stack of 20 with amount 16
									// leaves 4, while a stack of exactly 16 is removed.
									if(e.getCurrentItem().getAmount() > amount){
										e.getCurrentItem().setAmount(e.getCurrentItem().getAmount() - amount);
									}else{
										p.getInventory().removeItem(e.getCurrentItem());
									}
									// The player is paid the sell price once per sale, after the
									// items are taken.
									econ.depositPlayer(p.getName(), price);
								}else{
									p.sendMessage(ChatColor.AQUA + "[" + ChatColor.GOLD + "VShop" + ChatColor.AQUA + "] " + ChatColor.RED + "You can't sell " + i.getType() + " at this shop!");
									e.setCancelled(true);
								}									
							}else{
								p.sendMessage(ChatColor.AQUA + "[" + ChatColor.GOLD + "VShop" + ChatColor.AQUA + "] " + ChatColor.RED + "You don't have enough " + i.getType() + " to sell!");
								e.setCancelled(true);
							}
						}else{
							p.sendMessage(ChatColor.AQUA + "[" + ChatColor.GOLD + "VShop" + ChatColor.AQUA + "] " + ChatColor.RED + "You can't sell " + i.getType() + " at this shop!");
							e.setCancelled(true);
						}
						
					} catch (IOException e2) {
						// The shop file is unreadable, so nothing is sold and the item stays put.
						e.setCancelled(true);
						e2.printStackTrace();
					}
				}else{
					e.setCancelled(true);
				}
			}else if(e.isRightClick()){
				// Right clicks are blocked in raw slots 0 to 53, the top area of a shop of at most
				// 54 slots.
				if(e.getRawSlot() <= 53){
					e.setCancelled(true);
				}
			}
		}
	}

}
