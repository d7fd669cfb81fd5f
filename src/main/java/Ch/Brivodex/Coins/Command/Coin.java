/*
 * Handles the coin balance command on a Bukkit server. With no argument a player sees their own
 * coins; with one argument a sender holding CoinsSeeOthers sees another player's coins; any other
 * argument count shows the help text. Balances come from Economy.getCoins by name. An SQLException
 * sends the Error text to the sender and logs the stack trace between SystemError lines.
 */
package Ch.Brivodex.Coins.Command;

import Ch.Brivodex.Coins.API.Economy;
import Ch.Brivodex.Coins.API.MessageManager;
import Ch.Brivodex.Coins.API.PermissionsManager;
import Ch.Brivodex.Coins.API.PlayerManager;

import java.sql.SQLException;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Coin implements CommandExecutor { 

	/**
	 * The outer if has no braces, so its body is the whole if/else-if chain, and the trailing else
	 * answers senders who lack CoinsSee.
	 */
	public boolean onCommand(CommandSender sender, Command cmd,String label, String[] args) {
		if (sender.hasPermission(PermissionsManager.CoinsSee))	
			if(args.length == 0) { 

				if (sender instanceof Player){  

					Long Coins;
					try {
						Coins = Economy.getCoins(sender.getName());
					} catch (SQLException e) {
						sender.sendMessage(MessageManager.Error);
						System.out.println(MessageManager.SystemError);
						e.printStackTrace();
						System.out.println(MessageManager.SystemError);
						return true;
					}  
					String coinsString = String.valueOf(Coins);
					sender.sendMessage(MessageManager.PlayerCoinsAmount.replace("[Coins]",coinsString));
				} else {
					// The console has no balance of its own, so it gets the ConsoleSender text.
					sender.sendMessage(MessageManager.ConsoleSender);
				}

			} else if (args.length == 1) {
				if (sender.hasPermission(PermissionsManager.CoinsSeeOthers)){
					Player p2 = Bukkit.getServer().getPlayer(args[0]);
					String name = args[0];
					// An online match uses the server's own spelling of the name, so the message
					// shows that spelling rather than the typed argument.
					if (p2 != null){
						Long Coins;
						try {
							Coins = Economy.getCoins(p2.getName());
						} catch (SQLException e) {
							sender.sendMessage(MessageManager.Error);
							System.out.println(MessageManager.SystemError);
							e.printStackTrace();
							System.out.println(MessageManager.SystemError);
							return true;
						}
						String coinsString = String.valueOf(Coins);
						sender.sendMessage(MessageManager.PlayerCoinsAmountOther.
								replace("[Player]",p2.getName()).replace("[Coins]",coinsString));

					}else {
						// For a name that is not online, the table is checked first; a name with
						// no row is reported as 0 coins without a second query.
						try {
							if(PlayerManager.isPlayerExistsByName(name)) {
								Long Coins = Economy.getCoins(name);
								String coinsString = String.valueOf(Coins);
								sender.sendMessage(MessageManager.PlayerCoinsAmountOther.
										replace("[Player]",name).replace("[Coins]",coinsString));
							}else {
								sender.sendMessage(MessageManager.PlayerCoinsAmountOther.
										replace("[Player]",name).replace("[Coins]","0"));
							}
						} catch (SQLException e) {
							sender.sendMessage(MessageManager.Error);
							System.out.println(MessageManager.SystemError);
							e.printStackTrace();
							System.out.println(MessageManager.SystemError);
							return true;
						}
					}
				}else {
					// Without CoinsSeeOthers the argument is ignored and the sender's own balance
					// is shown.
					Long Coins;
					try {
						Coins = Economy.getCoins(((Player) sender).getName());
					} catch (SQLException e) {
						sender.sendMessage(MessageManager.Error);
						System.out.println(MessageManager.SystemError);
						e.printStackTrace();
						System.out.println(MessageManager.SystemError);
						return true;
					}  
					String coinsString = String.valueOf(Coins);
					sender.sendMessage(MessageManager.PlayerCoinsAmount.replace("[Coins]",coinsString));	
				}		
			} else { 
				sender.sendMessage(MessageManager.HelpCoins);
			}
		else {
			sender.sendMessage(MessageManager.NoPerm);
		}
		// Every path has answered the sender, so true keeps Bukkit from also sending the usage text.
		return true;
	}
}
