/*
 * Builds a snowy cave honeycomb from three stacked noise layers: a stone and snow floor, an
 * all-air layer that forms the cave space, and a surface crust. It registers weighted structure
 * families, then spruce trees on the crust and ice pikes, amethyst and buildings on the floor
 * layer, and lets the structure manager compute placements once at the end. The resulting map of
 * positions to schemas is kept for getStructures().
 */
package com.belmerix.minecraft.honeycombs.types;

import com.belmerix.math.WeightedItemList;
import com.belmerix.minecraft.Coordinates3D;
import com.belmerix.minecraft.honeycombs.WorldConfiguration;
import com.belmerix.minecraft.honeycombs.geometry.HexagonCoordinates;
import com.belmerix.minecraft.honeycombs.landscape.LayeredLandscape;
import com.belmerix.minecraft.honeycombs.landscape.NoiseLayer;
import com.belmerix.minecraft.honeycombs.structures.StandardSchemas;
import com.belmerix.minecraft.honeycombs.structures.StructureFamily;
import com.belmerix.minecraft.honeycombs.structures.StructureManager;
import com.belmerix.minecraft.honeycombs.structures.StructureSupport;
import com.belmerix.minecraft.honeycombs.types.param.ParameterizedHoneycomb;
import com.belmerix.minecraft.honeycombs.vegetation.Decoration;
import com.belmerix.minecraft.honeycombs.vegetation.ProceduralTreeType;
import com.belmerix.minecraft.schemas.Schema;

import java.util.Map;

import org.bukkit.Material;
import org.bukkit.block.Biome;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.EntityType;

public class CristalCavesHoneycomb extends ParameterizedHoneycomb {

	/**
	 * Frozen pikes with addChoice weights 4, 6, 8 and 5, 23 in all, built once when the class
	 * loads.
	 */
	private static final WeightedItemList<Schema> STRUCTURES;
	static {
		STRUCTURES = new WeightedItemList<>();
		STRUCTURES.addChoice(StandardSchemas.generateFrozenPike(6, 18), 4);
		STRUCTURES.addChoice(StandardSchemas.generateFrozenPike(4, 16), 6);
		STRUCTURES.addChoice(StandardSchemas.generateFrozenPike(3, 14), 8);
		STRUCTURES.addChoice(StandardSchemas.generateFrozenPike(2, 9), 5);
	}

	/**
	 * Entity choices whose weights sum to 45, bats taking 32 of them.
	 */
	private static final WeightedItemList<EntityType> ENTITIES;
	static {
		ENTITIES = new WeightedItemList<>();
		ENTITIES.addChoice(EntityType.BAT, 32);
		ENTITIES.addChoice(EntityType.HUSK, 2);
		ENTITIES.addChoice(EntityType.LIGHTNING_BOLT, 8);
		ENTITIES.addChoice(EntityType.LLAMA, 1);
		ENTITIES.addChoice(EntityType.OCELOT, 1);
		ENTITIES.addChoice(EntityType.POLAR_BEAR, 1);
	}

	private Map<Coordinates3D, Schema> structures;

	public CristalCavesHoneycomb(WorldConfiguration configuration, HexagonCoordinates coordinates) {
		super(configuration, coordinates, Biome.JAGGED_PEAKS, Material.STONE);

		LayeredLandscape layeredLandscape = new LayeredLandscape(BlockFace.UP);
		NoiseLayer firstLayer = new NoiseLayer(4, 8, 64.0, 0.001, new Material[] { Material.STONE, Material.SNOW_BLOCK, Material.SNOW_BLOCK });
		layeredLandscape.addLayer(firstLayer);
		// A layer made only of air sits between floor and surface, leaving the hollow whose size
		// the pike heights below are derived from.
		NoiseLayer airLayer = new NoiseLayer(6, 12, 16.0, 0.001, new Material[] { Material.AIR });
		layeredLandscape.addLayer(airLayer);
		NoiseLayer surfaceLayer = new NoiseLayer(2, 6, 16.0, 0.01, new Material[] { Material.STONE, Material.SNOW_BLOCK, Material.SNOW_BLOCK, Material.AIR });
		layeredLandscape.addLayer(surfaceLayer);

		super.addLandscape(layeredLandscape);

		StructureManager structureManager = super.getStructureManager();
		// Family weights: natural formations 128, trees 16, vegetation 4, constructions 1.
		structureManager.addStructureFamily(StructureFamily.NATURAL_FORMATION, 128);
		structureManager.addStructureFamily(StructureFamily.TREE, 16);
		structureManager.addStructureFamily(StructureFamily.VEGETATION, 4);
		structureManager.addStructureFamily(StructureFamily.CONSTRUCTION, 1);

		// Trees stand on the surface layer in a 9:3:1 small, large and mega ratio.
		StructureSupport surface = layeredLandscape.atLayer(surfaceLayer);
		structureManager.addStructure(StructureFamily.TREE, ProceduralTreeType.SPRUCE_SMALL_SNOW, surface, 9);
		structureManager.addStructure(StructureFamily.TREE, ProceduralTreeType.SPRUCE_LARGE_SNOW, surface, 3);
		structureManager.addStructure(StructureFamily.TREE, ProceduralTreeType.SPRUCE_MEGA_SNOW, surface, 1);

		// Every other structure is anchored to the floor layer, inside the air gap.
		StructureSupport insideCaves = layeredLandscape.atLayer(firstLayer);
		// Pike height is one more than the air layer's maximum size, so with a maximum of 12 a
		// pike is 13 tall; the first argument steps down 4, 3, 2 as the weights double 2, 4, 8.
		structureManager.addStructure(StructureFamily.NATURAL_FORMATION, StandardSchemas.generateFrozenPike(4, 1 + airLayer.getSize().getMax().intValue()), insideCaves, 2);
		structureManager.addStructure(StructureFamily.NATURAL_FORMATION, StandardSchemas.generateFrozenPike(3, 1 + airLayer.getSize().getMax().intValue()), insideCaves, 4);
		structureManager.addStructure(StructureFamily.NATURAL_FORMATION, StandardSchemas.generateFrozenPike(2, 1 + airLayer.getSize().getMax().intValue()), insideCaves, 8);

		// Amethyst growth stages weighted 27, 9, 3, 1, each stage a third as likely as the one
		// before.
		structureManager.addStructure(StructureFamily.VEGETATION, Decoration.SMALL_AMETHYST_BUD, insideCaves, 27);
		structureManager.addStructure(StructureFamily.VEGETATION, Decoration.MEDIUM_AMETHYST_BUD, insideCaves, 9);
		structureManager.addStructure(StructureFamily.VEGETATION, Decoration.LARGE_AMETHYST_BUD, insideCaves, 3);
		structureManager.addStructure(StructureFamily.VEGETATION, Decoration.AMETHYST_CLUSTER, insideCaves, 1);

		structureManager.addStructure(StructureFamily.CONSTRUCTION, StandardSchemas.WELL, insideCaves, 4);
		structureManager.addStructure(StructureFamily.CONSTRUCTION, StandardSchemas.HOUSE, insideCaves, 3);
		structureManager.addStructure(StructureFamily.CONSTRUCTION, StandardSchemas.HOUSE_MODULAR_ENTRANCE, insideCaves, 2);
		structureManager.addStructure(StructureFamily.CONSTRUCTION, StandardSchemas.HOUSE_OUECKILA, insideCaves, 1);

		// Runs after every family and structure above is registered, and the map on the next line
		// is read only after it.
		structureManager.computeStructuresPlacement(configuration, this, 0.5f);
		this.structures = structureManager.getStructures();
	}

	/**
	 * Returns the placements computed in the constructor; nothing is recomputed per call.
	 */
	public Map<Coordinates3D, Schema> getStructures() {
		return this.structures;
	}

}
