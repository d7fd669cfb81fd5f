/*
 * Looks up and registers players in the CoinSystem table, keyed by UUID. CreateUser uses
 * isPlayerExists to choose between inserting a new row and renaming an existing one, and reads the
 * stored name through getName. Every query goes through the shared MySQL.conn, which must already
 * be connected.
 */
package Ch.Brivodex.Coins.API;

import Ch.Brivodex.Coins.MySQL.MySQL;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class PlayerManager {
	
	/**
	 * Returns true when at least one row has this UUID; the statement is closed in finally on
	 * every path.
	 */
	public static boolean isPlayerExists(String uuid) throws SQLException {
        PreparedStatement ps = MySQL.conn.prepareStatement("SELECT * FROM `CoinSystem` WHERE UUID=?");
        try {
            ps.setString(1, uuid);
            ResultSet rs = ps.executeQuery();
            if(rs.next()) {
                if(rs != null) {
                	return true;
                }else {
                	return false;
                }
            }
            return false;
        } finally {
            ps.close();
        }
		
	}
	
	/**
	 * The same check keyed by name, which the coin command uses for players who are not online.
	 */
	public static boolean isPlayerExistsByName(String name) throws SQLException {
        PreparedStatement ps = MySQL.conn.prepareStatement("SELECT * FROM `CoinSystem` WHERE Name=?");
        try {
            ps.setString(1, name);
            ResultSet rs = ps.executeQuery();
            if(rs.next()) {
                if(rs != null) {
                	return true;
                }else {
                	return false;
                }
            }
            return false;
        } finally {
            ps.close();
        }
		
	}
	
	/**
	 * Returns null when no row matches the UUID.
	 */
	public static String getName(String uuid) throws SQLException   {
        PreparedStatement ps = MySQL.conn.prepareStatement("SELECT * FROM `CoinSystem` WHERE UUID=?");
        try {
            ps.setString(1, uuid);
            ResultSet rs = ps.executeQuery();
            if(rs.next()) {
                return rs.getString("Name");
            }
            return null;
        } finally {
            ps.close();
        }
    }
	
	/**
	 * The inserted coin value comes from Economy.startCoins, which the proxy Main sets to "0". An
	 * existing row is renamed only when the stored name differs ignoring case: stored "steve" with
	 * a given "Steve" leaves the row alone.
	 */
	public static void CreateUser(String uuid , String Name , String FirstMoney) throws SQLException {
        if(!isPlayerExists(uuid)) {
        	PreparedStatement ps = MySQL.conn.prepareStatement("INSERT `CoinSystem` (UUID ,Name ,Coins)  VALUES(?,?,?)");
        	try {
        		ps.setString(1, uuid);
        		ps.setString(2, Name);
        		ps.setString(3, String.valueOf(Economy.startCoins));
        		ps.executeUpdate();
        	} finally {
        		ps.close();
        	}
        	System.out.println(MessageManager.CreateUser.replace("[Player]", Name));
        }else {
            if(!Name.equalsIgnoreCase(getName(uuid))) {
            	PreparedStatement ps = MySQL.conn.prepareStatement("UPDATE `CoinSystem` SET Name=? WHERE UUID=?");
            	try {
            		ps.setString(1, Name);
            		ps.setString(2, uuid);
            		ps.executeUpdate();
            	} finally {
            		ps.close();
            	}
            	System.out.println(MessageManager.UpdateUserName.replace("[Player]", Name));
            }
        }
	}
	
}
