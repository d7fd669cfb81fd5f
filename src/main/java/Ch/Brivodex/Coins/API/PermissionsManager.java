/*
 * Permission node names that the commands check; each stays null until assigned.
 */
package Ch.Brivodex.Coins.API;

public class PermissionsManager {

	public static String CoinsSee;
	public static String CoinsSeeOthers;
	public static String CoinsPay;
	public static String CoinsPayOffline;
	public static String CoinsTop;
	public static String CoinsAdmin;

	
}
