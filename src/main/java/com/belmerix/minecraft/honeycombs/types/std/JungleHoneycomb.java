/*
 * Builds a jungle cell in one constructor pass: an upward landscape of a stone and a dirt noise
 * layer, a top modification at the landscape's height using GRASS_BLOCK and DIRT, then structure
 * families for vegetation, trees and constructions, all anchored on the dirt layer. Structures are
 * registered first and placement is computed only at the end, so every addStructure call must come
 * before computeStructuresPlacement.
 */
package com.belmerix.minecraft.honeycombs.types.std;

import com.belmerix.minecraft.honeycombs.WorldConfiguration;
import com.belmerix.minecraft.honeycombs.geometry.HexagonCoordinates;
import com.belmerix.minecraft.honeycombs.landscape.LayeredLandscape;
import com.belmerix.minecraft.honeycombs.landscape.NoiseLayer;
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

public class JungleHoneycomb extends ParameterizedHoneycomb {

	public JungleHoneycomb(WorldConfiguration configuration, HexagonCoordinates coordinates) {
		super(configuration, coordinates, Biome.JUNGLE, Material.JUNGLE_LOG);
		
		LayeredLandscape layeredLandscape = new LayeredLandscape(BlockFace.UP);
		layeredLandscape.addLayer(new NoiseLayer(4, 16, 16.0, 0.02,
				Material.STONE));
		// Kept in a variable because the structure support below is derived from this same layer
		// instance.
		NoiseLayer dirtLayer = new NoiseLayer(16, 32, 16.0, 0.02, Material.DIRT);
		layeredLandscape.addLayer(dirtLayer);
		super.addLandscape(layeredLandscape);
		
		// getHeight is read once here, so a layer added after this line would not move the top
		// modification's level.
		super.addLandscapeModification(new TopModification(true, getYmin() + layeredLandscape.getHeight(), Material.GRASS_BLOCK, Material.DIRT));
		
		// Draws come in a fixed order (flower count, then one pick per flower), so inserting
		// another draw before them changes which flowers a given random sequence yields.
		Random random = allocateRandom();
		StructureManager structureManager = super.getStructureManager();
		structureManager.addStructureFamily(StructureFamily.VEGETATION, 1024);
		structureManager.addStructureFamily(StructureFamily.TREE, 512);
		structureManager.addStructureFamily(StructureFamily.CONSTRUCTION, 1);

		StructureSupport support = layeredLandscape.atLayer(dirtLayer);
		
		structureManager.addStructure(StructureFamily.TREE, ProceduralTreeType.ACACIA, support, 8);
		structureManager.addStructure(StructureFamily.TREE, ProceduralTreeType.JUNGLE_SMALL, support, 8);
		structureManager.addStructure(StructureFamily.TREE, ProceduralTreeType.JUNGLE_LARGE, support, 2);
		structureManager.addStructure(StructureFamily.TREE, ProceduralTreeType.GIANT_RED_MUSHROOM, support, 1);
		structureManager.addStructure(StructureFamily.TREE, ProceduralTreeType.JUNGLE_LARGE, support, 1);
		
		Decoration[] flowers = Decoration.values(Decoration.Category.FLOWERS);
		// nextInt(0, 4) yields 0 to 3 varieties; picks are independent, so the same flower can be
		// registered more than once, e.g. a count of 2 may add one flower twice.
		int flowerVarietiesCount = random.nextInt(0, 4);
		for (int i = 0; i != flowerVarietiesCount; i++) {
			structureManager.addStructure(StructureFamily.VEGETATION, flowers[random.nextInt(flowers.length)], support, 1);
		}
		
		structureManager.addStructure(StructureFamily.VEGETATION, Decoration.SHORT_GRASS, support, 4);
		structureManager.addStructure(StructureFamily.VEGETATION, Decoration.TALL_GRASS, support, 4);
		structureManager.addStructure(StructureFamily.VEGETATION, Decoration.TWISTING_VINES, support, 4);
		
		// These use the overload without a weight argument, unlike the weighted tree and
		// vegetation entries.
		structureManager.addStructure(StructureFamily.CONSTRUCTION, StandardSchemas.WELL, support);
		structureManager.addStructure(StructureFamily.CONSTRUCTION, StandardSchemas.HOUSE, support);
		structureManager.addStructure(StructureFamily.CONSTRUCTION, StandardSchemas.HOUSE_MODULAR_ENTRANCE, support);
		structureManager.addStructure(StructureFamily.CONSTRUCTION, StandardSchemas.HOUSE_OUECKILA, support);
		
		structureManager.computeStructuresPlacement(configuration, this, 2.0f);
	}

}
