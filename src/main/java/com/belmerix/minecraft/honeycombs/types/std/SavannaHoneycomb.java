/*
 * Builds a savanna cell in its constructor. It stacks a stone layer and a dirt layer, lays grass
 * over dirt at the landscape's top height, and cuts zero to nine random air fissures across the
 * base height. It then registers three structure families, four tree types, grass, at most one
 * flower variety and four building schemas, all standing on a support taken from the dirt layer.
 * The structure manager computes placement last, after every family and structure is registered.
 */
package com.belmerix.minecraft.honeycombs.types.std;

import com.belmerix.minecraft.Coordinates3D;
import com.belmerix.minecraft.MinecraftConstants;
import com.belmerix.minecraft.honeycombs.WorldConfiguration;
import com.belmerix.minecraft.honeycombs.geometry.HexagonCoordinates;
import com.belmerix.minecraft.honeycombs.landscape.LayeredLandscape;
import com.belmerix.minecraft.honeycombs.landscape.NoiseLayer;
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

public class SavannaHoneycomb extends ParameterizedHoneycomb {

	public SavannaHoneycomb(WorldConfiguration configuration, HexagonCoordinates coordinates) {
		super(configuration, coordinates, Biome.SAVANNA, Material.DIRT);
		
		LayeredLandscape layeredLandscape = new LayeredLandscape(BlockFace.UP);
		layeredLandscape.addLayer(new NoiseLayer(4, 16, 4.0, 0.01,
				Material.STONE));
		// The dirt layer is kept in a variable because atLayer later needs it to build the support
		// for every structure.
		NoiseLayer dirtLayer = new NoiseLayer(16, 32, 4.0, 0.01, Material.DIRT);
		layeredLandscape.addLayer(dirtLayer);
		super.addLandscape(layeredLandscape);
		
		// This height is the base Y plus the combined height of both layers, and it is read only
		// after both layers are added.
		super.addLandscapeModification(new TopModification(true, getYmin() + layeredLandscape.getHeight(), Material.GRASS_BLOCK, Material.DIRT));
		
		// This generator drives the fissures first and then the flower choice, so the fissure
		// calls shift which flower is picked.
		Random random = allocateRandom();
		
		int fissureCount = random.nextInt(10);
		for (int i = 0; i != fissureCount; i++) {
			// nextInt(0,20) returns 0 to 19, since the origin is inclusive and the bound
			// exclusive. Heights therefore stay within 19 blocks below and above the base, clamped
			// to world limits.
			int randomHeight1 = Math.max(MinecraftConstants.WORLD_MIN_Y, getYmin() - random.nextInt(0,20)); 
			int randomHeight2 = Math.min(MinecraftConstants.WORLD_MAX_Y, getYmin() + random.nextInt(0,20));
			
			Coordinates3D fissure3dFrom = pickRandomLocation(random).withY(randomHeight1);
			Coordinates3D fissure3dTo = pickRandomLocation(random).withY(randomHeight2);
			// An outer size of 30 gives widths of 2 to 11. An outer size under 3 makes the bound
			// zero, and nextInt then throws IllegalArgumentException.
			int randomWidth = 2 + random.nextInt(configuration.getHexagonOuterSize() / 3);
			addLandscapeModification(new Fissure3D(fissure3dFrom, fissure3dTo, randomWidth, Material.AIR));
		}
		
		StructureManager structureManager = super.getStructureManager();
		structureManager.addStructureFamily(StructureFamily.VEGETATION, 256);
		structureManager.addStructureFamily(StructureFamily.TREE, 128);
		structureManager.addStructureFamily(StructureFamily.CONSTRUCTION, 1);
		
		// Every tree, plant and building registered below shares this one support.
		StructureSupport support = layeredLandscape.atLayer(dirtLayer);
		
		// The last arguments of these four tree types total 104, and acacia holds 80 of them.
		structureManager.addStructure(StructureFamily.TREE, ProceduralTreeType.ACACIA, support, 80);
		structureManager.addStructure(StructureFamily.TREE, ProceduralTreeType.OAK_NORMAL, support, 16);
		structureManager.addStructure(StructureFamily.TREE, ProceduralTreeType.OAK_LARGE, support, 4);
		structureManager.addStructure(StructureFamily.TREE, ProceduralTreeType.DARK_OAK, support, 4);
		
		Decoration[] flowers = Decoration.values(Decoration.Category.FLOWERS);
		// nextInt(0,2) yields 0 or 1, so at most one flower variety is added, picked uniformly
		// from the flowers category. When the count is 0, the flowers array is never indexed.
		int flowerVarietiesCount = random.nextInt(0, 2);
		for (int i = 0; i != flowerVarietiesCount; i++) {
			structureManager.addStructure(StructureFamily.VEGETATION, flowers[random.nextInt(flowers.length)], support, 1);
		}
		
		structureManager.addStructure(StructureFamily.VEGETATION, Decoration.SHORT_GRASS, support, 4);
		structureManager.addStructure(StructureFamily.VEGETATION, Decoration.TALL_GRASS, support, 4);
		
		// These four schemas use the addStructure overload that takes no numeric argument.
		structureManager.addStructure(StructureFamily.CONSTRUCTION, StandardSchemas.WELL, support);
		structureManager.addStructure(StructureFamily.CONSTRUCTION, StandardSchemas.HOUSE, support);
		structureManager.addStructure(StructureFamily.CONSTRUCTION, StandardSchemas.HOUSE_MODULAR_ENTRANCE, support);
		structureManager.addStructure(StructureFamily.CONSTRUCTION, StandardSchemas.HOUSE_OUECKILA, support);
		
		// This call comes after all addStructureFamily and addStructure calls, so it sees the full
		// set of registrations.
		structureManager.computeStructuresPlacement(configuration, this, 1.0f);
	}

}
