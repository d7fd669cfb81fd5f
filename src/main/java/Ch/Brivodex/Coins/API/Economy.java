package Ch.Brivodex.Coins.API;

import Ch.Brivodex.Coins.MySQL.MySQL;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Static API over the CoinSystem table, keyed by Name. Every call needs MySQL.conn already open.
 */
public class Economy {
				
		public static String prefix;
		
		public static String SystemPrefix = "[CoinSystem] ";
				
		public static String startCoins;
		
		public static Boolean KillMonay;
		
		public static long KillMonayAmount;
				
		/**
		 * The read and the write are separate statements, so the update is not atomic. Example:
		 * 100 plus 25 writes "125". An unknown name reads as 0, but the UPDATE matches no row, so
		 * nothing is stored.
		 */
		public static void addCoins(String Name , Long amount) throws SQLException {
			Long coins = getCoins(Name);
			Long addcoins = coins + amount;
			updateCoins(Name, String.valueOf(addcoins));
		}
		
		/**
		 * Sets the Coins of the player to the value
		 * @throws SQLException 
		 */
		public static void setCoins(String Name , String amount) throws SQLException {
			// The amount is written as given; no numeric check happens here.
			updateCoins(Name, amount);
		}
		
		/**
		 * Remove a specific amount from the player coins
		 * @throws SQLException 
		 */
		public static void removeCoins(String Name , Long amount) throws SQLException {
			Long coins = getCoins(Name);
			// There is no floor at zero: 10 minus 25 writes "-15".
			Long removecoins = coins - amount;
			updateCoins(Name, String.valueOf(removecoins));
		}
		
		/**
		 * Reset the coins of a Player to 0
		 * @throws SQLException
		 */
		public static void resetCoins(String Name) throws SQLException {
			updateCoins(Name, "0");
		}
		
		// Writes the coins column of the named player with bound parameters
		private static void updateCoins(String Name , String coins) throws SQLException {
			// A name with no row updates nothing and raises no error.
			PreparedStatement ps = MySQL.conn.prepareStatement("UPDATE `CoinSystem` SET Coins=? WHERE Name=?");
			try {
				ps.setString(1, coins);
				ps.setString(2, Name);
				ps.executeUpdate();
			} finally {
				ps.close(); //release resources
			}
		}
		
		/**
		 * Get the coins of the specific player
		 * @param Name
		 * @throws SQLException
		 */
		public static Long getCoins(String Name) throws SQLException {
		    PreparedStatement ps = MySQL.conn.prepareStatement("SELECT * FROM `CoinSystem` WHERE Name=?");
		    try {
		    	ps.setString(1, Name);
		    	ResultSet rs = ps.executeQuery();
		    	if(rs.next()) {
		    		// A player without a row reads as 0, the same as an empty balance.
		    		return rs.getLong("Coins");
		    	}
		    } finally {
		        // Closing the statement also closes its ResultSet.
		        ps.close(); //release resources
		    }
		     
		    return 0L;
		}
		
		/**
		 * Check if the Player has enough money
		 * @param Name
		 * @param amount
		 * @throws SQLException 
		 */
		public static boolean hasEnough(String Name , Long amount) throws SQLException {
			Long coins = getCoins(Name);
			// Unknown players count as 0 coins, so they have enough only when amount is 0 or less.
			if(coins >= amount) {
				return true;
			}
			return false;
		}
		
		/**
		 * Returns the names from the top 10 players with the most coins
		 * @throws SQLException 
		 */
		public static List<String> getTop() throws SQLException {
			List<String> list = new ArrayList<>();
			// At most 10 names, fewer if the table is smaller. Ties in Coins come back in database
			// order.
			PreparedStatement ps = MySQL.conn.prepareStatement("SELECT * FROM `CoinSystem` ORDER by `Coins` DESC LIMIT 10");
		    try {
		    	ResultSet rs = ps.executeQuery();
		    	while(rs.next()) {
		    		list.add(rs.getString("Name"));
		    	}
		    	return list;
		    } finally {
		        ps.close(); //release resources
		    }
		}
		
	
		
}
