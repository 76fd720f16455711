/*
 * Builds one forest-style hexagonal cell entirely in its constructor. It stacks a stone noise
 * layer under a dirt noise layer, caps the surface with grass, carves a random number of
 * air-filled fissures, and then registers weighted tree, vegetation and building structures on the
 * dirt layer. Every random choice draws from the single generator allocated for this cell, so the
 * order of the random calls decides the result. Structure placement is computed last, once every
 * family and structure has been registered.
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

/**
 * A special Honeycomb in the style of the {@link Biome#FOREST} one.
 * <p>
 * It combines standard Forest structures with a default landscape generation
 * of the Honeycomb type.
 *
 */
public class ForestHoneycomb extends ParameterizedHoneycomb {

    /**
     * Creates the Honeycomb.
     * @param configuration Global configuration.
     * @param coordinates Grid coordinates in the world.
     */
    public ForestHoneycomb(final WorldConfiguration configuration, final HexagonCoordinates coordinates)
    {
        super(configuration, coordinates, Biome.FOREST, Material.DIRT);

        // Generate some landscape for the Honeycomb.
        final LayeredLandscape layeredLandscape = new LayeredLandscape(BlockFace.UP);
        // The stone layer is added before the dirt layer, and only the dirt layer is kept in a
        // variable, because structures are later anchored to it through atLayer.
        layeredLandscape.addLayer(new NoiseLayer(4, 16, 4.0, 0.01, new Material[]{Material.STONE}));
        final NoiseLayer dirtLayer = new NoiseLayer(16, 32, 4.0, 0.01, new Material[]{Material.DIRT});
        layeredLandscape.addLayer(dirtLayer);

        super.addLandscape(layeredLandscape);

        // Add grass on top.
        super.addLandscapeModification(new TopModification(
            true,
            getYmin() + layeredLandscape.getHeight(),
            Material.GRASS_BLOCK,
            Material.DIRT));

        // Allocate a new random generator for this Honeycomb.
        final Random random = allocateRandom();

        // Some fissures.
        {
            // nextInt(10) yields 0 to 9, so a cell may have no fissures at all.
            final int fissureCount = random.nextInt(10);
            for (int i = 0; i != fissureCount; i++) {
                // The start lies 0 to 19 blocks below getYmin() and the end 0 to 19 above, each
                // clamped to the world limits; for example, with getYmin() of 64 and rolls of 5
                // and 12, the fissure runs from y 59 to y 76.
                final int randomHeight1 = Math.max(MinecraftConstants.WORLD_MIN_Y, getYmin() - random.nextInt(0, 20));
                final int randomHeight2 = Math.min(MinecraftConstants.WORLD_MAX_Y, getYmin() + random.nextInt(0, 20));

                // Each endpoint gets its own random location, so a fissure usually crosses the
                // cell at a slant.
                final Coordinates3D fissure3dFrom = pickRandomLocation(random).withY(randomHeight1);
                final Coordinates3D fissure3dTo = pickRandomLocation(random).withY(randomHeight2);
                // The width is at least 2; with an outer size of 30 it ranges from 2 to 11. An
                // outer size below 3 makes nextInt(0) throw IllegalArgumentException.
                final int randomWidth = 2 + random.nextInt(configuration.getHexagonOuterSize() / 3);
                addLandscapeModification(new Fissure3D(fissure3dFrom, fissure3dTo, randomWidth, Material.AIR));
            }
        }

        final StructureManager structureManager = super.getStructureManager();
        // The three families are registered with 256, 128 and 1 before any structure is added to
        // them.
        structureManager.addStructureFamily(StructureFamily.VEGETATION, 256);
        structureManager.addStructureFamily(StructureFamily.TREE, 128);
        structureManager.addStructureFamily(StructureFamily.CONSTRUCTION, 1);

        // All trees, plants and buildings below share this single support on the dirt layer.
        final StructureSupport groundLayerSupport = layeredLandscape.atLayer(dirtLayer);

        // Tree weights: normal oak and normal birch get 80 each, large oak, tall birch and dark
        // oak get 16, and cherry gets 1.
        structureManager.addStructure(StructureFamily.TREE, ProceduralTreeType.OAK_NORMAL, groundLayerSupport, 80);
        structureManager.addStructure(StructureFamily.TREE, ProceduralTreeType.OAK_LARGE, groundLayerSupport, 16);
        structureManager.addStructure(StructureFamily.TREE, ProceduralTreeType.BIRCH_NORMAL, groundLayerSupport, 80);
        structureManager.addStructure(StructureFamily.TREE, ProceduralTreeType.BIRCH_TALL, groundLayerSupport, 16);
        structureManager.addStructure(StructureFamily.TREE, ProceduralTreeType.DARK_OAK, groundLayerSupport, 16);
        structureManager.addStructure(StructureFamily.TREE, ProceduralTreeType.CHERRY, groundLayerSupport, 1);

        final Decoration[] flowers = Decoration.values(Decoration.Category.FLOWERS);
        // nextInt(0, 2) yields 0 or 1, so at most one randomly chosen flower kind is added.
        final int flowerVarietiesCount = random.nextInt(0, 2);
        for (int i = 0; i != flowerVarietiesCount; i++)
            structureManager.addStructure(StructureFamily.VEGETATION, flowers[random.nextInt(flowers.length)], groundLayerSupport, 1);

        structureManager.addStructure(StructureFamily.VEGETATION, Decoration.SHORT_GRASS, groundLayerSupport, 4);
        structureManager.addStructure(StructureFamily.VEGETATION, Decoration.TALL_GRASS, groundLayerSupport, 4);

        // The buildings are added without a weight argument, unlike the trees and plants.
        structureManager.addStructure(StructureFamily.CONSTRUCTION, StandardSchemas.WELL, groundLayerSupport);
        structureManager.addStructure(StructureFamily.CONSTRUCTION, StandardSchemas.HOUSE, groundLayerSupport);
        structureManager.addStructure(StructureFamily.CONSTRUCTION, StandardSchemas.HOUSE_MODULAR_ENTRANCE, groundLayerSupport);
        structureManager.addStructure(StructureFamily.CONSTRUCTION, StandardSchemas.HOUSE_OUECKILA, groundLayerSupport);

        // Runs only after every registration above, passing this cell and a factor of 1.0f.
        structureManager.computeStructuresPlacement(configuration, this, 1.0f);
    }
}
