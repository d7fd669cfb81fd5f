/*
 * On every join, asks the player manager to create a database user for the player's UUID and name
 * with a starting balance of "0".
 */
package Ch.Brivodex.Coins.Listener;

import Ch.Brivodex.Coins.API.MessageManager;
import Ch.Brivodex.Coins.API.PlayerManager;

import java.sql.SQLException;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class FirstJoin implements Listener {

    @EventHandler
    public void onjoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        try {
            PlayerManager.CreateUser(p.getUniqueId().toString(), p.getName(), "0");
        } catch (SQLException e1) {
            p.sendMessage(MessageManager.Error);
            System.out.println(MessageManager.UserNameUpdateCheck);
            e1.printStackTrace();
            System.out.println(MessageManager.UserNameUpdateCheck);
        }
    }
}
