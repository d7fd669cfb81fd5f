// Stand-in for the BungeeCord proxy, not a proxy: it accepts no players and connects to no servers. The real
// PluginManager of bungeecord-api loads the jars in plugins/ through their bungee.yml; the scheduler runs
// tasks on a timer. Members that nothing calls throw UnsupportedOperationException. Start it from a folder
// with
//   java -cp "<stubs.jar>:<its lib/*>" standin.Proxy
// The plug-ins' classes must not be on that classpath. `end`, or the end of input, disables every plug-in
// and exits.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.ScheduledTask;
import net.md_5.bungee.api.scheduler.TaskScheduler;

/**
 * Installs itself as the ProxyServer instance, lets BungeeCord's PluginManager detect, load and
 * enable the plug-ins, then reads standard input until `end` and calls every plug-in's onDisable.
 * Every repeating task of every plug-in shares the one timer thread, so a slow task delays the
 * others.
 */
public class Proxy extends ProxyServer {

	private final Logger logger = Logger.getLogger("Proxy");
	private final PluginManager pluginManager = new PluginManager(this);
	private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();

	/** Only the repeating schedule is used; its task has no handle, so null comes back. */
	private final TaskScheduler scheduler = new TaskScheduler() {
		@Override
		public ScheduledTask schedule(Plugin owner, Runnable task, long delay, long period, TimeUnit unit) {
			timer.scheduleAtFixedRate(() -> {
				// The catch keeps a repeating task alive, since an exception escaping a
				// scheduleAtFixedRate task stops all its later runs.
				try {
					task.run();
				} catch (Throwable e) {
					logger.log(Level.WARNING, "Task of " + owner.getDescription().getName() + " generated an exception", e);
				}
			}, delay, period, unit);
			// Unlike BungeeCord, whose schedule returns a ScheduledTask that can cancel the task,
			// this gives null and the task runs until the timer shuts down.
			return null;
		}

		@Override public void cancel(int id) { throw new UnsupportedOperationException(); }
		@Override public void cancel(ScheduledTask task) { throw new UnsupportedOperationException(); }
		@Override public int cancel(Plugin plugin) { throw new UnsupportedOperationException(); }
		@Override public ScheduledTask runAsync(Plugin owner, Runnable task) { throw new UnsupportedOperationException(); }
		@Override public ScheduledTask schedule(Plugin owner, Runnable task, long delay, TimeUnit unit) { throw new UnsupportedOperationException(); }
		@Override public Unsafe unsafe() { throw new UnsupportedOperationException(); }
	};

	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
		Proxy proxy = new Proxy();
		// Set before any plug-in loads, so ProxyServer.getInstance() already returns this object
		// in their onLoad.
		ProxyServer.setInstance(proxy);
		proxy.pluginManager.detectPlugins(proxy.getPluginsFolder());
		proxy.pluginManager.loadPlugins();
		proxy.pluginManager.enablePlugins();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("end");) {
			if (!line.isBlank()) {
				System.out.println("Only `end` is understood here");
			}
		}
		// Plug-ins are disabled before the timer stops, so a task may still run while they shut
		// down.
		for (Plugin plugin : proxy.pluginManager.getPlugins()) {
			plugin.onDisable();
		}
		proxy.timer.shutdownNow();
		System.exit(0);
	}

	@Override public Logger getLogger() { return logger; }
	@Override public PluginManager getPluginManager() { return pluginManager; }
	@Override public TaskScheduler getScheduler() { return scheduler; }
	@Override public File getPluginsFolder() { return new File("plugins"); }

	@Override public String getName() { throw new UnsupportedOperationException(); }
	@Override public String getVersion() { throw new UnsupportedOperationException(); }
	@Override public String getTranslation(String name, Object... args) { throw new UnsupportedOperationException(); }
	@Override public Collection<ProxiedPlayer> getPlayers() { throw new UnsupportedOperationException(); }
	@Override public ProxiedPlayer getPlayer(String name) { throw new UnsupportedOperationException(); }
	@Override public ProxiedPlayer getPlayer(UUID uuid) { throw new UnsupportedOperationException(); }
	@Override public Map<String, ServerInfo> getServers() { throw new UnsupportedOperationException(); }
	@Override public ServerInfo getServerInfo(String name) { throw new UnsupportedOperationException(); }
	@Override public ConfigurationAdapter getConfigurationAdapter() { throw new UnsupportedOperationException(); }
	@Override public void setConfigurationAdapter(ConfigurationAdapter adapter) { throw new UnsupportedOperationException(); }
	@Override public ReconnectHandler getReconnectHandler() { throw new UnsupportedOperationException(); }
	@Override public void setReconnectHandler(ReconnectHandler handler) { throw new UnsupportedOperationException(); }
	@Override public void stop() { throw new UnsupportedOperationException(); }
	@Override public void stop(String reason) { throw new UnsupportedOperationException(); }
	@Override public void registerChannel(String channel) { throw new UnsupportedOperationException(); }
	@Override public void unregisterChannel(String channel) { throw new UnsupportedOperationException(); }
	@Override public Collection<String> getChannels() { throw new UnsupportedOperationException(); }
	@Override public String getGameVersion() { throw new UnsupportedOperationException(); }
	@Override public int getProtocolVersion() { throw new UnsupportedOperationException(); }
	@Override public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) { throw new UnsupportedOperationException(); }
	@Override public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) { throw new UnsupportedOperationException(); }
	@Override public CommandSender getConsole() { throw new UnsupportedOperationException(); }
	@Override public int getOnlineCount() { throw new UnsupportedOperationException(); }
	@Override public void broadcast(String message) { throw new UnsupportedOperationException(); }
	@Override public void broadcast(BaseComponent... message) { throw new UnsupportedOperationException(); }
	@Override public void broadcast(BaseComponent message) { throw new UnsupportedOperationException(); }
	@Override public Collection<String> getDisabledCommands() { throw new UnsupportedOperationException(); }
	@Override public ProxyConfig getConfig() { throw new UnsupportedOperationException(); }
	@Override public Collection<ProxiedPlayer> matchPlayer(String partialName) { throw new UnsupportedOperationException(); }
	@Override public Title createTitle() { throw new UnsupportedOperationException(); }
	@Override public Unsafe unsafe() { throw new UnsupportedOperationException(); }
}
