/*
 * Builds the spawn hexagon as a meadow with two noise layers stacked upward: stone mixed with
 * water, then dirt mixed with stone. The top layer is the support for every placed structure. The
 * constructor picks and fixes the portal position first. It then declares the vegetation, tree and
 * construction families and their candidates, and computes placement last. getPortalLocation
 * returns that portal position.
 */
package com.belmerix.minecraft.honeycombs.types;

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

import java.util.Random;

import org.bukkit.Material;
import org.bukkit.block.Biome;
import org.bukkit.block.BlockFace;

public class SpawnHoneycomb extends ParameterizedHoneycomb {

    private final Coordinates3D portalLocation;

    public SpawnHoneycomb(WorldConfiguration configuration, HexagonCoordinates coordinates) {
        super(configuration, coordinates, Biome.MEADOW, Material.STONE);

        LayeredLandscape layeredLandscape = new LayeredLandscape(BlockFace.UP);
        layeredLandscape.addLayer(new NoiseLayer(4, 16, 64.0, 0.01, new Material[]{Material.STONE, Material.WATER}));
        NoiseLayer topLayer = new NoiseLayer(8, 16, 64.0, 0.01, new Material[]{Material.DIRT, Material.STONE});
        layeredLandscape.addLayer(topLayer);

        super.addLandscape(layeredLandscape);

        Random random = allocateRandom();
        // Structures are placed on the surface of the dirt and stone top layer, not on the stone
        // and water layer below it.
        StructureSupport support = layeredLandscape.atLayer(topLayer);

        // The portal is drawn from this hexagon's Random and registered as a fixed structure
        // before any family or candidate is added.
        this.portalLocation = support.pickRandomLocation(random, this);
        super.getStructureManager().addFixedStructure(portalLocation, StandardSchemas.PORTAL);

        StructureManager structureManager = super.getStructureManager();
        // The second argument differs per family: 64 for vegetation, 32 for trees and 1 for
        // constructions.
        structureManager.addStructureFamily(StructureFamily.VEGETATION, 64);
        structureManager.addStructureFamily(StructureFamily.TREE, 32);
        structureManager.addStructureFamily(StructureFamily.CONSTRUCTION, 1);

        // Oak trees and both giant mushrooms are registered as candidates of the tree family, all
        // on the top-layer support.
        structureManager.addStructure(StructureFamily.TREE, ProceduralTreeType.OAK_NORMAL, support);
        structureManager.addStructure(StructureFamily.TREE, ProceduralTreeType.GIANT_RED_MUSHROOM, support);
        structureManager.addStructure(StructureFamily.TREE, ProceduralTreeType.GIANT_BROWN_MUSHROOM, support);
        structureManager.addStructure(StructureFamily.VEGETATION, Decoration.SHORT_GRASS, support);

        structureManager.addStructure(StructureFamily.CONSTRUCTION, StandardSchemas.WELL, support);

        // Placement runs only after every family and candidate is registered, so new registrations
        // must go above this call.
        structureManager.computeStructuresPlacement(configuration, this, 0.01f);
    }

    /**
     * Returns the portal position chosen once in the constructor.
     */
    public Coordinates3D getPortalLocation() {
        return this.portalLocation;
    }
}
