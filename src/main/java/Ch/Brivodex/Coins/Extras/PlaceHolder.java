package Ch.Brivodex.Coins.Extras;

import Ch.Brivodex.Coins.API.Economy;
import Ch.Brivodex.Coins.API.PlayerManager;

import java.sql.SQLException;
import java.util.Iterator;

import me.clip.placeholderapi.external.EZPlaceholderHook;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * PlaceholderAPI hook that answers the "coins" and "topcoins" identifiers.
 */
public class PlaceHolder extends EZPlaceholderHook{

	public PlaceHolder(Plugin plugin, String identifier) {
		super(plugin, identifier);
	}
	@Override
	public String onPlaceholderRequest(Player p, String identifier) {
		// Without a player there is no balance to show, so "coins" falls through to the error text.
		if(p != null && identifier.equalsIgnoreCase("coins")){
			try {
				// A player with no stored row shows "0".
				if (!PlayerManager.isPlayerExistsByName(p.getName())) {
					return "0";
				}
				return Economy.getCoins(p.getName()).toString();
			} catch (SQLException e) {
				// After a lookup error the request falls through to the error text below.
				e.printStackTrace();
			}
		}
		if(identifier.equalsIgnoreCase("topcoins")){
			try {
				// only the first entry of the ranking is shown
				Iterator<String> iterator = Economy.getTop().iterator();
				if (iterator.hasNext()) {
					return iterator.next();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			// An empty ranking or a database error both show this text.
			return "§4Fehler";
		}
		return "§4Fehler";
	}
}
