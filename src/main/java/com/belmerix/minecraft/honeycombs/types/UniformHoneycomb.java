/*
 * Fills every column of the cell inside a chunk with one material, from the chunk's lowest to its
 * highest build height. It reports the cell's top and bottom as the world's fixed limits for any
 * column. Subclasses supply the biome, border material and fill material through the constructor.
 */
package com.belmerix.minecraft.honeycombs.types;

import com.belmerix.math.Range;
import com.belmerix.minecraft.CoordinatesXZ;
import com.belmerix.minecraft.MinecraftConstants;
import com.belmerix.minecraft.honeycombs.Honeycomb;
import com.belmerix.minecraft.honeycombs.WorldConfiguration;
import com.belmerix.minecraft.honeycombs.geometry.HexagonCoordinates;

import java.util.Collection;

import org.bukkit.Material;
import org.bukkit.block.Biome;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.generator.WorldInfo;

/**
 * Uniform honeycombs are a special honeycomb type composed of a single block made of a single material.
 */
public abstract class UniformHoneycomb extends Honeycomb {

    /**
     * Spans the whole world height; both height queries return its ends whatever column is asked.
     */
    public static final Range.RangeInt ALTITUDES = new Range.RangeInt(MinecraftConstants.WORLD_MIN_Y, MinecraftConstants.WORLD_MAX_Y);

    private final Material material;

    public UniformHoneycomb(WorldConfiguration world, HexagonCoordinates coordinates, Biome biome, Material borderMaterial, Material material) {
        // The border material goes to the base class; only material is used for the fill below.
        super(world, coordinates, biome, borderMaterial);
        this.material = material;
    }

    @Override
    public void generateChunk(Collection<CoordinatesXZ> hexagonFloorInChunk,
                              WorldInfo worldInfo,
                              int chunkX,
                              int chunkZ,
                              ChunkGenerator.ChunkData chunkData) {

        for (CoordinatesXZ coordinatesXZ : hexagonFloorInChunk) {
            // The upper bound is exclusive, matching ChunkData's maximum height. An empty column
            // collection leaves the chunk untouched.
            for (int y = chunkData.getMinHeight(); y != chunkData.getMaxHeight(); y++) {
                chunkData.setBlock(coordinatesXZ.getX(), y, coordinatesXZ.getZ(), this.material);
            }
        }
    }

    @Override
    public int getTopHeight(CoordinatesXZ coordinates) {
        return ALTITUDES.getMax().intValue();
    }

    @Override
    public int getBottomHeight(CoordinatesXZ coordinates, WorldInfo worldInfo) {
        return ALTITUDES.getMin().intValue();
    }
}
