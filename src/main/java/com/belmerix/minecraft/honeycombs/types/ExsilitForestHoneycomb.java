/*
 * Builds a forest honeycomb: a stone noise layer and a dirt noise layer topped with grass, then
 * trees, vegetation and constructions anchored on the dirt layer. A Random seeded from the
 * coordinates' hash code picks the wood type and any flower variety, so equal hash codes give
 * equal choices. The constructor registers every structure first and computes placement as its
 * final step.
 */
package com.belmerix.minecraft.honeycombs.types;

import com.belmerix.math.WeightedItemList;
import com.belmerix.minecraft.MinecraftPluginRuntimeException;
import com.belmerix.minecraft.honeycombs.WorldConfiguration;
import com.belmerix.minecraft.honeycombs.geometry.HexagonCoordinates;
import com.belmerix.minecraft.honeycombs.landscape.LayeredLandscape;
import com.belmerix.minecraft.honeycombs.landscape.NoiseLayer;
import com.belmerix.minecraft.honeycombs.landscape.mod.TopModification;
import com.belmerix.minecraft.honeycombs.structures.ExsilitTrees;
import com.belmerix.minecraft.honeycombs.structures.StandardSchemas;
import com.belmerix.minecraft.honeycombs.structures.StructureFamily;
import com.belmerix.minecraft.honeycombs.structures.StructureManager;
import com.belmerix.minecraft.honeycombs.structures.StructureSupport;
import com.belmerix.minecraft.honeycombs.types.param.ParameterizedHoneycomb;
import com.belmerix.minecraft.honeycombs.vegetation.Decoration;
import com.belmerix.minecraft.schemas.NativeWoodType;
import com.belmerix.minecraft.schemas.Schema;

import java.util.Collection;
import java.util.Random;

import org.bukkit.Material;
import org.bukkit.block.Biome;
import org.bukkit.block.BlockFace;

public class ExsilitForestHoneycomb extends ParameterizedHoneycomb {
	/**
	 * Holds each exsilit wood type with weight 1 plus a null choice of the same weight;
	 * getExsilitTrees receives whichever is drawn as is.
	 */
	private static final WeightedItemList<NativeWoodType> WOOD_TYPES = new WeightedItemList<>();
	
	static {
		for (NativeWoodType treeType : ExsilitTrees.getExsilitTreesWoodTypes()) {
			WOOD_TYPES.addChoice(treeType, 1);
		}
		WOOD_TYPES.addChoice(null, 1);
	}
	
	private final NativeWoodType woodType;
	
	public ExsilitForestHoneycomb(WorldConfiguration configuration, HexagonCoordinates coordinates) {
		super(configuration, coordinates, Biome.FOREST, Material.DIRT);
		
		LayeredLandscape layeredLandscape = new LayeredLandscape(BlockFace.UP);
		// Added before the dirt layer; the dirt layer's reference is kept because structures are
		// later anchored on it.
		layeredLandscape.addLayer(new NoiseLayer(4, 16, 4.0d, 0.01d, new Material[] {Material.STONE}));
		NoiseLayer dirtLayer = new NoiseLayer(16, 32, 16.0d, 0.01d, new Material[] {Material.DIRT, Material.DIRT_PATH});
		layeredLandscape.addLayer(dirtLayer);
		super.addLandscape(layeredLandscape);
		// Grass is laid at Ymin plus the landscape's maximum total size, so that height follows
		// the layer ranges above.
		super.addLandscapeModification(new TopModification(true, getYmin() + layeredLandscape.getTotalSize().getMax().intValue(), Material.GRASS_BLOCK, Material.DIRT));
		
		// Random generator based on honeycomb coordinates
		Random random = new Random(coordinates.hashCode());
		
		// Draws first from the seeded Random; reordering the draws here or below changes which
		// wood type and flower each coordinate gets.
		woodType = WOOD_TYPES.getRandomChoice(random);
		Collection<Schema> exsilitTrees = ExsilitTrees.getExsilitTrees(woodType);
		if (exsilitTrees == null || exsilitTrees.isEmpty()) {
			// String.valueOf lets a null wood type still be formatted into the message.
			throw new MinecraftPluginRuntimeException("No exsilit tree found of type %s !", String.valueOf(woodType));
		}
		
		// Structures
		StructureManager structureManager = super.getStructureManager();
		structureManager.addStructureFamily(StructureFamily.VEGETATION, 512);
		structureManager.addStructureFamily(StructureFamily.TREE, 256);
		structureManager.addStructureFamily(StructureFamily.CONSTRUCTION, 1);
		
		// Every structure below uses this support, so all of them sit on the dirt layer.
		StructureSupport support = layeredLandscape.atLayer(dirtLayer);
		
		for (Schema schema : exsilitTrees) {
			structureManager.addStructure(StructureFamily.TREE, schema, support, 1);
		}
		
		Decoration[] flowers = Decoration.values(Decoration.Category.FLOWERS);
		int flowerVarietiesCount = random.nextInt(2); // 0 or 1
		// With a count of 0 the loop is skipped and vegetation is only short grass; with 1, a
		// single random flower is added.
		for (int i=0; i!= flowerVarietiesCount; i++) {
			structureManager.addStructure(StructureFamily.VEGETATION, flowers[random.nextInt(flowers.length)], support, 1);
		}
		structureManager.addStructure(StructureFamily.VEGETATION, Decoration.SHORT_GRASS, support, 8);
		
		// The last arguments 4, 3, 2 and 1 rank wells first and the ouéckila house last.
		structureManager.addStructure(StructureFamily.CONSTRUCTION, StandardSchemas.WELL, support, 4);
		structureManager.addStructure(StructureFamily.CONSTRUCTION, StandardSchemas.HOUSE, support, 3);
		structureManager.addStructure(StructureFamily.CONSTRUCTION, StandardSchemas.HOUSE_MODULAR_ENTRANCE, support, 2);
		structureManager.addStructure(StructureFamily.CONSTRUCTION, StandardSchemas.HOUSE_OUECKILA, support, 1);
		
		// Runs after all registrations so placement sees every structure.
		structureManager.computeStructuresPlacement(configuration, this, 1.0f);
	}

}
