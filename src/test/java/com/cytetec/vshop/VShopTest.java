/*
 * Tests drive the VShop plug-in end to end through a StandInServer. Each test gets a fresh
 * temporary folder, a server whose console output is captured, and that server's single player,
 * and it loads the plug-in from target/classes. Helpers write and read shop files under
 * plugins/VShop/Shops, grant permissions, dispatch commands as the player and read the last
 * message the player received. The tests then check command replies, shop file contents, the
 * opened shop inventory, balances and whether clicks are cancelled. The plug-in must already be
 * compiled into target/classes, because that is where start loads it from.
 */
package com.cytetec.vshop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInPlayer;
import standin.StandInServer;

/** Each test starts the stand-in server with the plug-in loaded from its plugin.yml, and plays. */
class VShopTest {
	@TempDir
	File folder;
	/**
	 * Captured so a test can check what a command from the console sender prints.
	 */
	ByteArrayOutputStream console = new ByteArrayOutputStream();
	StandInServer server;
	StandInPlayer player;

	@BeforeEach
	void start() throws Exception {
		// True registers the economy, so enabling finds one; the console stream flushes on every
		// println.
		server = new StandInServer(folder, true, new PrintStream(console, true));
		player = server.player;
		// Loading calls onEnable, which makes the Shops folder, so the helpers below can write
		// shop files right away.
		server.load(new File("target/classes"));
	}

	/** The player runs the command; the last message the player was sent. */
	String run(String line) {
		server.dispatch(player, line);
		// Only the last message is returned, so a test that expects several lines, as help does,
		// reads player.messages itself.
		return last();
	}

	String last() {
		// Null when nothing was sent, so "no reply" differs from an empty message.
		return player.messages.isEmpty() ? null : player.messages.get(player.messages.size() - 1);
	}

	File shopFile(String name) {
		// Under the temp folder, because load gives the plug-in plugins/<name> as its data folder;
		// "a" maps to plugins/VShop/Shops/a.txt.
		return new File(folder, "plugins/VShop/Shops/" + name + ".txt");
	}

	void shop(String name, String... lines) throws IOException {
		// The Shops folder must already exist; with no lines this writes an empty file.
		Files.write(shopFile(name).toPath(), Arrays.asList(lines));
	}

	List<String> lines(String name) throws IOException {
		return Files.readAllLines(shopFile(name).toPath());
	}

	void openShop(String... lines) throws IOException {
		shop("a", lines);
		// Opening a shop needs the per-shop permission vshop.use.<name>.
		player.permissions.add("vshop.use.a");
		run("vshop a");
	}

	double balance() {
		// Balances are kept by player name, "Alex" for this player.
		return server.economy.getBalance(player.getName());
	}

	@Test
	void enableMakesTheShopFolderAndHooksTheEconomy() {
		assertTrue(shopFile("a").getParentFile().isDirectory());
		// The plug-in keeps the economy in the static Plugin.econ, which must be the very object
		// the server registered.
		assertSame(server.economy, Plugin.econ);
	}

	@Test
	void enableWithoutEconomyDisablesThePlugin() throws Exception {
		// Enabling prints its warning to System.out, so standard output is swapped out for the
		// load and restored in finally, even if loading throws.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			// False leaves no economy registered, so getRegistration returns null for Economy.
			server = new StandInServer(new File(folder, "bare"), false, new PrintStream(console, true));
			server.load(new File("target/classes"));
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("[VShop] - Disabled due to no Vault dependency found!"));
		player = server.player;
		player.permissions.add("vshop.list");
		// The disabled plug-in's command is still found, but dispatch answers with the disabled
		// message instead of running it.
		assertEquals("Cannot execute command 'vshop' - plugin is disabled.", run("vshop list"));
	}

	@Test
	void listNamesEveryShop() throws IOException {
		shop("a");
		shop("b");
		player.permissions.add("vshop.list");
		String reply = run("vshop list");
		// The test does not fix the order of the names, so either order passes.
		assertTrue(reply.equals("[VShop] Avaliable Shops: a, b") || reply.equals("[VShop] Avaliable Shops: b, a"), reply);
	}

	@Test
	void addCreatesAnEmptyShopOnce() {
		player.permissions.add("vshop.create");
		assertEquals("[VShop] Successfully created a new shop with the name: a", run("vshop add a"));
		assertEquals(0, shopFile("a").length());
		assertEquals("[VShop] That shop already exists! To delete this shop do: /vshop del a", run("vshop add a"));
		assertEquals("[VShop] Incorrect usage! You need to supply a shop name! To use this command do: /vshop add shopName", run("vshop add"));
	}

	@Test
	void delRemovesTheShopFile() throws IOException {
		shop("a");
		player.permissions.add("vshop.delete");
		assertEquals("[VShop] Successfully deleted the shop: a", run("vshop del a"));
		assertFalse(shopFile("a").exists());
		assertEquals("[VShop] There is no shop with the name: a", run("vshop del a"));
	}

	@Test
	void helpListsThePermittedCommands() {
		player.permissions.add("vshop.list");
		player.permissions.add("vshop.edit");
		run("vshop help");
		// Two permitted commands give four messages, with the command lines at indexes 1 and 2.
		assertEquals(4, player.messages.size());
		assertEquals("[+]List: Displays a list of avaliable VShops by: /vshop list", player.messages.get(1));
		assertEquals("[+]Edit: Ability to edit VShops by: /vshop edit [add/del] shopName [args]", player.messages.get(2));
	}

	@Test
	void editAddAppendsTheEntry() throws IOException {
		shop("a", "3:0:4:2:16");
		player.permissions.add("vshop.edit");
		// Entries are ItemID:Meta:BuyPrice:SellPrice:Amount; id 1 is STONE in Material.
		assertEquals("[VShop] Successfully added 64 STONE to the shop a with the buy price of 10$ and the sell price of 5$", run("vshop edit add a 1:0:10:5:64"));
		assertEquals(Arrays.asList("3:0:4:2:16", "1:0:10:5:64"), lines("a"));
		assertEquals("[VShop] Incorrect adding syntax. Correct adding syntax: ItemID:Meta:BuyPrice:SellPrice:Amount", run("vshop edit add a 1"));
		assertEquals("[VShop] Incorrect adding syntax. Correct adding syntax: ItemID:Meta:BuyPrice:SellPrice:Amount", run("vshop edit add a 3:0:10"));
		// The two entries with fewer than five fields were rejected and left the file at two
		// lines.
		assertEquals(2, lines("a").size());
		assertEquals("[VShop] Not enough arguments! Correct way to use this command: /vshop edit add shopName ItemID:Meta:BuyPrice:SellPrice:Amount", run("vshop edit add a"));
	}

	@Test
	void editDelRemovesTheMatchingEntries() throws IOException {
		shop("a", "1:0:10:5:64", "3:0:4:2:16", "1:0:9:4:32");
		player.permissions.add("vshop.edit");
		// Deleting 1:0 removes both STONE lines, whatever their prices, leaving only the DIRT
		// entry.
		assertEquals("[VShop] Successfully removed STONE from the shop a", run("vshop edit del a 1:0"));
		assertEquals(Arrays.asList("3:0:4:2:16"), lines("a"));
		assertEquals("[VShop] Incorrect removing syntax. Correct way to use this command: /vshop edit del shopName ItemID:Meta", run("vshop edit del a"));
		assertEquals("[VShop] Incorrect removing syntax. Correct way to use this command: /vshop edit del shopName ItemID:Meta", run("vshop edit del a 3"));
	}

	@Test
	void openShowsOneStackPerItemWithItsPrices() throws IOException {
		openShop("1:0:10:5:64", "3:0:4:2:16", "1:0:9:4:32");
		Inventory top = player.view.getTopInventory();
		// Section-sign colour codes: 6 is GOLD and 5 is DARK_PURPLE in ChatColor.
		assertEquals("\u00a76VShop\u00a75   a", top.getTitle());
		assertEquals(54, top.getSize());
		// Two entries share id 1 and meta 0; only the first is shown, so slot 0 carries 10, 5 and
		// 64, DIRT follows in slot 1 and slot 2 stays empty.
		assertEquals(Arrays.asList("Buy: 10$", "Sell: 5$", "Amount: 64"), top.getItem(0).getItemMeta().getLore());
		assertEquals(Material.DIRT, top.getItem(1).getType());
		assertNull(top.getItem(2));
		player.permissions.add("vshop.use.b");
		assertEquals("[VShop] That shop does not exist! Do: /vshop list, To get a list of avaliable shops.", run("vshop b"));
	}

	@Test
	void buyChargesExactlyThePriceAndRefusesWithoutMoney() throws IOException {
		openShop("1:0:10:5:64");
		server.economy.setBalance(player.getName(), 10);
		// A balance of exactly 10 covers a price of 10 and leaves 0, so the second click is
		// refused and slot 1 stays empty.
		assertTrue(server.click(0, ClickType.LEFT));
		assertEquals("[VShop] You bought 64 STONE for 10$", last());
		assertEquals(0, balance());
		assertEquals(Material.STONE, player.inventory.getItem(0).getType());
		assertEquals(64, player.inventory.getItem(0).getAmount());
		assertTrue(server.click(0, ClickType.LEFT));
		assertEquals("[VShop] You don't have enough money!", last());
		assertNull(player.inventory.getItem(1));
	}

	@Test
	void sellTakesTheShopsAmountAndPaysTheSellPrice() throws IOException {
		// The DIRT line begins with '#', and the test later expects DIRT to be refused for
		// selling.
		openShop("#3:0:1:1:1", "1:0:10:5:64");
		player.inventory.addItem(StandInServer.stack("1", 64));
		// Raw slot 54 is the player's slot 0, because the shop view's top inventory has 54 slots.
		assertTrue(server.click(54, ClickType.SHIFT_LEFT));
		assertEquals("[VShop] You sold 64 STONE at the shop for 5.0$", last());
		assertNull(player.inventory.getItem(0));
		player.inventory.addItem(StandInServer.stack("1", 70));
		server.click(54, ClickType.SHIFT_LEFT);
		// From 70 STONE one sale takes exactly 64, leaving 6, and pays 5 more, for a balance of
		// 10.
		assertEquals(6, player.inventory.getItem(0).getAmount());
		assertEquals(10, balance());
		// 6 is fewer than the shop's 64, so the sale is refused and the balance stays 10.
		assertTrue(server.click(54, ClickType.SHIFT_LEFT));
		assertEquals("[VShop] You don't have enough STONE to sell!", last());
		player.inventory.addItem(StandInServer.stack("3", 16));
		// DIRT lands in slot 1, raw slot 55, because slot 0 still holds the 6 STONE.
		assertTrue(server.click(55, ClickType.SHIFT_LEFT));
		assertEquals("[VShop] You can't sell DIRT at this shop!", last());
		assertEquals(10, balance());
	}

	@Test
	void clicksIntoTheShopAreCancelled() throws IOException {
		openShop("1:0:10:5:64");
		player.cursor = StandInServer.stack("3", 1);
		// With an item on the cursor, a click on a shop slot is cancelled but a click on the
		// player's own slot is not; the right clicks below check the same with an empty cursor and
		// an empty shop slot.
		assertTrue(server.click(0, ClickType.LEFT));
		assertFalse(server.click(54, ClickType.LEFT));
		player.cursor = null;
		assertTrue(server.click(5, ClickType.RIGHT));
		assertFalse(server.click(54, ClickType.RIGHT));
	}

	@Test
	void wrongOrRefusedUseIsAnswered() {
		assertEquals("[VShop] Incorrect usage! To find out how to use this command do: /vshop help", run("vshop"));
		assertEquals("[VShop] You don't have permission to use this command!", run("vshop list"));
		// Cleared so that only this console dispatch's output is compared.
		console.reset();
		server.dispatch(server, "vshop list");
		assertEquals("", console.toString());
	}
}
