// Stand-in for the Minecraft server, written for this project: a world whose chunks are generated through its ChunkGenerator on first access to any of their blocks.
package org.bukkit.standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.WorldBorder;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.generator.BiomeProvider;
import org.bukkit.generator.ChunkGenerator;

public class StandInWorld implements World {
	public static final int SPAWN_CHUNK_RADIUS = 1;
	private final String name;
	private final ChunkGenerator generator;
	private final long seed;
	private final Map<Long, StandInChunkData> chunks = new HashMap<>();
	private final StandInWorldBorder border = new StandInWorldBorder(this);
	private final List<StandInEntity> entities = new ArrayList<>();
	private final Map<List<Integer>, String[]> signLines = new HashMap<>();
	private long lastKey;
	private StandInChunkData last;
	private BiomeProvider biomeProvider;
	private boolean biomeProviderLoaded;
	private Location spawn;

	public StandInWorld(String name, ChunkGenerator generator) {
		this.name = name;
		this.generator = generator;
		// The seed comes from the world name, so a name always gives the same terrain, whereas a
		// Bukkit world's seed is set by the server.
		this.seed = name.hashCode();
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public int getMinHeight() {
		return StandInChunkData.MIN_HEIGHT;
	}

	@Override
	public int getMaxHeight() {
		return StandInChunkData.MAX_HEIGHT;
	}

	@Override
	public ChunkGenerator getGenerator() {
		return generator;
	}

	/** The block store of chunk (chunkX, chunkZ), generated on the first call. */
	public synchronized StandInChunkData getChunkData(int chunkX, int chunkZ) {
		long key = (long) chunkX << 32 | (chunkZ & 0xffffffffL);
		if (last != null && lastKey == key) {
			return last;
		}
		StandInChunkData data = chunks.get(key);
		if (data == null) {
			data = new StandInChunkData();
			chunks.put(key, data);
			if (generator != null) {
				try {
					// Only generateSurface runs, with a random seeded from the world seed and
					// chunk key; Bukkit also calls the generator's noise, bedrock and cave steps
					// and its populators.
					generator.generateSurface(this, new Random(seed ^ key * 0x9E3779B97F4A7C15L), chunkX, chunkZ, data);
				} catch (RuntimeException | Error e) {
					chunks.remove(key);
					throw e;
				}
			}
		}
		lastKey = key;
		last = data;
		return data;
	}

	public synchronized boolean isChunkGenerated(int chunkX, int chunkZ) {
		return chunks.containsKey((long) chunkX << 32 | (chunkZ & 0xffffffffL));
	}

	public void loadSpawnChunks() {
		Location location = getSpawnLocation();
		int cx = location.getBlockX() >> 4, cz = location.getBlockZ() >> 4;
		for (int dx = -SPAWN_CHUNK_RADIUS; dx <= SPAWN_CHUNK_RADIUS; dx++) {
			for (int dz = -SPAWN_CHUNK_RADIUS; dz <= SPAWN_CHUNK_RADIUS; dz++) {
				getChunkData(cx + dx, cz + dz);
			}
		}
	}

	public Material getType(int x, int y, int z) {
		return getChunkData(x >> 4, z >> 4).getType(x & 15, y, z & 15);
	}

	public BlockData getBlockData(int x, int y, int z) {
		return getChunkData(x >> 4, z >> 4).getBlockData(x & 15, y, z & 15);
	}

	public void setType(int x, int y, int z, Material type) {
		getChunkData(x >> 4, z >> 4).setBlock(x & 15, y, z & 15, type);
	}

	public void setBlockData(int x, int y, int z, BlockData data) {
		getChunkData(x >> 4, z >> 4).setBlock(x & 15, y, z & 15, data);
	}

	/** The lines last stored on the sign at (x, y, z), four empty lines if none. */
	public synchronized String[] getSignLines(int x, int y, int z) {
		String[] lines = signLines.get(List.of(x, y, z));
		return lines == null ? new String[] {"", "", "", ""} : lines.clone();
	}

	public synchronized void setSignLines(int x, int y, int z, String[] lines) {
		signLines.put(List.of(x, y, z), lines.clone());
	}

	@Override
	public Block getBlockAt(int x, int y, int z) {
		return new StandInBlock(this, x, y, z);
	}

	@Override
	public int getHighestBlockYAt(int x, int z) {
		return getChunkData(x >> 4, z >> 4).getHighestBlockY(x & 15, z & 15);
	}

	@Override
	public Block getHighestBlockAt(int x, int z) {
		return getBlockAt(x, getHighestBlockYAt(x, z), z);
	}

	@Override
	public Chunk getChunkAt(int x, int z) {
		getChunkData(x, z);
		return new ChunkView(this, x, z);
	}

	private record ChunkView(World getWorld, int getX, int getZ) implements Chunk {
	}

	public synchronized BiomeProvider getBiomeProvider() {
		if (!biomeProviderLoaded) {
			biomeProvider = generator == null ? null : generator.getDefaultBiomeProvider(this);
			biomeProviderLoaded = true;
		}
		return biomeProvider;
	}

	/** The biome from the generator's default BiomeProvider, null without one. */
	public Biome getBiome(int x, int y, int z) {
		BiomeProvider provider = getBiomeProvider();
		return provider == null ? null : provider.getBiome(this, x, y, z);
	}

	@Override
	public synchronized Location getSpawnLocation() {
		if (spawn == null) {
			Location fixed = generator == null ? null : generator.getFixedSpawnLocation(this, new Random(seed));
			spawn = fixed != null ? fixed.clone() : new Location(this, 0, getHighestBlockYAt(0, 0) + 1, 0);
		}
		return spawn.clone();
	}

	@Override
	public WorldBorder getWorldBorder() {
		return border;
	}

	@Override
	public List<Player> getPlayers() {
		List<Player> players = new ArrayList<>();
		Server server = Bukkit.getServer();
		if (server != null) {
			for (Player player : server.getOnlinePlayers()) {
				Location location = player.getLocation();
				if (location != null && location.getWorld() == this) {
					players.add(player);
				}
			}
		}
		return players;
	}

	@Override
	public synchronized Entity spawnEntity(Location location, EntityType type) {
		StandInEntity entity = new StandInEntity(type, location);
		entities.add(entity);
		return entity;
	}

	public synchronized List<Entity> getEntities() {
		// Holds only entities made by spawnEntity, dropping removed ones here; Bukkit's list also
		// includes players.
		entities.removeIf(StandInEntity::isDead);
		return new ArrayList<>(entities);
	}

	/**
	 * Draws nothing, where Bukkit shows the particles to nearby players.
	 */
	@Override
	public void spawnParticle(Particle particle, Location location, int count) {
	}

	/**
	 * Breaks nothing and returns false, where Bukkit makes the explosion and returns false only if
	 * it was cancelled.
	 */
	@Override
	public boolean createExplosion(Location location, float power) {
		return false;
	}

	@Override
	public String toString() {
		return "StandInWorld{name=" + name + "}";
	}
}
