// Stand-in for the Minecraft server, written for this project: loads the plug-in named by plugin.yml, runs its worlds, players, commands, events and scheduled tasks.
package org.bukkit.standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server {
	public static final String NAME = "StandInServer";
	public static final String VERSION = "0.0.1 (MC: 1.21)";
	public static final String BUKKIT_VERSION = "1.21-R0.1-SNAPSHOT";
	public static final String MOTD = "A Minecraft Server";
	public static final String DEFAULT_WORLD = "world";
	private static final String EOF = "\u0000";

	private final Map<String, World> worlds = new LinkedHashMap<>();
	private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
	private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
	private final StandInPluginManager pluginManager = new StandInPluginManager();
	private final StandInScheduler scheduler = new StandInScheduler();
	private final StandInConsole console;
	private JavaPlugin plugin;
	private volatile boolean stopped;

	private StandInServer(boolean echo) {
		console = new StandInConsole(echo);
	}

	/** Starts the server with the plug-in of plugin.yml, its data folder in dataFolder (null: plugins/<name>/ under the working folder). */
	public static StandInServer start(Path dataFolder) {
		return start(dataFolder, false);
	}

	private static StandInServer start(Path dataFolder, boolean echo) {
		StandInServer server = new StandInServer(echo);
		Bukkit.setServer(server);
		server.createWorld(new WorldCreator(DEFAULT_WORLD).generator(new FlatChunkGenerator()));
		server.load(dataFolder);
		return server;
	}

	public static void main(String[] args) throws InterruptedException {
		if (System.getProperty("java.util.logging.SimpleFormatter.format") == null) {
			System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%6$s%n");
		}
		StandInServer server = start(null, true);
		Bukkit.getLogger().info("Done: " + server.plugin.getName() + " enabled. Type commands, 'stop' to end.");
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
				for (String line; (line = in.readLine()) != null;) {
					lines.add(line);
				}
			} catch (IOException e) {
				Bukkit.getLogger().log(Level.WARNING, "Console input failed", e);
			}
			lines.add(EOF);
		}, "Console reader");
		reader.setDaemon(true);
		reader.start();
		while (!server.stopped) {
			String line = lines.poll(50, TimeUnit.MILLISECONDS);
			if (EOF.equals(line)) {
				server.shutdown();
			} else if (line != null && !line.isBlank()) {
				server.console.sendMessage("> " + line.strip());
				try {
					server.dispatchCommand(server.console, line.strip().replaceFirst("^/", ""));
				} catch (RuntimeException e) {
					Bukkit.getLogger().log(Level.SEVERE, e.getMessage(), e.getCause() == null ? e : e.getCause());
				}
			}
			server.tick(1);
		}
	}

	private void load(Path dataFolder) {
		URL descriptionUrl = StandInServer.class.getClassLoader().getResource("plugin.yml");
		if (descriptionUrl == null) {
			throw new IllegalStateException("No plugin.yml on the classpath");
		}
		try (InputStream in = descriptionUrl.openStream()) {
			Map<?, ?> description = new Yaml().load(in);
			String name = (String) description.get("name");
			String root = descriptionUrl.toString();
			ClassLoader loader = new PluginClassLoader(URI.create(root.substring(0, root.length() - "plugin.yml".length())).toURL());
			plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).getDeclaredConstructor().newInstance();
			Path folder = dataFolder != null ? dataFolder : Path.of("plugins", name);
			plugin.init(this, description, folder.toFile());
			if (description.get("commands") instanceof Map<?, ?> declared) {
				for (Object command : declared.keySet()) {
					commands.put(String.valueOf(command).toLowerCase(), plugin.getCommand(String.valueOf(command)));
				}
			}
		} catch (IOException | ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot load the plug-in of " + descriptionUrl + ": " + e, e);
		}
		plugin.getLogger().info("Enabling " + plugin.getName());
		plugin.onEnable();
	}

	/** Loads the plug-in's own classes (not the API's) afresh, like a server's per-plug-in class loader. */
	private static final class PluginClassLoader extends URLClassLoader {
		PluginClassLoader(URL root) {
			super(new URL[] {root}, StandInServer.class.getClassLoader());
		}

		@Override
		protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			if (name.startsWith("java") || name.startsWith("org.bukkit.") || name.startsWith("com.sk89q.")) {
				return super.loadClass(name, resolve);
			}
			synchronized (getClassLoadingLock(name)) {
				Class<?> loaded = findLoadedClass(name);
				if (loaded == null) {
					try {
						loaded = findClass(name);
					} catch (ClassNotFoundException e) {
						return super.loadClass(name, resolve);
					}
				}
				if (resolve) {
					resolveClass(loaded);
				}
				return loaded;
			}
		}
	}

	public JavaPlugin getPlugin() {
		return plugin;
	}

	public StandInConsole getConsole() {
		return console;
	}

	public boolean isStopped() {
		return stopped;
	}

	public void tick(long ticks) {
		scheduler.tick(ticks);
	}

	public synchronized StandInPlayer join(String name, Location location) {
		StandInPlayer player = new StandInPlayer(name, location);
		players.put(name, player);
		pluginManager.callEvent(new PlayerJoinEvent(player));
		return player;
	}

	public void quit(Player player) {
		pluginManager.callEvent(new PlayerQuitEvent(player));
		synchronized (this) {
			players.remove(player.getName());
		}
	}

	@Override
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		String label = words[0].toLowerCase();
		PluginCommand command = commands.get(label);
		if (command == null && label.equals("stop")) {
			shutdown();
			return true;
		}
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return false;
		}
		try {
			command.execute(sender, label, Arrays.copyOfRange(words, 1, words.length));
		} catch (RuntimeException e) {
			throw new IllegalStateException("Unhandled exception executing '" + commandLine + "' in " + plugin.getName(), e);
		}
		return true;
	}

	/** What the client offers when tab is pressed after line: the command's completions, else the online players' names. */
	public List<String> tabComplete(CommandSender sender, String line) {
		String[] words = line.split(" ", -1);
		String label = words[0].toLowerCase();
		if (words.length == 1) {
			return commands.keySet().stream().filter(c -> c.startsWith(label)).sorted().toList();
		}
		PluginCommand command = commands.get(label);
		if (command == null) {
			return List.of();
		}
		List<String> completions = command.tabComplete(sender, label, Arrays.copyOfRange(words, 1, words.length));
		if (completions == null) {
			String last = words[words.length - 1].toLowerCase();
			completions = getOnlinePlayers().stream().map(Player::getName).filter(n -> n.toLowerCase().startsWith(last)).sorted().toList();
		}
		return completions;
	}

	@Override
	public synchronized World createWorld(WorldCreator creator) {
		World world = worlds.get(creator.name());
		if (world == null) {
			StandInWorld created = new StandInWorld(creator.name(), creator.generator() != null ? creator.generator() : new FlatChunkGenerator());
			created.loadSpawnChunks();
			worlds.put(creator.name(), created);
			world = created;
		}
		return world;
	}

	@Override
	public synchronized World getWorld(String name) {
		return worlds.get(name);
	}

	@Override
	public synchronized List<World> getWorlds() {
		return new ArrayList<>(worlds.values());
	}

	@Override
	public synchronized Collection<StandInPlayer> getOnlinePlayers() {
		return new ArrayList<>(players.values());
	}

	@Override
	public synchronized Player getPlayer(String name) {
		for (StandInPlayer player : players.values()) {
			if (player.getName().equalsIgnoreCase(name)) {
				return player;
			}
		}
		return players.values().stream().filter(p -> p.getName().toLowerCase().startsWith(name.toLowerCase()))
				.min((a, b) -> a.getName().length() - b.getName().length()).orElse(null);
	}

	@Override
	public int broadcast(String message, String permission) {
		return broadcastMessage(message);
	}

	@Override
	public int broadcastMessage(String message) {
		Collection<StandInPlayer> online = getOnlinePlayers();
		for (StandInPlayer player : online) {
			player.sendMessage(message);
		}
		console.sendMessage(message);
		return online.size() + 1;
	}

	@Override
	public synchronized void shutdown() {
		if (stopped) {
			return;
		}
		stopped = true;
		if (plugin != null) {
			plugin.getLogger().info("Disabling " + plugin.getName());
			plugin.onDisable();
		}
		if (Bukkit.getServer() == this) {
			Bukkit.setServer(null);
		}
	}

	@Override
	public StandInPluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public StandInScheduler getScheduler() {
		return scheduler;
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public String getVersion() {
		return VERSION;
	}

	@Override
	public String getBukkitVersion() {
		return BUKKIT_VERSION;
	}

	@Override
	public String getMotd() {
		return MOTD;
	}
}
