/*
 * Builds one forest honeycomb cell entirely in its constructor, drawing every random choice from
 * one generator obtained from the parent. The terrain stacks a spiral layer, centred near the
 * hexagon centre, under a thin noise layer of dirt-like blocks. A grass-and-dirt top modification
 * caps it, and up to nine air fissures cut through it. Trees, ground vegetation and constructions
 * are then registered against the top noise layer. Placement is computed last, once every family
 * and structure has been registered.
 */
package com.belmerix.minecraft.honeycombs.types;

import com.belmerix.minecraft.Coordinates3D;
import com.belmerix.minecraft.CoordinatesXZ;
import com.belmerix.minecraft.MinecraftConstants;
import com.belmerix.minecraft.honeycombs.WorldConfiguration;
import com.belmerix.minecraft.honeycombs.geometry.HexagonCoordinates;
import com.belmerix.minecraft.honeycombs.landscape.LayeredLandscape;
import com.belmerix.minecraft.honeycombs.landscape.NoiseLayer;
import com.belmerix.minecraft.honeycombs.landscape.SpiraledLayer;
import com.belmerix.minecraft.honeycombs.landscape.mod.Fissure3D;
import com.belmerix.minecraft.honeycombs.landscape.mod.TopModification;
import com.belmerix.minecraft.honeycombs.structures.StandardSchemas;
import com.belmerix.minecraft.honeycombs.structures.StructureFamily;
import com.belmerix.minecraft.honeycombs.structures.StructureManager;
import com.belmerix.minecraft.honeycombs.structures.StructureSupport;
import com.belmerix.minecraft.honeycombs.types.param.ParameterizedHoneycomb;
import com.belmerix.minecraft.honeycombs.vegetation.Decoration;
import com.belmerix.minecraft.honeycombs.vegetation.ProceduralTreeType;

import java.util.Random;

import org.bukkit.Material;
import org.bukkit.block.Biome;
import org.bukkit.block.BlockFace;

public class ForestSpiralHoneycomb extends ParameterizedHoneycomb {

	public ForestSpiralHoneycomb(WorldConfiguration configuration, HexagonCoordinates coordinates) {
		super(configuration, coordinates, Biome.FOREST, Material.STONE);
		
		// Every random value below comes from this one generator in sequence, so adding, removing
		// or reordering a draw shifts every later value.
		Random random = super.allocateRandom();
		int roadWidth = 4 + random.nextInt(4); // 4 to 7
		
		LayeredLandscape layeredLandscape = new LayeredLandscape(BlockFace.UP);
		boolean orientationUp = random.nextBoolean();
		CoordinatesXZ spiralCenter = pickRandomCenter(configuration, random);
		SpiraledLayer spiraledLayer = new SpiraledLayer(0, 48, 32.0d, 0.01d, configuration, spiralCenter, roadWidth, orientationUp, Material.COBBLESTONE, Material.STONE, Material.DIRT);
		layeredLandscape.addLayer(spiraledLayer);
		
		NoiseLayer topLayer = new NoiseLayer(1, 4, 32.0d, 0.01d, new Material[] {Material.DIRT, Material.GRAVEL, Material.FARMLAND, Material.DIRT_PATH});
		layeredLandscape.addLayer(topLayer);
		
		super.addLandscape(layeredLandscape);
		
		// The height passed is the absolute Y of the landscape top: the cell's minimum Y plus the
		// combined height of both layers.
		super.addLandscapeModification(new TopModification(true, getYmin() + layeredLandscape.getHeight(), Material.GRASS_BLOCK, Material.DIRT));
		
		// Fissures
		int fissureCount = random.nextInt(10);
		// fissureCount comes from nextInt(10), giving 0 to 9 fissures; zero skips the loop
		// entirely.
		for (int i=0; i!=fissureCount; i++) {
			// The lower end lies 0 to 19 blocks below the cell's minimum Y and the upper end 0 to
			// 19 above, each clamped to the world Y limits; for example a minimum Y of 60 with
			// draws 5 and 12 gives Y 55 and 72.
			int randomHeight1 = Math.max(MinecraftConstants.WORLD_MIN_Y, getYmin() - random.nextInt(0, 20));
			int randomHeight2 = Math.min(MinecraftConstants.WORLD_MAX_Y, getYmin() + random.nextInt(0, 20));
			Coordinates3D fissure3dFrom = pickRandomLocation(random).withY(randomHeight1);
			Coordinates3D fissure3dTo = pickRandomLocation(random).withY(randomHeight2);
			// Width is 2 plus a draw below a third of the outer size, so an outer size of 30 gives
			// 2 to 11; an outer size under 3 makes nextInt(0) throw IllegalArgumentException.
			int randomWidth = 2 + random.nextInt(configuration.getHexagonOuterSize() / 3);
			
			super.addLandscapeModification(new Fissure3D(fissure3dFrom, fissure3dTo, randomWidth, Material.AIR));
		}
		
		// Structures
		StructureManager structureManager = super.getStructureManager();
		structureManager.addStructureFamily(StructureFamily.VEGETATION, 256);
		structureManager.addStructureFamily(StructureFamily.TREE, 128);
		structureManager.addStructureFamily(StructureFamily.CONSTRUCTION, 1);
		
		// Structures rest on the noise top layer rather than on the spiral layer beneath it.
		StructureSupport groundLayerSupport = layeredLandscape.atLayer(topLayer);
		
		structureManager.addStructure(StructureFamily.TREE, ProceduralTreeType.OAK_NORMAL, groundLayerSupport, 10);
		structureManager.addStructure(StructureFamily.TREE, ProceduralTreeType.OAK_LARGE, groundLayerSupport, 2);
		structureManager.addStructure(StructureFamily.TREE, ProceduralTreeType.BIRCH_NORMAL, groundLayerSupport, 10);
		structureManager.addStructure(StructureFamily.TREE, ProceduralTreeType.BIRCH_TALL, groundLayerSupport, 2);
		structureManager.addStructure(StructureFamily.TREE, ProceduralTreeType.SPRUCE_MEGA, groundLayerSupport, 1);
		structureManager.addStructure(StructureFamily.TREE, ProceduralTreeType.SPRUCE_LARGE, groundLayerSupport, 2);
		structureManager.addStructure(StructureFamily.TREE, ProceduralTreeType.SPRUCE_SMALL, groundLayerSupport, 8);
		structureManager.addStructure(StructureFamily.TREE, ProceduralTreeType.CHERRY, groundLayerSupport, 4);
		
		Decoration[] flowers = Decoration.values(Decoration.Category.FLOWERS);
		int flowerVarietiesCount = random.nextInt(0, 2); // 0 or 1
		for (int i=0; i!= flowerVarietiesCount; i++) {
			// A flower type is picked uniformly from the whole category; an empty category would
			// make nextInt throw when one variety is requested.
			structureManager.addStructure(StructureFamily.VEGETATION, flowers[random.nextInt(flowers.length)], groundLayerSupport, 1);
		}
		structureManager.addStructure(StructureFamily.VEGETATION, Decoration.SHORT_GRASS, groundLayerSupport, 4);
		structureManager.addStructure(StructureFamily.VEGETATION, Decoration.TALL_GRASS, groundLayerSupport, 4);
		
		structureManager.addStructure(StructureFamily.CONSTRUCTION, StandardSchemas.WELL, groundLayerSupport);
		structureManager.addStructure(StructureFamily.CONSTRUCTION, StandardSchemas.HOUSE, groundLayerSupport);
		structureManager.addStructure(StructureFamily.CONSTRUCTION, StandardSchemas.HOUSE_MODULAR_ENTRANCE, groundLayerSupport);
		structureManager.addStructure(StructureFamily.CONSTRUCTION, StandardSchemas.HOUSE_OUECKILA, groundLayerSupport);
		
		structureManager.computeStructuresPlacement(configuration, this, 1.0f);
	}
	
	/**
	 * Offsets the spiral centre from the cell centre by up to a quarter of the outer size on each
	 * axis. With an outer size of 40, maxOffset is 10, and since nextInt(20) returns 0 to 19, each
	 * coordinate ends up from center minus 10 to center plus 9. An outer size below 4 gives
	 * maxOffset 0, and nextInt(0) then throws IllegalArgumentException.
	 */
	private CoordinatesXZ pickRandomCenter(WorldConfiguration configuration, Random random) {
		CoordinatesXZ center = getCenter();
		
		int maxOffset = configuration.getHexagonOuterSize() / 4;
		int x = center.getX() - maxOffset + random.nextInt(2 * maxOffset);
		int z = center.getZ() - maxOffset + random.nextInt(2 * maxOffset);
		
		return new CoordinatesXZ(x, z);
	}

}
