/*
 * Builds a jungle-river cell in its constructor: one to three curves with random headings are
 * merged into one point set and spread into a distance map over the cell rectangle. The map
 * becomes a water-filled river layer with grass laid on top. Only ground beyond the river and its
 * merge band is handed to the structure manager, which takes jungle trees, ferns, mushrooms and
 * small buildings before placement is computed at the end. Unlike the frozen cell, the spread
 * distance is fixed rather than derived from the drawn width, and no natural formations are
 * registered.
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
 * A special Honeycomb in the style of the {@link Biome#SPARSE_JUNGLE} one.
 * <p>
 * It combines standard River landscape pieces with Jungle structures.
 */
public class JungleRiverHoneycomb extends ParameterizedHoneycomb {

    /**
     * The same eight headings as the frozen cell, four straight and four diagonal, drawn uniformly
     * for each path.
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
    public JungleRiverHoneycomb(final WorldConfiguration configuration, final HexagonCoordinates coordinates)
    {
        super(configuration, coordinates, Biome.SPARSE_JUNGLE, Material.DIRT);

        // This one generator supplies the path count, the headings, the curves and then the width,
        // in that order.
        Random random = allocateRandom();

        Collection<CoordinatesXZ> points = new HashSet<>();
        // nextInt(3) yields 0 to 2, so one to three paths are drawn.
        final int pathCount = 1 + random.nextInt(3);
        for (int i = 0; i != pathCount; i++) {
            final BlockFace riverOrientation = RIVER_ORIENTATIONS.get(random.nextInt(RIVER_ORIENTATIONS.size()));

            final BezierCurve2D bezierCurve2D = createBezierCurve(random, riverOrientation);

            // Each curve is iterated for its points, and the set keeps a point shared by two
            // curves only once.
            for (CoordinatesXZ coordinatesXZ : bezierCurve2D)
                points.add(coordinatesXZ);
        }

        // The spread distance is fixed at 10, and the map is built before the width is drawn. The
        // widest river plus merge band is 4 + 4 = 8, which still fits inside it.
        final MapData2D pathData2D = MapData2D.createSpreadMap(getRectangle(), 10, points);
        final LayeredLandscape layeredLandscape = new LayeredLandscape(BlockFace.UP);
        // Width is 2 to 4. A draw of 1 gives 3, and ground support then starts at map value 3 + 4
        // = 7.
        final int riverWidth = 2 + random.nextInt(3);
        final int mergeWidth = 4;

        final MapDataLayer riverLayer = new MapDataLayer(
            pathData2D,
            true,
            2, 16, 6,
            riverWidth,
            Material.WATER,
            mergeWidth,
            64.0,
            0.01,
            Material.DIRT,
            Material.STONE);

        layeredLandscape.addLayer(riverLayer);

        super.addLandscape(layeredLandscape);

        // Add grass on top.
        super.addLandscapeModification(new TopModification(
            true,
            getYmin() + layeredLandscape.getHeight(),
            Material.GRASS_BLOCK,
            Material.DIRT,
            Material.STONE));

        final StructureManager structureManager = super.getStructureManager();
        structureManager.addStructureFamily(StructureFamily.VEGETATION, 2048);
        structureManager.addStructureFamily(StructureFamily.TREE, 1024);
        // Construction gets family weight 1, against 2048 for vegetation and 1024 for trees.
        structureManager.addStructureFamily(StructureFamily.CONSTRUCTION, 1);

        // Ground support starts where the merge band ends, so no structure here is placed on the
        // water band or the merge band.
        final StructureSupport support = riverLayer.atMapValue(layeredLandscape, new Range.RangeInt(riverWidth + mergeWidth, Integer.MAX_VALUE));

        // Tree weights are 128, 16 and 2, so small jungle trees are heavily favoured over the
        // larger kinds.
        structureManager.addStructure(StructureFamily.TREE, ProceduralTreeType.JUNGLE_SMALL, support, 128);
        structureManager.addStructure(StructureFamily.TREE, ProceduralTreeType.JUNGLE_LARGE, support, 16);
        structureManager.addStructure(StructureFamily.TREE, ProceduralTreeType.JUNGLE_LARGE_VINES, support, 2);

        structureManager.addStructure(StructureFamily.VEGETATION, Decoration.FERN, support, 8);
        structureManager.addStructure(StructureFamily.VEGETATION, Decoration.BROWN_MUSHROOM, support, 1);
        structureManager.addStructure(StructureFamily.VEGETATION, Decoration.LARGE_FERN, support, 2);

        structureManager.addStructure(StructureFamily.CONSTRUCTION, StandardSchemas.WELL, support, 4);
        structureManager.addStructure(StructureFamily.CONSTRUCTION, StandardSchemas.HOUSE, support, 3);
        structureManager.addStructure(StructureFamily.CONSTRUCTION, StandardSchemas.HOUSE_MODULAR_ENTRANCE, support, 2);
        structureManager.addStructure(StructureFamily.CONSTRUCTION, StandardSchemas.HOUSE_OUECKILA, support, 1);

        // Called after all registrations; this cell passes 2.0, four times the frozen cell's 0.5.
        structureManager.computeStructuresPlacement(configuration, this, 2.0f);
    }
}
