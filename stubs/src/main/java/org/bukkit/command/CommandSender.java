// Stand-in for Bukkit's CommandSender: the console or a player who runs a command.
package org.bukkit.command;

public interface CommandSender {

	void sendMessage(String message);

	boolean hasPermission(String name);

	String getName();
}
