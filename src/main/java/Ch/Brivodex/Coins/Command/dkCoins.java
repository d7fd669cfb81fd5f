/*
 * Replies to any sender with a fixed version line after Economy.prefix, ignores the arguments,
 * then returns false.
 */
package Ch.Brivodex.Coins.Command;

import Ch.Brivodex.Coins.API.Economy;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class dkCoins implements CommandExecutor {
  
  
  @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

 sender.sendMessage(Economy.prefix + "§bCoinSystem Version §e1.5 §bby §eSampleDev");


     


        return false;

	

}
}
