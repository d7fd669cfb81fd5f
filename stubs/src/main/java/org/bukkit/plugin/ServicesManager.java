// Stand-in for Bukkit's ServicesManager: hands a provider that one plug-in registers to the others.
package org.bukkit.plugin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServicesManager {

	private final Map<Class<?>, Object> providers = new ConcurrentHashMap<>();

	/** The last provider registered for a service is the one handed out. */
	public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
		providers.put(service, provider);
	}

	/** The provider of the service, or null when none is registered. */
	public <T> T load(Class<T> service) {
		return service.cast(providers.get(service));
	}
}
