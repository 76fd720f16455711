/*
 * Static helpers that print positions as whole-block triples, list the players near a location
 * from nearest to farthest, and map a direction vector onto a BlockFace, throwing the plugin
 * exception when none matches.
 */
package com.belmerix.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public class MinecraftUtilities {
	
	/**
	 * Takes block coordinates, so fractional values are rounded down before printing.
	 */
	public static String locationToString(Location location) {
		if (location == null) {
			return "null";
		}
		return String.format("[%d,%d,%d]", location.getBlockX(), location.getBlockY(), location.getBlockZ());
	}
	public static String vectorToString(Vector vector) {
		if (vector == null) {
			return "vector";
		}
		return String.format("[%d,%d,%d]", vector.getBlockX(), vector.getBlockY(), vector.getBlockZ());
	}
	/**
	 * Looks only at players in the location's own world. Squared distances avoid square roots, and
	 * a player exactly maxDistance away is kept: with 10, the limit is 100.
	 */
	public static List<Player> findNearestPlayers(Location location, int maxDistance) {
		int maxDistanceSquared = maxDistance * maxDistance;
		Map<Player, Double> distanceSquaredByPlayer = new HashMap<>();
		
		for (Player player : location.getWorld().getPlayers()) {
			double distanceSquared = player.getLocation().distanceSquared(location);
			if (distanceSquared <= maxDistanceSquared) {
				distanceSquaredByPlayer.put(player, distanceSquared);
			}
		}
		
		// Sorts on the squared distances cached above, so each player's distance is worked out
		// only once. Players at equal distance compare as 0.
		List<Player> playersSortedByDistance = new ArrayList<>(distanceSquaredByPlayer.keySet());
		Collections.sort(playersSortedByDistance, new Comparator<Player>() {
			@Override
			public int compare(Player p1, Player p2) {
				Double d1 = distanceSquaredByPlayer.get(p1);
				Double d2 = distanceSquaredByPlayer.get(p2);
				if (d1.equals(d2)) {
					return 0;
				} else if (d1 < d2) {
					return -1;
				} else {
					return 1;
				}
			};
		});
		return playersSortedByDistance;
	}
	public static BlockFace vectorToBlockFace(Coordinates3D coordinates) {
		return vectorToBlockFace(coordinates.toVector());
	}
	/**
	 * Needs exact equality with a face's direction, so (1,0,0) matches EAST but (2,0,0) matches
	 * nothing and throws.
	 */
	public static BlockFace vectorToBlockFace(Vector vector) {
		for (BlockFace blockFace : BlockFace.values()) {
			if (blockFace.getDirection().equals(vector)) {
				return blockFace;
			}
		}
		throw new MinecraftPluginRuntimeException("Vector %s does not match any minecraft direction !", vector.toString());
	}
	
}
