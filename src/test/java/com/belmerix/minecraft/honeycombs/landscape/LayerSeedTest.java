/*
 * Checks that every kind of layer is deterministic: building one twice from the same arguments
 * gives the same heights and materials. It also checks that a downward MapDataLayer mirrors the
 * upward one.
 */
package com.belmerix.minecraft.honeycombs.landscape;

import static org.junit.jupiter.api.Assertions.*;

import com.belmerix.minecraft.CoordinatesXZ;
import com.belmerix.minecraft.honeycombs.WorldConfiguration;
import com.belmerix.minecraft.honeycombs.geometry.Grid2D;
import com.belmerix.minecraft.honeycombs.geometry.MapData2D;
import com.belmerix.minecraft.shape.Rectangle;

import java.util.Map;
import java.util.function.Supplier;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

public class LayerSeedTest {

	/**
	 * The supplier is called twice, so two separate instances are compared. The sample is every
	 * third column from 0 to 30 on both axes (121 columns), with height at factor 1.0 and the
	 * material at y 4.
	 */
	private static void assertSameHeights(Supplier<Layer> layer) {
		final Layer first = layer.get();
		final Layer second = layer.get();
		for (int x = 0; x < 32; x += 3) {
			for (int z = 0; z < 32; z += 3) {
				final CoordinatesXZ xz = new CoordinatesXZ(x, z);
				assertEquals(first.getHeight(xz, 1.0), second.getHeight(xz, 1.0), first.getClass().getSimpleName() + " at " + xz);
				assertEquals(first.getMaterial(x, 4, z), second.getMaterial(x, 4, z), first.getClass().getSimpleName() + " at " + xz);
			}
		}
	}

	@Test
	public void layersRebuiltFromTheSameArgumentsGiveTheSameTerrain() {
		// Only SpiraledLayer uses this configuration, whose hexagons are 32 blocks.
		final WorldConfiguration configuration = new WorldConfiguration(32, 0, 0, 0, 0, Map.of("MEADOW", 1));
		// The map covers 0..31 on both axes, so it holds every sampled column.
		final MapData2D mapData = new MapData2D(new Rectangle(0, 0, 31, 31));
		assertSameHeights(() -> new NoiseLayer(4, 40, 4.0, 0.05, Material.STONE, Material.DIRT));
		assertSameHeights(() -> new CanyonLayer(4, 40, 4.0, 0.05, 0.5, Material.STONE, Material.DIRT));
		assertSameHeights(() -> new SlabLayer(4, 40, 0.05, new Grid2D(8, 8), Material.STONE, Material.DIRT));
		assertSameHeights(() -> new SpiraledLayer(4, 40, 4.0, 0.05, configuration, new CoordinatesXZ(0, 0), 4, true, Material.STONE, Material.DIRT));
		assertSameHeights(() -> new MapDataLayer(mapData, true, 4, 40, 2, 2, Material.WATER, 4, 4.0, 0.05, Material.STONE, Material.DIRT));
	}

	@Test
	public void downwardMapDataLayerTakesItsReliefFromTheTop() {
		final MapData2D mapData = new MapData2D(new Rectangle(0, 0, 31, 31));
		final MapDataLayer up = new MapDataLayer(mapData, true, 4, 40, 2, 2, Material.WATER, 4, 4.0, 0.05, Material.STONE);
		final MapDataLayer down = new MapDataLayer(mapData, false, 4, 40, 2, 2, Material.WATER, 4, 4.0, 0.05, Material.STONE);
		// no path on this map: each column lies as deep under the top as the upward layer is high
		for (int x = 0; x < 32; x += 3) {
			final CoordinatesXZ xz = new CoordinatesXZ(x, 31 - x);
			// For example, an upward height of 12 gives a downward height of 40 - 12 = 28, where
			// 40 is the value passed to both layers.
			assertEquals(40 - up.getHeight(xz, 1.0), down.getHeight(xz, 1.0), "at " + xz);
		}
	}
}
