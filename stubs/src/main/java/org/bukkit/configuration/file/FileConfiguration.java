// Stand-in for Bukkit's FileConfiguration: values and defaults under dotted paths, where each dot opens a
// nested section.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class FileConfiguration {

	protected Map<String, Object> values = new LinkedHashMap<>();
	protected final Map<String, Object> defaults = new LinkedHashMap<>();
	protected final Options options = new Options();

	public class Options {

		boolean copyDefaults;
		String header;

		/** With true, save also writes every default that the values lack. */
		public Options copyDefaults(boolean value) {
			copyDefaults = value;
			return this;
		}

		public Options header(String value) {
			header = value;
			return this;
		}
	}

	public Options options() {
		return options;
	}

	/** A default under a path that holds a plain value turns that value into a section. */
	@SuppressWarnings("unchecked")
	public void addDefault(String path, Object value) {
		Map<String, Object> section = defaults;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++) {
			Object child = section.get(keys[i]);
			if (!(child instanceof Map)) {
				section.put(keys[i], child = new LinkedHashMap<String, Object>());
			}
			section = (Map<String, Object>) child;
		}
		section.put(keys[keys.length - 1], value);
	}

	/** The value under the path, else its default, else null. */
	public Object get(String path) {
		Object value = find(values, path);
		return value != null ? value : find(defaults, path);
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		return get(path) instanceof Number n ? n.intValue() : 0;
	}

	public long getLong(String path) {
		return get(path) instanceof Number n ? n.longValue() : 0;
	}

	public boolean getBoolean(String path) {
		return get(path) instanceof Boolean b && b;
	}

	public abstract void save(File file) throws IOException;

	private static Object find(Map<?, ?> section, String path) {
		Object value = section;
		for (String key : path.split("\\.")) {
			if (!(value instanceof Map)) {
				return null;
			}
			value = ((Map<?, ?>) value).get(key);
		}
		return value;
	}

	/** The values with the defaults they lack; a value already there is kept. */
	@SuppressWarnings("unchecked")
	protected static Map<String, Object> merge(Map<String, Object> values, Map<String, Object> defaults) {
		Map<String, Object> result = new LinkedHashMap<>(values);
		defaults.forEach((key, value) -> {
			Object own = result.get(key);
			if (own == null) {
				result.put(key, value instanceof Map ? merge(new LinkedHashMap<>(), (Map<String, Object>) value) : value);
			} else if (own instanceof Map && value instanceof Map) {
				result.put(key, merge((Map<String, Object>) own, (Map<String, Object>) value));
			}
		});
		return result;
	}
}
