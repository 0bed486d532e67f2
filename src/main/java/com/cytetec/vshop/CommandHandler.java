/*
 * Handles the /vshop command for players. The first argument picks the action: list shops, add or
 * delete a shop, show help, edit a shop's items, or, for any other word, open the shop of that
 * name. Each branch checks a "vshop.*" permission before handing the stored-shop work to the
 * ShopLoader in sl. This class only parses arguments and sends chat replies with the shared
 * "[VShop]" prefix. Non-player senders get no reply, but the command still counts as handled.
 */
package com.cytetec.vshop;

import com.cytetec.vshop.utils.ShopLoader;

import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Registered as the executor for "vshop" by Plugin.onEnable.
 */
public class CommandHandler implements CommandExecutor {
	
	private Plugin plugin;
	public CommandHandler(Plugin plugin){
		this.plugin = plugin;
		sl = new ShopLoader(plugin);
	}

	/**
	 * One ShopLoader is created per handler by the constructor, once plugin is set, and shared by
	 * every branch below.
	 */
	public ShopLoader sl;


	/**
	 * Returns true for any "vshop" command, so Bukkit never shows its usage text, even when a
	 * console sender gets no reply. It returns false only for other command names.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(cmd.getName().equalsIgnoreCase("vshop")){
			if(sender instanceof Player){
				if(args.length > 0){
					
					// The cast holds because the instanceof check above limits this branch to
					// players.
					Player p = (Player) sender;
					
					if(args[0].equalsIgnoreCase("list")){
						
						if(p.hasPermission("vshop.list")){
							// Builds "a, b, " by appending each name and a separator. The reply
							// trims the last two characters, so shops a and b show as "a, b", and
							// no shops shows an empty list.
							ArrayList<String> AShops = new ArrayList<String>(sl.getAvaliableShops());
							String shopString = "";
							for(String s: AShops){
								shopString += s + ", ";
							}
							// Strip the trailing ", " when at least one shop was listed
							p.sendMessage(ChatColor.AQUA + "[" + ChatColor.GOLD + "VShop" + ChatColor.AQUA + "] " + ChatColor.GREEN + "Avaliable Shops: " + ChatColor.DARK_PURPLE + (shopString.length() >= 2 ? shopString.substring(0, shopString.length() - 2) : shopString));
						}else{
							p.sendMessage(ChatColor.AQUA + "[" + ChatColor.GOLD + "VShop" + ChatColor.AQUA + "] " + ChatColor.RED + "You don't have permission to use this command!");
						}
					}else if(args[0].equalsIgnoreCase("add")){
						if(p.hasPermission("vshop.create")){
							if(args.length > 1){
								// Only args[1] is used as the shop name, and any later words are
								// ignored.
								sl.createShop(args[1], p);
							}else{
								sender.sendMessage(ChatColor.AQUA + "[" + ChatColor.GOLD + "VShop" + ChatColor.AQUA + "] " + ChatColor.RED + "Incorrect usage! You need to supply a shop name!" + ChatColor.GREEN + " To use this command do: /vshop add shopName");
							}
						}else{
							p.sendMessage(ChatColor.AQUA + "[" + ChatColor.GOLD + "VShop" + ChatColor.AQUA + "] " + ChatColor.RED + "You don't have permission to use this command!");
						}
					}else if(args[0].equalsIgnoreCase("del")){
						if(p.hasPermission("vshop.delete")){
							if(args.length > 1){
								sl.deleteShop(args[1], p);
							}else{
								sender.sendMessage(ChatColor.AQUA + "[" + ChatColor.GOLD + "VShop" + ChatColor.AQUA + "] " + ChatColor.RED + "Incorrect usage! You need to supply a shop name!" + ChatColor.GREEN + " To use this command do: /vshop del shopName");
							}
						}else{
							p.sendMessage(ChatColor.AQUA + "[" + ChatColor.GOLD + "VShop" + ChatColor.AQUA + "] " + ChatColor.RED + "You don't have permission to use this command!");
						}
					}else if(args[0].equalsIgnoreCase("help")){
						// Help needs no permission. ShopLoader supplies the command lines already
						// chosen for this player.
						ArrayList<String> avalfunc = new ArrayList<String>(sl.getAvaliableCommandsForPlayer(p));
						p.sendMessage(ChatColor.AQUA + "[" + ChatColor.GOLD + "VShop" + ChatColor.AQUA + "]" + ChatColor.GOLD + "==========" + ChatColor.AQUA + "[" + ChatColor.GOLD + "+" + ChatColor.AQUA + "]" + ChatColor.GREEN + "Avaliable commands" + ChatColor.AQUA + "[" + ChatColor.GOLD + "+" + ChatColor.AQUA + "]"+ChatColor.GOLD+"===========" + ChatColor.AQUA + "[" + ChatColor.GOLD + "+" + ChatColor.AQUA + "]");
						for(String ccmd:  avalfunc){
							p.sendMessage(ccmd);
						}
						p.sendMessage(ChatColor.AQUA + "[" + ChatColor.GOLD + "+" + ChatColor.AQUA + "]" + ChatColor.GOLD+"==============================================" + ChatColor.AQUA + "[" + ChatColor.GOLD + "+" + ChatColor.AQUA + "]");
					}else if(args[0].equalsIgnoreCase("edit")){
						if(p.hasPermission("vshop.edit")){
						// Edit needs at least the action and the shop name. The add and del
						// actions also need the item spec in args[3].
						if(args.length >= 3){
							if(args[1].equalsIgnoreCase("add")){
								if(args.length < 4){
									p.sendMessage(ChatColor.AQUA + "[" + ChatColor.GOLD + "VShop" + ChatColor.AQUA + "] " + ChatColor.RED + "Not enough arguments! " + ChatColor.GREEN + "Correct way to use this command: /vshop edit add shopName ItemID:Meta:BuyPrice:SellPrice:Amount");
								}else{
									// The spec must be five whole numbers split by colons, as
									// the shop file's readers and the reply parse them.
									if(args[3].matches("\\d+(:\\d+){4}")){
										try {
											sl.addItemToShop(args[2], args[3]);
											// Sent only after addItemToShop returns without an
											// IOException. The reply reads colon fields by
											// position: 0 is the item ID, 2 the buy price, 3 the
											// sell price and 4 the amount. For "1:0:10:5:64" it
											// reports 64 of item 1 with buy price 10$ and sell
											// price 5$.
											p.sendMessage(ChatColor.AQUA + "[" + ChatColor.GOLD + "VShop" + ChatColor.AQUA + "] " + ChatColor.GREEN + "Successfully added " + ChatColor.GOLD + args[3].split(":")[4] + " " + ChatColor.DARK_PURPLE + Material.getMaterial(Integer.parseInt(args[3].split(":")[0])) + ChatColor.GREEN + " to the shop " + ChatColor.DARK_PURPLE + args[2] + ChatColor.GREEN + " with the buy price of " + ChatColor.GOLD + args[3].split(":")[2] + "$" + ChatColor.GREEN + " and the sell price of " + ChatColor.GOLD + args[3].split(":")[3] + "$");
										} catch (IOException e) {
											// On an IOException, such as a missing shop file, the
											// player is told the shop could not be edited.
											p.sendMessage(ChatColor.AQUA + "[" + ChatColor.GOLD + "VShop" + ChatColor.AQUA + "] " + ChatColor.RED + "Could not edit the shop: " + ChatColor.DARK_PURPLE + args[2]);
											e.printStackTrace();
										}
									}else{
										p.sendMessage(ChatColor.AQUA + "[" + ChatColor.GOLD + "VShop" + ChatColor.AQUA + "] " + ChatColor.RED + "Incorrect adding syntax. " + ChatColor.GREEN + "Correct adding syntax: ItemID:Meta:BuyPrice:SellPrice:Amount");
									}
								}
							}else if(args[1].equalsIgnoreCase("del") && (args.length < 4 || !args[3].matches("\\d+:\\d+.*"))){
								p.sendMessage(ChatColor.AQUA + "[" + ChatColor.GOLD + "VShop" + ChatColor.AQUA + "] " + ChatColor.RED + "Incorrect removing syntax. " + ChatColor.GREEN + "Correct way to use this command: /vshop edit del shopName ItemID:Meta");
							}else if(args[1].equalsIgnoreCase("del")){
								try {
									// The item is picked by the first two colon fields, ID and
									// meta, as in "1:0".
									sl.removeItemFromShop(args[2], args[3].split(":")[0], args[3].split(":")[1]);
									p.sendMessage(ChatColor.AQUA + "[" + ChatColor.GOLD + "VShop" + ChatColor.AQUA + "] " + ChatColor.GREEN + "Successfully removed " + ChatColor.DARK_PURPLE + Material.getMaterial(Integer.parseInt(args[3].split(":")[0])) + ChatColor.GREEN + " from the shop " + ChatColor.DARK_PURPLE + args[2]);
								} catch (IOException e) {
									p.sendMessage(ChatColor.AQUA + "[" + ChatColor.GOLD + "VShop" + ChatColor.AQUA + "] " + ChatColor.RED + "Could not edit the shop: " + ChatColor.DARK_PURPLE + args[2]);
									e.printStackTrace();
								}
							}else{
								p.sendMessage(ChatColor.AQUA + "[" + ChatColor.GOLD + "VShop" + ChatColor.AQUA + "] " + ChatColor.RED + "Unkown syntax! " + ChatColor.GREEN + "Avaliable edit commands are: add, del");
							}
						}else{
							p.sendMessage(ChatColor.AQUA + "[" + ChatColor.GOLD + "VShop" + ChatColor.AQUA + "] " + ChatColor.RED + "Unkown syntax! " + ChatColor.GREEN + "Avaliable edit commands are: add, del");
						}
						}else{
							p.sendMessage(ChatColor.AQUA + "[" + ChatColor.GOLD + "VShop" + ChatColor.AQUA + "] " + ChatColor.RED + "You don't have permission to use this command!");
						}
					}else{
						// Any other first word is treated as a shop name and needs the per-shop
						// permission "vshop.use.<name>".
						if(p.hasPermission("vshop.use." + args[0])){
							if(sl.doesShopExist(args[0])){
								// Displaying the shop to p is left entirely to ShopLoader.
								sl.getShopItems(p, args[0]);
							}else{
								p.sendMessage(ChatColor.AQUA + "[" + ChatColor.GOLD + "VShop" + ChatColor.AQUA + "] " + ChatColor.RED + "That shop does not exist! " + ChatColor.GREEN + "Do: /vshop list, To get a list of avaliable shops.");
								
							}
						}else{
							p.sendMessage(ChatColor.AQUA + "[" + ChatColor.GOLD + "VShop" + ChatColor.AQUA + "] " + ChatColor.RED + "You don't have permission to use this command!");
						}
					}
					
				}else{
					// Reached when /vshop is given no arguments.
					sender.sendMessage(ChatColor.AQUA + "[" + ChatColor.GOLD + "VShop" + ChatColor.AQUA + "] " + ChatColor.RED + "Incorrect usage! " + ChatColor.GREEN + "To find out how to use this command do: /vshop help");

				}
			}
			return true;
		}else{
			return false;
		}
	}

	


}
