/*
 * Builds a frozen-river cell in its constructor: one to three curves with random headings are
 * sampled into one point set, and that set is spread into a distance map over the cell's
 * rectangle. The map drives an ice-filled river layer, and snow is then laid over the landscape's
 * top. The river layer is queried twice for placement support: ground beyond the river and merge
 * band takes trees, plants and buildings, and the river band itself takes packed-ice cubes. Every
 * family and structure is registered before the final placement call.
 */
package com.belmerix.minecraft.honeycombs.types.rivers;

import com.belmerix.math.Range;
import com.belmerix.minecraft.CoordinatesXZ;
import com.belmerix.minecraft.honeycombs.WorldConfiguration;
import com.belmerix.minecraft.honeycombs.geometry.BezierCurve2D;
import com.belmerix.minecraft.honeycombs.geometry.HexagonCoordinates;
import com.belmerix.minecraft.honeycombs.geometry.MapData2D;
import com.belmerix.minecraft.honeycombs.landscape.LayeredLandscape;
import com.belmerix.minecraft.honeycombs.landscape.MapDataLayer;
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

/**
 * A special Honeycomb in the style of the {@link Biome#FROZEN_RIVER} one.
 * <p>
 * It combines standard River landscape pieces with a few Snow structures.
 */
public class FrozenRiverHoneycomb extends ParameterizedHoneycomb {

    /**
     * Eight horizontal headings, four straight then four diagonal; each path's heading is drawn
     * from them uniformly, so two paths may share one.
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
    public FrozenRiverHoneycomb(final WorldConfiguration configuration, final HexagonCoordinates coordinates)
    {
        super(configuration, coordinates, Biome.FROZEN_RIVER, Material.SNOW_BLOCK);

        // One generator feeds every choice below in a fixed sequence: path count, each heading and
        // curve, then width.
        Random random = allocateRandom();

        // A HashSet stores a point shared by overlapping curves once, provided equal coordinates
        // compare equal.
        Collection<CoordinatesXZ> points = new HashSet<>();
        // nextInt(3) yields 0 to 2, so one to three paths are drawn.
        final int pathCount = 1 + random.nextInt(3);
        for (int i = 0; i != pathCount; i++) {
            final BlockFace riverOrientation = RIVER_ORIENTATIONS.get(random.nextInt(RIVER_ORIENTATIONS.size()));

            final BezierCurve2D bezierCurve2D = createBezierCurve(random, riverOrientation);

            for (CoordinatesXZ coordinatesXZ : bezierCurve2D)
                points.add(coordinatesXZ);
        }

        final LayeredLandscape layeredLandscape = new LayeredLandscape(BlockFace.UP);
        // Width runs from 3 to 9, so with the merge width of 9 the spread distance is 12 to 18; a
        // draw of 4 gives width 7 and distance 16.
        final int riverWidth = 3 + random.nextInt(7);
        final int mergeWidth = 9;
        final MapData2D pathData2D = MapData2D.createSpreadMap(getRectangle(), riverWidth + mergeWidth, points);

        final MapDataLayer riverLayer = new MapDataLayer(
            pathData2D,
            true,
            2, 16, 6,
            riverWidth,
            Material.ICE,
            mergeWidth,
            64.0,
            0.01,
            Material.SNOW_BLOCK,
            Material.DIRT,
            Material.STONE);

        layeredLandscape.addLayer(riverLayer);

        // The height read for the snow level below is taken after the river layer has been added
        // to this landscape.
        super.addLandscape(layeredLandscape);

        // Add snow on top.
        super.addLandscapeModification(new TopModification(
            false,
            getYmin() + layeredLandscape.getHeight(),
            Material.SNOW,
            Material.SNOW_BLOCK,
            Material.DIRT,
            Material.STONE));

        final StructureManager structureManager = super.getStructureManager();
        // Vegetation and trees get large family weights and construction only 1; natural
        // formations get 256 so the ice cubes can appear.
        structureManager.addStructureFamily(StructureFamily.VEGETATION, 2048);
        structureManager.addStructureFamily(StructureFamily.TREE, 1024);
        structureManager.addStructureFamily(StructureFamily.CONSTRUCTION, 1);
        structureManager.addStructureFamily(StructureFamily.NATURAL_FORMATION, 256);

        // Ground support covers map values from riverWidth + mergeWidth upward, so it lies past
        // the river and merge band; with width 7 it starts at 16.
        final StructureSupport support = riverLayer.atMapValue(layeredLandscape, new Range.RangeInt(riverWidth + mergeWidth, Integer.MAX_VALUE));

        structureManager.addStructure(StructureFamily.TREE, ProceduralTreeType.SPRUCE_SMALL_SNOW, support, 128);
        structureManager.addStructure(StructureFamily.TREE, ProceduralTreeType.SPRUCE_LARGE_SNOW, support, 16);
        structureManager.addStructure(StructureFamily.TREE, ProceduralTreeType.SPRUCE_MEGA_SNOW, support, 2);

        // River support covers map values 0 through riverWidth and is used only for the packed-ice
        // cubes.
        final StructureSupport riverSupport = riverLayer.atMapValue(layeredLandscape, new Range.RangeInt(0, riverWidth));
        // Weight halves with cube size: edge 2 gets 1024, edge 3 gets 512, and edge 4 gets 256.
        int weight = 1024;

        for (int i = 2; i <= 4; i++) {
            structureManager.addStructure(
                StructureFamily.NATURAL_FORMATION, StandardSchemas.generateCube(Material.PACKED_ICE, i), riverSupport, weight);

            weight /= 2;
        }

        structureManager.addStructure(StructureFamily.VEGETATION, Decoration.FERN, support, 8);
        structureManager.addStructure(StructureFamily.VEGETATION, Decoration.BROWN_MUSHROOM, support, 1);
        structureManager.addStructure(StructureFamily.VEGETATION, Decoration.LARGE_FERN, support, 2);

        structureManager.addStructure(StructureFamily.CONSTRUCTION, StandardSchemas.WELL, support, 4);
        structureManager.addStructure(StructureFamily.CONSTRUCTION, StandardSchemas.HOUSE, support, 3);
        structureManager.addStructure(StructureFamily.CONSTRUCTION, StandardSchemas.HOUSE_MODULAR_ENTRANCE, support, 2);
        structureManager.addStructure(StructureFamily.CONSTRUCTION, StandardSchemas.HOUSE_OUECKILA, support, 1);

        // Runs last, once everything above is registered; this cell passes 0.5 where the jungle
        // cell passes 2.0.
        structureManager.computeStructuresPlacement(configuration, this, 0.5f);
    }
}
