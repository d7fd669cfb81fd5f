// Stand-in for Bukkit's JavaPlugin: the main class of a plug-in, with the commands its plugin.yml declares.
package org.bukkit.plugin.java;

import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

	private String name;
	private Map<String, Command> commands;

	/** Called by the server when it loads the plug-in; the commands are keyed by their lower-case names. */
	public final void init(String pluginName, Map<String, Command> declaredCommands) {
		name = pluginName;
		commands = declaredCommands;
	}

	@Override
	public String getName() {
		return name;
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	/** A command declared in plugin.yml, found ignoring case, or null. */
	public Command getCommand(String commandName) {
		return commands.get(commandName.toLowerCase());
	}

	@Override
	public void onLoad() {
	}

	@Override
	public void onEnable() {
	}

	@Override
	public void onDisable() {
	}
}
