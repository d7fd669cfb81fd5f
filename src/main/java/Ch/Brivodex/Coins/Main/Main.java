/*
 * Starts and stops the coin plugin. On enable it writes the default config, MySQL and message
 * settings, reads them back, binds the command names to their executors, and then connects to the
 * database. A failed connection disables the plugin before the table is created or any listener is
 * registered. Vault and PlaceholderAPI hooks are tried at enable and once more after a short
 * delay, and static flags stop a second registration.
 */
package Ch.Brivodex.Coins.Main;

import Ch.Brivodex.Coins.API.Economy;
import Ch.Brivodex.Coins.API.MessageManager;
import Ch.Brivodex.Coins.Command.Coin;
import Ch.Brivodex.Coins.Command.CoinsTop;
import Ch.Brivodex.Coins.Command.dkCoins;
import Ch.Brivodex.Coins.Command.eco;
import Ch.Brivodex.Coins.Command.pay;
import Ch.Brivodex.Coins.Extras.PlaceHolder;
import Ch.Brivodex.Coins.Extras.VaultConnector;
import Ch.Brivodex.Coins.Listener.DeathListener;
import Ch.Brivodex.Coins.Listener.FirstJoin;
import Ch.Brivodex.Coins.MySQL.FileManager;
import Ch.Brivodex.Coins.MySQL.MySQL;
import Ch.Brivodex.Coins.MySQL.Reconnect;

import java.sql.SQLException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin{

    ServicesManager sm;
    /**
     * Set in onLoad, so getinstance returns this plugin before onEnable runs.
     */
    private static Main instance;

    /**
     * Each flag turns true once its hook is registered and then stays true, so later checks return
     * at once.
     */
    public static Boolean Vault = false;
    public static Boolean PlaceHolder = false;


    public void onLoad() {
        instance = this;

    }

    public void onEnable() {

        FileManager.setStandartConfig();
        FileManager.setStandartMySQL();
        FileManager.setStandartMessages();
        FileManager.readConfig();
        FileManager.readMySQL();
        FileManager.readMessages();
        sm = getServer().getServicesManager();
        System.out.println(ChatColor.translateAlternateColorCodes('&', "[CoinSystem] Developt by ExampleAuthor"));
        // Several command names share one executor class, though each getCommand call gets its own
        // new instance.
        getCommand("eco").setExecutor(new eco());
        getCommand("Coins").setExecutor(new Coin());
        getCommand("money").setExecutor(new Coin());
        getCommand("geld").setExecutor(new Coin());
        getCommand("cointop").setExecutor(new CoinsTop());
        getCommand("coinstop").setExecutor(new CoinsTop());
        getCommand("topcoins").setExecutor(new CoinsTop());
        getCommand("dkCoins").setExecutor(new dkCoins());
        getCommand("dkCoin").setExecutor(new dkCoins());
        getCommand("pay").setExecutor(new pay());
        VaultCheck();
        PlaceHolderAPICheck();
        Reconnect.start();
        try {
            // On failure the error is logged twice around the stack trace, the plugin is disabled
            // and onEnable returns, so no table, listeners or delayed hook check follow.
            MySQL.connect();
            System.out.println(MessageManager.MySQLConectedSucceful);
        } catch (SQLException e1) {
            System.out.println("-------------------------------------------------------");
            System.out.println(MessageManager.MySQLConectedfailed);
            System.out.println(MessageManager.MySQLConectedcheckUserData);
            System.out.println("-------------------------------------------------------");
            e1.printStackTrace();
            System.out.println("-------------------------------------------------------");
            System.out.println(MessageManager.MySQLConectedfailed);
            System.out.println(MessageManager.MySQLConectedcheckUserData);
            System.out.println("-------------------------------------------------------");
            Bukkit.getPluginManager().disablePlugin(this);
            return;
        }

        try {
            // Balances are kept as strings in a VARCHAR column, and a table error is only logged
            // while enabling goes on.
            MySQL.update("CREATE TABLE IF NOT EXISTS `CoinSystem` (`UUID` VARCHAR(100),`Name` VARCHAR(100),`Coins` VARCHAR(100))");

        } catch (SQLException e) {
            System.out.println(MessageManager.TableError);
            e.printStackTrace();
            System.out.println(MessageManager.TableError);
        }

        PluginManager pm = getServer().getPluginManager();
        pm.registerEvents(new FirstJoin(), this);
        // The death listener is registered only if kill rewards are on at enable time, so turning
        // them on later adds no listener.
        if (Economy.KillMonay) {
        pm.registerEvents(new DeathListener(), this);
        }
        // 25 ticks is about 1.25 s at 20 ticks per second. This picks up plugins enabled after
        // this one.
        Bukkit.getScheduler().runTaskLater(this, new Runnable() {
            public void run(){
                VaultCheck();
                PlaceHolderAPICheck();
            }
        }, 25);
    }

    public void onDisable() {
        System.out.println(ChatColor.translateAlternateColorCodes('&', "[CoinSystem] Plugin gestopt"));
            System.out.println(ChatColor.translateAlternateColorCodes('&', "[CoinSystem] Developt by ExampleAuthor"));
            // A failed disconnect is ignored, so the rest of the shutdown is not interrupted.
            try {
                MySQL.disconect();
                System.out.println(MessageManager.MySQLdisconect);
            } catch (SQLException ignored) {
            }
    }
    public static Main getinstance() {
        return instance;
    }

    public void VaultCheck() {
        if (Vault) return;
        if (Bukkit.getPluginManager().isPluginEnabled("Vault")) {
            Vault = true;
            System.out.println("[CoinSystem] Vault is enabled");
            // Registers VaultConnector as the Vault economy provider at Highest priority, so
            // plugins that ask Vault for an economy are given this one.
            Bukkit.getServer().getServicesManager().register(net.milkbowl.vault.economy.Economy.class, new VaultConnector(), this, ServicePriority.Highest);
        }
    }

    public void PlaceHolderAPICheck() {
        if (PlaceHolder) return;
        if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
            PlaceHolder = true;
            System.out.println("[CoinSystem] PlaceHolderAPI is enabled");
            // Hooks the placeholder expansion under the identifier coinsystem.
            new PlaceHolder(this, "coinsystem").hook();
        }
    }
}
