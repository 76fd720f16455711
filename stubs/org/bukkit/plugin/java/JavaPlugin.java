// Stand-in for the Bukkit API, written for this project: only the members Honeycombs World calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
	private Server server;
	private String name;
	private File dataFolder;
	private Logger logger;
	private FileConfiguration config;
	private final Map<String, PluginCommand> commands = new HashMap<>();

	/** Called by the stand-in server once, before onEnable: description is the parsed plugin.yml. */
	public final void init(Server server, Map<?, ?> description, File dataFolder) {
		this.server = server;
		this.name = String.valueOf(description.get("name"));
		this.dataFolder = dataFolder;
		this.logger = Logger.getLogger(name);
		if (description.get("commands") instanceof Map<?, ?> declared) {
			declared.forEach((key, value) -> {
				Map<?, ?> properties = value instanceof Map<?, ?> map ? map : Map.of();
				String command = String.valueOf(key).toLowerCase();
				commands.put(command, new PluginCommand(command, (String) properties.get("usage")));
			});
		}
	}

	@Override
	public void onEnable() {
	}

	@Override
	public void onDisable() {
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Server getServer() {
		return server;
	}

	@Override
	public Logger getLogger() {
		return logger;
	}

	@Override
	public File getDataFolder() {
		return dataFolder;
	}

	/**
	 * Bukkit also resolves aliases and the plugin-prefixed name; here only the lower-cased names
	 * declared in plugin.yml are found.
	 */
	public PluginCommand getCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	/**
	 * Bukkit loads the file and also sets the embedded config.yml as defaults for keys the file
	 * lacks; here an existing file is used alone, and the embedded one only when no file exists.
	 */
	public void reloadConfig() {
		Path file = new File(dataFolder, "config.yml").toPath();
		if (Files.exists(file)) {
			config = YamlConfiguration.loadConfiguration(file);
			return;
		}
		config = new YamlConfiguration();
		try (InputStream defaults = getClass().getClassLoader().getResourceAsStream("config.yml")) {
			if (defaults != null) {
				((YamlConfiguration) config).load(new InputStreamReader(defaults, StandardCharsets.UTF_8));
			}
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read the default config.yml: " + e.getMessage(), e);
		}
	}

	public void saveDefaultConfig() {
		Path file = new File(dataFolder, "config.yml").toPath();
		if (Files.exists(file)) {
			return;
		}
		try (InputStream defaults = getClass().getClassLoader().getResourceAsStream("config.yml")) {
			if (defaults == null) {
				throw new IllegalArgumentException("The embedded resource 'config.yml' cannot be found");
			}
			Files.createDirectories(file.getParent());
			Files.copy(defaults, file);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot save config.yml to " + file + ": " + e.getMessage(), e);
		}
	}
}
