package Ch.Brivodex.Coins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import net.milkbowl.vault.economy.EconomyResponse.ResponseType;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The Spigot side: target/CoinSystem.jar loaded by the stand-in server from plugins/ under the tests' own
 * working folder, against MariaDB on 127.0.0.1:3306, driven by console lines.
 */
public class CoinSystemIT {

	static final String DB = "jdbc:mysql://127.0.0.1:3306/test";
	/**
	 * Spigot-side mysql.yml; unlike the proxy side, it uses the key Username.
	 */
	static final String MYSQL_YML = "Host: 127.0.0.1\nPort: '3306'\nUsername: root\nPassword: ''\nDatabase: test\n";
	static final String STEVE = "5627dd98-e6be-3c21-b8a8-e92344183641"; // Steve's offline-mode UUID
	/**
	 * Prefix of plugin chat messages after &-codes are turned into §-codes; player lines appear as
	 * "[Name] " plus this.
	 */
	static final String P = "§8[§6CoinSystem§8] §f";
	/**
	 * Relative to the working directory, the same plugins folder the server loads from.
	 */
	static final File FOLDER = new File("plugins/CoinSystem");

	/**
	 * Kept so stop() can undo the redirect made in start().
	 */
	final PrintStream stdout = System.out;
	/**
	 * Collects everything printed since start(); it is never cleared, so run() slices off the new
	 * part.
	 */
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * Null until start(); stop() only sends "stop" when a server was started.
	 */
	Server server;

	@BeforeEach
	void freshFolderAndTable() throws Exception {
		// Dropped so each test sees the table the plugin creates on enable.
		sql("DROP TABLE IF EXISTS CoinSystem");
		if (FOLDER.exists()) {
			try (Stream<Path> files = Files.walk(FOLDER.toPath())) {
				// Reverse path order puts children before their directory, so each directory is
				// already empty when deleted.
				files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
			}
		}
		FOLDER.mkdirs();
		Files.copy(Path.of(System.getProperty("coins.jar")), Path.of("plugins/CoinSystem.jar"), StandardCopyOption.REPLACE_EXISTING);
		// Written before start so the plugin connects to the test database rather than writing
		// defaults.
		write("mysql.yml", MYSQL_YML);
	}

	@AfterEach
	void stop() {
		if (server != null) {
			// Disables the plug-ins and ends the main thread's loop; later execute calls then run
			// inline.
			server.console("stop");
		}
		System.setOut(stdout);
	}

	String start() {
		// Redirected before the server exists, so the enable log is captured; autoflush keeps the
		// buffer current.
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		server = new Server();
		// start waits until the plug-ins are loaded on the main thread, so the returned text holds
		// the enable log.
		server.start(new File("plugins"));
		return output();
	}

	String output() {
		return out.toString(StandardCharsets.UTF_8);
	}

	/** Runs console lines on the server and returns what they printed. */
	String run(String... lines) {
		// console() waits for each line to finish on the main thread, so output past this index is
		// exactly what these lines printed.
		int from = output().length();
		for (String line : lines) {
			server.console(line);
		}
		return output().substring(from);
	}

	public static void has(String text, String... parts) {
		for (String part : parts) {
			// The failure message is built lazily and shows the whole text searched.
			assertTrue(text.contains(part), () -> "no \"" + part + "\" in:\n" + text);
		}
	}

	static String read(String file) throws IOException {
		return Files.readString(new File(FOLDER, file).toPath());
	}

	static void write(String file, String text) throws IOException {
		Files.writeString(new File(FOLDER, file).toPath(), text);
	}

	public static String sql(String statement, Object... values) throws SQLException {
		try (Connection c = DriverManager.getConnection(DB, "root", ""); PreparedStatement ps = c.prepareStatement(statement)) {
			for (int i = 0; i < values.length; i++) {
				// JDBC parameters are 1-based, so values[0] binds the first ?.
				ps.setObject(i + 1, values[i]);
			}
			List<String> rows = new ArrayList<>();
			// execute() is true only for statements with a result set; updates and DDL return the
			// empty string.
			if (ps.execute()) {
				ResultSet rs = ps.getResultSet();
				while (rs.next()) {
					List<String> row = new ArrayList<>();
					for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
						row.add(rs.getString(i));
					}
					// Columns are joined by spaces and rows by newlines; e.g. rows (A, 9) and (B,
					// 100) give "A 9\nB 100", and a null column shows as "null".
					rows.add(String.join(" ", row));
				}
			}
			return String.join("\n", rows);
		}
	}

	static String coins(String name) throws SQLException {
		// Gives "" for an unknown name, and several lines if the name has several rows.
		return sql("SELECT Coins FROM CoinSystem WHERE Name=?", name);
	}

	static Economy vault() {
		// Loads the Economy the plugin registered with the services manager.
		return Bukkit.getServer().getServicesManager().load(Economy.class);
	}

	@Test
	void enableWritesTheFilesConnectsAndRegistersTheCommands() throws Exception {
		has(start(), "[CoinSystem] MySQL Verbindung erfolgreich aufgebaut", "Vault is enabled", "PlaceHolderAPI is enabled");
		has(read("config.yml"), "StartCoins: '0'", "MySQLAutoReconnectDelay: 25", "payOffline: coins.pay.offline");
		has(read("mysql.yml"), "# Hier MySQL Daten eintragen", "Database: test");
		has(read("message.yml"), "connect: MySQL Verbindung erfolgreich aufgebaut");
		// The SELECT would fail if the table were missing, so "" shows it was created with no
		// rows.
		assertEquals("", sql("SELECT * FROM CoinSystem"));
		for (String command : List.of("eco", "coins", "money", "geld", "cointop", "coinstop", "topcoins", "dkcoins", "dkcoin", "pay")) {
			// "Unknown command" is what dispatchCommand prints when no plugin has the command or
			// it has no executor.
			assertFalse(run(command).contains("Unknown command"), command);
		}
	}

	@Test
	void enableWithWrongDatabaseSettingsPrintsTheFailureAndDisables() throws Exception {
		write("mysql.yml", MYSQL_YML.replace("Password: ''", "Password: wrong"));
		String log = start();
		has(log, "[CoinSystem] MySQL Konnte keine Verbindung aufbauen", "[CoinSystem] MySQL überprüfen sie ihre Userdaten", "[CoinSystem] Plugin gestopt");
		assertFalse(log.contains("Error occurred while enabling"), log);
		assertFalse(Bukkit.getPluginManager().isPluginEnabled("CoinSystem"));
	}

	@Test
	void enableKeepsTheValuesAlreadyInTheFiles() throws Exception {
		// Partial files: enable must keep these values and add the missing keys.
		write("config.yml", "StartCoins: '100'\n");
		write("message.yml", "generell:\n  NoPermissions: Verboten\n");
		start();
		has(read("config.yml"), "StartCoins: '100'", "MySQLAutoReconnect: true");
		has(read("message.yml"), "NoPermissions: Verboten", "Prefix:");
		has(run("join Steve", "as Steve coins"), "[Steve] " + P + "Verboten");
		// The join used StartCoins 100 from the kept config.
		assertEquals("100", coins("Steve"));
	}

	@Test
	void joinGivesANewPlayerARowWithTheStartCoins() throws Exception {
		start();
		has(run("join Steve"), "[CoinSystem] §eSteve §7wurde erfolgreich in die Datenbank hinzugefügt");
		assertEquals(STEVE + " Steve 0", sql("SELECT * FROM CoinSystem"));
	}

	@Test
	void joinUnderANewNameRenamesTheRow() throws Exception {
		start();
		// Same UUID as Steve but another name, inserted after start so the plugin's table already
		// exists.
		sql("INSERT INTO CoinSystem VALUES (?, 'OldName', '7')", STEVE);
		has(run("join Steve"), "Der Name von §eSteve §7wurde erfolgreich überschrieben");
		// The name is updated and the 7 coins are kept.
		assertEquals(STEVE + " Steve 7", sql("SELECT * FROM CoinSystem"));
	}

	@Test
	void coinsShowsOwnAndOtherBalances() throws Exception {
		start();
		run("join Steve", "join Alex", "perm Steve coins.see", "perm Steve coins.see.others", "eco set Steve 50", "eco set Alex 7");
		sql("INSERT INTO CoinSystem VALUES ('u1', 'Offline', '3')");
		has(run("as Steve coins"), "[Steve] " + P + "§7Du hast §e50 §7Coins");
		has(run("as Steve money alex"), "[Steve] " + P + "§7Der Spieler §eAlex §7hat §e7 §7Coins");
		has(run("as Steve geld Offline"), "Der Spieler §eOffline §7hat §e3 §7Coins");
		// A name with no row is shown with 0 coins.
		has(run("as Steve coins Nobody"), "Der Spieler §eNobody §7hat §e0 §7Coins");
		has(run("as Steve coins a b"), "[Steve] " + P + "§cBenutze /coins <Spieler>");
	}

	@Test
	void coinsWithoutPermissionOrFromTheConsoleWithoutAName() {
		start();
		has(run("join Steve", "as Steve coins"), "[Steve] " + P + "§cDu hast keine Permissions");
		has(run("coins"), "[CoinSystem] Diesen Command drüfen nur Spieler ausführen");
	}

	@Test
	void payMovesCoinsToAnOnlinePlayer() throws Exception {
		start();
		run("join Steve", "join Alex", "perm Steve coins.see", "perm Steve coins.pay", "eco set Steve 30");
		has(run("as Steve pay Alex 12"), "[Steve] " + P + "§e12 §7Coins wurden an §eAlex §7überwiesen",
				"[Alex] " + P + "§eSteve §7hat dir §e12 §7Coins überwiesen");
		// Takes the first loaded plugin, the only jar copied in, and calls its pay executor
		// directly to check the true it returns; this pays one more coin, so Steve has 30 - 12 - 1
		// = 17 and Alex 12 + 1 = 13.
		Command pay = ((JavaPlugin) Bukkit.getPluginManager().getPlugins().get(0)).getCommand("pay");
		assertTrue(pay.getExecutor().onCommand(Bukkit.getServer().getPlayer("Steve"), pay, "pay", new String[] {"Alex", "1"}), "the executor answers a payment as valid");
		assertEquals("17", coins("Steve"));
		assertEquals("13", coins("Alex"));
	}

	@Test
	void payRefusesTooMuchANegativeOrNoNumberAndWrongArguments() throws Exception {
		start();
		run("join Steve", "join Alex", "perm Steve coins.pay", "eco set Steve 5");
		// 6 exceeds Steve's 5; the next two lines show that a negative amount and a non-number
		// both get the number message.
		has(run("as Steve pay Alex 6"), "[Steve] " + P + "§cDu hast nicht genug Coins");
		has(run("as Steve pay Alex -1"), "[Steve] " + P + "§7§cDu musst eine Zahl angeben");
		has(run("as Steve pay Alex viel"), "[Steve] " + P + "§7§cDu musst eine Zahl angeben");
		has(run("as Steve pay Alex"), "[Steve] " + P + "§cBenutze /pay <Spieler> <Betrag>");
		assertEquals("5", coins("Steve"));
		assertEquals("0", coins("Alex"));
	}

	@Test
	void payToAnOfflinePlayerNeedsThePermissionAndARow() throws Exception {
		start();
		run("join Steve", "perm Steve coins.pay", "eco set Steve 5");
		sql("INSERT INTO CoinSystem VALUES ('u1', 'Offline', '1')");
		// Without coins.pay.offline, an offline row is not enough.
		has(run("as Steve pay Offline 2"), "[Steve] " + P + "§cDer Spieler ist nicht online");
		run("perm Steve coins.pay.offline");
		has(run("as Steve pay Nobody 2"), "[Steve] " + P + "§cDieser Spieler befindet sich nicht in unserer Datenbank");
		has(run("as Steve pay Offline 2"), "[Steve] " + P + "§e2 §7Coins wurden an §eOffline §7überwiesen");
		// 5 - 2 = 3 for Steve and 1 + 2 = 3 for Offline.
		assertEquals("3", coins("Steve"));
		assertEquals("3", coins("Offline"));
	}

	@Test
	void ecoChangesOnlineAndOfflineBalancesAndReloads() throws Exception {
		start();
		run("join Steve");
		sql("INSERT INTO CoinSystem VALUES ('u1', 'Offline', '10')");
		has(run("eco add Steve 50"), P + "§7Dem Spieler §eSteve §7wurden §e50 §7Coins hinzugefügt", "[Steve] " + P + "§7Dir wurden §e50 §7Coins hinzugefügt");
		has(run("eco remove Steve 20"), P + "§7Dem spieler §eSteve §7wurden §e20 §7Coins abgezogen", "[Steve] " + P + "§7Dir wurden §e20 §7Coins abgezogen");
		// 50 added, then 20 removed, from 0: 30.
		assertEquals("30", coins("Steve"));
		has(run("eco set Offline 99"), P + "§7Die Coins von §eOffline §7wurden zu §e99 §7gesetzt");
		has(run("eco reset Steve 0"), P + "§7Die Coins von §eSteve §7wurde zur", "[Steve] " + P + "§7Deine Coins wurden zurückgesetzt");
		assertEquals("99", coins("Offline"));
		assertEquals("0", coins("Steve"));
		has(run("eco reload"), P + "§7Die §eConfig §7wurde erfolgreich neu geladen");
		// A player without permission cannot use eco; the console always has every permission.
		has(run("as Steve eco add Steve 5"), "[Steve] " + P + "§cDu hast keine Permissions");
	}

	@Test
	void ecoRefusesRemovingPastTheBalanceAndUnknownOfflineNames() throws Exception {
		start();
		run("join Steve", "eco set Steve 5");
		has(run("eco remove Steve 6"), P + "§cDer Spieler §eSteve §chat nicht genug Coins");
		has(run("eco add Nobody 5"), P + "§cDieser Spieler befindet sich nicht in unserer Datenbank");
		// Both refusals left the single row unchanged.
		assertEquals(STEVE + " Steve 5", sql("SELECT * FROM CoinSystem"));
	}

	@Test
	void ecoResetWithTwoArguments() throws Exception {
		start();
		run("join Steve", "eco set Steve 5");
		has(run("eco reset Steve"), P + "§7Die Coins von §eSteve §7wurde zur");
		assertEquals("0", coins("Steve"));
	}

	@Test
	void ecoReloadRereadsAChangedMessageFile() throws Exception {
		start();
		// The file is changed after enable, so only the reload can make "Verboten" appear.
		write("message.yml", read("message.yml").replace("Du hast keine Permissions", "Verboten"));
		run("eco reload", "join Steve");
		has(run("as Steve cointop"), "[Steve] " + P + "§cVerboten");
	}

	@Test
	void cointopListsTheTopAsTheQueryOrdersTheText() throws Exception {
		start();
		// The order shows Coins sorted as text, descending: "9" > "100" > "10".
		sql("INSERT INTO CoinSystem VALUES ('u1', 'A', '9'), ('u2', 'B', '100'), ('u3', 'C', '10')");
		// The trailing "" stands for the newline after the last printed line.
		assertEquals(String.join("\n", "§7--------------------[§6CoinSystem§7]---------------------", "§7Die 10 Spieler mit den meisten Coins",
				"§aA §7>> §e9", "§aB §7>> §e100", "§aC §7>> §e10", "§7----------------------------------------------------", ""), run("topcoins"));
	}

	@Test
	void dkcoinsShowsTheVersion() {
		start();
		has(run("join Steve", "as Steve dkcoin"), "[Steve] " + P + "§bCoinSystem Version §e1.5 §bby §eSampleDev");
	}

	@Test
	void aKillPaysTheKiller() throws Exception {
		// Enables the kill reward with 15 coins; the key names are the ones the plugin reads.
		write("config.yml", "KillMonay:\n  enabled: true\n  Monay: 15\n");
		start();
		// kill takes the victim first, then the killer: Alex dies and Steve earns the reward.
		has(run("join Steve", "join Alex", "kill Alex Steve"), "[Steve] " + P + "§7Du hast §e15 §7Coins erhalten");
		assertEquals("15", coins("Steve"));
		assertEquals("0", coins("Alex"));
	}

	@Test
	void vaultEconomyWorksOnTheTable() throws Exception {
		start();
		run("join Steve");
		Economy vault = vault();
		assertTrue(vault.isEnabled());
		assertTrue(vault.hasAccount("Steve"));
		assertFalse(vault.hasAccount("Nobody"));
		// 0 + 20 = 20, then 20 - 5 = 15, + 2 = 17, - 1 = 16, which getBalance and the table both
		// show.
		assertEquals(20, vault.depositPlayer("Steve", 20).balance);
		assertEquals(15, vault.withdrawPlayer(Bukkit.getServer().getPlayer("Steve"), 5).balance);
		assertEquals(17, vault.bankDeposit("Steve", 2).balance);
		assertEquals(ResponseType.SUCCESS, vault.bankHas("Steve", 17).type);
		assertEquals(16, vault.bankWithdraw("Steve", 1).balance);
		assertEquals(16, vault.getBalance("Steve"));
		assertTrue(vault.has("Steve", 16));
		assertFalse(vault.has("Steve", 17));
		assertEquals("Coins", vault.currencyNamePlural());
		assertEquals("Coin", vault.currencyNameSingular());
		assertEquals("16", coins("Steve"));
	}

	@Test
	void vaultRefusesNegativeAmountsAndOverdraftsAndTruncatesHas() throws Exception {
		start();
		run("join Steve", "eco set Steve 4");
		// All three negative calls, including a deposit, give the same refusal text.
		for (EconomyResponse refused : List.of(vault().bankWithdraw("Steve", -1), vault().bankDeposit("Steve", -1), vault().withdrawPlayer("Steve", -1))) {
			assertEquals(ResponseType.FAILURE, refused.type);
			assertEquals("Cannot withdraw negative funds", refused.errorMessage);
		}
		for (EconomyResponse refused : List.of(vault().withdrawPlayer("Steve", 5), vault().bankWithdraw("Steve", 5))) {
			assertEquals(ResponseType.FAILURE, refused.type);
			// A refused overdraft still reports the current balance, 4.
			assertEquals(4, refused.balance);
		}
		// True although 4.7 is above 4, so the asked amount is cut to a whole number before the
		// compare.
		assertTrue(vault().has("Steve", 4.7));
		assertEquals("4", coins("Steve"));
	}

	@Test
	void placeholdersShowTheCoinsAndTheTopName() {
		start();
		// Steve has 0 and Alex leads with 9; the newlines around it show the parsed line is
		// printed on its own.
		has(run("join Steve", "join Alex", "eco set Alex 9", "papi parse Steve %coinsystem_coins% / %coinsystem_topcoins%"), "\n0 / Alex\n");
	}

	@Test
	void reconnectReopensTheConnectionOnceADelay() throws Exception {
		write("config.yml", "MySQLAutoReconnectDelay: 1\n");
		start();
		run("join Steve");
		// Runs 1300 scheduler ticks back to back on the main thread, about 65 seconds of game time
		// at 20 ticks a second, without waiting in real time.
		server.execute(() -> {
			for (int tick = 0; tick < 1300; tick++) {
				server.getScheduler().tick();
			}
		});
		// With limit -1 split keeps trailing empty pieces, so pieces minus one counts occurrences,
		// which must be exactly one.
		assertEquals(1, output().split("MySQL Erfolgreich neu zur Datenbank verbunden", -1).length - 1, output());
		run("eco add Steve 1");
		// The reopened connection still serves commands.
		assertEquals("1", coins("Steve"));
	}

	@Test
	void stopClosesTheConnection() throws Exception {
		start();
		String count = "SELECT COUNT(*) FROM information_schema.PROCESSLIST WHERE DB = 'test'";
		// The count includes the connection this query opens itself; the plugin's connection is
		// expected to be the one that goes.
		int open = Integer.parseInt(sql(count));
		has(run("stop"), "[CoinSystem] Plugin gestopt", "[CoinSystem] MySQL Verbindung wurde geschlossen");
		// Polls up to 20 times, 100 ms apart, until the server drops the closed connection from
		// its process list.
		for (int i = 0; i < 20 && Integer.parseInt(sql(count)) != open - 1; i++) {
			Thread.sleep(100);
		}
		assertEquals(open - 1, Integer.parseInt(sql(count)));
	}

	@Test
	void theApiWorksOverThePluginsConnection() throws Exception {
		start();
		// Classes loaded by different class loaders are distinct, with their own static fields, so
		// the API is loaded through the plugin's loader to reach the plugin's state.
		ClassLoader plugin = vault().getClass().getClassLoader();
		Class<?> economy = plugin.loadClass("Ch.Brivodex.Coins.API.Economy");
		Class<?> players = plugin.loadClass("Ch.Brivodex.Coins.API.PlayerManager");
		call(players, "CreateUser", STEVE, "Steve", "0");
		assertEquals(true, call(players, "isPlayerExists", STEVE));
		assertEquals(true, call(players, "isPlayerExistsByName", "Steve"));
		assertEquals("Steve", call(players, "getName", STEVE));
		call(economy, "setCoins", "Steve", "10");
		call(economy, "addCoins", "Steve", 5L);
		call(economy, "removeCoins", "Steve", 3L);
		// 10 + 5 - 3 = 12, returned as a long.
		assertEquals(12L, call(economy, "getCoins", "Steve"));
		assertEquals(true, call(economy, "hasEnough", "Steve", 12L));
		assertEquals(false, call(economy, "hasEnough", "Steve", 13L));
		assertEquals(List.of("Steve"), call(economy, "getTop"));
		call(economy, "resetCoins", "Steve");
		assertEquals("0", coins("Steve"));
	}

	static Object call(Class<?> type, String name, Object... args) throws Exception {
		for (Method method : type.getMethods()) {
			// Matches by name and argument count only; between overloads of the same arity,
			// whichever getMethods lists first is called.
			if (method.getName().equals(name) && method.getParameterCount() == args.length) {
				// A null receiver works only for static methods.
				return method.invoke(null, args);
			}
		}
		throw new NoSuchMethodException(name);
	}
}
