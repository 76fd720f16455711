/*
 * Builds a crimson nether honeycomb from one noise layer of netherrack, nylium and blackstone,
 * cuts up to nine random air fissures through it, then fills it with lava up to a random level.
 * The landscape is added before the Random is taken, and the lava level is drawn last, after all
 * fissure draws.
 */
package com.belmerix.minecraft.honeycombs.types;

import com.belmerix.minecraft.Coordinates3D;
import com.belmerix.minecraft.MinecraftConstants;
import com.belmerix.minecraft.honeycombs.WorldConfiguration;
import com.belmerix.minecraft.honeycombs.geometry.HexagonCoordinates;
import com.belmerix.minecraft.honeycombs.landscape.LayeredLandscape;
import com.belmerix.minecraft.honeycombs.landscape.NoiseLayer;
import com.belmerix.minecraft.honeycombs.landscape.mod.Fissure3D;
import com.belmerix.minecraft.honeycombs.landscape.mod.Liquid;
import com.belmerix.minecraft.honeycombs.types.param.ParameterizedHoneycomb;

import java.util.Random;

import org.bukkit.Material;
import org.bukkit.block.Biome;
import org.bukkit.block.BlockFace;

public class ChaosSanctuaryHoneycomb extends ParameterizedHoneycomb {

	public ChaosSanctuaryHoneycomb(WorldConfiguration configuration, HexagonCoordinates coordinates) {
		super(configuration, coordinates, Biome.CRIMSON_FOREST, Material.NETHERRACK);

		LayeredLandscape landscape = new LayeredLandscape(BlockFace.UP);
		NoiseLayer baseLayer = new NoiseLayer(4, 16, 32.0, 0.05, new Material[] { Material.NETHERRACK, Material.CRIMSON_NYLIUM, Material.BLACKSTONE });
		landscape.addLayer(baseLayer);
		addLandscape(landscape);

		Random random = allocateRandom();

		// Each fissure runs from up to 19 blocks below getYmin() to up to 19 above, clamped to
		// world limits, with width 2 plus a draw below a third of the hexagon outer size, which
		// must be at least 3.
		int fissureCount = random.nextInt(10);
		for (int i = 0; i != fissureCount; i++) {

			int randomHeight1 = Math.max(MinecraftConstants.WORLD_MIN_Y, getYmin() - random.nextInt(0, 20));
			int randomHeight2 = Math.min(MinecraftConstants.WORLD_MAX_Y, getYmin() + random.nextInt(0, 20));

			Coordinates3D fissure3dFrom = pickRandomLocation(random).withY(randomHeight1);
			Coordinates3D fissure3dTo = pickRandomLocation(random).withY(randomHeight2);
			int randomWidth = 2 + random.nextInt(configuration.getHexagonOuterSize() / 3);

			addLandscapeModification(new Fissure3D(fissure3dFrom, fissure3dTo, randomWidth, Material.AIR));
		}

		// Lava rises by half a random sample of the base layer's size, using integer division: a
		// sample of 13 puts lava at getYmin() + 6.
		int lavaHeight = getYmin() + baseLayer.getSize().random(random).intValue() / 2;
		addLandscapeModification(new Liquid(lavaHeight, Material.LAVA, Material.AIR));
	}

}
