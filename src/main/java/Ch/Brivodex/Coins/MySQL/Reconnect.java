/*
 * Closes and reopens the shared MySQL connection on a Bukkit repeating task, using the settings
 * that readConfig stores.
 */
package Ch.Brivodex.Coins.MySQL;

import Ch.Brivodex.Coins.API.MessageManager;
import Ch.Brivodex.Coins.Main.Main;

import java.sql.SQLException;

import org.bukkit.Bukkit;

public class Reconnect {
	
	public static int reconnectDelay;
	public static Boolean reconnect;
	public static int reconnectInSek = 0;
	public static int DelaySec = 0;
	
	/**
	 * Does nothing when auto-reconnect is off. With a delay of 25, DelaySec is 1500, so the
	 * counter climbs from 0 to 1500 and the reopen happens about every 1501 seconds.
	 */
	public static void start(){
		if(reconnect==false){return;}
		DelaySec=60*reconnectDelay;
		// ticks once per second (20 server ticks) and reconnects when the counter reaches DelaySec
		Bukkit.getScheduler().scheduleSyncRepeatingTask(Main.getinstance(), new Runnable() {
			@Override
			public void run() {
				if (reconnectInSek == DelaySec) {
					try {
						MySQL.disconect();
						MySQL.connect();
					} catch (SQLException e) {
						Bukkit.getPluginManager().disablePlugin(Main.getinstance());
						e.printStackTrace();
					}
					reconnectInSek = 0;
					System.out.println(MessageManager.MySQLreconnect);
				} else {
					reconnectInSek++;
				}
			}
		}, 0L, 20L);
		
		
	}
	
}
