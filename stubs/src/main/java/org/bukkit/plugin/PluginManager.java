// Stand-in for Bukkit's PluginManager: loads the plug-ins, enables and disables them, and hands events to
// their listeners. Vault and PlaceholderAPI count as enabled plug-ins.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {

	private record Handler(Plugin plugin, Listener listener, Method method) {
	}

	private final List<Plugin> plugins = new ArrayList<>();
	private final Set<String> enabled = new HashSet<>(List.of("Vault", "PlaceholderAPI"));
	private final List<Handler> handlers = new ArrayList<>();

	/**
	 * Loads every jar in the folder through its plugin.yml (name, main, commands) and calls onLoad, then
	 * enables them all in that order.
	 */
	@SuppressWarnings("unchecked")
	public void loadPlugins(File folder) {
		File[] jars = folder.listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			try {
				URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
				Map<String, Object> description;
				try (InputStream in = loader.findResource("plugin.yml").openStream()) {
					description = new Yaml().load(in);
				}
				Map<String, Command> commands = new HashMap<>();
				((Map<String, Object>) description.getOrDefault("commands", Map.of())).keySet().forEach(name -> commands.put(name.toLowerCase(), new Command()));
				JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
				plugin.init((String) description.get("name"), commands);
				plugins.add(plugin);
				plugin.onLoad();
			} catch (Exception e) {
				System.out.println("Could not load " + jar);
				e.printStackTrace();
			}
		}
		for (Plugin plugin : plugins) {
			enablePlugin(plugin);
		}
	}

	/** An exception thrown out of onEnable is printed, and the plug-in is disabled. */
	private void enablePlugin(Plugin plugin) {
		enabled.add(plugin.getName());
		try {
			plugin.onEnable();
		} catch (Throwable e) {
			System.out.println("Error occurred while enabling " + plugin.getName());
			e.printStackTrace();
			disablePlugin(plugin);
		}
	}

	/** Calls onDisable, then drops the plug-in's tasks and listeners. */
	public void disablePlugin(Plugin plugin) {
		if (enabled.remove(plugin.getName())) {
			plugin.onDisable();
			Bukkit.getScheduler().cancelTasks(plugin);
			handlers.removeIf(handler -> handler.plugin() == plugin);
		}
	}

	public void disablePlugins() {
		for (Plugin plugin : plugins) {
			disablePlugin(plugin);
		}
	}

	public boolean isPluginEnabled(String name) {
		return enabled.contains(name);
	}

	public List<Plugin> getPlugins() {
		return plugins;
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
				handlers.add(new Handler(plugin, listener, method));
			}
		}
	}

	/** Hands the event to every handler whose parameter takes it; a handler that throws is reported. */
	public void callEvent(Object event) {
		for (Handler handler : new ArrayList<>(handlers)) {
			if (handler.method().getParameterTypes()[0].isInstance(event)) {
				try {
					handler.method().invoke(handler.listener(), event);
				} catch (Exception e) {
					System.out.println("Could not pass event " + event.getClass().getSimpleName() + " to " + handler.plugin().getName());
					e.printStackTrace();
				}
			}
		}
	}
}
