/*
 * Shows the coin ranking. It sends two header lines, then one PlayerList line for each name from
 * Economy.getTop (up to ten, in descending coin order), then a footer.
 */
package Ch.Brivodex.Coins.Command;

import Ch.Brivodex.Coins.API.Economy;
import Ch.Brivodex.Coins.API.MessageManager;
import Ch.Brivodex.Coins.API.PermissionsManager;

import java.sql.SQLException;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CoinsTop implements CommandExecutor {

	public boolean onCommand(CommandSender sender, Command cmd,String label, String[] args) {
		if (sender.hasPermission(PermissionsManager.CoinsTop)) {
			sender.sendMessage(MessageManager.firstline); 
			sender.sendMessage(MessageManager.twoline); 
		try {
			for (String bestPlaye : Economy.getTop()) {
				// Each entry runs its own getCoins query by name, so up to ten more queries follow
				// the top-list query.
				String betrag = String.valueOf(Economy.getCoins(bestPlaye));
				sender.sendMessage(MessageManager.PlayerList
						.replace("[Player]", bestPlaye) 
						.replace("[Coins]", betrag));
		   }
		} catch (SQLException e) {
			sender.sendMessage(MessageManager.Error);
			System.out.println(MessageManager.SystemError);
			e.printStackTrace();
			System.out.println(MessageManager.SystemError);
			// On a database error the footer line is not sent.
			return true;
		}  
		sender.sendMessage(MessageManager.lastline); 
		} else {
			sender.sendMessage(MessageManager.NoPerm);
		}

		return false;
	}
}
