/*
 * Pays the killer of a player a configured coin amount when kill rewards are on, then tells the
 * killer how much was paid.
 */
package Ch.Brivodex.Coins.Listener;

import Ch.Brivodex.Coins.API.Economy;
import Ch.Brivodex.Coins.API.MessageManager;

import java.sql.SQLException;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

public class DeathListener implements Listener {

    @EventHandler
    public void ondeath(PlayerDeathEvent e) {
        // Only deaths with a player killer pay, and the reward flag is checked again here on each
        // death.
        if (e.getEntity().getKiller() instanceof Player) {
            if (Economy.KillMonay) {
                Player p = e.getEntity().getKiller();
                if (p == null) {
                    return;
                }
                try {
                    // The coin amount fills the [Coins] placeholder of the message; if the
                    // database write throws, the killer gets the error message instead.
                    Economy.addCoins(p.getName(), Economy.KillMonayAmount);
                    p.sendMessage(MessageManager.KillMonay.replace("[Coins]", String.valueOf(Economy.KillMonayAmount)));
                } catch (SQLException e1) {
                    p.sendMessage(MessageManager.Error);
                    System.err.println(MessageManager.SystemError);
                    e1.printStackTrace();
                    System.err.println(MessageManager.SystemError);

                }
            }
        }
    }
}
