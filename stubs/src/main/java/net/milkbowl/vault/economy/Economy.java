// Stand-in for Vault's Economy interface: exactly the members that VaultConnector overrides.
package net.milkbowl.vault.economy;

import java.util.List;

import org.bukkit.OfflinePlayer;

/**
 * Declares only abstract methods, so a concrete class implementing it has to supply every one. The
 * account calls (hasAccount, has, getBalance, depositPlayer, withdrawPlayer, createPlayerAccount)
 * each come in four overloads: by player name or by OfflinePlayer, each with or without a world
 * name.
 */
public interface Economy {
	EconomyResponse bankBalance(String name);
	EconomyResponse bankDeposit(String name, double amount);
	EconomyResponse bankHas(String name, double amount);
	EconomyResponse bankWithdraw(String name, double amount);
	EconomyResponse createBank(String name, String playerName);
	EconomyResponse createBank(String name, OfflinePlayer player);
	boolean createPlayerAccount(String playerName);
	boolean createPlayerAccount(OfflinePlayer player);
	boolean createPlayerAccount(String playerName, String worldName);
	boolean createPlayerAccount(OfflinePlayer player, String worldName);
	String currencyNamePlural();
	String currencyNameSingular();
	EconomyResponse deleteBank(String name);
	EconomyResponse depositPlayer(String playerName, double amount);
	EconomyResponse depositPlayer(OfflinePlayer player, double amount);
	EconomyResponse depositPlayer(String playerName, String worldName, double amount);
	EconomyResponse depositPlayer(OfflinePlayer player, String worldName, double amount);
	String format(double amount);
	int fractionalDigits();
	double getBalance(String playerName);
	double getBalance(OfflinePlayer player);
	double getBalance(String playerName, String worldName);
	double getBalance(OfflinePlayer player, String worldName);
	List<String> getBanks();
	String getName();
	boolean has(String playerName, double amount);
	boolean has(OfflinePlayer player, double amount);
	boolean has(String playerName, String worldName, double amount);
	boolean has(OfflinePlayer player, String worldName, double amount);
	boolean hasAccount(String playerName);
	boolean hasAccount(OfflinePlayer player);
	boolean hasAccount(String playerName, String worldName);
	boolean hasAccount(OfflinePlayer player, String worldName);
	boolean hasBankSupport();
	EconomyResponse isBankMember(String name, String playerName);
	EconomyResponse isBankMember(String name, OfflinePlayer player);
	EconomyResponse isBankOwner(String name, String playerName);
	EconomyResponse isBankOwner(String name, OfflinePlayer player);
	boolean isEnabled();
	EconomyResponse withdrawPlayer(String playerName, double amount);
	EconomyResponse withdrawPlayer(OfflinePlayer player, double amount);
	EconomyResponse withdrawPlayer(String playerName, String worldName, double amount);
	EconomyResponse withdrawPlayer(OfflinePlayer player, String worldName, double amount);
}
