/*
 * Bukkit plugin that, on enable, reads its config, creates each listed honeycombs world with a
 * HoneycombsChunkGenerator built from that world's settings, centers a world border on spawn, then
 * registers itself as event listener and wires the chat commands. The per-world settings in
 * worldConfigs are shared by the stats command, creature-spawn routing (each spawn is handed to
 * the honeycomb containing it) and portal lookup. A chicken killed by a campfire near a player
 * builds a honeycombs portal, and portal events inside known portals teleport the player. When a
 * shutdown player is configured, it also exports schemas, builds a tree gallery and stops the
 * server when that player leaves.
 */
package com.belmerix.minecraft.honeycombs;

import com.belmerix.minecraft.Coordinates3D;
import com.belmerix.minecraft.CoordinatesXZ;
import com.belmerix.minecraft.MinecraftPluginRuntimeException;
import com.belmerix.minecraft.MinecraftUtilities;
import com.belmerix.minecraft.commands.CoordsCommandExecutor;
import com.belmerix.minecraft.commands.GenerateWorldCommand;
import com.belmerix.minecraft.commands.SchemaCommand;
import com.belmerix.minecraft.commands.TeleportCommand;
import com.belmerix.minecraft.commands.TestCommandExecutor;
import com.belmerix.minecraft.honeycombs.geometry.HexagonCoordinates;
import com.belmerix.minecraft.honeycombs.geometry.HexagonGeometry;
import com.belmerix.minecraft.honeycombs.vegetation.ProceduralTreeType;
import com.belmerix.minecraft.honeycombs.worldgen.HoneycombsChunkGenerator;
import com.belmerix.minecraft.plugin.PlayerDataManager;
import com.belmerix.minecraft.schemas.Schema;
import com.belmerix.minecraft.schemas.SchemaCreator;
import com.belmerix.minecraft.schemas.SchemaIO;
import com.belmerix.minecraft.schemas.support.WorldSchemaSupport;
import com.belmerix.minecraft.shape.Box;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.WorldBorder;
import org.bukkit.WorldCreator;
import org.bukkit.block.Block;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByBlockEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

public class HoneycombsWorldPlugin extends JavaPlugin implements Listener {
	final static public String VERSION = "0.0.1";

	/**
	 * Materials passed to the schema trim step in exportDefaultSchemas, so air and diamond blocks
	 * count as empty space when an exported region is trimmed.
	 */
	private final static Set<Material> TRANSPARENT = new HashSet<>(Arrays.asList(Material.AIR, Material.DIAMOND_BLOCK)); 
	
	/**
	 * Keyed by each world's "name" entry; a duplicate name replaces the earlier configuration in
	 * this map.
	 */
	private final Map<String, WorldConfiguration> worldConfigs = new HashMap<>();
	/**
	 * Player name compared case-insensitively on quit; null or empty turns off schema export, the
	 * tree gallery and the shutdown-on-quit behaviour.
	 */
	private String shutdownOnPlayerDisconnect = null;
	/**
	 * True only while spawnHoneycombsPortal applies the portal schema, so that onBlockPhysics
	 * cancels every portal-related physics update during placement.
	 */
	private boolean spawningPortal = false;
	
	@Override
	public void onDisable() {
		super.onDisable();
		
		getLogger().info(String.format("Stopping Quillmark's Honeycombs World plugin version %s", VERSION));
	}

	@Override
	public void onEnable() {
		super.onEnable();
		
		getLogger().info(String.format("Starting Quillmark's Honeycombs World plugin version %s.", VERSION));
		getLogger().warning(String.format("Warning : This plugin is in beta version and can take several minutes to load, depending on the configuration.", VERSION));
		
		// Save default configuration
		saveDefaultConfig();
		FileConfiguration configFile = getConfig();
		
		shutdownOnPlayerDisconnect = configFile.getString("shutdownOnPlayerDisconnect");

		// Load honeycombs worlds
		final List<Map<?, ?>> worldsConfig = configFile.getMapList("worlds");
		for(Map<?, ?> worldConfig : worldsConfig) {
			final String key = (String)worldConfig.get("name");
			getLogger().info("Found honeycombs world : " + key);
			WorldConfiguration config = new WorldConfiguration(worldConfig);
			worldConfigs.put(key, config);

			final WorldCreator creator = new WorldCreator(key);
			// The generator must be attached before createWorld, since chunks generated while the
			// world is created already use it.
			creator.generator(new HoneycombsChunkGenerator(config));

			final World world = Bukkit.createWorld(creator);
			
			final WorldBorder worldBorder = world.getWorldBorder();
			worldBorder.setCenter(world.getSpawnLocation());
			worldBorder.setSize(config.getWorldBorderSize());
			
			getLogger().info(String.format("World %s generated with worldborder size : %s", world.getName(), worldBorder.getSize()));
		}
		
		// Without this registration none of the @EventHandler methods below would receive events.
		getServer().getPluginManager().registerEvents(this, this);

		// getCommand returns null for a command not declared in the plugin descriptor, so each
		// command used here must be declared there.
		final PluginCommand command = getCommand("schema");
		final SchemaCommand schemaCommand = new SchemaCommand(this);
		command.setExecutor(schemaCommand);
		command.setTabCompleter(schemaCommand);
		
		getCommand("stats").setExecutor(new CommandExecutor() {
			@Override
			public boolean onCommand(CommandSender sender, org.bukkit.command.Command command, String label, String[] args) {
				return onStatsCommand(sender, command, label, args);
			}
		});
		getCommand("coords").setExecutor(new CoordsCommandExecutor(this));
		getCommand("tpworld").setExecutor(new TeleportCommand(this));
		getCommand("generateworld").setExecutor(new GenerateWorldCommand(this));
		getCommand("test").setExecutor(new TestCommandExecutor(this));

		PlayerDataManager.initialize(this);
		
		// Schema export and tree test only when a shutdown player is configured
		if(shutdownOnPlayerDisconnect == null || shutdownOnPlayerDisconnect.isEmpty()) {
			return;
		}

		exportDefaultSchemas(configFile);

		// Delayed 20 ticks (one second at the normal tick rate); the gallery goes into the first
		// key of the HashMap, so with several worlds the map's order decides which world is used.
		Bukkit.getScheduler().runTaskLater(this,
				() -> createStandardTreesTest(Bukkit.getWorld(worldConfigs.keySet().iterator().next())), 20);
	}

	/**
	 * Expects exactly one argument, a configured world name; returning false on bad input lets
	 * Bukkit show the command's usage text.
	 */
	protected boolean onStatsCommand(CommandSender sender, org.bukkit.command.Command command, String label, String[] args) {
		if(args.length != 1) {
			sender.sendMessage("Please specify world name");
			return false;
		}
		
		final String worldName = args[0];
		final WorldConfiguration worldConfiguration = worldConfigs.get(worldName);
		if(worldConfiguration == null) {
			sender.sendMessage("No honeycombs name with this name : " + worldName);
			return false;
		}

		worldConfiguration.printStats(sender);
		return true;
	}

	/**
	 * Lays out one row per tree type, 16 seeded variants side by side along +x, with each new row
	 * further toward -z.
	 */
	private static void createStandardTreesTest(final World world) {
		final ProceduralTreeType[] models = ProceduralTreeType.values();

		Coordinates3D origin = new Coordinates3D(16, 64, -16);
		int y = origin.getY();
		int z = origin.getZ();
		for(int modelIndex = 0 ; modelIndex != models.length ; modelIndex++) {
			int x = origin.getX();
			int zMax = 0;
			
			final ProceduralTreeType model =  models[modelIndex];

			for(int i = 0 ; i != 16 ; i++) {
				// Seeding with the index makes variant i reproducible between runs, and gives the
				// same seed for index i of every tree type.
				final long seed = (new Random(i)).nextLong();
				final Schema treeSchema = model.getGenerator().generate(new Random(seed));
				final Coordinates3D dimensions = treeSchema.getBounds().getDimensions();

				// Stone floor under the tree's footprint, with oak planks placed one block above
				// the blocks on its outer edge.
				final Box platform = new Box(x, y - 1, z, x + dimensions.getX(), y, z + dimensions.getZ());
				platform.forEach(c -> {
					c.toLocation(world).getBlock().setType(Material.STONE);
					if((c.getX() == platform.getMin().getX() || c.getX() == platform.getMaxInclusive().getX()) || (c.getZ() == platform.getMin().getZ() || c.getZ() == platform.getMaxInclusive().getZ())) {
						c.toLocation(world).add(0, 1, 0).getBlock().setType(Material.OAK_PLANKS);
					}
				});
				
				// Subtracting the bounds minimum puts the schema's lowest corner at (x, z); for
				// example bounds min x = -3 with x = 16 gives origin x 19, so the tree's leftmost
				// block lands at 16.
				final Coordinates3D schemaOrigin = new Coordinates3D(x - treeSchema.getBounds().getMin().getX(), y, z - treeSchema.getBounds().getMin().getZ());
				treeSchema.apply(new WorldSchemaSupport(schemaOrigin.toLocation(world)));

				// Next variant starts after this one's width plus a two-block gap, while zMax
				// keeps the deepest tree of the row.
				x += dimensions.getX() + 2;
				zMax = Math.max(zMax, dimensions.getZ());
			}
			
			// Example: with the deepest tree 9 blocks deep, the next row moves from z = -16 to z =
			// -31.
			z -= zMax + 6;
		}

	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerDisconnects(PlayerQuitEvent event) {
		final String name = event.getPlayer().getName();
        // equalsIgnoreCase on a null configured name is false, so this does nothing unless a name
        // is set; the quitting player can still be counted online here, hence "<= 1" for no other
        // players.
        if(name.equalsIgnoreCase(shutdownOnPlayerDisconnect) && Bukkit.getServer().getOnlinePlayers().size() <= 1) {
    		getLogger().info(String.format("%s disconnected. Shutting down the server...", name));
			Bukkit.getServer().broadcast("Shutting down...", "bukkit.broadcast.user");
			// 100 ticks (about five seconds at the normal tick rate) leaves time for the broadcast
			// before shutdown.
			Bukkit.getScheduler().runTaskLater(this, new Runnable() {
				@Override
				public void run() {
					Bukkit.getServer().shutdown();
				}
			}, 100);
    	}
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onEntityDamage(EntityDamageByBlockEvent event) {
		final Block damager = event.getDamager();
		if(damager != null) {
			final Material type = damager.getType();
			if(type == Material.CAMPFIRE && event.getEntity().getType() == EntityType.CHICKEN) {
				// Searches a 12-block radius; the first player in the returned list becomes the
				// portal's owner, and nothing happens if no one is near.
				final List<Player> nearestPlayers = MinecraftUtilities.findNearestPlayers(damager.getLocation(), 12);
				if(!nearestPlayers.isEmpty()) {
					final Player owner = nearestPlayers.iterator().next();
					spawnHoneycombsPortal(event.getDamager().getLocation(), owner, event.getEntity());
				}
			}
		}
	}
	
	@EventHandler(priority = EventPriority.NORMAL)
	public void onCreatureSpawn(CreatureSpawnEvent event) {
		final Location location = event.getLocation();
		final World world = location.getWorld();
		// Spawns in worlds not configured by this plugin are left untouched.
		final WorldConfiguration worldConfig = worldConfigs.get(world.getName());
		if(worldConfig != null) {
			// Converts the spawn's block XZ to hexagon coordinates with the world's outer hexagon
			// size, then lets that honeycomb handle the event.
			HexagonCoordinates coordinates = HexagonGeometry.blockToHex(worldConfig.getHexagonOuterSize(), new CoordinatesXZ(location));
			Honeycomb honeycomb = worldConfig.loadHoneycomb(coordinates);
			honeycomb.onCreatureSpawn(event);
		}
	}
	
	public void spawnHoneycombsPortal(Location location, final Player player, Entity sacrifiedEntity) {
		// Animation : explosion et fumee
		final World world = location.getWorld();
		// Power 0 gives the explosion effect without a blast of real strength.
		world.createExplosion(location, 0);
		world.spawnParticle(Particle.LARGE_SMOKE, location, 5);

		// Destruction animal sacrifie
		sacrifiedEntity.remove();

		// Propulsion du joueur
		final Vector direction = player.getLocation().subtract(location).multiply(-1).toVector();
		final Vector velocity = direction.multiply(1d / direction.lengthSquared());
		player.setVelocity(velocity);
		
		// Portail Honeycombs (effet)
		spawningPortal = true;
		final Coordinates3D dimensions = Portal.PORTAL_SCHEMA.getDimensions();
		// Centers the schema on the location in X and Z and starts it one block lower; odd widths
		// round toward zero, e.g. width 5 shifts by -2.
		Portal.PORTAL_SCHEMA.apply(new WorldSchemaSupport(location).translate(-dimensions.getX() / 2, -1, -dimensions.getZ() / 2));
		spawningPortal = false;

		// Message
	    Bukkit.getServer().broadcastMessage(String.format("%s a sacrifié un poulet et ouvert un portail vers un monde inconnu !", player.getDisplayName(), sacrifiedEntity.getType().getTranslationKey()));
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerPortal(PlayerPortalEvent event) {
		// Portal.find reports whether the departure point lies in a honeycombs portal of a
		// configured world; other portals keep vanilla behaviour.
		final Portal portal = Portal.find(worldConfigs, event.getFrom());
		if(portal != null) {
			event.setCancelled(true);
			
			// Keeps the player's offset inside the portal, e.g. entering at (101,65,100) from
			// source (100,64,100) arrives at target plus (1,1,0).
			final Vector offset = event.getFrom().subtract(portal.getSourceLocation()).toVector();
			final Location targetLocationWithoffset = portal.getTargetLocation().clone().add(offset);
			event.getPlayer().teleport(targetLocationWithoffset);
		}
	}

	/**
	 * Empeche la mise a jour physique des blocs de portail.
	 * On annule l'evenement pendant la creation d'un portail Honeycombs, ou si le bloc appartient a un portail Honeycombs. 
	 */
	@EventHandler
	public void onBlockPhysics(BlockPhysicsEvent event) {
		// Any of the changed type, the block itself or the source block being a nether portal
		// makes the update a candidate for cancelling.
		if(Arrays.asList(event.getChangedType(), event.getBlock().getType(), event.getSourceBlock().getType()).contains(Material.NETHER_PORTAL)) {
			// Si on spawn le portail pour Honeycombs, on cancel systematiquement le check
			if(spawningPortal) {
				event.setCancelled(true);
			}
			else {
				final Portal portal = Portal.find(worldConfigs, event.getBlock().getLocation());
				if(portal != null) {
					event.setCancelled(true);
				}
			}
		}
	}

	/**
	 * Each entry needs name, world and integer from/to coordinates; a missing or non-integer
	 * coordinate fails its cast, and an unknown world throws, which aborts plugin enable.
	 */
	private void exportDefaultSchemas(FileConfiguration configFile) {
		final List<Map<?, ?>> exportSchemas = configFile.getMapList("export-schemas");
		for(Map<?, ?> exportSchema : exportSchemas) {
			final String name = (String)exportSchema.get("name");
			final String worldName = (String)exportSchema.get("world");
			final int fromX = (int)exportSchema.get("from_x");
			final int fromY = (int)exportSchema.get("from_y");
			final int fromZ = (int)exportSchema.get("from_z");
			final int toX = (int)exportSchema.get("to_x");
			final int toY = (int)exportSchema.get("to_y");
			final int toZ = (int)exportSchema.get("to_z");

			final World world = Bukkit.getWorld(worldName);
			if(world == null) {
				throw new MinecraftPluginRuntimeException("Invalid world name in plugin config : %s", worldName);
			}
			final Schema schema = new SchemaCreator().importBox(new Location(world, fromX, fromY, fromZ), new Location(world, toX, toY, toZ)).trim(TRANSPARENT).create();
			
			// Path is relative to the server's working directory, e.g. schemas/tower.schema for
			// name "tower"; the parent folder is created first, and an existing file is
			// overwritten through TRUNCATE_EXISTING.
			final Path path = Paths.get("schemas", name + ".schema");
			path.getParent().toFile().mkdirs();
			try(OutputStream os = Files.newOutputStream(path, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING)) {
				SchemaIO.save(os, schema);
			}
			catch(IOException e) {
				throw new MinecraftPluginRuntimeException(e, "Failure saving schema %s from world %s : %s", name, worldName, e.getMessage());
			}
			getLogger().info(String.format("Schema %s (dimensions %s) exported to %s", name, schema.getDimensions().toString(), path.toString()));
			
			// Reads the file back as a round-trip check; only the bounds are compared, not the
			// blocks.
			try(InputStream is = Files.newInputStream(path, StandardOpenOption.READ)) {
				final Schema loadedSchema = SchemaIO.load(is);
				if(!loadedSchema.getBounds().equals(schema.getBounds())) {
					throw new MinecraftPluginRuntimeException("Incorrect schema file written : %s. Expected bounds : %s, actual : %s.", path.toString(), schema.getBounds().toString(), loadedSchema.getBounds().toString());
				}
			}
			catch(IOException e) {
				throw new MinecraftPluginRuntimeException(e, "Incorrect schema file written %s : %s", path.toString(), e.getMessage());
			}
		}
	}
}
