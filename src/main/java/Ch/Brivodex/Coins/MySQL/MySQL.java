/*
 * Holds one shared JDBC connection in static fields and runs SQL text through it. readMySQL fills
 * the settings, connect opens the link, and disconect closes and clears it.
 */
package Ch.Brivodex.Coins.MySQL;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class MySQL {

	public static String host;
	public static String port;
	public static String user;
	public static String password;
	public static String database;
	public static Connection conn;
	
	public static void connect() throws SQLException{
		if(isConnect()==false){
			conn = DriverManager.getConnection("jdbc:mysql://"
					+host+":"
					+port+"/"
					+database, user, password);
		}	
	}
	public static void disconect() throws SQLException{
		if(isConnect()==true){
			conn.close();
			conn=null;
		}	
	}
	
	/**
	 * Checks only for null, not whether the server still answers.
	 */
	public static boolean isConnect (){
		if(conn ==null){
			return false;
		}else{
			return true;
		}
	}
	/**
	 * Needs an open connection. The statement is closed even when the update throws.
	 */
	public static void update(String qry) throws SQLException{
		PreparedStatement ps = conn.prepareStatement(qry);
		try {
			ps.executeUpdate();
		} finally {
			ps.close();
		}
	}
	/**
	 * Returns null when not connected, so callers must check for it. Closing the returned ResultSet
	 * also closes its statement.
	 */
	public static ResultSet getResult(String qry) throws SQLException{
		if(conn==null){
			return null;
		}
		PreparedStatement ps = conn.prepareStatement(qry);
		ps.closeOnCompletion();
		return ps.executeQuery();
	}
	public static Connection getConnecion(){
		return conn;
	}
}
