/*
 * Handles the admin economy command: with the admin permission it adds, sets, removes or resets a
 * player's coins, or reloads the plugin's configuration, choosing the action from the argument
 * count and the first argument. Balance changes go through Economy, keyed by player name, and
 * replies come from MessageManager templates whose [Player] and [Coins] markers are filled in. An
 * online target is resolved through Bukkit and also gets a message. An offline target must already
 * exist according to PlayerManager and only the sender is told. Database failures end the command
 * with an error reply and a console stack trace.
 */
package Ch.Brivodex.Coins.Command;

import Ch.Brivodex.Coins.API.Economy;
import Ch.Brivodex.Coins.API.MessageManager;
import Ch.Brivodex.Coins.API.PermissionsManager;
import Ch.Brivodex.Coins.API.PlayerManager;
import Ch.Brivodex.Coins.MySQL.FileManager;

import java.sql.SQLException;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class eco implements CommandExecutor {
	@Override
	public boolean onCommand(CommandSender sender, Command cmd,String label, String[] args) {
		// Without the admin permission, no argument is read and the sender only gets NoPerm.
		if (sender.hasPermission(PermissionsManager.CoinsAdmin)) {
			// Three arguments mean sub-command, player name, amount.
			if (args.length == 3) {
				// A null result means no matching online player, which sends the command to the
				// offline branch further down.
				Player target = Bukkit.getServer().getPlayer(args[1]);
				String Betrag = args[2];
				Long amount;
				try {
					// The amount is parsed before the sub-command is looked at, so every
					// three-argument form, reset included, is rejected with NoZahl when the third
					// argument is not a whole number, e.g. "reset Steve abc".
					amount = Long.valueOf(Betrag);
				} catch (NumberFormatException nfe) {
					sender.sendMessage(MessageManager.NoZahl);
					return true;
				}
				// Online targets use the name Bukkit resolved and are messaged themselves; offline
				// targets use args[1] as typed.
				if (target != null) {
					if (args[0].equalsIgnoreCase("add")) {
						try {
							Economy.addCoins(target.getName(), amount);
						} catch (SQLException e) {
							// Each database failure follows the same pattern: generic error to the
							// sender, the stack trace framed by SystemError lines on the console,
							// and an early return so no success message is sent.
							sender.sendMessage(MessageManager.Error);
							System.out.println(MessageManager.SystemError);
							e.printStackTrace();
							System.out.println(MessageManager.SystemError);
							return true;
						}
						// The messages show the amount as typed, not the parsed value: "add Steve
						// 007" credits 7 but reports "007".
						sender.sendMessage(MessageManager.addCoins.replace(
								"[Player]", target.getName()).replace("[Coins]",
								Betrag));
						target.sendMessage(MessageManager.addCoinsPlayer.replace(
								"[Coins]", Betrag));
					} else if (args[0].equalsIgnoreCase("set")) {

						try {
							// set receives the original text rather than the Long; the parse above
							// has already ensured it is a number.
							Economy.setCoins(target.getName(), Betrag);
						} catch (SQLException e) {
							sender.sendMessage(MessageManager.Error);
							System.out.println(MessageManager.SystemError);
							e.printStackTrace();
							System.out.println(MessageManager.SystemError);
							return true;
						}
						sender.sendMessage(MessageManager.setCoins.replace(
								"[Player]", target.getName()).replace("[Coins]",
								Betrag));
						target.sendMessage(MessageManager.setCoinsPlayer
								.replace("[Coins]", Betrag));
					} else if (args[0].equalsIgnoreCase("remove")) {
						try {
							// The balance is checked before removing, so with 30 coins "remove
							// Steve 50" changes nothing and sends notEnough.
							if (Economy.hasEnough(target.getName(), amount)) {
								Economy.removeCoins(target.getName(), amount);
								sender.sendMessage(MessageManager.removeCoins.replace(
												"[Player]", target.getName())
										.replace("[Coins]", Betrag));
								target.sendMessage(MessageManager.removeCoinsPlayer
										.replace("[Coins]", Betrag));
							}else{
								sender.sendMessage(MessageManager.notEnough.replace("[Player]", target.getName()));
							}
						} catch (SQLException e) {
							sender.sendMessage(MessageManager.Error);
							System.out.println(MessageManager.SystemError);
							e.printStackTrace();
							System.out.println(MessageManager.SystemError);
							return true;
						}
					} else if (args[0].equalsIgnoreCase("reset")) {
						try {
							Economy.resetCoins(target.getName());
						} catch (SQLException e) {
							sender.sendMessage(MessageManager.Error);
							System.out.println(MessageManager.SystemError);
							e.printStackTrace();
							System.out.println(MessageManager.SystemError);
							return true;
						}
						sender.sendMessage(MessageManager.resetCoins.replace(
								"[Player]", target.getName()));
						// The player's own reset message only fills [Player], since a reset
						// carries no amount.
						target.sendMessage(MessageManager.resetCoinsPlayer.replace(
								"[Player]", target.getName()));
					} else {
						sender.sendMessage(MessageManager.helpeco);
					}
				} else {
					try {
						// The offline branch first confirms the name is known to PlayerManager, so
						// typos get Playernotfound instead of a database write.
						if (!PlayerManager.isPlayerExistsByName(args[1])) {
							sender.sendMessage(MessageManager.Playernotfound);
							return true;
						}
					} catch (SQLException e) {
						sender.sendMessage(MessageManager.Error);
						// A failed existence lookup is framed on the console with
						// UserNameUpdateCheck instead of SystemError.
						System.out.println(MessageManager.UserNameUpdateCheck);
						e.printStackTrace();
						System.out.println(MessageManager.UserNameUpdateCheck);
						return true;
					}
					if (args[0].equalsIgnoreCase("add")) {
						try {
							// Offline changes only notify the sender.
							Economy.addCoins(args[1], amount);
						} catch (SQLException e) {
							sender.sendMessage(MessageManager.Error);
							System.out.println(MessageManager.SystemError);
							e.printStackTrace();
							System.out.println(MessageManager.SystemError);
							return true;
						}
						sender.sendMessage(MessageManager.addCoins.replace(
								"[Player]", args[1]).replace("[Coins]", Betrag));
					} else if (args[0].equalsIgnoreCase("set")) {
						try {
							Economy.setCoins(args[1], Betrag);
						} catch (SQLException e) {
							sender.sendMessage(MessageManager.Error);
							System.out.println(MessageManager.SystemError);
							e.printStackTrace();
							System.out.println(MessageManager.SystemError);
							return true;
						}
						sender.sendMessage(MessageManager.setCoins.replace(
								"[Player]", args[1]).replace("[Coins]", Betrag));
					} else if (args[0].equalsIgnoreCase("remove")) {
						try {
							if (Economy.hasEnough(args[1], amount)) {
								Economy.removeCoins(args[1], amount);
								sender.sendMessage(MessageManager.removeCoins.replace(
												"[Player]", args[1]).replace(
												"[Coins]", Betrag));
							}else{
								sender.sendMessage(MessageManager.notEnough.replace("[Player]", args[1]));
							}
						} catch (SQLException e) {
							sender.sendMessage(MessageManager.Error);
							System.out.println(MessageManager.SystemError);
							e.printStackTrace();
							System.out.println(MessageManager.SystemError);
							return true;
						}
					} else if (args[0].equalsIgnoreCase("reset")) {
						try {
							Economy.resetCoins(args[1]);
						} catch (SQLException e) {
							sender.sendMessage(MessageManager.Error);
							System.out.println(MessageManager.SystemError);
							e.printStackTrace();
							System.out.println(MessageManager.SystemError);
							return true;
						}
						sender.sendMessage(MessageManager.resetCoins.replace("[Player]", args[1]));
					} else {
						sender.sendMessage(MessageManager.helpeco);
					}
				}
			} else if(args.length == 2) {
				// With two arguments only reset is accepted, and both the online and the offline
				// path reset by args[1] as typed.
				Player t = Bukkit.getServer().getPlayer(args[1]);
				if (t != null) {
					if (args[0].equalsIgnoreCase("reset")) {
						try {
							Economy.resetCoins(args[1]);
						} catch (SQLException e) {
							sender.sendMessage(MessageManager.Error);
							System.out.println(MessageManager.SystemError);
							e.printStackTrace();
							System.out.println(MessageManager.SystemError);
							return true;
						}
						sender.sendMessage(MessageManager.resetCoins.replace("[Player]", args[1]));
					} else {
						sender.sendMessage(MessageManager.helpeco);
					}
				} else {
					 // This offline path resets directly, without the existence lookup the
					 // three-argument form performs.
					 if(args[0].equalsIgnoreCase("reset")){
	                        try {
	                            Economy.resetCoins(args[1]);
	                        } catch (SQLException e) {
	                            sender.sendMessage(MessageManager.Error);
	                            System.out.println(MessageManager.SystemError);
	                            e.printStackTrace();
	                            System.out.println(MessageManager.SystemError);
	                            return true;
	                        }
	                        sender.sendMessage(MessageManager.resetCoins.replace("[Player]", args[1]));
					} else {
						sender.sendMessage(MessageManager.helpeco);
					}
				}
			} else if (args.length == 1) {
				// "rl" and "reload" are aliases.
				if (args[0].equalsIgnoreCase("rl") || args[0].equalsIgnoreCase("reload")) {
						// Config, messages and MySQL settings are re-read in this order before the
						// confirmation is sent.
						FileManager.readConfig();
						FileManager.readMessages();
						FileManager.readMySQL();
						sender.sendMessage(MessageManager.reload);
				} else {
					sender.sendMessage(MessageManager.helpeco);
				}

			} else {
				// Zero or more than three arguments only get the help text.
				sender.sendMessage(MessageManager.helpeco);
			}
		} else {
			sender.sendMessage(MessageManager.NoPerm);
		}
		// Paths that do not return early end here with false, which Bukkit answers by also showing
		// the command's usage text.
		return false;
	}
}
