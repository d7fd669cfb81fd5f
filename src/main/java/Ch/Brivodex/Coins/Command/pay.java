/*
 * Lets a player transfer coins to another player by name. Only a player with the pay permission
 * can use it, and a target who is not online additionally needs the offline-pay permission and
 * must be known to PlayerManager. The amount must parse as a non-negative whole number. The
 * payer's balance is checked with Economy.hasEnough, then the payer is debited and the target
 * credited. Only an online recipient is told about the payment.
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

public class pay implements CommandExecutor {
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		// Console senders have no balance to pay from and are refused.
		if (sender instanceof Player) {
			Player player = (Player) sender;
			if (player.hasPermission(PermissionsManager.CoinsPay)) {
				if (args.length == 2) {
					// args[0] is the recipient, args[1] the amount.
					Player target = Bukkit.getServer().getPlayer(args[0]);
					if (target == null) {
						// Without the offline-pay permission, an absent recipient just gets
						// PlayerOffline.
						if (sender.hasPermission(PermissionsManager.CoinsPayOffline)) {
							try {
								// Unknown names stop here, before the amount is even parsed.
								if (!PlayerManager.isPlayerExistsByName(args[0])) {
									sender.sendMessage(MessageManager.Playernotfound);
									return true;
								}
								Long amount;
								String betrag = args[1];
								try {
									amount = Long.valueOf(betrag);
									// Negative amounts are refused, but zero passes, so "pay Steve
									// 0" succeeds and reports 0 coins.
									if (amount < 0) {
										player.sendMessage(MessageManager.NoZahl);
										return true;
									}
									try {
										// The debit from the payer runs before the credit to the
										// recipient.
										if (Economy.hasEnough(player.getName(), amount)) {
											Economy.removeCoins(player.getName(), amount);
											// An offline recipient is credited under the name as
											// typed and gets no message.
											Economy.addCoins(args[0], amount);
											player.sendMessage(MessageManager.payCoins.replace("[Player]", args[0]).replace("[Coins]", betrag));
										} else {
											player.sendMessage(MessageManager.NotEnoughCoins);
										}
									} catch (SQLException e) {
										player.sendMessage(MessageManager.Error);
										System.out.println(MessageManager.SystemError);
										e.printStackTrace();
										System.out.println(MessageManager.SystemError);
									}
									// This return is also reached after a database error in the
									// transfer was caught and reported.
									return true;
								} catch (NumberFormatException nfe) {
									player.sendMessage(MessageManager.NoZahl);
									return true;
								}
							} catch (SQLException e) {
								player.sendMessage(MessageManager.Error);
								System.out.println(MessageManager.SystemError);
								e.printStackTrace();
								System.out.println(MessageManager.SystemError);
								return true;
							}
						} else {
							player.sendMessage(MessageManager.PlayerOffline);
							return true;
						}
					} else {
						Long amount;
						String betrag = args[1];
						try {
							amount = Long.valueOf(betrag);
							if (amount < 0) {
								player.sendMessage(MessageManager.NoZahl);
								return true;
							}
							try {
								if (Economy.hasEnough(player.getName(), amount)) {
									Economy.removeCoins(player.getName(), amount);
									Economy.addCoins(target.getName(), amount);
									player.sendMessage(MessageManager.payCoins
											.replace("[Player]", target.getName())
											.replace("[Coins]", betrag));
									// The online recipient's message names the payer and shows the
									// amount as typed.
									target.sendMessage(MessageManager.Coinsbekommer
											.replace("[Player]", sender.getName())
											.replace("[Coins]", betrag));
								} else {
									player.sendMessage(MessageManager.NotEnoughCoins);
								}
								return true;
							} catch (SQLException e) {
								player.sendMessage(MessageManager.Error);
								System.out.println(MessageManager.SystemError);
								e.printStackTrace();
								System.out.println(MessageManager.SystemError);
							}
							return true;
						} catch (NumberFormatException nfe) {
							player.sendMessage(MessageManager.NoZahl);
							return true;
						}
					}
				} else {
					// Any argument count other than two only gets the pay help text.
					player.sendMessage(MessageManager.HelpPay);
				}
			} else {
				player.sendMessage(MessageManager.NoPerm);
			}
		} else {
			sender.sendMessage(MessageManager.ConsoleSender);
		}
		// Reaching here returns false, which makes Bukkit also send the command's usage text.
		return false;
	}
}
