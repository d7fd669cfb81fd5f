package Ch.Brivodex.BungeeCord;

import java.sql.SQLException;

import net.md_5.bungee.api.plugin.Plugin;

import Ch.Brivodex.Coins.API.PlayerManager;

/** A second proxy plug-in, packed by BungeeCordIT: it creates Eve and then renames her through the API. */
public class EvePlugin extends Plugin {

	@Override
	public void onEnable() {
		try {
			PlayerManager.CreateUser("uuid-eve", "Eve", "0");
			PlayerManager.CreateUser("uuid-eve", "Eva", "0");
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}
}
