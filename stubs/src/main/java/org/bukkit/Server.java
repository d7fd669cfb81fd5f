// Stand-in for the Bukkit/Spigot server, not a game server: it loads the jars in plugins/, then runs console
// lines on its main thread, which ticks 20 times a second. Start it from a folder with
//   java -cp "<stubs.jar>:<its lib/*>" org.bukkit.Server
// Console lines:
//   <command> [args]            the console runs a plug-in command
//   join <player>, quit <player>  a player comes online (PlayerJoinEvent) or goes offline
//   op <player>, perm <player> <node>
//   as <player> <command> [args]  that player runs a command
//   kill <victim> <killer>      PlayerDeathEvent for the victim, killed by the killer
//   papi parse <player> <text>  prints the text with its placeholders replaced
//   stop, or the end of input   disables every plug-in and exits
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Map<String, Player> players = new ConcurrentHashMap<>();
	private final BlockingQueue<FutureTask<?>> queue = new LinkedBlockingQueue<>();
	private final Thread mainThread = new Thread(this::tickLoop, "Server thread");
	private volatile boolean running = true;

	private final CommandSender console = new CommandSender() {
		@Override
		public void sendMessage(String message) {
			System.out.println(message);
		}

		@Override
		public boolean hasPermission(String name) {
			return true;
		}

		@Override
		public String getName() {
			return "CONSOLE";
		}
	};

	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
		Server server = new Server();
		server.start(new File("plugins"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; server.running && (line = in.readLine()) != null;) {
			server.console(line);
		}
		server.console("stop");
	}

	/** Becomes the running server, starts the main thread and loads the plug-ins there. */
	public void start(File pluginFolder) {
		Bukkit.setServer(this);
		mainThread.start();
		execute(() -> pluginManager.loadPlugins(pluginFolder));
	}

	/** Runs one console line on the main thread and returns when it is done. */
	public void console(String line) {
		execute(() -> runLine(line.trim().split(" +")));
	}

	/** Runs the task on the main thread and waits for it. */
	public void execute(Runnable task) {
		if (Thread.currentThread() == mainThread || !running) {
			task.run();
			return;
		}
		FutureTask<Void> future = new FutureTask<>(task, null);
		queue.add(future);
		try {
			future.get();
		} catch (InterruptedException | ExecutionException e) {
			throw new IllegalStateException(e);
		}
	}

	private void tickLoop() {
		long nextTick = System.nanoTime();
		while (running) {
			try {
				FutureTask<?> task = queue.poll(nextTick - System.nanoTime(), TimeUnit.NANOSECONDS);
				if (task != null) {
					task.run();
					continue;
				}
			} catch (InterruptedException e) {
				return;
			}
			nextTick += 50_000_000L;
			scheduler.tick();
		}
	}

	private void runLine(String[] w) {
		String verb = w[0].toLowerCase();
		int at = verb.equals("papi") ? 2 : 1;
		if (verb.isEmpty()) {
			return;
		} else if (verb.equals("stop")) {
			pluginManager.disablePlugins();
			running = false;
		} else if (verb.equals("join") && w.length > 1) {
			Player player = new Player(w[1]);
			players.put(w[1].toLowerCase(), player);
			pluginManager.callEvent(new PlayerJoinEvent(player));
		} else if (!Arrays.asList("quit", "op", "perm", "as", "kill", "papi").contains(verb)) {
			dispatchCommand(console, String.join(" ", w));
		} else if (w.length <= at || getPlayer(w[at]) == null) {
			console.sendMessage("No player of that name is online");
		} else {
			Player player = getPlayer(w[at]);
			switch (verb) {
				case "quit" -> players.remove(w[1].toLowerCase());
				case "op" -> player.setOp(true);
				case "perm" -> player.addPermission(w[w.length - 1]);
				case "as" -> dispatchCommand(player, String.join(" ", Arrays.copyOfRange(w, 2, w.length)));
				case "kill" -> {
					player.setKiller(w.length > 2 ? getPlayer(w[2]) : null);
					pluginManager.callEvent(new PlayerDeathEvent(player));
				}
				default -> console.sendMessage(PlaceholderAPI.setPlaceholders(player, String.join(" ", Arrays.copyOfRange(w, 3, w.length))));
			}
		}
	}

	/** Runs a command through the executor its plug-in set. */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] w = commandLine.split(" ");
		Command command = null;
		Plugin owner = null;
		for (Plugin plugin : pluginManager.getPlugins()) {
			if (plugin instanceof JavaPlugin javaPlugin && javaPlugin.getCommand(w[0]) != null) {
				command = javaPlugin.getCommand(w[0]);
				owner = plugin;
				break;
			}
		}
		if (command == null || command.getExecutor() == null) {
			sender.sendMessage("Unknown command");
			return false;
		}
		if (!pluginManager.isPluginEnabled(owner.getName())) {
			sender.sendMessage("Cannot execute command '" + w[0] + "' in plugin " + owner.getName() + " - plugin is disabled.");
			return true;
		}
		try {
			command.getExecutor().onCommand(sender, command, w[0], Arrays.copyOfRange(w, 1, w.length));
		} catch (Throwable e) {
			sender.sendMessage("An internal error occurred while attempting to perform this command");
			e.printStackTrace();
		}
		return true;
	}

	/** An online player, found ignoring case, or null. */
	public Player getPlayer(String name) {
		return players.get(name.toLowerCase());
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}
}
