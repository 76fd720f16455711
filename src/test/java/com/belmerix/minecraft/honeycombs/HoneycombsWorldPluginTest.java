/*
 * Runs the honeycombs plug-in in a test server and checks each of its jobs through events and
 * commands. These are start-up with the default configuration, world border, commands and
 * listeners; schema copy, export, list, load and paste from a clicked selection; honeycomb cache
 * statistics; the campfire chicken sacrifice that builds a portal; portal travel between the two
 * worlds; portal block physics; volcano creature spawns; shutdown when the configured player quits
 * last; the debug start; coordinate signs; and tpworld. Each test first calls start with a
 * configuration text or null, then drives the server through helpers of PluginTestBase.
 */
package com.belmerix.minecraft.honeycombs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belmerix.minecraft.Coordinates3D;
import com.belmerix.minecraft.CoordinatesXZ;
import com.belmerix.minecraft.honeycombs.geometry.HexagonCoordinates;
import com.belmerix.minecraft.honeycombs.geometry.HexagonGeometry;
import com.belmerix.minecraft.honeycombs.structures.StandardSchemas;
import com.belmerix.minecraft.plugin.PlayerDataManager;
import com.belmerix.minecraft.schemas.Schema;
import com.belmerix.minecraft.schemas.SchemaCreator;
import com.belmerix.minecraft.schemas.SchemaIO;
import com.belmerix.minecraft.schemas.support.WorldSchemaSupport;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.event.entity.EntityDamageByBlockEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.standin.StandInEntity;
import org.bukkit.standin.StandInPlayer;
import org.bukkit.standin.StandInWorld;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;

/** One test per job of the plug-in, through the plug-in as the stand-in server loads it. */
class HoneycombsWorldPluginTest extends PluginTestBase {

	/**
	 * Starting with no configuration text makes the plug-in write its default config.yml and
	 * create a honeycombs world beside the default one.
	 */
	@Test
	void startsWithTheDefaultConfigurationAndStops() throws Exception {
		start(null);
		assertEquals(defaultConfig(), Files.readString(dataFolder.resolve("config.yml")));
		assertEquals(List.of("world", "honeycombs"), server.getWorlds().stream().map(World::getName).toList());
		World honeycombs = world("honeycombs");
		// 64-block hexagons, platforms 16 high, 4 more per honeycomb from spawn: ((320 - 16 - 96) / 4 - 1) * 2 * 64
		assertEquals(6528.0, honeycombs.getWorldBorder().getSize());
		assertEquals(honeycombs.getSpawnLocation(), honeycombs.getWorldBorder().getCenter());
		// The spawn chunk of the honeycombs world is generated during start-up.
		assertTrue(((StandInWorld) honeycombs).isChunkGenerated(0, 0));
		// Every listed command must have an executor set by the plug-in.
		for (String command : List.of("schema", "stats", "coords", "tpworld", "generateworld", "test")) {
			assertNotNull(server.getPlugin().getCommand(command).getExecutor(), command);
		}
		// Player quit has two listeners, and each other listed event type has one.
		assertEquals(2, server.getPluginManager().getHandlerCount(PlayerQuitEvent.class));
		for (Class<? extends org.bukkit.event.Event> type : List.of(PlayerJoinEvent.class, PlayerInteractEvent.class, EntityDamageByBlockEvent.class,
				CreatureSpawnEvent.class, PlayerPortalEvent.class, BlockPhysicsEvent.class)) {
			assertEquals(1, server.getPluginManager().getHandlerCount(type), type.getSimpleName());
		}
		server.shutdown();
		assertTrue(server.isStopped());
		// After shutdown, Bukkit no longer holds a server.
		assertNull(Bukkit.getServer());
	}

	/**
	 * Builds a 3 by 3 stone slab with one plank above its centre and selects the box with two
	 * clicks, then copies, exports, lists, loads and pastes schemas.
	 */
	@Test
	void schemaCopiesExportsListsLoadsAndPastesTheWoodenAxeSelection() throws Exception {
		start(null);
		World world = world("world");
		for (int x = 2; x <= 4; x++) {
			for (int z = 2; z <= 4; z++) {
				world.getBlockAt(x, GROUND + 1, z).setType(Material.STONE);
			}
		}
		world.getBlockAt(3, GROUND + 2, 3).setType(Material.OAK_PLANKS);
		StandInPlayer alice = builder("Alice", 0.5, 0.5);
		// A left click sets point 1 and a right click sets point 2, and the plug-in cancels both
		// events.
		assertTrue(call(new PlayerInteractEvent(alice, Action.LEFT_CLICK_BLOCK, world.getBlockAt(2, GROUND + 1, 2))).isCancelled());
		assertTrue(call(new PlayerInteractEvent(alice, Action.RIGHT_CLICK_BLOCK, world.getBlockAt(4, GROUND + 2, 4))).isCancelled());
		assertEquals(List.of("Point 1 defined at " + new Coordinates3D(2, GROUND + 1, 2), "Point 2 defined at " + new Coordinates3D(4, GROUND + 2, 4)),
				alice.getMessages());

		// 3 x 2 x 3 box: 9 stone and 1 plank, the air left out
		assertTrue(run(alice, "schema copy Hut").get(0).contains(": 10 blocks, dimensions "));
		// Tab completion filters subcommands by prefix and offers loaded schema names, which are
		// stored lower-cased: Hut becomes hut.
		assertEquals(List.of("export"), server.tabComplete(alice, "schema ex"));
		assertEquals(List.of("copy", "export", "list", "load", "paste"), server.tabComplete(alice, "schema "));
		assertEquals(List.of("hut"), server.tabComplete(alice, "schema paste "));

		// Export writes to the working directory under the lower-cased name, and the finally block
		// deletes that file.
		Path file = Path.of("hut.schema");
		try {
			assertEquals(List.of("Schema hut successfully exported to hut.schema : 10 blocks, dimensions " + new Coordinates3D(3, 2, 3)), run(alice, "schema export hut"));
			Schema exported = SchemaIO.load(file);
			// Reading the file back gives the same 9 stone and 1 plank.
			assertEquals(Map.of(Material.STONE, 9, Material.OAK_PLANKS, 1), exported.computeMaterialUsage());

			// Loaded under the name Well, which is stored lower-cased as well.
			List<String> loaded = run(alice, "schema load Well /schemas/buildings/well.schema");
			assertTrue(loaded.get(0).startsWith("Schema loaded as 'well' : "), loaded::toString);
			List<String> list = run(alice, "schema list");
			assertEquals("List of 2 loaded schemas:", list.get(0).replace("\u00a7l", ""));
			// The list entry for hut records Alice as author and a size of 10 blocks.
			assertTrue(list.stream().anyMatch(m -> m.startsWith("hut:\n    Author: Alice\n") && m.contains("Size: 10 blocks")), list::toString);

			// With pitch 90 the player looks straight down, and the paste lands at her block
			// position (20, GROUND + 1, 20).
			alice.teleport(new Location(world, 20.5, GROUND + 1, 20.5, 0, 90));
			assertTrue(run(alice, "schema paste hut").get(0).startsWith("Schema hut applied at location " + new Coordinates3D(20, GROUND + 1, 20)));
			assertPasted(exported, world, 20, GROUND + 1, 20);
			alice.teleport(new Location(world, 40.5, GROUND + 1, 40.5, 0, 90));
			// Schema names are matched regardless of case, so Well pastes the loaded well.
			assertTrue(run(alice, "schema paste Well").get(0).startsWith("Schema well applied at location "));
			assertPasted(StandardSchemas.WELL, world, 40, GROUND + 1, 40);
		} finally {
			Files.deleteIfExists(file);
		}
	}

	/**
	 * A PlayerDataManager started while a player is already online must still record that player's
	 * clicks.
	 */
	@Test
	void woodenAxeSelectionOfAPlayerOnlineWhenThePlayerDataManagerStarts() throws Exception {
		start(null);
		World world = world("world");
		StandInPlayer alice = builder("Alice", 0.5, 0.5);
		// the server loads the plug-in's classes afresh: this is a second manager, started while Alice is online, as after a reload
		PlayerDataManager.initialize(server.getPlugin());
		call(new PlayerInteractEvent(alice, Action.LEFT_CLICK_BLOCK, world.getBlockAt(2, GROUND, 2)));
		// The left-clicked block's location is stored as the player's point 1.
		assertEquals(world.getBlockAt(2, GROUND, 2).getLocation(), PlayerDataManager.getInstance().getPlayerData(alice).getLeftClickedLocation());
	}

	/**
	 * Counts honeycomb cache hits around two spawn events in a honeycomb far from spawn.
	 */
	@Test
	void statsCountsTheHoneycombsLoaded() throws Exception {
		start(smallWorldConfig("VOLCANO_ACTIVE"));
		// Block position of hexagon (5,5) at hexagon size 16, a honeycomb the start-up has not
		// loaded.
		CoordinatesXZ far = HexagonGeometry.hexToBlock(16, new HexagonCoordinates(5, 5));
		int[] before = hits(console("stats honeycombs"));
		for (int i = 0; i < 2; i++) {
			Entity pig = new StandInEntity(EntityType.PIG, new Location(world("honeycombs"), far.getX(), 100, far.getZ()));
			call(new CreatureSpawnEvent(pig, SpawnReason.CUSTOM));
		}
		List<String> stats = console("stats honeycombs");
		int[] after = hits(stats);
		// the far honeycomb: loaded once (a miss), then found in the cache (a hit)
		assertEquals(before[0] + 1, after[0]);
		assertEquals(before[1] + 2, after[1]);
		// Every line after the first reports tree generation stats.
		assertTrue(stats.subList(1, stats.size()).stream().allMatch(m -> m.startsWith("Tree generation stats - ")), stats::toString);
	}

	/**
	 * Reads the hit count and the total from the first line, which must start with "Honeycomb
	 * stats : hits/total hits".
	 */
	private static int[] hits(List<String> stats) {
		Matcher matcher = Pattern.compile("^Honeycomb stats : (\\d+)/(\\d+) hits").matcher(stats.get(0));
		assertTrue(matcher.find(), stats.get(0));
		return new int[] {Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2))};
	}

	/**
	 * Sacrifices a chicken on a campfire, then checks the push given to the nearest player, the
	 * broadcast, the portal built and that it leads to the honeycombs world.
	 */
	@Test
	void campfireSacrificeOfAChickenOpensAPortal() throws Exception {
		start(null);
		World world = world("world");
		Block campfire = world.getBlockAt(5, GROUND + 1, 5);
		campfire.setType(Material.CAMPFIRE);
		// Alice stands about 3.5 blocks from the campfire's corner and Bob about 8.5, so Alice is
		// the nearest.
		StandInPlayer alice = join("Alice", 5.5, GROUND + 1, 1.5, 90, 10);
		StandInPlayer bob = join("Bob", 5.5, GROUND + 1, 13.5, 0, 0);
		StandInEntity cow = new StandInEntity(EntityType.COW, campfire.getLocation());
		StandInEntity chicken = new StandInEntity(EntityType.CHICKEN, campfire.getLocation());
		// Neither a cow hurt by the campfire nor a chicken hurt by the block below it triggers the
		// sacrifice.
		call(new EntityDamageByBlockEvent(campfire, cow));
		call(new EntityDamageByBlockEvent(world.getBlockAt(5, GROUND, 5), chicken));
		assertFalse(cow.isDead() || chicken.isDead());

		call(new EntityDamageByBlockEvent(campfire, chicken));
		assertTrue(chicken.isDead());
		// the nearest player is thrown towards the portal, the harder the nearer it stands
		Vector push = campfire.getLocation().subtract(alice.getLocation()).toVector();
		// Dividing the vector by its squared length leaves a length of 1 / distance, so a nearer
		// player gets a stronger push.
		push.multiply(1 / push.lengthSquared());
		assertEquals(push.getX(), alice.getVelocity().getX(), 1e-9);
		assertEquals(push.getY(), alice.getVelocity().getY(), 1e-9);
		assertEquals(push.getZ(), alice.getVelocity().getZ(), 1e-9);
		// Bob, farther away, is not pushed but does receive the message.
		assertEquals(0, bob.getVelocity().lengthSquared());
		String message = "Alice a sacrifié un poulet et ouvert un portail vers un monde inconnu !";
		assertEquals(List.of(message), bob.getMessages());
		assertTrue(server.getConsole().getMessages().contains(message));
		Coordinates3D dimensions = StandardSchemas.PORTAL.getDimensions();
		// The portal is centred on the campfire's x and z and set one block lower, at GROUND.
		assertPasted(StandardSchemas.PORTAL, world, 5 - dimensions.getX() / 2, GROUND, 5 - dimensions.getZ() / 2);
		// and it is a portal to the honeycombs world
		Coordinates3D inside = portalBlock().add(5 - dimensions.getX() / 2, GROUND, 5 - dimensions.getZ() / 2);
		bob.teleport(new Location(world, inside.getX() + 0.5, inside.getY(), inside.getZ() + 0.5));
		// The plug-in cancels the usual portal travel and moves Bob itself.
		assertTrue(call(new PlayerPortalEvent(bob, bob.getLocation())).isCancelled());
		assertEquals(world("honeycombs"), bob.getWorld());
	}

	/** A block of the portal schema that is a nether portal (needs /schemas/buildings/portal.schema). */
	private static Coordinates3D portalBlock() {
		// Any nether portal block of the schema, relative to the schema's origin; the tests add
		// the paste position to get world coordinates.
		return blocks(StandardSchemas.PORTAL).entrySet().stream().filter(e -> e.getValue() == Material.NETHER_PORTAL).findFirst().orElseThrow().getKey();
	}

	/**
	 * Travels through a portal to the honeycombs world and back, and checks that a portal event
	 * away from any plug-in portal is left alone.
	 */
	@Test
	void portalsLeadToTheHoneycombsSpawnAndBack() throws Exception {
		start(smallWorldConfig("VOID"));
		World world = world("world");
		World honeycombs = world("honeycombs");
		// Pastes the portal in the default world so that Alice can stand in one of its portal
		// blocks.
		StandardSchemas.PORTAL.apply(new WorldSchemaSupport(new Location(world, 10, GROUND + 1, 10)));
		Coordinates3D inside = portalBlock().add(10, GROUND + 1, 10);
		StandInPlayer alice = join("Alice", inside.getX() + 0.5, inside.getY(), inside.getZ() + 0.5, 0, 0);

		assertTrue(call(new PlayerPortalEvent(alice, alice.getLocation())).isCancelled());
		// lands in the spawn honeycomb's portal, at the same place in it
		assertEquals(honeycombs, alice.getWorld());
		assertEquals(Material.NETHER_PORTAL, alice.getLocation().getBlock().getType());

		Location there = alice.getLocation();
		assertTrue(call(new PlayerPortalEvent(alice, there.clone())).isCancelled());
		assertEquals(world, alice.getWorld());
		// The return keeps her block position, so she comes back to the same spot in the default
		// world's portal.
		assertEquals(List.of(there.getBlockX(), there.getBlockY(), there.getBlockZ()),
				List.of(alice.getLocation().getBlockX(), alice.getLocation().getBlockY(), alice.getLocation().getBlockZ()));

		StandInPlayer bob = join("Bob", 100.5, GROUND + 1, 100.5, 0, 0);
		// Bob is not in a plug-in portal, so the event is left uncancelled and Bob stays where he
		// was.
		assertFalse(call(new PlayerPortalEvent(bob, bob.getLocation())).isCancelled());
		assertEquals(new Location(world, 100.5, GROUND + 1, 100.5), bob.getLocation());
	}

	/**
	 * Blocks of a plug-in portal skip physics updates; a nether portal in a frame of other blocks,
	 * and ordinary blocks such as sand, do not.
	 */
	@Test
	void portalBlocksKeepTheirPhysicsOutsideOfPortalsOnly() throws Exception {
		start(null);
		World world = world("world");
		StandardSchemas.PORTAL.apply(new WorldSchemaSupport(new Location(world, 10, GROUND + 1, 10)));
		Coordinates3D inside = portalBlock().add(10, GROUND + 1, 10);
		Block portal = world.getBlockAt(inside.getX(), inside.getY(), inside.getZ());
		// Cancelled: the plug-in portal's blocks skip physics updates.
		assertTrue(call(new BlockPhysicsEvent(portal, Material.NETHER_PORTAL.createBlockData())).isCancelled());

		// a nether portal of another frame is neither protected nor taken over
		new SchemaCreator(StandardSchemas.PORTAL).replace(Material.CHISELED_STONE_BRICKS, Material.STONE).create()
				.apply(new WorldSchemaSupport(new Location(world, 60, GROUND + 1, 60)));
		// The other copy is pasted 50 blocks further along x and z, so its portal block is the
		// same offset plus 50.
		Block other = world.getBlockAt(inside.getX() + 50, inside.getY(), inside.getZ() + 50);
		assertEquals(Material.NETHER_PORTAL, other.getType());
		assertFalse(call(new BlockPhysicsEvent(other, Material.NETHER_PORTAL.createBlockData())).isCancelled());
		StandInPlayer alice = join("Alice", other.getX() + 0.5, other.getY(), other.getZ() + 0.5, 0, 0);
		assertFalse(call(new PlayerPortalEvent(alice, alice.getLocation())).isCancelled());
		Block sand = world.getBlockAt(40, GROUND + 1, 40);
		sand.setType(Material.SAND);
		assertFalse(call(new BlockPhysicsEvent(sand, Material.SAND.createBlockData())).isCancelled());
	}

	/**
	 * In a volcano honeycomb, natural creature spawns are cancelled and replaced by a blaze or a
	 * magma cube at the same place, while other spawn reasons and other places are untouched.
	 */
	@Test
	void creatureSpawnsInAVolcanoBecomeVolcanoCreatures() throws Exception {
		start(smallWorldConfig("VOLCANO_ACTIVE"));
		StandInWorld honeycombs = (StandInWorld) world("honeycombs");
		// Hexagon (1,0) must be a volcano under this configuration, while the spawn hexagon is
		// not.
		HexagonCoordinates volcano = new HexagonCoordinates(1, 0);
		CoordinatesXZ centre = HexagonGeometry.hexToBlock(16, volcano);
		// hexToBlock and blockToHex round-trip, so the location lies inside hexagon (1,0).
		assertEquals(volcano, HexagonGeometry.blockToHex(16, centre));
		Location location = new Location(honeycombs, centre.getX() + 0.5, 80, centre.getZ() + 0.5);

		// A CUSTOM spawn in the volcano is left alone, and so is a NATURAL spawn at the world's
		// spawn.
		assertFalse(call(new CreatureSpawnEvent(new StandInEntity(EntityType.ZOMBIE, location), SpawnReason.CUSTOM)).isCancelled());
		assertFalse(call(new CreatureSpawnEvent(new StandInEntity(EntityType.ZOMBIE, new Location(honeycombs, 0.5, 80, 0.5)), SpawnReason.NATURAL)).isCancelled());
		// Neither call added an entity to the world.
		assertTrue(honeycombs.getEntities().isEmpty());

		assertTrue(call(new CreatureSpawnEvent(new StandInEntity(EntityType.ZOMBIE, location), SpawnReason.NATURAL)).isCancelled());
		List<Entity> spawned = honeycombs.getEntities();
		assertEquals(1, spawned.size());
		// The replacement is a blaze or a magma cube, spawned at the zombie's location.
		assertTrue(Set.of(EntityType.BLAZE, EntityType.MAGMA_CUBE).contains(spawned.get(0).getType()), spawned::toString);
		assertEquals(location, spawned.get(0).getLocation());
	}

	/**
	 * With shutdownOnPlayerDisconnect set to Alice, the server stops 100 ticks after Alice quits
	 * with no one else online, and does not stop while others stay.
	 */
	@Test
	void theConfiguredPlayerQuittingAloneShutsTheServerDown() throws Exception {
		start("shutdownOnPlayerDisconnect: Alice\n" + smallWorldConfig("VOID"));
		StandInPlayer alice = join("Alice", 0.5, GROUND + 1, 0.5, 0, 0);
		StandInPlayer bob = join("Bob", 2.5, GROUND + 1, 0.5, 0, 0);
		server.quit(alice);
		// Bob is still online, so 200 ticks pass with no shutdown.
		server.tick(200);
		assertFalse(server.isStopped());
		server.quit(bob);
		alice = join("Alice", 0.5, GROUND + 1, 0.5, 0, 0);
		server.quit(alice);
		assertTrue(server.getConsole().getMessages().contains("Shutting down..."));
		// The notice goes to the console, and Bob, already gone, does not get it.
		assertFalse(bob.getMessages().contains("Shutting down..."));
		// 99 ticks are not enough, and the 100th stops the server.
		server.tick(99);
		assertFalse(server.isStopped());
		server.tick(1);
		assertTrue(server.isStopped());
	}

	/**
	 * Starts with an export-schemas entry and the Alice shutdown setting, checks the exported
	 * file, and checks that oak planks appear at (16, 64, -16) in the honeycombs world only after
	 * 20 ticks.
	 */
	@Test
	void debugStartExportsSchemasAndBuildsTheTreeField() throws Exception {
		String config = "shutdownOnPlayerDisconnect: Alice\n" + smallWorldConfig("VOID")
				+ "export-schemas:\n  - {name: flat-corner, world: world, from_x: 0, from_y: -64, from_z: 0, to_x: 2, to_y: -61, to_z: 1}\n";
		Path folder = Path.of("schemas");
		// Remembers whether the schemas folder existed, so that the finally block deletes it only
		// if the test created it.
		boolean created = !Files.isDirectory(folder);
		Files.createDirectories(folder);
		Path file = folder.resolve("flat-corner.schema");
		try {
			start(config);
			// 3 x 2 columns of the flat world: bedrock, dirt, dirt, grass
			assertEquals(Map.of(Material.BEDROCK, 6, Material.DIRT, 12, Material.GRASS_BLOCK, 6), SchemaIO.load(file).computeMaterialUsage());
		} finally {
			Files.deleteIfExists(file);
			if (created) {
				Files.delete(folder);
			}
		}
		World honeycombs = world("honeycombs");
		assertNotEquals(Material.OAK_PLANKS, honeycombs.getBlockAt(16, 64, -16).getType());
		// No planks before any tick; after 20 ticks there is stone at y 63 with planks right above
		// it.
		server.tick(20);
		assertEquals(Material.STONE, honeycombs.getBlockAt(16, 63, -16).getType());
		assertEquals(Material.OAK_PLANKS, honeycombs.getBlockAt(16, 64, -16).getType());
	}

	/**
	 * coords 3 2 covers the player's 16 by 16 chunk with stone topped by acacia signs, and one
	 * sign's four lines are read back.
	 */
	@Test
	void coordsLaysSignsOverThePlayersChunk() throws Exception {
		start(null);
		World world = world("world");
		// chunk (2,-2), in area (0,-1) of 3x2 chunks
		StandInPlayer alice = join("Alice", 37.5, GROUND + 1, -21.5, 0, 90);
		// The command sends the player no reply.
		assertEquals(List.of(), run(alice, "coords 3 2"));
		// Chunk (2,-2) spans x 32 to 47 and z -32 to -17.
		for (int x = 32; x < 48; x++) {
			for (int z = -32; z < -16; z++) {
				assertEquals(Material.STONE, world.getBlockAt(x, GROUND, z).getType());
				assertEquals(Material.ACACIA_SIGN, world.getBlockAt(x, GROUND + 1, z).getType());
			}
		}
		// The block at x 48, just past the chunk, keeps the flat world's grass.
		assertEquals(Material.GRASS_BLOCK, world.getBlockAt(48, GROUND, -32).getType());
		// The sign at (35,-20) is at (3,12) within the chunk that starts at (32,-32), as its Chunk
		// line shows.
		Sign sign = (Sign) world.getBlockAt(35, GROUND + 1, -20).getState();
		assertEquals(List.of("World : (35,-20)", "Chunk : (3,12)", "Off : (-24,16)", "Rel : (11,-4)"),
				List.of(sign.getLine(0), sign.getLine(1), sign.getLine(2), sign.getLine(3)));
	}

	/**
	 * tpworld moves a player onto the highest block at the same x and z in the named world, and a
	 * console sender can name the player to move.
	 */
	@Test
	void tpworldTakesPlayersOnTheHighestBlockOfAnotherWorld() throws Exception {
		start(null);
		World honeycombs = world("honeycombs");
		StandInPlayer alice = join("Alice", 3.5, GROUND + 1, 4.5, 0, 0);
		assertEquals(List.of(), run(alice, "tpworld honeycombs"));
		assertEquals(honeycombs.getHighestBlockAt(3, 4).getLocation().add(0, 1, 0), alice.getLocation());

		// back from the console; the flat world is low (below 4): the block landed on becomes dirt
		assertEquals(List.of(), console("tpworld world Alice"));
		// She lands one block above GROUND at the same whole-block x and z.
		assertEquals(new Location(world("world"), 3, GROUND + 1, 4), alice.getLocation());
		assertEquals(Material.DIRT, world("world").getBlockAt(3, GROUND, 4).getType());
	}
}
