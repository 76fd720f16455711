package com.belmerix.minecraft.honeycombs.worldgen;

import static org.junit.jupiter.api.Assertions.*;

import com.belmerix.minecraft.Coordinates3D;
import com.belmerix.minecraft.CoordinatesXZ;
import com.belmerix.minecraft.honeycombs.Honeycomb;
import com.belmerix.minecraft.honeycombs.HoneycombType;
import com.belmerix.minecraft.honeycombs.WorldConfiguration;
import com.belmerix.minecraft.honeycombs.geometry.HexagonCoordinates;
import com.belmerix.minecraft.honeycombs.geometry.HexagonGeometry;

import java.util.Collection;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.standin.StandInWorld;
import org.junit.jupiter.api.Test;

public class HoneycombsChunkGeneratorTest {

	private static final int SIZE = 32;
	private static final int BORDER_ELEVATION = 4;

	@Test
	public void everyHoneycombTypeGeneratesItsHexagon() {
		final HexagonCoordinates hex = new HexagonCoordinates(1, 0);
		for (HoneycombType type : HoneycombType.values()) {
			if (type == HoneycombType.SPAWN) {
				continue;
			}
			final WorldConfiguration config = new WorldConfiguration(SIZE, 1, BORDER_ELEVATION, 16, 0, Map.of(type.name(), 1));
			final StandInWorld world = new StandInWorld(type.name(), new HoneycombsChunkGenerator(config));
			final Honeycomb honeycomb = config.loadHoneycomb(hex);
			assertSame(type.getClazz(), honeycomb.getClass());

			// Terrain stands inside the hexagon, above its floor, but in the void
			final Collection<CoordinatesXZ> border = honeycomb.getHexagonBorderBlocks();
			int terrainColumns = 0;
			for (CoordinatesXZ column : HexagonGeometry.getHexagonBlocks(SIZE, hex)) {
				if (border.contains(column)) {
					continue;
				}
				for (int y = honeycomb.getYmin(); y != 320; y++) {
					if (world.getType(column.getX(), y, column.getZ()) != Material.AIR) {
						terrainColumns++;
						break;
					}
				}
			}
			if (type == HoneycombType.VOID) {
				assertEquals(0, terrainColumns, type.name());
			} else {
				assertTrue(terrainColumns > 0, type.name());
			}

			// Walls of the border material from the floor to the border elevation
			final Material borderMaterial = honeycomb.getBorderMaterial();
			if (borderMaterial != null) {
				final CoordinatesXZ wall = border.iterator().next();
				assertEquals(borderMaterial, world.getType(wall.getX(), honeycomb.getYmin(), wall.getZ()), type.name());
				assertEquals(borderMaterial, world.getType(wall.getX(), honeycomb.getBorderY() + BORDER_ELEVATION - 1, wall.getZ()), type.name());
				assertEquals(Material.AIR, world.getType(wall.getX(), honeycomb.getBorderY() + BORDER_ELEVATION + 40, wall.getZ()), type.name());
			}

			final CoordinatesXZ center = HexagonGeometry.hexToBlock(SIZE, hex);
			assertEquals(honeycomb.getBiome(), world.getBiome(center.getX(), 64, center.getZ()), type.name());
		}
	}

	@Test
	public void spawnHoneycombStandsAtTheOrigin() {
		final WorldConfiguration config = new WorldConfiguration(SIZE, 0, 0, 16, 8, Map.of("VOID", 1));
		final StandInWorld world = new StandInWorld("spawn", new HoneycombsChunkGenerator(config));
		assertSame(config.getSpawnHoneycomb(), config.loadHoneycomb(new HexagonCoordinates(0, 0)));
		assertEquals(320, world.getSpawnLocation().getBlockY());
		// hexagons further from the spawn stand higher
		assertEquals(2 * 8, config.computePlatformAltitudeIncrement(new HexagonCoordinates(1, -2)) - config.computePlatformAltitudeIncrement(new HexagonCoordinates(1, 0)));
		// the spawn honeycomb holds the portal
		final Coordinates3D portal = config.getSpawnHoneycomb().getPortalLocation();
		assertEquals(Material.CHISELED_STONE_BRICKS, world.getType(portal.getX(), portal.getY(), portal.getZ()));
		assertEquals(Material.NETHER_PORTAL, world.getType(portal.getX() + 1, portal.getY() + 1, portal.getZ()));
	}
}
