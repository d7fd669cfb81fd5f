/*
 * Proxy entry point that prepares the shared coin API. On enable it fills the message texts and
 * the start coins, writes and reads the MySQL settings, and connects. If the first connect
 * succeeds, it schedules a periodic reconnect; on disable it closes the connection. All state
 * lives in static fields of MessageManager, Economy and MySQL, which the other API classes read.
 */
package Ch.Brivodex.BungeeCord.Main;

import Ch.Brivodex.BungeeCord.FileManager.FileManager;
import Ch.Brivodex.Coins.API.Economy;
import Ch.Brivodex.Coins.API.MessageManager;
import Ch.Brivodex.Coins.MySQL.MySQL;

import java.io.IOException;
import java.sql.SQLException;
import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.plugin.Plugin;

public class Main extends Plugin {

	@Override
	public void onEnable() {
		// These texts are assigned before any connect or user creation, because the prints below
		// and PlayerManager.CreateUser call methods on them and would fail on null.
		MessageManager.MySQLConectedfailed = "[CoinSystem] Konnte nicht zur Datenbank verbinden";
        MessageManager.MySQLConectedcheckUserData = "[CoinSystem] Überprüfen sie Ihre Userdaten";
        MessageManager.MySQLConectedSucceful = "[CoinSystem] Erfolgreich zur Datenbank verbunden";
        MessageManager.CreateUser = "[CoinSystem] [Player] wurde erfolgreich in die Datenbank hinzugefügt";
        MessageManager.UpdateUserName = "[CoinSystem] Der Name von [Player] wurde erfolgreich überschrieben";
        Economy.startCoins = "0";
        
		// An IOException here is only printed, and the connect below still runs with whatever the
		// MySQL fields hold.
		try {
			FileManager.setStandartMySQL();
			FileManager.readMySQL();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		
		try {
			MySQL.connect();
            System.out.println(MessageManager.MySQLConectedSucceful);
            // The reconnect is scheduled only after a successful first connect.
            reconect();
        } catch (SQLException e) {
            System.out.println("-------------------------------------------------------");
            System.out.println(MessageManager.MySQLConectedfailed);
            System.out.println(MessageManager.MySQLConectedcheckUserData);
            System.out.println("-------------------------------------------------------");
            e.printStackTrace();
            System.out.println("-------------------------------------------------------");
            System.out.println(MessageManager.MySQLConectedfailed);
            System.out.println(MessageManager.MySQLConectedcheckUserData);
            System.out.println("-------------------------------------------------------");
        }

		System.out.println("------------------------------------------------------------------------");
		System.out.println("[CoinSyste] This is only API for your Plugins, you musst install this plugin on yout Spigot Server to use the CoinSystem");
		System.out.println("------------------------------------------------------------------------");
		
	}
	
	public void onDisable() {
		try {
			MySQL.disconect();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	
	public void reconect(){
	    // The first run comes one minute after enabling, then one every 25 minutes. Each run
	    // closes and reopens the shared connection, so an SQLException from disconect skips the
	    // reconnect for that run.
	    getProxy().getScheduler().schedule( this, new Runnable() {
	      
	      public void run(){
	        try    { 
	          MySQL.disconect();
	          MySQL.connect();
	        }
	        catch  ( SQLException ex ) {
	        	ex.printStackTrace();
	        }
	      }
	    }, 1, 25, TimeUnit.MINUTES );
	}
	
}
