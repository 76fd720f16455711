package com.belmerix.minecraft.honeycombs;

import com.belmerix.minecraft.Coordinates3D;
import com.belmerix.minecraft.schemas.Schema;
import com.belmerix.minecraft.schemas.support.SchemaSupport;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.command.CommandSender;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;
import org.bukkit.standin.StandInConsole;
import org.bukkit.standin.StandInPlayer;
import org.bukkit.standin.StandInServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/** Starts the plug-in in the stand-in server, as a server would, and drives it. */
abstract class PluginTestBase {
	/** Top of the default world's flat ground (grass): players stand at GROUND + 1. */
	static final int GROUND = -61;

	/**
	 * A fresh folder for each test, so a config.yml written by one test never reaches another.
	 */
	@TempDir
	Path dataFolder;
	StandInServer server;

	@AfterEach
	void stopServer() {
		// The server is null when a test failed before start.
		if (server != null) {
			server.shutdown();
		}
	}

	/** Starts with config.yml written into the data folder first (null: the plug-in copies its default). */
	StandInServer start(String config) throws IOException {
		// Written before start, because the plug-in reads its configuration while starting.
		if (config != null) {
			Files.writeString(dataFolder.resolve("config.yml"), config);
		}
		// Kept in the field so that stopServer shuts it down.
		return server = StandInServer.start(dataFolder);
	}

	static String defaultConfig() throws IOException {
		try (InputStream in = PluginTestBase.class.getResourceAsStream("/config.yml")) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** A 16-block Honeycombs world whose honeycombs are all of one type (but the spawn one). */
	static String smallWorldConfig(String type) {
		// All honeycombs get weight 1 of the one type; the spawn honeycomb is not taken from this
		// list.
		return """
				worlds:
				  - name: honeycombs
				    hexagonOuterSize: 16
				    borderSize: 1
				    borderElevation: 4
				    adjacentPlatformsElevation: 8
				    distanceFromSpawnHeightFactor: 4
				    honeycombs:
				      %s: 1
				""".formatted(type);
	}

	World world(String name) {
		return server.getWorld(name);
	}

	StandInPlayer join(String name, double x, double y, double z, float yaw, float pitch) {
		return server.join(name, new Location(world("world"), x, y, z, yaw, pitch));
	}

	/** A creative player holding a wooden axe, standing on the default world's ground. */
	StandInPlayer builder(String name, double x, double z) {
		StandInPlayer player = join(name, x, GROUND + 1, z, 0, 0);
		player.setGameMode(GameMode.CREATIVE);
		player.getInventory().setItemInMainHand(new ItemStack(Material.WOODEN_AXE));
		return player;
	}

	/** Runs a command line as sender; returns what was sent back to it meanwhile. */
	List<String> run(CommandSender sender, String line) {
		// Messages pile up over the test; counting them first leaves only this command's replies.
		int before = messages(sender).size();
		server.dispatchCommand(sender, line);
		List<String> all = messages(sender);
		return all.subList(before, all.size());
	}

	List<String> console(String line) {
		return run(server.getConsole(), line);
	}

	static List<String> messages(CommandSender sender) {
		// Only players and the console are handled; any other sender fails with a
		// ClassCastException.
		return sender instanceof StandInPlayer player ? player.getMessages() : ((StandInConsole) sender).getMessages();
	}

	<E extends Event> E call(E event) {
		// The same event is returned so callers can read what the listeners set on it, such as
		// cancellation.
		server.getPluginManager().callEvent(event);
		return event;
	}

	static Map<Coordinates3D, Material> blocks(Schema schema) {
		Map<Coordinates3D, Material> blocks = new HashMap<>();
		schema.apply(new SchemaSupport() {
			@Override
			public void setBlockAt(int x, int y, int z, BlockData blockData) {
				// A later block at the same coordinates replaces the earlier one.
				blocks.put(new Coordinates3D(x, y, z), blockData.getMaterial());
			}
		});
		return blocks;
	}

	/** Asserts the schema's blocks are in the world with the schema's origin at (x, y, z). */
	static void assertPasted(Schema schema, World world, int x, int y, int z) {
		// Only the blocks the schema sets are checked, not the air around them.
		blocks(schema).forEach((c, material) -> org.junit.jupiter.api.Assertions.assertEquals(material,
				world.getBlockAt(x + c.getX(), y + c.getY(), z + c.getZ()).getType(), () -> "at " + c));
	}
}
