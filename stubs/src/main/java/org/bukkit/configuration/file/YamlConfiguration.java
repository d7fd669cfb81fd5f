// Stand-in for Bukkit's YamlConfiguration: a FileConfiguration loaded from and saved to a YAML file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	/** A missing file gives an empty configuration; one that can't be read is reported and read as empty. */
	@SuppressWarnings("unchecked")
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if (file.exists()) {
			try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
				if (new Yaml().load(reader) instanceof Map<?, ?> map) {
					config.values = (Map<String, Object>) map;
				}
			} catch (Exception e) {
				System.out.println("Cannot load " + file);
				e.printStackTrace();
			}
		}
		return config;
	}

	/** Creates the missing folders, then writes the header as comment lines and the values below it. */
	@Override
	public void save(File file) throws IOException {
		DumperOptions dump = new DumperOptions();
		dump.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		StringBuilder text = new StringBuilder();
		if (options.header != null) {
			for (String line : options.header.split("\n")) {
				text.append("# ").append(line).append('\n');
			}
		}
		text.append(new Yaml(dump).dump(options.copyDefaults ? merge(values, defaults) : values));
		if (file.getParentFile() != null) {
			Files.createDirectories(file.getParentFile().toPath());
		}
		Files.writeString(file.toPath(), text, StandardCharsets.UTF_8);
	}
}
