/*
 * Builds a desert cell in its constructor: one time in four a single river curve is sampled, and
 * otherwise the point set stays empty. Either way the set is spread into a distance map that feeds
 * a clay river layer over sandstone, stone, sand and gravel. Cacti, dead bushes, a well and medium
 * pyramids are all registered on the whole layer, with no split between river and dry ground.
 * Placement is then computed with a very small factor. A private helper picks a point at a fixed
 * distance from the cell centre in a random whole-degree direction.
 */
package com.belmerix.minecraft.honeycombs.types.std;

import com.belmerix.math.Angle;
import com.belmerix.math.Geometry;
import com.belmerix.minecraft.CoordinatesXZ;
import com.belmerix.minecraft.honeycombs.WorldConfiguration;
import com.belmerix.minecraft.honeycombs.geometry.BezierCurve2D;
import com.belmerix.minecraft.honeycombs.geometry.HexagonCoordinates;
import com.belmerix.minecraft.honeycombs.geometry.MapData2D;
import com.belmerix.minecraft.honeycombs.landscape.LayeredLandscape;
import com.belmerix.minecraft.honeycombs.landscape.MapDataLayer;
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

/**
 * A special Honeycomb in the style of the {@link Biome#DESERT} one.
 * <p>
 * It combines standard River landscape pieces with Desert structures.
 */
public class DesertHoneycomb extends ParameterizedHoneycomb {

    /**
     * Eight headings, four straight then four diagonal, from which the single river's heading is
     * drawn uniformly.
     */
    private static final List<BlockFace> RIVER_ORIENTATIONS = Arrays.asList(
        BlockFace.EAST,
        BlockFace.SOUTH,
        BlockFace.WEST,
        BlockFace.NORTH,
        BlockFace.SOUTH_EAST,
        BlockFace.NORTH_EAST,
        BlockFace.SOUTH_WEST,
        BlockFace.NORTH_WEST);

    /**
     * Creates the Honeycomb.
     * @param configuration Global configuration.
     * @param coordinates Grid coordinates in the world.
     */
    public DesertHoneycomb(final WorldConfiguration configuration, final HexagonCoordinates coordinates)
    {
        super(configuration, coordinates, Biome.DESERT, Material.SANDSTONE);

        Random random = allocateRandom();

        Collection<CoordinatesXZ> points = new HashSet<>();
        // nextInt(4) returns 0 one time in four, so three cells in four get no curve and an empty
        // point set.
        if (random.nextInt(4) == 0) {
            // Fixed at one, so the loop body runs exactly once.
            final int pathCount = 1;
            for (int i = 0; i != pathCount; i++) {
                final BlockFace riverOrientation = RIVER_ORIENTATIONS.get(random.nextInt(RIVER_ORIENTATIONS.size()));

                final BezierCurve2D bezierCurve2D = createBezierCurve(random, riverOrientation);

                for (CoordinatesXZ coordinatesXZ : bezierCurve2D)
                    points.add(coordinatesXZ);
            }
        }

        final LayeredLandscape layeredLandscape = new LayeredLandscape(BlockFace.UP);
        // Drawn whether or not a river exists; the width is 2 or 3, so the spread distance below
        // is 6 or 7.
        final int riverWidth = 2 + random.nextInt(2);
        final int mergeWidth = 4;
        // The map is built even from an empty point set when no river was drawn.
        final MapData2D pathData2D = MapData2D.createSpreadMap(getRectangle(), riverWidth + mergeWidth, points);

        final MapDataLayer riverLayer = new MapDataLayer(
            pathData2D,
            true,
            2, 16, 6,
            riverWidth,
            Material.CLAY,
            mergeWidth,
            64.0,
            0.03,
            Material.SANDSTONE,
            Material.STONE, Material.SAND, Material.SANDSTONE,
            Material.SAND, Material.GRAVEL);

        layeredLandscape.addLayer(riverLayer);

        super.addLandscape(layeredLandscape);

        final StructureManager structureManager = super.getStructureManager();
        structureManager.addStructureFamily(StructureFamily.VEGETATION, 64);
        structureManager.addStructureFamily(StructureFamily.TREE, 32);
        structureManager.addStructureFamily(StructureFamily.CONSTRUCTION, 1);

        // Support spans the whole river layer, so the river band is not excluded for any structure
        // here.
        final StructureSupport support = layeredLandscape.atLayer(riverLayer);

        // These two use the overload without a weight, unlike the buildings below.
        structureManager.addStructure(StructureFamily.TREE, ProceduralTreeType.CACTUS, support);
        structureManager.addStructure(StructureFamily.VEGETATION, Decoration.DEAD_BUSH, support);

        structureManager.addStructure(StructureFamily.CONSTRUCTION, StandardSchemas.WELL, support, 1);
        // Pyramids get weight 8, against the well's 1.
        structureManager.addStructure(StructureFamily.CONSTRUCTION, StandardSchemas.PYRAMID_MEDIUM, support, 8);

        // Passes 0.001, far below the river cells' 0.5 and 2.0.
        structureManager.computeStructuresPlacement(configuration, this, 0.001f);
    }

    /**
     * Returns the point at 1.5 times the hexagon outer size from the cell centre, in a direction
     * drawn from 0 to 359 whole degrees.
     */
    private final CoordinatesXZ pickRandomOutsideLocation(final WorldConfiguration configuration, final Random random)
    {
        final Angle randomAngle = new Angle(random.nextInt(360), Angle.AngleUnit.DEGREES);
        // Integer arithmetic truncates the result: an outer size of 40 gives 60, and 41 gives 61
        // because 123 / 2 rounds down.
        final int distance = configuration.getHexagonOuterSize() * 3 / 2;

        return new CoordinatesXZ(Geometry.pointWithPolarOffset2D(getCenter().getX(), getCenter().getZ(), randomAngle, distance));
    }
}
