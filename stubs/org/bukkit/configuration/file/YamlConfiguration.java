// Stand-in for the Bukkit API, written for this project: only the members Honeycombs World calls.
package org.bukkit.configuration.file;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
	public void load(Reader reader) {
		Object loaded = new Yaml().load(reader);
		if (loaded != null && !(loaded instanceof Map)) {
			throw new IllegalArgumentException("Top level of a configuration must be a map");
		}
		root = loaded == null ? Map.of() : (Map<?, ?>) loaded;
	}

	public static YamlConfiguration loadConfiguration(Path file) {
		YamlConfiguration configuration = new YamlConfiguration();
		try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
			configuration.load(reader);
		} catch (IOException e) {
			// Bukkit's loadConfiguration logs a failed read and returns an empty configuration;
			// this stub throws instead.
			throw new IllegalStateException("Cannot load " + file + ": " + e.getMessage(), e);
		}
		return configuration;
	}
}
