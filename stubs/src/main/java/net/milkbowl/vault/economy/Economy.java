// Stand-in for Vault's Economy interface: exactly the members that VaultConnector overrides.
package net.milkbowl.vault.economy;

import java.util.List;

import org.bukkit.OfflinePlayer;

public interface Economy {
	EconomyResponse bankBalance(String arg0);
	EconomyResponse bankDeposit(String arg0, double arg1);
	EconomyResponse bankHas(String arg0, double arg1);
	EconomyResponse bankWithdraw(String arg0, double arg1);
	EconomyResponse createBank(String arg0, String arg1);
	EconomyResponse createBank(String arg0, OfflinePlayer arg1);
	boolean createPlayerAccount(String arg0);
	boolean createPlayerAccount(OfflinePlayer arg0);
	boolean createPlayerAccount(String arg0, String arg1);
	boolean createPlayerAccount(OfflinePlayer arg0, String arg1);
	String currencyNamePlural();
	String currencyNameSingular();
	EconomyResponse deleteBank(String arg0);
	EconomyResponse depositPlayer(String arg0, double arg1);
	EconomyResponse depositPlayer(OfflinePlayer arg0, double arg1);
	EconomyResponse depositPlayer(String arg0, String arg1, double arg2);
	EconomyResponse depositPlayer(OfflinePlayer arg0, String arg1, double arg2);
	String format(double arg0);
	int fractionalDigits();
	double getBalance(String arg0);
	double getBalance(OfflinePlayer arg0);
	double getBalance(String arg0, String arg1);
	double getBalance(OfflinePlayer arg0, String arg1);
	List<String> getBanks();
	String getName();
	boolean has(String arg0, double arg1);
	boolean has(OfflinePlayer arg0, double arg1);
	boolean has(String arg0, String arg1, double arg2);
	boolean has(OfflinePlayer arg0, String arg1, double arg2);
	boolean hasAccount(String arg0);
	boolean hasAccount(OfflinePlayer arg0);
	boolean hasAccount(String arg0, String arg1);
	boolean hasAccount(OfflinePlayer arg0, String arg1);
	boolean hasBankSupport();
	EconomyResponse isBankMember(String arg0, String arg1);
	EconomyResponse isBankMember(String arg0, OfflinePlayer arg1);
	EconomyResponse isBankOwner(String arg0, String arg1);
	EconomyResponse isBankOwner(String arg0, OfflinePlayer arg1);
	boolean isEnabled();
	EconomyResponse withdrawPlayer(String arg0, double arg1);
	EconomyResponse withdrawPlayer(OfflinePlayer arg0, double arg1);
	EconomyResponse withdrawPlayer(String arg0, String arg1, double arg2);
	EconomyResponse withdrawPlayer(OfflinePlayer arg0, String arg1, double arg2);
}
