/*
 * Builds a meadow cell whose terrain is carved by up to two rivers: points from random Bezier
 * curves are spread into a 2D map, which drives a water layer over dirt and stone. The constructor
 * then adds, in order, a liquid level, up to two dirt paths and a grass top, and registers trees,
 * flowers, grass and constructions on a support limited to map values away from the river before
 * computing placement. One Random instance feeds every choice, so the order of its draws fixes the
 * result.
 */
package com.belmerix.minecraft.honeycombs.types.std;

import com.belmerix.math.Angle;
import com.belmerix.math.Geometry;
import com.belmerix.math.Range;
import com.belmerix.minecraft.CoordinatesXZ;
import com.belmerix.minecraft.honeycombs.WorldConfiguration;
import com.belmerix.minecraft.honeycombs.geometry.BezierCurve2D;
import com.belmerix.minecraft.honeycombs.geometry.HexagonCoordinates;
import com.belmerix.minecraft.honeycombs.geometry.MapData2D;
import com.belmerix.minecraft.honeycombs.landscape.LayeredLandscape;
import com.belmerix.minecraft.honeycombs.landscape.MapDataLayer;
import com.belmerix.minecraft.honeycombs.landscape.mod.Liquid;
import com.belmerix.minecraft.honeycombs.landscape.mod.Path;
import com.belmerix.minecraft.honeycombs.landscape.mod.TopModification;
import com.belmerix.minecraft.honeycombs.structures.StandardSchemas;
import com.belmerix.minecraft.honeycombs.structures.StructureFamily;
import com.belmerix.minecraft.honeycombs.structures.StructureManager;
import com.belmerix.minecraft.honeycombs.structures.StructureSupport;
import com.belmerix.minecraft.honeycombs.types.param.ParameterizedHoneycomb;
import com.belmerix.minecraft.honeycombs.vegetation.Decoration;
import com.belmerix.minecraft.honeycombs.vegetation.ProceduralTreeType;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import org.bukkit.Material;
import org.bukkit.block.Biome;
import org.bukkit.block.BlockFace;

public class MeadowHoneycomb extends ParameterizedHoneycomb {

	/**
	 * Cardinal faces a river can be oriented toward; one is chosen uniformly by index for each
	 * river.
	 */
	private static final List<BlockFace> RIVER_ORIENTATIONS = Arrays.asList(BlockFace.EAST, BlockFace.SOUTH, BlockFace.WEST, BlockFace.NORTH);
	
	public MeadowHoneycomb(WorldConfiguration configuration, HexagonCoordinates coordinates) {
		super(configuration, coordinates, Biome.MEADOW, Material.GRASS_BLOCK);

		Random random = allocateRandom();
		
		// A set, so points shared by overlapping river curves are stored once.
		Collection<CoordinatesXZ> points = new HashSet<CoordinatesXZ>();

		// 0 to 2 rivers; with 0, the point set stays empty.
		int riverCount = random.nextInt(0, 3);
		for (int i = 0; i != riverCount; i++) {
			BlockFace riverOrientation = RIVER_ORIENTATIONS.get(random.nextInt(RIVER_ORIENTATIONS.size()));
			
			BezierCurve2D bezierCurve2D = createBezierCurve(random, riverOrientation);
			for (CoordinatesXZ coordinatesXZ : bezierCurve2D) {
				points.add(coordinatesXZ);
			}
		}
		
		LayeredLandscape layeredLandscape = new LayeredLandscape(BlockFace.UP);
		
		// 2 or 3 blocks; the spread passed to the map is riverWidth + 12, e.g. 14 for a width of
		// 2.
		int riverWidth = 2 + random.nextInt(2);
		int mergeWidth = 12;
		MapData2D pathData2D = MapData2D.createSpreadMap(super.getRectangle(), riverWidth + mergeWidth, points);
		MapDataLayer riverLayer = new MapDataLayer(
				pathData2D,
				true,
				mergeWidth / 2,
				mergeWidth,
				mergeWidth / 2,
				riverWidth,
				Material.WATER,
				12, 16.0, 0.01, Material.DIRT, Material.DIRT, Material.STONE);
		layeredLandscape.addLayer(riverLayer);
		
		super.addLandscape(layeredLandscape);
		
		// The level is ymin plus a draw below the landscape's average total size truncated to int;
		// Random.nextInt throws IllegalArgumentException if that average is below 1.
		super.addLandscapeModification(new Liquid(
				getYmin() + random.nextInt(layeredLandscape.getTotalSize().getAverage().intValue()), 
				Material.WATER, 
				Material.AIR, 
				Material.CAVE_AIR));
		
		int dirtPathCount = random.nextInt(0, 3);
		for (int i = 0; i != dirtPathCount; i++) {
			// Unlike the river curves these take no orientation; each path is 3 wide and is added
			// before the top modification.
			BezierCurve2D bezierCurve = createBezierCurve(random);
			int pathSize = 3;
			Path path = new Path(this, Material.DIRT_PATH, pathSize, bezierCurve, Material.DIRT, Material.GRASS_BLOCK);
			super.addLandscapeModification(path);
		}
		
		super.addLandscapeModification(new TopModification(true, getYmin() + layeredLandscape.getHeight(), Material.GRASS_BLOCK, Material.DIRT));
		
		StructureManager structureManager = super.getStructureManager();
		structureManager.addStructureFamily(StructureFamily.VEGETATION, 64);
		structureManager.addStructureFamily(StructureFamily.TREE, 32);
		structureManager.addStructureFamily(StructureFamily.CONSTRUCTION, 1);
		
		// Only map values from riverWidth + 6 upward qualify, e.g. 8 and above when riverWidth is
		// 2, and every tree, flower, grass and construction below uses this same restricted
		// support.
		StructureSupport support = riverLayer.atMapValue(layeredLandscape, new Range.RangeInt(riverWidth + (mergeWidth / 2), Integer.MAX_VALUE));
		structureManager.addStructure(StructureFamily.TREE, ProceduralTreeType.OAK_LARGE, support, 8);
		structureManager.addStructure(StructureFamily.TREE, ProceduralTreeType.BIRCH_TALL, support, 8);
		
		Decoration[] flowers = Decoration.values(Decoration.Category.FLOWERS);
		// 0 or 1 flower variety, drawn after the river, width, liquid and path draws.
		int flowerVarietiesCount = random.nextInt(0, 2);
		for (int i = 0; i != flowerVarietiesCount; i++) {
			structureManager.addStructure(StructureFamily.VEGETATION, flowers[random.nextInt(flowers.length)], support, 1);
		}
		
		structureManager.addStructure(StructureFamily.VEGETATION, Decoration.SHORT_GRASS, support, 8);
		
		structureManager.addStructure(StructureFamily.CONSTRUCTION, StandardSchemas.WELL, support, 4);
		structureManager.addStructure(StructureFamily.CONSTRUCTION, StandardSchemas.HOUSE, support, 3);
		structureManager.addStructure(StructureFamily.CONSTRUCTION, StandardSchemas.HOUSE_MODULAR_ENTRANCE, support, 2);
		structureManager.addStructure(StructureFamily.CONSTRUCTION, StandardSchemas.HOUSE_OUECKILA, support, 1);
		
		structureManager.computeStructuresPlacement(configuration, this, 0.25f);
	}

	/**
	 * Returns a point on a circle around the cell center whose radius is the configured hexagon
	 * outer size, at a whole-degree angle from 0 to 359; e.g. angle 90 gives a point one outer
	 * size from the center in that direction.
	 */
	private final CoordinatesXZ pickRandomOutsideLocation(WorldConfiguration configuration, Random random) {
		Angle randomAngle = new Angle(random.nextInt(360), Angle.AngleUnit.DEGREES);
		int distance = configuration.getHexagonOuterSize();
		return new CoordinatesXZ(Geometry.pointWithPolarOffset2D(super.getCenter().getX(), super.getCenter().getZ(), randomAngle, distance));
	}
}
