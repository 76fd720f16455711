/*
 * Builds a mushroom-field honeycomb: one slab layer of terracotta, a grass and dirt top
 * modification, up to nine random air fissures, and at most one procedural mushroom per grid cell
 * set on the slab surface. Every random choice comes from one Random in a fixed order, so adding a
 * draw earlier shifts every later value. Mushrooms pass through a CollisionDetector before going
 * to the structure manager as fixed structures.
 */
package com.belmerix.minecraft.honeycombs.types;

import com.belmerix.minecraft.Coordinates3D;
import com.belmerix.minecraft.CoordinatesXZ;
import com.belmerix.minecraft.MinecraftConstants;
import com.belmerix.minecraft.honeycombs.WorldConfiguration;
import com.belmerix.minecraft.honeycombs.geometry.Grid2D;
import com.belmerix.minecraft.honeycombs.geometry.HexagonCoordinates;
import com.belmerix.minecraft.honeycombs.landscape.LayeredLandscape;
import com.belmerix.minecraft.honeycombs.landscape.SlabLayer;
import com.belmerix.minecraft.honeycombs.landscape.mod.Fissure3D;
import com.belmerix.minecraft.honeycombs.landscape.mod.TopModification;
import com.belmerix.minecraft.honeycombs.structures.CollisionDetector;
import com.belmerix.minecraft.honeycombs.structures.StructureManager;
import com.belmerix.minecraft.honeycombs.types.param.ParameterizedHoneycomb;
import com.belmerix.minecraft.honeycombs.vegetation.ProceduralTreeType;
import com.belmerix.minecraft.schemas.Schema;

import java.util.Random;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.block.Biome;
import org.bukkit.block.BlockFace;

public class AliceInWonderlandHoneycomb extends ParameterizedHoneycomb {

	public static final int MUSHROOM_PER_CELL_MODULO = 4;

	private final Grid2D grid;

	public AliceInWonderlandHoneycomb(WorldConfiguration configuration, HexagonCoordinates coordinates) {
		super(configuration, coordinates, Biome.MUSHROOM_FIELDS, Material.RED_MUSHROOM_BLOCK);

		Random random = allocateRandom();

		LayeredLandscape layeredLandscape = new LayeredLandscape(BlockFace.UP);
		// Grid cells are 3 to 5 blocks square, since nextInt(3) yields 0 to 2.
		int gridSize = 3 + random.nextInt(3);
		this.grid = new Grid2D(gridSize, gridSize);
		SlabLayer dirtLayer = new SlabLayer(24, 32, 0.02, this.grid, Material.BLACK_TERRACOTTA, Material.WHITE_TERRACOTTA);
		layeredLandscape.addLayer(dirtLayer);

		super.addLandscape(layeredLandscape);

		// Placed at getYmin() plus the layered landscape's height, where the layer stack built
		// above ends.
		super.addLandscapeModification(new TopModification(true, getYmin() + layeredLandscape.getHeight(), Material.GRASS_BLOCK, Material.DIRT));

		// Zero to nine fissures; the != loop test ends because the count is never negative.
		int fissureCount = random.nextInt(10);
		for (int i = 0; i != fissureCount; i++) {

			// Each fissure runs from up to 19 blocks below getYmin() to up to 19 above, clamped to
			// the world height limits: with getYmin() 10 and draws 5 and 12 it goes from y 5 to y
			// 22.
			int randomHeight1 = Math.max(MinecraftConstants.WORLD_MIN_Y, getYmin() - random.nextInt(0, 20));
			int randomHeight2 = Math.min(MinecraftConstants.WORLD_MAX_Y, getYmin() + random.nextInt(0, 20));

			Coordinates3D fissure3dFrom = pickRandomLocation(random).withY(randomHeight1);
			Coordinates3D fissure3dTo = pickRandomLocation(random).withY(randomHeight2);
			// Width is at least 2; getHexagonOuterSize() must be 3 or more, because nextInt(0)
			// throws.
			int randomWidth = 2 + random.nextInt(configuration.getHexagonOuterSize() / 3);

			addLandscapeModification(new Fissure3D(fissure3dFrom, fissure3dTo, randomWidth, Material.AIR));
		}

		Set<Grid2D.Cell> allGridCells = this.grid.splitHexagon(configuration, coordinates);

		// Half the cell size, rounded down, moves each mushroom off the cell's gridToWorld point
		// toward its middle: with gridSize 5 the offset is (2, 2).
		int gridSizeHalf = gridSize / 2;

		CollisionDetector collisionDetector = new CollisionDetector();
		for (Grid2D.Cell cell : allGridCells) {
			CoordinatesXZ worldXZ = this.grid.gridToWorld(cell).add(gridSizeHalf, gridSizeHalf);
			int y = getYmin() + dirtLayer.getHeight(worldXZ, 1.0);
			Coordinates3D world = worldXZ.withY(y);

			// A mushroom is generated for every cell, even one rejected below, so each cell
			// consumes random draws either way.
			Schema mushroom = ProceduralTreeType.CHAOTIC_MUSHROOM.generate(random);
			// Only mushrooms whose bounding box, moved to the placement point, lies inside this
			// honeycomb are kept.
			if (contains(mushroom.getBounds().add(world))) {
				collisionDetector.add(world, mushroom);
			}
		}

		StructureManager structureManager = super.getStructureManager();
		structureManager.addFixedStructures(collisionDetector.getStructures());
	}

}
