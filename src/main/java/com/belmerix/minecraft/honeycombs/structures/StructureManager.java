/*
 * Collects structures to build in a honeycomb, keyed by their origin coordinates: fixed ones are
 * added directly, and random ones are produced from weighted families of generators. Callers
 * register families with addStructureFamily and their generators with addStructure before calling
 * computeStructuresPlacement. That method draws families and generators from the weighted lists,
 * sorts the drawn schemas by footprint, and places each at a location picked by its support. Fixed
 * additions and placement results share one structures map, so a later entry at the same
 * coordinates replaces an earlier one.
 */
package com.belmerix.minecraft.honeycombs.structures;

import com.belmerix.math.WeightedItemList;
import com.belmerix.minecraft.Coordinates3D;
import com.belmerix.minecraft.MinecraftPluginRuntimeException;
import com.belmerix.minecraft.SchemaRotation;
import com.belmerix.minecraft.honeycombs.WorldConfiguration;
import com.belmerix.minecraft.honeycombs.geometry.HexagonGeometry;
import com.belmerix.minecraft.honeycombs.types.param.ParameterizedHoneycomb;
import com.belmerix.minecraft.schemas.Schema;
import com.belmerix.minecraft.schemas.support.SchemaSupport;
import com.belmerix.minecraft.shape.Box;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.bukkit.block.data.BlockData;

public class StructureManager {

	/**
	 * Schema to build at each origin coordinate, filled by the add methods and by
	 * computeStructuresPlacement.
	 */
	private final Map<Coordinates3D, Schema> structures;

	/**
	 * Families drawn by weight during placement; drawing a family that has no entry in
	 * structureDataByFamily makes placement throw.
	 */
	private final WeightedItemList<StructureFamily> structureFamilyList;
	/**
	 * Per-family weighted choices of generator, behaviour and support, created on the first
	 * addStructure for that family.
	 */
	private final Map<StructureFamily, WeightedItemList<StructurePlacementData>> structureDataByFamily;

	public StructureManager() {
		structures = new HashMap<>();
		structureFamilyList = new WeightedItemList<>();
		structureDataByFamily = new HashMap<>();
	}

	/**
	 * Read-only view, so callers see later additions but cannot modify the map themselves.
	 */
	public Map<Coordinates3D, Schema> getStructures() {
		return Collections.unmodifiableMap(this.structures);
	}

	/**
	 * Replaces any schema already stored at these coordinates.
	 */
	public void addFixedStructure(Coordinates3D coordinates, Schema schema) {
		this.structures.put(coordinates, schema);
	}

	public void addFixedStructures(Map<Coordinates3D, Schema> structures) {
		this.structures.putAll(structures);
	}

	public void addStructureFamily(StructureFamily family) {
		addStructureFamily(family, 1);
	}

	public void addStructureFamily(StructureFamily family, int weight) {
		this.structureFamilyList.addChoice(family, weight);
	}

	public void addStructure(StructureFamily family, Schema schema, StructureSupport support) {
		addStructure(family, new FixedStructureGenerator(schema), support);
	}

	public void addStructure(StructureFamily family, StructureGenerator generator, StructureSupport support) {
		addStructure(family, generator, support, 1);
	}

	public void addStructure(StructureFamily family, Schema schema, StructureSupport support, int weight) {
		addStructure(family, new FixedStructureGenerator(schema), support, weight);
	}

	public void addStructure(StructureFamily family, StructureGenerator generator, StructureSupport support, int weight) {
		addStructure(family, generator, support, weight, StructureBehaviour.DOWN);
	}

	/**
	 * Every other addStructure overload ends here, with weight defaulting to 1 and behaviour to
	 * DOWN.
	 */
	public void addStructure(StructureFamily family, StructureGenerator generator, StructureSupport support, int weight, StructureBehaviour behaviour) {
		WeightedItemList<StructurePlacementData> weightedItemList = this.structureDataByFamily.get(family);
		if (weightedItemList == null) {
			weightedItemList = new WeightedItemList<>();
			this.structureDataByFamily.put(family, weightedItemList);
		}
		weightedItemList.addChoice(new StructurePlacementData(generator, behaviour, support), weight);
	}

	public void computeStructuresPlacement(WorldConfiguration config, ParameterizedHoneycomb honeycomb, float density) {
		// Every random draw below comes from this one instance, so the order of draws decides
		// which structures are chosen and where they go.
		Random random = honeycomb.allocateRandom();
		CollisionDetector collisionDetector = new CollisionDetector();

		// Budget of footprint area to fill: for example, density 0.1 on a hexagon of area 1000
		// gives 100 blocks of X by Z footprint.
		int remainingStructureAreaToGenerate = Math.round(density * HexagonGeometry.getHexagonArea(config.getHexagonOuterSize()));

		// Placement is done in three steps:
		// - Pre-generate structures we want to place, storing them with their StructurePlacementData
		// - Sort them by area
		// - Iterate the sorted list and place the structures
		// This allows us to place bigger structure first.

		Map<Schema, StructurePlacementData> placementDataBySchema = new HashMap<>();
		List<Schema> structuresToPlaceSortedBySize = new ArrayList<>();

		// Keeps drawing until the budget is spent, so the last schema may overshoot it; a budget
		// of zero or below draws nothing.
		while (remainingStructureAreaToGenerate > 0) {
			StructureFamily structureFamily = this.structureFamilyList.getRandomChoice(random);
			WeightedItemList<StructurePlacementData> weightedItemList = this.structureDataByFamily.get(structureFamily);
			if (weightedItemList == null) {
				throw new MinecraftPluginRuntimeException("Honeycomb type %s : structure family %s has not been defined !", honeycomb.getClass().getSimpleName(), structureFamily);
			}
			StructurePlacementData structurePlacementData = weightedItemList.getRandomChoice(random);
			// Each drawn schema gets its own random rotation before its dimensions and bounds are
			// read.
			Schema schema = structurePlacementData.generateSchema(random).rotated(SchemaRotation.random(random));
			placementDataBySchema.put(schema, structurePlacementData);
			structuresToPlaceSortedBySize.add(schema);

			remainingStructureAreaToGenerate -= getArea(structurePlacementData, schema);
		}

		Collections.sort(structuresToPlaceSortedBySize, new Comparator<Schema>() {
			@Override
			public int compare(Schema o1, Schema o2) {
				int contactSurface1 = getArea(placementDataBySchema.get(o1), o1);
				int contactSurface2 = getArea(placementDataBySchema.get(o2), o2);
				// The reversed operands sort in descending order, so a 35-block footprint is
				// placed before a 12-block one and larger structures claim locations first.
				return contactSurface2 - contactSurface1;
			}
		});

		for (Schema schema : structuresToPlaceSortedBySize) {
			StructurePlacementData structurePlacementData = placementDataBySchema.get(schema);
			StructureSupport structureSupport = structurePlacementData.getSupport();
			Coordinates3D location = structureSupport.pickRandomLocation(random, honeycomb);
			// A support may find no location, and that schema is then skipped.
			if (location == null) {
				continue;
			}
			Box bounds3D = schema.getBounds().add(location);
			// Schemas whose translated bounds leave the honeycomb are dropped rather than moved.
			if (honeycomb.contains(bounds3D)) {
				collisionDetector.add(location, schema);
			}
		}

		// Only what the collision detector reports is kept, overwriting earlier entries at the
		// same coordinates.
		this.structures.putAll(collisionDetector.getStructures());
	}

	/**
	 * Footprint is width X times depth Z of the schema's dimensions, e.g. 5 by 3 by 7 gives 35;
	 * the placement data is not consulted.
	 */
	private static int getArea(StructurePlacementData data, Schema schema) {
		return schema.getDimensions().getX() * schema.getDimensions().getZ();
	}

	/**
	 * Cheap check that returns true when the two bounding boxes, each offset by its location,
	 * collide.
	 */
	private static boolean testFastCollision(Coordinates3D firstLocation, Schema firstSchema, Coordinates3D secondLocation, Schema secondSchema) {
		Box box1 = firstSchema.getBounds().add(firstLocation);
		Box box2 = secondSchema.getBounds().add(secondLocation);
		return box1.collides(box2);
	}

	/**
	 * Block-level check behind the box test: returns null when the boxes do not collide or no
	 * block positions coincide, and otherwise the shared world coordinates.
	 */
	private static Set<Coordinates3D> findAccurateCollision(Coordinates3D firstLocation, Schema firstSchema, Coordinates3D secondLocation, Schema secondSchema) {
		if (!testFastCollision(firstLocation, firstSchema, secondLocation, secondSchema)) {
			return null;
		}
		// Records each block position of the first schema, with the set presized to the schema
		// size; both walks are translated by their own location so positions are compared in one
		// frame.
		final Set<Coordinates3D> blocks1 = new HashSet<Coordinates3D>(firstSchema.getSize());
		firstSchema.apply(new SchemaSupport() {

			@Override
			public void setBlockAt(int x, int y, int z, BlockData blockData) {
				blocks1.add(new Coordinates3D(x, y, z));
			}

		}.translate(firstLocation));

		final Set<Coordinates3D> collidingCoordinates = new HashSet<>();
		// Any block of the second schema that lands on a recorded position counts as a collision.
		secondSchema.apply(new SchemaSupport() {

			@Override
			public void setBlockAt(int x, int y, int z, BlockData blockData) {
				Coordinates3D coordinates = new Coordinates3D(x, y, z);
				if (blocks1.contains(coordinates)) {
					collidingCoordinates.add(coordinates);
				}
			}

		}.translate(secondLocation));

		if (collidingCoordinates.isEmpty()) {
			return null;
		}
		return collidingCoordinates;
	}

}
