/*
 * Adapts the plugin's coin store to Vault's Economy interface so that other plugins can read and
 * change balances through Vault. Each player or bank call takes a name, or an OfflinePlayer's
 * name, and forwards it to the static Coins API (getCoins, addCoins, removeCoins, hasEnough) or to
 * PlayerManager. World arguments are ignored, so every world shares one balance per name. Double
 * amounts are cut to whole coins with longValue before reaching the API. Every SQLException is
 * caught and printed, then turned into a FAILURE response, false, or 0.
 */
package Ch.Brivodex.Coins.Extras;

import Ch.Brivodex.Coins.API.PlayerManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import net.milkbowl.vault.economy.EconomyResponse.ResponseType;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

/**
 * Has no fields, so calls keep no state inside this object and each result comes from a fresh API
 * query.
 */
public class VaultConnector implements Economy{
	
	@Override
	public EconomyResponse bankBalance(String name) {
		try {
			// The amount field is 0 in this and every other response built here; only the balance
			// slot carries data.
			return new EconomyResponse(0, Ch.Brivodex.Coins.API.Economy.getCoins(name), ResponseType.SUCCESS, null);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Reached only when getCoins throws, so a database failure reports a balance of 0.
		return new EconomyResponse(0, 0, ResponseType.FAILURE, "Cannot withdraw negative funds");
	}

	@Override
	public EconomyResponse bankDeposit(String name, double amount) {
		// Negative amounts are refused before any database call, while zero passes through to
		// addCoins.
		if (amount < 0) {
            return new EconomyResponse(0, 0, ResponseType.FAILURE, "Cannot withdraw negative funds");
        } else {
            try {
				// longValue truncates toward zero, so a deposit of 2.9 adds 2 coins and one of 0.9
				// adds none yet still reports SUCCESS.
				Ch.Brivodex.Coins.API.Economy.addCoins(name, Double.valueOf(amount).longValue());
				// The returned balance comes from a second query after the add, not from addCoins
				// itself.
				return new EconomyResponse(0, Ch.Brivodex.Coins.API.Economy.getCoins(name), ResponseType.SUCCESS, "");
			} catch (SQLException e) {
				e.printStackTrace();
			}
        }
		return new EconomyResponse(0, 0, ResponseType.FAILURE, "Error");
	}

	@Override
	public EconomyResponse bankHas(String name, double amount) {
		try {
			// The double is truncated before the check, so asking for 4.99 tests whether the
			// account holds 4 coins.
			if(!Ch.Brivodex.Coins.API.Economy.hasEnough(name, Double.valueOf(amount).longValue())) {
				// On failure the current balance is still read and reported so the caller can see
				// the shortfall.
				return new EconomyResponse(0, Ch.Brivodex.Coins.API.Economy.getCoins(name), ResponseType.FAILURE, "The account does not have enough!");
			}else {
				return new EconomyResponse(0, Ch.Brivodex.Coins.API.Economy.getCoins(name), ResponseType.SUCCESS, "");
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return new EconomyResponse(0, 0, ResponseType.FAILURE, "Error");
	}

	@Override
	public EconomyResponse bankWithdraw(String name, double amount) {
		if (amount < 0) {
            return new EconomyResponse(0, 0, ResponseType.FAILURE, "Cannot withdraw negative funds");
        } else {
            try {
				// The check has to come before removeCoins, because this early return is what
				// leaves the balance untouched when the request is larger than the balance.
				if (!Ch.Brivodex.Coins.API.Economy.hasEnough(name, Double.valueOf(amount).longValue())) {
					return new EconomyResponse(0, Ch.Brivodex.Coins.API.Economy.getCoins(name), ResponseType.FAILURE, "The account does not have enough!");
				}
				// Gets the same truncated amount that was checked, so the removal never exceeds
				// what hasEnough approved.
				Ch.Brivodex.Coins.API.Economy.removeCoins(name, Double.valueOf(amount).longValue());
				 return new EconomyResponse(0, Ch.Brivodex.Coins.API.Economy.getCoins(name), ResponseType.SUCCESS, "");
			} catch (SQLException e) {
				e.printStackTrace();
			}
       
        }
		return new EconomyResponse(0, 0, ResponseType.FAILURE, "Error");
	}

	@Override
	public EconomyResponse createBank(String name, String playerName) {
		// Banks are not supported, so creating one always fails with no database access.
		return new EconomyResponse(0, 0, ResponseType.FAILURE, "Error");
	}

	@Override
	public EconomyResponse createBank(String name, OfflinePlayer player) {
		return new EconomyResponse(0, 0, ResponseType.FAILURE, "Error");
	}

	@Override
	public boolean createPlayerAccount(String playerName) {
		// Reports success without touching storage; whether an account exists is decided only by
		// PlayerManager in hasAccount.
		return true;
	}

	@Override
	public boolean createPlayerAccount(OfflinePlayer player) {
		return true;
	}

	@Override
	public boolean createPlayerAccount(String playerName, String worldName) {
		return true;
	}

	@Override
	public boolean createPlayerAccount(OfflinePlayer player, String worldName) {
		return false;
	}

	@Override
	public String currencyNamePlural() {
		return "Coins";
	}

	@Override
	public String currencyNameSingular() {
		return "Coin";
	}

	@Override
	public EconomyResponse deleteBank(String name) {
		return null;
	}

	@Override
	public EconomyResponse depositPlayer(String playerName, double amount) {
		try {
			Ch.Brivodex.Coins.API.Economy.addCoins(playerName, Double.valueOf(amount).longValue());
			return new EconomyResponse(0, Ch.Brivodex.Coins.API.Economy.getCoins(playerName), ResponseType.SUCCESS, "");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return new EconomyResponse(0, 0, ResponseType.FAILURE, "Error");
		
	}

	@Override
	public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
		try {
			// The balance is keyed by the player's current name, the same key that hasAccount and
			// getBalance use for OfflinePlayer arguments.
			Ch.Brivodex.Coins.API.Economy.addCoins(player.getName(), Double.valueOf(amount).longValue());
			return new EconomyResponse(0, Ch.Brivodex.Coins.API.Economy.getCoins(player.getName()), ResponseType.SUCCESS, "");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return new EconomyResponse(0, 0, ResponseType.FAILURE, "Error");
	}

	@Override
	public EconomyResponse depositPlayer(String playerName, String worldName, double amount) {
		try {
			// worldName is never read, so a deposit lands in the single shared balance for the
			// name.
			Ch.Brivodex.Coins.API.Economy.addCoins(playerName, Double.valueOf(amount).longValue());
			return new EconomyResponse(0, Ch.Brivodex.Coins.API.Economy.getCoins(playerName), ResponseType.SUCCESS, "");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return new EconomyResponse(0, 0, ResponseType.FAILURE, "Error");
	}

	@Override
	public EconomyResponse depositPlayer(OfflinePlayer player, String worldName, double amount) {
		try {
			// Same as the other OfflinePlayer deposit; the world argument has no effect.
			Ch.Brivodex.Coins.API.Economy.addCoins(player.getName(), Double.valueOf(amount).longValue());
			return new EconomyResponse(0, Ch.Brivodex.Coins.API.Economy.getCoins(player.getName()), ResponseType.SUCCESS, "");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return new EconomyResponse(0, 0, ResponseType.FAILURE, "Error");
	}

	@Override
	public String format(double amount) {
		return "";
	}

	@Override
	public int fractionalDigits() {
		return -1;
	}

	@Override
	public double getBalance(String playerName) {
		try {
			// The coin count widens to a double. On a database error the fallback below returns 0,
			// the same value as an empty account.
			return  Ch.Brivodex.Coins.API.Economy.getCoins(playerName);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public double getBalance(OfflinePlayer player) {
		try {
			// Looks up by player.getName(), so the result matches getBalance(String) for that
			// name.
			return Ch.Brivodex.Coins.API.Economy.getCoins(player.getName());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public double getBalance(String playerName, String worldName) {
		try {
			return  Ch.Brivodex.Coins.API.Economy.getCoins(playerName);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public double getBalance(OfflinePlayer player, String worldName) {
		try {
			// The world is ignored here as in every other balance lookup in this class.
			return Ch.Brivodex.Coins.API.Economy.getCoins(player.getName());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public List<String> getBanks() {
		// A new list is built on every call and holds exactly one fixed text entry, never real
		// bank names.
		List<String> banks = new ArrayList<String>();
		banks.add("Kein Bank Support");
		return banks;
	}

	@Override
	public String getName() {
		return "CoinSystem By ExampleAuthor";
	}

	@Override
	public boolean has(String playerName, double amount) {
		try {
			// The answer depends only on hasEnough with the truncated amount. A database error
			// ends in false, as a shortfall does.
			if(!Ch.Brivodex.Coins.API.Economy.hasEnough(playerName, Double.valueOf(amount).longValue())) {
				return false;
			}else {  
				return true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean has(OfflinePlayer player, double amount) {
		try {
			// Same check as has(String, double), using the OfflinePlayer's name as the key.
			if(!Ch.Brivodex.Coins.API.Economy.hasEnough(player.getName(), Double.valueOf(amount).longValue())) {
				return false;
			}else {
				return true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean has(String playerName, String worldName, double amount) {
		try {
			// The world name plays no part; hasEnough sees only the name and the truncated amount.
			if(!Ch.Brivodex.Coins.API.Economy.hasEnough(playerName, Double.valueOf(amount).longValue())) {
				return false;
			}else {  
				return true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean has(OfflinePlayer player, String worldName, double amount) {
		try {
			if(!Ch.Brivodex.Coins.API.Economy.hasEnough(player.getName(), Double.valueOf(amount).longValue())) {
				return false;
			}else {
				return true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean hasAccount(String playerName) {
		try {
			// True only when PlayerManager finds a stored row for the name. A database error also
			// yields false, so callers cannot tell it apart from a missing account.
			if(!PlayerManager.isPlayerExistsByName(playerName)) {
				return false;
			}else {
				return true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean hasAccount(OfflinePlayer player) {
		try {
			// The existence check is made by name, so it shares its key with the balance and
			// deposit methods.
			if(!PlayerManager.isPlayerExistsByName(player.getName())) {
				return false;
			}else {
				return true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean hasAccount(String playerName, String worldName) {
		try {
			// worldName is ignored, so the per-world form gives the same answer as
			// hasAccount(String).
			if(!PlayerManager.isPlayerExistsByName(playerName)) {
				return false;
			}else {
				return true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean hasAccount(OfflinePlayer player, String worldName) {
		try {
			if(!PlayerManager.isPlayerExistsByName(player.getName())) {
				return false;
			}else {
				return true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean hasBankSupport() {
		return false;
	}

	@Override
	public EconomyResponse isBankMember(String name, String playerName) {
		// Bank membership and ownership queries always answer FAILURE, in line with hasBankSupport
		// returning false.
		return new EconomyResponse(0, 0, ResponseType.FAILURE, "Error");
	}

	@Override
	public EconomyResponse isBankMember(String name, OfflinePlayer player) {
		return new EconomyResponse(0, 0, ResponseType.FAILURE, "Error");
	}

	@Override
	public EconomyResponse isBankOwner(String name, String playerName) {
		return new EconomyResponse(0, 0, ResponseType.FAILURE, "Error");
	}

	@Override
	public EconomyResponse isBankOwner(String name, OfflinePlayer player) {
		return new EconomyResponse(0, 0, ResponseType.FAILURE, "Error");
	}

	@Override
	public boolean isEnabled() {
		// Enablement follows the Bukkit plugin named "CoinSystem" being enabled, not whether the
		// database can be reached.
		return Bukkit.getPluginManager().isPluginEnabled("CoinSystem");
	}

	@Override
	public EconomyResponse withdrawPlayer(String playerName, double amount) {
		// Refusing negatives here keeps them out of hasEnough and removeCoins entirely.
		if (amount < 0) {
			return new EconomyResponse(0, 0, ResponseType.FAILURE, "Cannot withdraw negative funds");
		}
		try {
			// A negative amount or one past the balance is turned down, as in bankWithdraw. The
			// reported balance comes from a separate read afterwards.
			if (!Ch.Brivodex.Coins.API.Economy.hasEnough(playerName, Double.valueOf(amount).longValue())) {
				// On a shortfall the unchanged balance is read and returned with FAILURE, and
				// nothing is removed.
				return new EconomyResponse(0, Ch.Brivodex.Coins.API.Economy.getCoins(playerName), ResponseType.FAILURE, "The account does not have enough!");
			}
			// Example: with a balance of 10 and a request of 3.8, hasEnough checks 3 and
			// removeCoins takes 3. If it subtracts, the balance read next reports 7.
			Ch.Brivodex.Coins.API.Economy.removeCoins(playerName, Double.valueOf(amount).longValue());
			return new EconomyResponse(0, Ch.Brivodex.Coins.API.Economy.getCoins(playerName), ResponseType.SUCCESS, "");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return new EconomyResponse(0, 0, ResponseType.FAILURE, "Error");
	}

	@Override
	public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
		if (amount < 0) {
			return new EconomyResponse(0, 0, ResponseType.FAILURE, "Cannot withdraw negative funds");
		}
		try {
			// Same order as the String form: sign check, sufficiency check, removal, then a
			// balance read, keyed by player.getName().
			if (!Ch.Brivodex.Coins.API.Economy.hasEnough(player.getName(), Double.valueOf(amount).longValue())) {
				return new EconomyResponse(0, Ch.Brivodex.Coins.API.Economy.getCoins(player.getName()), ResponseType.FAILURE, "The account does not have enough!");
			}
			Ch.Brivodex.Coins.API.Economy.removeCoins(player.getName(), Double.valueOf(amount).longValue());
			return new EconomyResponse(0, Ch.Brivodex.Coins.API.Economy.getCoins(player.getName()), ResponseType.SUCCESS, "");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return new EconomyResponse(0, 0, ResponseType.FAILURE, "Error");
	}

	@Override
	public EconomyResponse withdrawPlayer(String playerName, String worldName, double amount) {
		if (amount < 0) {
			return new EconomyResponse(0, 0, ResponseType.FAILURE, "Cannot withdraw negative funds");
		}
		try {
			// The world argument is dropped, so this withdraws from the same shared balance as
			// withdrawPlayer(String, double).
			if (!Ch.Brivodex.Coins.API.Economy.hasEnough(playerName, Double.valueOf(amount).longValue())) {
				return new EconomyResponse(0, Ch.Brivodex.Coins.API.Economy.getCoins(playerName), ResponseType.FAILURE, "The account does not have enough!");
			}
			Ch.Brivodex.Coins.API.Economy.removeCoins(playerName, Double.valueOf(amount).longValue());
			return new EconomyResponse(0, Ch.Brivodex.Coins.API.Economy.getCoins(playerName), ResponseType.SUCCESS, "");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return new EconomyResponse(0, 0, ResponseType.FAILURE, "Error");
	}

	@Override
	public EconomyResponse withdrawPlayer(OfflinePlayer player, String worldName, double amount) {
		if (amount < 0) {
			return new EconomyResponse(0, 0, ResponseType.FAILURE, "Cannot withdraw negative funds");
		}
		try {
			// Truncation applies here too, so a request of 0.5 checks and removes 0 coins and
			// still returns SUCCESS if hasEnough allows it.
			if (!Ch.Brivodex.Coins.API.Economy.hasEnough(player.getName(), Double.valueOf(amount).longValue())) {
				return new EconomyResponse(0, Ch.Brivodex.Coins.API.Economy.getCoins(player.getName()), ResponseType.FAILURE, "The account does not have enough!");
			}
			Ch.Brivodex.Coins.API.Economy.removeCoins(player.getName(), Double.valueOf(amount).longValue());
			return new EconomyResponse(0, Ch.Brivodex.Coins.API.Economy.getCoins(player.getName()), ResponseType.SUCCESS, "");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return new EconomyResponse(0, 0, ResponseType.FAILURE, "Error");
	}
	
}
