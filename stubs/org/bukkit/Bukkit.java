// Stand-in for the Bukkit API, written for this project: only the members Honeycombs World calls.
package org.bukkit;

import java.util.List;
import java.util.logging.Logger;

import org.bukkit.block.data.BlockData;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.standin.StandInBlockData;

public final class Bukkit {
	private static final Logger LOGGER = Logger.getLogger("Minecraft");
	private static Server server;

	private Bukkit() {
	}

	public static Server getServer() {
		return server;
	}

	/**
	 * Bukkit refuses to replace a server once one is set; this stub lets a later call overwrite
	 * it.
	 */
	public static void setServer(Server server) {
		Bukkit.server = server;
	}

	public static Logger getLogger() {
		return LOGGER;
	}

	public static BlockData createBlockData(Material material) {
		return StandInBlockData.create(material, null);
	}

	public static BlockData createBlockData(Material material, String data) {
		return StandInBlockData.create(material, data);
	}

	public static World createWorld(WorldCreator creator) {
		return server.createWorld(creator);
	}

	public static World getWorld(String name) {
		return server.getWorld(name);
	}

	public static List<World> getWorlds() {
		return server.getWorlds();
	}

	public static BukkitScheduler getScheduler() {
		return server.getScheduler();
	}

	public static String getBukkitVersion() {
		return server.getBukkitVersion();
	}
}
