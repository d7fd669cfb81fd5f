/*
 * Keeps the plugin's three YAML files under plugins/CoinSystem (config.yml, mysql.yml,
 * message.yml) and copies their values into static fields of Economy, PermissionsManager,
 * Reconnect, MySQL and MessageManager. Each getter that returns a FileConfiguration loads the file
 * from disk again, so no parsed state is held here and each read sees the file's current contents.
 * The setStandart methods write default keys into a file while keeping values already there. The
 * read methods then pull those keys into the static fields. Calling the matching setStandart
 * method before its read method ensures every key exists, since a missing key reads back as null,
 * 0 or false.
 */
package Ch.Brivodex.Coins.MySQL;

import Ch.Brivodex.Coins.API.Economy;
import Ch.Brivodex.Coins.API.MessageManager;
import Ch.Brivodex.Coins.API.PermissionsManager;

import java.io.File;
import java.io.IOException;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class FileManager {
	
	

	/**
	 * The path is relative to the process working directory, and all three file getters use this
	 * same directory.
	 */
	public static File getConfigFile(){
		return new File("plugins/CoinSystem", "config.yml");
	}
	/**
	 * Returns a new configuration object on each call. Changes made to it stay in memory until
	 * save is called on it.
	 */
	public static FileConfiguration getConFileConfiguration(){	
		return YamlConfiguration.loadConfiguration(getConfigFile());
	}
	public static File getMySQLFile(){
		return new File("plugins/CoinSystem", "mysql.yml");
	}
	public static FileConfiguration getMySQLFileConfiguration(){	
		return YamlConfiguration.loadConfiguration(getMySQLFile());
	}
	public static File getMessageFile(){
		return new File("plugins/CoinSystem", "message.yml");
	}
	public static FileConfiguration getMessageConfiguration(){
		return YamlConfiguration.loadConfiguration(getMessageFile());
	}
	/**
	 * Rewrites config.yml so that it holds every key listed here. A key already in the file keeps
	 * its value and a missing one gets the default, because copyDefaults(true) makes save include
	 * defaults the file lacks.
	 */
	public static void setStandartConfig(){			
		FileConfiguration cfg = getConFileConfiguration();
		cfg.options().copyDefaults(true);
		// StartCoins is stored as the string "0", and readConfig reads it back with getString, so
		// Economy.startCoins holds text, not a number.
		cfg.addDefault("StartCoins", "0");
		cfg.addDefault("MySQLAutoReconnect", true);
		// Read by readConfig into Reconnect.reconnectDelay. Reconnect.start multiplies it by 60 to
		// get the count of one-second runs between reconnects, so 25 gives 1500.
		cfg.addDefault("MySQLAutoReconnectDelay", 25);
		cfg.addDefault("KillMonay.enabled", false);
		// Read with getLong into Economy.KillMonayAmount. The same path in message.yml holds the
		// reward text instead, and the two files do not share keys.
		cfg.addDefault("KillMonay.Monay", 10);		
		// The permission node strings are only defaults. Admins may rename them in the file, and
		// readConfig copies whatever is stored into PermissionsManager.
		cfg.addDefault("Permissions.Coins.see", "coins.see");
		cfg.addDefault("Permissions.Coins.others", "coins.see.others");
		cfg.addDefault("Permissions.Coins.pay", "coins.pay");
		cfg.addDefault("Permissions.Coins.payOffline", "coins.pay.offline");
		cfg.addDefault("Permissions.Coins.top", "coins.top");
		cfg.addDefault("Permissions.Coins.Admin", "coins.admin");
		try {
			cfg.save(getConfigFile());
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
	}
	/**
	 * Uses the same default-merging pattern as setStandartConfig, applied to message.yml. Existing
	 * texts are kept and only absent keys are added.
	 */
	public static void setStandartMessages(){
		
		FileConfiguration cfg = getMessageConfiguration();
		cfg.options().copyDefaults(true);
		// Prefix uses '&' colour codes for chat. SystemPrefix has none in its default, as it heads
		// messages such as MySQLreconnect, which Reconnect prints with System.out.
		cfg.addDefault("generell.Prefix", "&8[&6CoinSystem&8] &f");
		cfg.addDefault("generell.SystemPrefix", "[CoinSystem] ");
		cfg.addDefault("generell.NoPermissions", "&cDu hast keine Permissions");
		
		cfg.addDefault("MySQL.connect", "MySQL Verbindung erfolgreich aufgebaut");
		cfg.addDefault("MySQL.disconect", "MySQL Verbindung wurde geschlossen");
		cfg.addDefault("MySQL.connectFaild", "MySQL Konnte keine Verbindung aufbauen");
		cfg.addDefault("MySQL.checkUserData", "MySQL überprüfen sie ihre Userdaten");
		cfg.addDefault("MySQL.reconnect", "MySQL Erfolgreich neu zur Datenbank verbunden");
		
		cfg.addDefault("Error.Error", "&cEs ist ein Fehler aufgetreten, bitte wenden sie sich an einen Netzwerk Administartor.");
		cfg.addDefault("Error.System", "Datenbank Fehler");
		cfg.addDefault("Error.ConsoleSender", "Diesen Command drüfen nur Spieler ausführen");
		cfg.addDefault("Error.table", "&cKonnte keine Tabelle erstellen");
		
		// readMessages leaves [Player] and [Coins] as literal tokens and translates only the '&'
		// codes.
		cfg.addDefault("User.create", "&e[Player] &7wurde erfolgreich in die Datenbank hinzugefügt");
		cfg.addDefault("User.UpdateName", "&7Der Name von &e[Player] &7wurde erfolgreich überschrieben");
		cfg.addDefault("User.CreateFaild", "&7Konnte &e[Player] &7nicht in die Datenbank hinzuf\ufffdgen");
		cfg.addDefault("User.UpdateFails", "&7konnte den Namen von &e[Player] &7nicht überschreiben");
		cfg.addDefault("User.NotExists", "&ckonnte nicht überprüfen ob dieser User existiert");
		
		cfg.addDefault("Command_Coins.Help", "&cBenutze /coins <Spieler>");
		cfg.addDefault("Command_Coins.PlayerAmount", "&7Du hast &e[Coins] &7Coins");
		cfg.addDefault("Command_Coins.PlayerAmountOther", "&7Der Spieler &e[Player] &7hat &e[Coins] &7Coins");
		
		cfg.addDefault("Command_eco.add", "&7Dem Spieler &e[Player] &7wurden &e[Coins] &7Coins hinzugefügt");
		cfg.addDefault("Command_eco.addPlayer", "&7Dir wurden &e[Coins] &7Coins hinzugefügt");
		cfg.addDefault("Command_eco.remove", "&7Dem spieler &e[Player] &7wurden &e[Coins] &7Coins abgezogen");
		cfg.addDefault("Command_eco.removePlayer", "&7Dir wurden &e[Coins] &7Coins abgezogen");
		cfg.addDefault("Command_eco.set", "&7Die Coins von &e[Player] &7wurden zu &e[Coins] &7gesetzt");
		cfg.addDefault("Command_eco.setPlaywe", "&7Deine Coins wurden zu &e[Coins] &7gesetzt");
		cfg.addDefault("Command_eco.notengouh", "&cDer Spieler &e[Player] &chat nicht genug Coins");
		cfg.addDefault("Command_eco.reset", "&7Die Coins von &e[Player] &7wurde zur\ufffdckgesetzt");
		cfg.addDefault("Command_eco.resetPlayer", "&7Deine Coins wurden zurückgesetzt");
		cfg.addDefault("Command_eco.PlayernotFound", "&cDieser Spieler befindet sich nicht in unserer Datenbank");
		cfg.addDefault("Command_eco.help", "&cBenutze /eco <add/remove/set/reset> <Spieler> <Betrag>");
		cfg.addDefault("Command_eco.reload", "&7Die &eConfig &7wurde erfolgreich neu geladen");
		cfg.addDefault("Command_coinsTop.firstline", "&7--------------------[&6CoinSystem&7]---------------------");
		cfg.addDefault("Command_coinsTop.scoundline", "&7Die 10 Spieler mit den meisten Coins");
		cfg.addDefault("Command_coinsTop.PlayerList", "&a[Player] &7>> &e[Coins]");		
		cfg.addDefault("Command_coinsTop.lastLine", "&7----------------------------------------------------");
		cfg.addDefault("Command_pay.NotEnough", "&cDu hast nicht genug Coins");
		cfg.addDefault("Command_pay.Pay", "&e[Coins] &7Coins wurden an &e[Player] &7überwiesen");
		cfg.addDefault("Command_pay.sender", "&e[Player] &7hat dir &e[Coins] &7Coins überwiesen");
		cfg.addDefault("Command_pay.zahl", "&7&cDu musst eine Zahl angeben");
		cfg.addDefault("Command_pay.PlayerOffline", "&cDer Spieler ist nicht online");
		cfg.addDefault("Command_pay.help", "&cBenutze /pay <Spieler> <Betrag>");
		
		cfg.addDefault("KillMonay.Monay", "&7Du hast &e[Coins] &7Coins erhalten");
		
		try {
			cfg.save(getMessageFile());
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Copies config.yml into static fields. Because the loaded file has no defaults attached, a
	 * missing key leaves null for strings, 0 for numbers and false for booleans.
	 * Reconnect.reconnect is a boxed Boolean, but getBoolean always yields a value, so after this
	 * call Reconnect.start can unbox it.
	 */
	public static void readConfig(){
		FileConfiguration cfg = getConFileConfiguration();
		Economy.startCoins = cfg.getString("StartCoins");
		PermissionsManager.CoinsSee = cfg.getString("Permissions.Coins.see");
		PermissionsManager.CoinsSeeOthers = cfg.getString("Permissions.Coins.others");
		PermissionsManager.CoinsPay = cfg.getString("Permissions.Coins.pay");
		PermissionsManager.CoinsPayOffline = cfg.getString("Permissions.Coins.payOffline");
		PermissionsManager.CoinsTop = cfg.getString("Permissions.Coins.top");
		PermissionsManager.CoinsAdmin = cfg.getString("Permissions.Coins.Admin");
		// Must run before Reconnect.start, which reads both fields when it schedules its task.
		Reconnect.reconnectDelay = cfg.getInt("MySQLAutoReconnectDelay");
		Reconnect.reconnect =  cfg.getBoolean("MySQLAutoReconnect");
		Economy.KillMonay = cfg.getBoolean("KillMonay.enabled");
		Economy.KillMonayAmount = cfg.getLong("KillMonay.Monay");
	}
	/**
	 * Builds each message once from message.yml. The '&' codes become chat colour codes (for
	 * example "&c" turns into the section-sign code for red), and then the player-facing prefix or
	 * the SystemPrefix is placed in front. Running it again after the file changes replaces every
	 * field with the new text.
	 */
	public static void readMessages(){
		
		FileConfiguration cfg = getMessageConfiguration();
		
		// These two must be assigned before the lines below, which prepend them.
		Economy.prefix = ChatColor.translateAlternateColorCodes('&', cfg.getString("generell.Prefix"));
		Economy.SystemPrefix = ChatColor.translateAlternateColorCodes('&', cfg.getString("generell.SystemPrefix"));
		
		// Player-facing replies are built from Economy.prefix. The MySQL, system-error and
		// user-database texts below use SystemPrefix instead, while Error.Error uses prefix.
		MessageManager.NoPerm = Economy.prefix + ChatColor.translateAlternateColorCodes('&', cfg.getString("generell.NoPermissions"));
		
		// The MySQL status lines get SystemPrefix, so with the default they start with
		// "[CoinSystem] ".
		MessageManager.MySQLConectedSucceful = Economy.SystemPrefix + ChatColor.translateAlternateColorCodes('&', cfg.getString("MySQL.connect"));
		MessageManager.MySQLdisconect = Economy.SystemPrefix + ChatColor.translateAlternateColorCodes('&', cfg.getString("MySQL.disconect"));
		MessageManager.MySQLConectedfailed = Economy.SystemPrefix + ChatColor.translateAlternateColorCodes('&', cfg.getString("MySQL.connectFaild"));
		MessageManager.MySQLConectedcheckUserData = Economy.SystemPrefix + ChatColor.translateAlternateColorCodes('&', cfg.getString("MySQL.checkUserData"));
		MessageManager.MySQLreconnect = Economy.SystemPrefix + ChatColor.translateAlternateColorCodes('&', cfg.getString("MySQL.reconnect"));
		
		MessageManager.Error = Economy.prefix + ChatColor.translateAlternateColorCodes('&', cfg.getString("Error.Error"));
		MessageManager.SystemError = Economy.SystemPrefix + ChatColor.translateAlternateColorCodes('&', cfg.getString("Error.System"));
		MessageManager.ConsoleSender = Economy.SystemPrefix + ChatColor.translateAlternateColorCodes('&', cfg.getString("Error.ConsoleSender"));
		MessageManager.TableError = Economy.SystemPrefix + ChatColor.translateAlternateColorCodes('&', cfg.getString("Error.table"));
		
		MessageManager.CreateUser = Economy.SystemPrefix + ChatColor.translateAlternateColorCodes('&', cfg.getString("User.create"));
		MessageManager.UpdateUserName = Economy.SystemPrefix + ChatColor.translateAlternateColorCodes('&', cfg.getString("User.UpdateName"));
		MessageManager.UserCreateFaild = Economy.SystemPrefix + ChatColor.translateAlternateColorCodes('&', cfg.getString("User.CreateFaild"));
		MessageManager.UserNameUpdateFaild = Economy.SystemPrefix + ChatColor.translateAlternateColorCodes('&', cfg.getString("User.UpdateFails"));
		MessageManager.UserNameUpdateCheck = Economy.SystemPrefix + ChatColor.translateAlternateColorCodes('&', cfg.getString("User.NotExists"));
		
		MessageManager.HelpCoins = Economy.prefix + ChatColor.translateAlternateColorCodes('&', cfg.getString("Command_Coins.Help"));
		MessageManager.PlayerCoinsAmount = Economy.prefix + ChatColor.translateAlternateColorCodes('&', cfg.getString("Command_Coins.PlayerAmount"));
		MessageManager.PlayerCoinsAmountOther = Economy.prefix + ChatColor.translateAlternateColorCodes('&', cfg.getString("Command_Coins.PlayerAmountOther"));
		
		MessageManager.addCoins = Economy.prefix + ChatColor.translateAlternateColorCodes('&', cfg.getString("Command_eco.add"));
		MessageManager.addCoinsPlayer = Economy.prefix + ChatColor.translateAlternateColorCodes('&', cfg.getString("Command_eco.addPlayer"));
		MessageManager.removeCoins = Economy.prefix + ChatColor.translateAlternateColorCodes('&', cfg.getString("Command_eco.remove"));
		MessageManager.removeCoinsPlayer = Economy.prefix + ChatColor.translateAlternateColorCodes('&', cfg.getString("Command_eco.removePlayer"));
		MessageManager.setCoins = Economy.prefix + ChatColor.translateAlternateColorCodes('&', cfg.getString("Command_eco.set"));
		MessageManager.setCoinsPlayer = Economy.prefix + ChatColor.translateAlternateColorCodes('&', cfg.getString("Command_eco.setPlaywe"));		
		MessageManager.notEnough = Economy.prefix + ChatColor.translateAlternateColorCodes('&', cfg.getString("Command_eco.notengouh"));
		MessageManager.resetCoins = Economy.prefix + ChatColor.translateAlternateColorCodes('&', cfg.getString("Command_eco.reset"));
		MessageManager.resetCoinsPlayer = Economy.prefix + ChatColor.translateAlternateColorCodes('&', cfg.getString("Command_eco.resetPlayer"));
		MessageManager.Playernotfound = Economy.prefix + ChatColor.translateAlternateColorCodes('&', cfg.getString("Command_eco.PlayernotFound"));
		MessageManager.helpeco = Economy.prefix + ChatColor.translateAlternateColorCodes('&', cfg.getString("Command_eco.help"));
		MessageManager.reload = Economy.prefix + ChatColor.translateAlternateColorCodes('&', cfg.getString("Command_eco.reload"));
		
		// Unlike the other command messages, the four coinsTop lines get no prefix, so the header,
		// rows and footer print with only their own colours.
		MessageManager.firstline = ChatColor.translateAlternateColorCodes('&', cfg.getString("Command_coinsTop.firstline"));
		MessageManager.twoline = ChatColor.translateAlternateColorCodes('&', cfg.getString("Command_coinsTop.scoundline"));
		MessageManager.PlayerList = ChatColor.translateAlternateColorCodes('&', cfg.getString("Command_coinsTop.PlayerList"));
		MessageManager.lastline = ChatColor.translateAlternateColorCodes('&', cfg.getString("Command_coinsTop.lastLine"));
		
		MessageManager.NotEnoughCoins =  Economy.prefix + ChatColor.translateAlternateColorCodes('&', cfg.getString("Command_pay.NotEnough"));
		MessageManager.payCoins =  Economy.prefix + ChatColor.translateAlternateColorCodes('&', cfg.getString("Command_pay.Pay"));
		MessageManager.Coinsbekommer =  Economy.prefix + ChatColor.translateAlternateColorCodes('&', cfg.getString("Command_pay.sender"));
		MessageManager.NoZahl =  Economy.prefix + ChatColor.translateAlternateColorCodes('&', cfg.getString("Command_pay.zahl"));
		MessageManager.PlayerOffline =  Economy.prefix + ChatColor.translateAlternateColorCodes('&', cfg.getString("Command_pay.PlayerOffline"));
		MessageManager.HelpPay =  Economy.prefix + ChatColor.translateAlternateColorCodes('&', cfg.getString("Command_pay.help"));
		
		// Reads the reward message path of message.yml, not the amount stored under the same path
		// in config.yml.
		MessageManager.KillMonay = Economy.prefix + ChatColor.translateAlternateColorCodes('&', cfg.getString("KillMonay.Monay"));
		
	}
	
	/**
	 * Writes mysql.yml with the connection keys that readMySQL expects, keeping any values already
	 * entered. The header line is written at the top of the file on save.
	 */
	public static void setStandartMySQL(){	
		
		FileConfiguration cfg = getMySQLFileConfiguration();
		cfg.options().copyDefaults(true);
		cfg.options().header("Hier MySQL Daten eintragen");
		cfg.addDefault("Host", "localhost");
		// Port is kept as a string and passed unchanged into the JDBC URL that MySQL.connect
		// builds.
		cfg.addDefault("Port", "3306");
		cfg.addDefault("Username", "root");
		cfg.addDefault("Password", "Password");
		cfg.addDefault("Database", "Minecraft");
		try {
			cfg.save(getMySQLFile());
		} catch (IOException e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * Only sets the fields, so MySQL.connect must be called afterwards to open a connection with
	 * them. An already open connection keeps its old settings until it is closed.
	 */
	public static void readMySQL(){
		FileConfiguration cfg = getMySQLFileConfiguration();
		MySQL.host = cfg.getString("Host");
		MySQL.port = cfg.getString("Port");
		MySQL.user = cfg.getString("Username");
		MySQL.password = cfg.getString("Password");
		MySQL.database = cfg.getString("Database");
	}
	
}
