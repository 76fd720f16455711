/*
 * Builds Honeycombs worlds and landscape pieces directly and checks the blocks they produce. For
 * each honeycomb type it checks the terrain, border walls and biome inside one hexagon. It checks
 * that a volcano's chosen structure spot matches the chunk it generates. Arches and rainbows must
 * come out the same whichever end they start from. The spawn honeycomb must sit at the origin and
 * hold the portal. Every world shares SIZE, so its hexagons line up with the HexagonGeometry calls
 * made here.
 */
package com.belmerix.minecraft.honeycombs.worldgen;

import static org.junit.jupiter.api.Assertions.*;

import com.belmerix.minecraft.Coordinates3D;
import com.belmerix.minecraft.CoordinatesXZ;
import com.belmerix.minecraft.honeycombs.Honeycomb;
import com.belmerix.minecraft.honeycombs.HoneycombType;
import com.belmerix.minecraft.honeycombs.WorldConfiguration;
import com.belmerix.minecraft.honeycombs.geometry.HexagonCoordinates;
import com.belmerix.minecraft.honeycombs.geometry.HexagonGeometry;
import com.belmerix.minecraft.honeycombs.landscape.VolcanoLandscape;
import com.belmerix.minecraft.honeycombs.landscape.mod.Arch;
import com.belmerix.minecraft.honeycombs.structures.StandardSchemas;
import com.belmerix.minecraft.schemas.Schema;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.bukkit.Material;
import org.bukkit.standin.StandInChunkData;
import org.bukkit.standin.StandInWorld;
import org.bukkit.util.noise.SimplexNoiseGenerator;
import org.junit.jupiter.api.Test;

public class HoneycombsChunkGeneratorTest {

	/**
	 * Hexagon size passed both to each WorldConfiguration and to HexagonGeometry; the two must
	 * match for the columns to line up.
	 */
	private static final int SIZE = 32;
	/**
	 * Passed to the configuration and reused to predict the top block of the border wall.
	 */
	private static final int BORDER_ELEVATION = 4;

	@Test
	public void everyHoneycombTypeGeneratesItsHexagon() {
		// Hexagon (1, 0) is next to the spawn hexagon (0, 0), so it loads as the configured type
		// and not as the spawn.
		final HexagonCoordinates hex = new HexagonCoordinates(1, 0);
		for (HoneycombType type : HoneycombType.values()) {
			// SPAWN belongs to the origin hexagon, which the last test covers.
			if (type == HoneycombType.SPAWN) {
				continue;
			}
			// With one type of weight 1, hexagon (1, 0) must load as that type, which the next
			// checks confirm.
			final WorldConfiguration config = new WorldConfiguration(SIZE, 1, BORDER_ELEVATION, 16, 0, Map.of(type.name(), 1));
			final StandInWorld world = new StandInWorld(type.name(), new HoneycombsChunkGenerator(config));
			final Honeycomb honeycomb = config.loadHoneycomb(hex);
			assertSame(type.getClazz(), honeycomb.getClass());
			// asked before any of its chunks is generated, the top height is the one it keeps after
			final int topHeight = honeycomb.getTopHeight(honeycomb.getCenter());

			// Terrain stands inside the hexagon, above its floor, but in the void
			final Collection<CoordinatesXZ> border = honeycomb.getHexagonBorderBlocks();
			// Counts the hexagon's non-border columns that hold any non-air block from Ymin up to
			// 319.
			int terrainColumns = 0;
			for (CoordinatesXZ column : HexagonGeometry.getHexagonBlocks(SIZE, hex)) {
				if (border.contains(column)) {
					continue;
				}
				// The loop leaves a column at its first solid block, so each column counts at most
				// once.
				for (int y = honeycomb.getYmin(); y != 320; y++) {
					if (world.getType(column.getX(), y, column.getZ()) != Material.AIR) {
						terrainColumns++;
						break;
					}
				}
			}
			// The top height read before generation must not change once the chunks exist.
			assertEquals(topHeight, honeycomb.getTopHeight(honeycomb.getCenter()), type.name());
			if (type == HoneycombType.VOID) {
				assertEquals(0, terrainColumns, type.name());
			} else {
				assertTrue(terrainColumns > 0, type.name());
			}

			// Walls of the border material from the floor to the border elevation
			final Material borderMaterial = honeycomb.getBorderMaterial();
			// Types without a border material have no wall to check.
			if (borderMaterial != null) {
				final CoordinatesXZ wall = border.iterator().next();
				// With BORDER_ELEVATION 4, the wall's last block is at borderY + 3; 40 blocks
				// above the wall's top must be air.
				assertEquals(borderMaterial, world.getType(wall.getX(), honeycomb.getYmin(), wall.getZ()), type.name());
				assertEquals(borderMaterial, world.getType(wall.getX(), honeycomb.getBorderY() + BORDER_ELEVATION - 1, wall.getZ()), type.name());
				assertEquals(Material.AIR, world.getType(wall.getX(), honeycomb.getBorderY() + BORDER_ELEVATION + 40, wall.getZ()), type.name());
			}

			final CoordinatesXZ center = HexagonGeometry.hexToBlock(SIZE, hex);
			// The biome is sampled at the hexagon's centre column.
			assertEquals(honeycomb.getBiome(), world.getBiome(center.getX(), 64, center.getZ()), type.name());
		}
	}

	@Test
	public void volcanoPicksStructureLocationsOnItsSurface() {
		final HexagonCoordinates hex = new HexagonCoordinates(1, 0);
		// This honeycomb only supplies the noise, centre and Ymin; the volcano itself is built by
		// hand at centre height 10.
		final WorldConfiguration config = new WorldConfiguration(SIZE, 1, BORDER_ELEVATION, 16, 0, Map.of("VOID", 1));
		final Honeycomb honeycomb = config.loadHoneycomb(hex);
		final MaterialNoiseGenerator stone = new MaterialNoiseGenerator(honeycomb.getNoiseGenerator(), 8.0, Material.STONE);
		final VolcanoLandscape volcano = new VolcanoLandscape(4, 12, honeycomb.getCenter().withY(10), 5, 0, Material.LAVA, stone, stone);
		// Seed 1 makes the chosen location the same on every run.
		final Coordinates3D location = volcano.pickRandomLocation(new Random(1), honeycomb);
		assertTrue(honeycomb.contains(location));
		// the first block of air over the volcano generated there
		final int chunkX = location.getX() >> 4;
		final int chunkZ = location.getZ() >> 4;
		final StandInChunkData chunk = new StandInChunkData();
		// Only this chunk's columns that lie in the hexagon are generated; the location is in the
		// hexagon, so the map holds that entry.
		volcano.generateChunk(config, honeycomb, HexagonGeometry.mapChunkBlocksToHexagons(SIZE, chunkX, chunkZ).get(hex), honeycomb.getYmin(), null, chunkX, chunkZ, chunk);
		assertEquals(Material.STONE, chunk.getType(location.getX() & 15, location.getY() - 1, location.getZ() & 15));
		assertEquals(Material.AIR, chunk.getType(location.getX() & 15, location.getY(), location.getZ() & 15));
	}

	@Test
	public void archesAndRainbowsStandTheSameFromEitherEnd() {
		// Fixed seed so both arches draw on the same noise.
		final MaterialNoiseGenerator stone = new MaterialNoiseGenerator(new SimplexNoiseGenerator(1), 8.0, Material.STONE);
		final Coordinates3D from = new Coordinates3D(2, 10, 3);
		final Coordinates3D to = new Coordinates3D(13, 10, 12);
		// All 256 columns of chunk (0, 0); both ends lie inside it.
		final List<CoordinatesXZ> columns = new ArrayList<>();
		for (int x = 0; x != 16; x++) {
			for (int z = 0; z != 16; z++) {
				columns.add(new CoordinatesXZ(x, z));
			}
		}
		final StandInChunkData forward = new StandInChunkData();
		final StandInChunkData backward = new StandInChunkData();
		// The same arch is built from each end into its own chunk data.
		new Arch(stone, from, to, 2).apply(null, columns, null, 0, 0, forward);
		new Arch(stone, to, from, 2).apply(null, columns, null, 0, 0, backward);
		int blocks = 0;
		for (CoordinatesXZ column : columns) {
			for (int y = 10; y != 30; y++) {
				assertEquals(forward.getType(column.getX(), y, column.getZ()), backward.getType(column.getX(), y, column.getZ()), "at " + column + " " + y);
				blocks += forward.getType(column.getX(), y, column.getZ()) == Material.STONE ? 1 : 0;
			}
		}
		// Makes sure the two chunks did not match merely by both being empty.
		assertTrue(blocks > 0);

		final Schema rainbow = StandardSchemas.generateRainbow(from, to, 2, stone);
		final Schema reversed = StandardSchemas.generateRainbow(to, from, 2, stone);
		assertTrue(rainbow.getSize() > 0);
		// Rainbows are compared by size and bounds only, not block by block.
		assertEquals(rainbow.getSize(), reversed.getSize());
		assertEquals(rainbow.getBounds(), reversed.getBounds());
	}

	@Test
	public void spawnHoneycombStandsAtTheOrigin() {
		// Border size and elevation are 0 here; 8 is the height factor that the increment check
		// below multiplies.
		final WorldConfiguration config = new WorldConfiguration(SIZE, 0, 0, 16, 8, Map.of("VOID", 1));
		final StandInWorld world = new StandInWorld("spawn", new HoneycombsChunkGenerator(config));
		// Loading the origin hexagon returns the configuration's own spawn honeycomb instance.
		assertSame(config.getSpawnHoneycomb(), config.loadHoneycomb(new HexagonCoordinates(0, 0)));
		assertEquals(320, world.getSpawnLocation().getBlockY());
		// hexagons further from the spawn stand higher
		assertEquals(2 * 8, config.computePlatformAltitudeIncrement(new HexagonCoordinates(1, -2)) - config.computePlatformAltitudeIncrement(new HexagonCoordinates(1, 0)));
		// the spawn honeycomb holds the portal
		final Coordinates3D portal = config.getSpawnHoneycomb().getPortalLocation();
		// The block at the portal location is the frame; the portal block stands one up and one
		// east of it.
		assertEquals(Material.CHISELED_STONE_BRICKS, world.getType(portal.getX(), portal.getY(), portal.getZ()));
		assertEquals(Material.NETHER_PORTAL, world.getType(portal.getX() + 1, portal.getY() + 1, portal.getZ()));
	}
}
