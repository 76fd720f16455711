/*
 * Builds a frozen-ocean cell in its constructor. It stacks four noise layers from the cell's base
 * height, then cuts zero to nine random air fissures that start below that base and end above it.
 * Last, it adds a water Liquid modification whose level is the base plus the layered landscape's
 * border height. A static weighted list of houses and frozen pikes is filled once, when the class
 * loads.
 */
package com.belmerix.minecraft.honeycombs.types.std;

import com.belmerix.math.WeightedItemList;
import com.belmerix.minecraft.Coordinates3D;
import com.belmerix.minecraft.MinecraftConstants;
import com.belmerix.minecraft.honeycombs.WorldConfiguration;
import com.belmerix.minecraft.honeycombs.geometry.HexagonCoordinates;
import com.belmerix.minecraft.honeycombs.landscape.LayeredLandscape;
import com.belmerix.minecraft.honeycombs.landscape.NoiseLayer;
import com.belmerix.minecraft.honeycombs.landscape.mod.Fissure3D;
import com.belmerix.minecraft.honeycombs.landscape.mod.Liquid;
import com.belmerix.minecraft.honeycombs.structures.StandardSchemas;
import com.belmerix.minecraft.honeycombs.types.param.ParameterizedHoneycomb;
import com.belmerix.minecraft.schemas.Schema;

import java.util.Random;

import org.bukkit.Material;
import org.bukkit.block.Biome;
import org.bukkit.block.BlockFace;

public class FrozenOceanHoneycomb extends ParameterizedHoneycomb {
	
	private static final WeightedItemList<Schema> STRUCTURES = new WeightedItemList<Schema>();
	
	static {
		STRUCTURES.addChoice(StandardSchemas.HOUSE, 4);
		STRUCTURES.addChoice(StandardSchemas.HOUSE_OUECKILA, 1);
		STRUCTURES.addChoice(StandardSchemas.generateFrozenPike(6, 18), 4);
		STRUCTURES.addChoice(StandardSchemas.generateFrozenPike(4, 16), 4);
		STRUCTURES.addChoice(StandardSchemas.generateFrozenPike(3, 14), 8);
	}

	public FrozenOceanHoneycomb(WorldConfiguration configuration, HexagonCoordinates coordinates) {
		super(configuration, coordinates, Biome.FROZEN_OCEAN, Material.SNOW_BLOCK);
		
		// This one generator feeds every fissure choice below, so the count, heights, locations
		// and widths all come from one sequence.
		Random random = allocateRandom();
		
		// Layers are added bottom-first, with BlockFace.UP as the stacking direction.
		LayeredLandscape layeredLandscape = new LayeredLandscape(BlockFace.UP);
		layeredLandscape.addLayer(new NoiseLayer(2, 6, 1.0, 0.01,
				Material.STONE));
		layeredLandscape.addLayer(new NoiseLayer(4, 8, 16.0, 0.01, Material.STONE, Material.DIRT));
		layeredLandscape.addLayer(new NoiseLayer(4, 4, 32.0, 0.01, Material.DIRT, Material.AIR));
		layeredLandscape.addLayer(new NoiseLayer(12, 18, 32.0, 0.01,
				Material.AIR, Material.SNOW_BLOCK));
		super.addLandscape(layeredLandscape);
		
		// nextInt(10) gives 0 to 9 fissures; with 0 the loop body never runs.
		int fissureCount = random.nextInt(10);
		for (int i = 0; i != fissureCount; i++) {
			// The start lies 0 to 19 blocks below the minimum Y and the end lies 0 to 19 blocks
			// above it, each clamped to world limits, so every fissure spans the base. For
			// example, ymin 40 gives a start in 21..40 and an end in 40..59.
			int randomHeight1 = Math.max(MinecraftConstants.WORLD_MIN_Y, getYmin() - random.nextInt(20)); 
			int randomHeight2 = Math.min(MinecraftConstants.WORLD_MAX_Y, getYmin() + random.nextInt(20));
			
			Coordinates3D fissure3dFrom = pickRandomLocation(random).withY(randomHeight1);
			Coordinates3D fissure3dTo = pickRandomLocation(random).withY(randomHeight2);
			// The width is 2 plus a value below a third of the outer size, so an outer size of 30
			// gives 2 to 11. An outer size under 3 makes the bound zero, and nextInt then throws
			// IllegalArgumentException.
			int randomWidth = 2 + random.nextInt(configuration.getHexagonOuterSize() / 3);
			addLandscapeModification(new Fissure3D(fissure3dFrom, fissure3dTo, randomWidth, Material.AIR));
		}
		
		// The border height is read only after all four layers are added, and the Liquid is
		// registered after the fissures.
		int waterLevel = getYmin() + layeredLandscape.getBorderHeight();
		super.addLandscapeModification(new Liquid(waterLevel, Material.WATER, Material.AIR));
	}

}
