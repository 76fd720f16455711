// Stand-in for the Bukkit API, written for this project: only the members Honeycombs World calls.
package org.bukkit;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.generator.WorldInfo;

public interface World extends WorldInfo {
	Block getBlockAt(int x, int y, int z);

	Block getHighestBlockAt(int x, int z);

	int getHighestBlockYAt(int x, int z);

	Chunk getChunkAt(int x, int z);

	List<Player> getPlayers();

	Location getSpawnLocation();

	WorldBorder getWorldBorder();

	Entity spawnEntity(Location location, EntityType type);

	void spawnParticle(Particle particle, Location location, int count);

	boolean createExplosion(Location location, float power);

	ChunkGenerator getGenerator();
}
