/*
 * Builds a swamp-biome honeycomb on a stone base. The constructor stacks a stone noise layer and a
 * dirt noise layer into one landscape, then adds a podzol-over-dirt top modification and caves. It
 * registers tree, vegetation and construction structures, all on the dirt layer. Every structure
 * shares one support taken from that layer, and placement is computed only at the end, once every
 * family and structure is registered. The number of flower kinds varies per instance and is drawn
 * from the random source obtained from the superclass.
 */
package com.belmerix.minecraft.honeycombs.types.std;

import com.belmerix.minecraft.MinecraftConstants;
import com.belmerix.minecraft.honeycombs.WorldConfiguration;
import com.belmerix.minecraft.honeycombs.geometry.HexagonCoordinates;
import com.belmerix.minecraft.honeycombs.landscape.LayeredLandscape;
import com.belmerix.minecraft.honeycombs.landscape.NoiseLayer;
import com.belmerix.minecraft.honeycombs.landscape.mod.Caves;
import com.belmerix.minecraft.honeycombs.landscape.mod.TopModification;
import com.belmerix.minecraft.honeycombs.landscape.mod.Volumes;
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
 * Standard honeycomb, with swamp vegetation.
 */
public class SwampHoneycomb extends ParameterizedHoneycomb {

    public SwampHoneycomb( WorldConfiguration configuration, HexagonCoordinates coordinates ) {
        super( configuration, coordinates, Biome.SWAMP, Material.STONE );

        final LayeredLandscape layeredLandscape = new LayeredLandscape( BlockFace.UP );
        layeredLandscape.addLayer( new NoiseLayer( 4, 16, 2.0, 0.005, new Material[] { Material.STONE } ) );
        // Kept in its own variable because the structure support built by the atLayer call below
        // must come from this exact layer instance.
        final NoiseLayer dirtLayer = new NoiseLayer( 16, 32, 2.0, 0.005, new Material[] { Material.DIRT } );
        layeredLandscape.addLayer( dirtLayer );
        super.addLandscape( layeredLandscape );

        super.addLandscapeModification( new TopModification( true, MinecraftConstants.WORLD_MAX_Y, Material.PODZOL, Material.DIRT ) );
        final Volumes caves = new Caves( 4, 21 );
        super.addLandscapeModification( caves );

        // Obtained before any structure is added; here it only decides how many flowers are added
        // and which kinds.
        final Random random = allocateRandom();
        // add all kind of trees
        final StructureManager structureManager = super.getStructureManager();
        structureManager.addStructureFamily( StructureFamily.VEGETATION, 1024 );
        structureManager.addStructureFamily( StructureFamily.TREE, 512 );
        structureManager.addStructureFamily( StructureFamily.CONSTRUCTION, 1 );
        // One support serves every tree, plant and building below, so all of them are anchored to
        // the dirt layer rather than the stone one.
        final StructureSupport support = layeredLandscape.atLayer( dirtLayer );
        structureManager.addStructure( StructureFamily.TREE, ProceduralTreeType.OAK_SWAMP, support, 8 );
        structureManager.addStructure( StructureFamily.TREE, ProceduralTreeType.JUNGLE_SMALL, support, 8 );
        structureManager.addStructure( StructureFamily.TREE, ProceduralTreeType.JUNGLE_LARGE, support, 2 );
        structureManager.addStructure( StructureFamily.TREE, ProceduralTreeType.GIANT_RED_MUSHROOM, support, 1 );
        structureManager.addStructure( StructureFamily.TREE, ProceduralTreeType.JUNGLE_LARGE_VINES, support, 1 );
        final Decoration[] flowers = Decoration.values( Decoration.Category.FLOWERS );
        // nextInt(0, 4) yields 0 to 3, and the loop counts down to zero, so it adds that many
        // flowers; for example, a draw of 2 gives two passes. Kinds are picked with replacement,
        // so the same flower can be added twice. The FLOWERS category must be non-empty whenever
        // the count is above zero, because nextInt(0) throws.
        for ( int i = random.nextInt( 0, 4 ) ; i != 0 ; --i )
            structureManager.addStructure( StructureFamily.VEGETATION, flowers[random.nextInt( flowers.length )], support, 1 );
        structureManager.addStructure( StructureFamily.VEGETATION, Decoration.SHORT_GRASS, support, 8 );
        structureManager.addStructure( StructureFamily.VEGETATION, Decoration.TALL_GRASS, support, 8 );
        structureManager.addStructure( StructureFamily.VEGETATION, Decoration.TWISTING_VINES, support, 4 );
        structureManager.addStructure( StructureFamily.VEGETATION, Decoration.BROWN_MUSHROOM, support, 4 );
        structureManager.addStructure( StructureFamily.VEGETATION, Decoration.RED_MUSHROOM, support, 4 );
        // Unlike the trees and plants above, the construction entries are added without an integer
        // argument.
        structureManager.addStructure( StructureFamily.CONSTRUCTION, StandardSchemas.WELL, support );
        structureManager.addStructure( StructureFamily.CONSTRUCTION, StandardSchemas.HOUSE, support );
        structureManager.addStructure( StructureFamily.CONSTRUCTION, StandardSchemas.HOUSE_MODULAR_ENTRANCE, support );
        structureManager.addStructure( StructureFamily.CONSTRUCTION, StandardSchemas.HOUSE_OUECKILA, support );
        // Runs last so that placement sees every family and structure registered above; this
        // honeycomb and the 0.5f value are passed along with the world configuration.
        structureManager.computeStructuresPlacement( configuration, this, 0.5f );
    }
}
