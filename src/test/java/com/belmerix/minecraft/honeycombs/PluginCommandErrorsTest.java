/*
 * Tests how the plug-in's commands reply to bad arguments, wrong senders and missing state. Each
 * test starts a new server with the default configuration and adds Alice, a creative builder
 * holding a wooden axe. It then sends command lines as Alice or as the console and compares the
 * exact lines that `run` collects, which are only the messages that arrived during that one
 * dispatch. Some tests then check that a rejected command left the world or the player unchanged.
 */
package com.belmerix.minecraft.honeycombs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.standin.StandInPlayer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The argument checks and error replies of the plug-in's commands; a false result also shows the usage of plugin.yml. */
class PluginCommandErrorsTest extends PluginTestBase {
	/**
	 * Every `/schema` error reply ends with this usage line, so each expected list ends with it.
	 */
	private static final String SCHEMA_USAGE = "/schema copy|export|list|load|paste [name] [file or resource]";
	private StandInPlayer alice;

	@BeforeEach
	void startServer() throws Exception {
		start(null);
		// Alice stands on the block at (0, GROUND, 0), the same block she left-clicks later to
		// start her selection.
		alice = builder("Alice", 0.5, 0.5);
	}

	@Test
	void schema() {
		assertEquals(List.of("Missing subcommand parameter", SCHEMA_USAGE), run(alice, "schema"));
		assertEquals(List.of("Invalid subcommand: fly", SCHEMA_USAGE), run(alice, "schema fly"));
		for (String subcommand : List.of("copy", "export", "load", "paste")) {
			assertEquals(List.of("Missing schema name", SCHEMA_USAGE), run(alice, "schema " + subcommand));
		}
		assertEquals(List.of("Missing resource path", SCHEMA_USAGE), run(alice, "schema load well"));
		assertEquals(List.of("Invalid resource path : /Nowhere.schema", SCHEMA_USAGE), run(alice, "schema load well /Nowhere.schema"));
		// These two console lines get the player-only reply even though "hut" has not been copied
		// yet, while Alice gets "Invalid schema name" for paste. So the sender check runs before
		// the name lookup.
		assertEquals(List.of("This command must be used in game by a player !", SCHEMA_USAGE), console("schema copy hut"));
		assertEquals(List.of("This command must be used in game by a player !", SCHEMA_USAGE), console("schema paste hut"));
		// Alice has not clicked any block yet, so copy fails on the missing selection rather than
		// on the name.
		assertEquals(List.of("Please define two locations with left and right click with a wooden axe equipped !", SCHEMA_USAGE), run(alice, "schema copy hut"));
		assertEquals(List.of("Invalid schema name: hut", SCHEMA_USAGE), run(alice, "schema export hut"));
		assertEquals(List.of("Invalid schema name: hut", SCHEMA_USAGE), run(alice, "schema paste hut"));

		World world = world("world");
		// Unlike `builder`, `join` does not set creative mode, so Bob's click with the same axe
		// must leave the event uncancelled and send him nothing.
		StandInPlayer bob = join("Bob", 1.5, GROUND + 1, 0.5, 0, 0);
		bob.getInventory().setItemInMainHand(alice.getInventory().getItemInMainHand());
		PlayerInteractEvent notCreative = call(new PlayerInteractEvent(bob, Action.LEFT_CLICK_BLOCK, world.getBlockAt(0, GROUND, 0)));
		assertFalse(notCreative.isCancelled());
		assertEquals(List.of(), bob.getMessages());

		// The left and right clicks set the corners (0, GROUND, 0) and (1, GROUND, 1), so the copy
		// below succeeds and "hut" exists for the next checks.
		call(new PlayerInteractEvent(alice, Action.LEFT_CLICK_BLOCK, world.getBlockAt(0, GROUND, 0)));
		call(new PlayerInteractEvent(alice, Action.RIGHT_CLICK_BLOCK, world.getBlockAt(1, GROUND, 1)));
		run(alice, "schema copy hut");
		// The name "hut" is valid now, so the refusal can only come from the parent-directory step
		// in the file name.
		assertEquals(List.of("Invalid file name: ../hut.schema", SCHEMA_USAGE), run(alice, "schema export hut ../hut.schema"));
		// no completion of its own after load or copy: the online players' names
		assertEquals(List.of("Alice", "Bob"), server.tabComplete(alice, "schema load "));
		// Once "hut" has been copied, export completion offers that name.
		assertEquals(List.of("hut"), server.tabComplete(alice, "schema export "));
	}

	@Test
	void stats() {
		assertEquals(List.of("Please specify world name", "/stats <world>"), console("stats"));
		// Two arguments are refused with the same reply as none.
		assertEquals(List.of("Please specify world name", "/stats <world>"), console("stats honeycombs world"));
		// "world" exists but is not a Honeycombs world, so the lookup fails.
		assertEquals(List.of("No honeycombs name with this name : world", "/stats <world>"), console("stats world"));
	}

	@Test
	void coords() {
		String usage = "/coords <area chunks x> <area chunks z>";
		// The console gets only the usage line, even for arguments that pass the count check.
		assertEquals(List.of(usage), console("coords 2 2"));
		assertEquals(List.of(usage), run(alice, "coords 2"));
		assertEquals(List.of(usage), run(alice, "coords 16 2"));
		assertEquals(List.of(usage), run(alice, "coords two 2"));
		// The grass at the origin shows that none of the refused calls changed the ground.
		assertEquals(Material.GRASS_BLOCK, world("world").getBlockAt(0, GROUND, 0).getType());
	}

	@Test
	void tpworld() {
		assertEquals(List.of("/tpworld <world> [player]"), run(alice, "tpworld"));
		assertEquals(List.of("World does not exist : 'nowhere'"), run(alice, "tpworld nowhere"));
		// The console reaches the player check here, so "honeycombs" exists as a world under the
		// default configuration.
		assertEquals(List.of("Player name must be specified when commaned launched from the server console !"), console("tpworld honeycombs"));
		assertEquals(List.of("Player does not exist : 'Zed'"), console("tpworld honeycombs Zed"));
		// Alice is still in the default world after the failed teleports.
		assertEquals(world("world"), alice.getWorld());
	}

	@Test
	void generateworldAndTest() {
		assertEquals(List.of("This command must be used in game by a player !", "/generateworld <world>"), console("generateworld far"));
		assertEquals(List.of("/generateworld <world>"), run(alice, "generateworld"));
		assertEquals(List.of("NOT YET IMPLEMENTED : Generating RoOoLanD : 'far'..."), run(alice, "generateworld far"));
		// Naming an existing world produces no reply at all.
		assertEquals(List.of(), run(alice, "generateworld world"));
		assertEquals(List.of("/test [seed]"), console("test"));
		assertEquals(List.of(), run(alice, "test 7"));
	}
}
