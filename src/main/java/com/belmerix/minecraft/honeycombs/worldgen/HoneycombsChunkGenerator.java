/*
 * Builds the terrain of a world laid out as a grid of hexagons, one chunk at a time. For each
 * chunk, the chunk's block columns are grouped by the hexagon they fall in. Each hexagon's
 * configured honeycomb fills its own part of the floor. Then, only when the configured border size
 * is positive, a second pass over the same groups raises border columns and lays a layer of border
 * material under the floor. Floors for every hexagon are written before any border, so border
 * blocks overwrite floor blocks wherever they share a position. Spawn is fixed, and biomes come
 * from one provider built from the same configuration.
 */
package com.belmerix.minecraft.honeycombs.worldgen;

import com.belmerix.minecraft.CoordinatesXZ;
import com.belmerix.minecraft.MinecraftConstants;
import com.belmerix.minecraft.MinecraftPluginRuntimeException;
import com.belmerix.minecraft.honeycombs.Honeycomb;
import com.belmerix.minecraft.honeycombs.WorldConfiguration;
import com.belmerix.minecraft.honeycombs.geometry.HexagonCoordinates;
import com.belmerix.minecraft.honeycombs.geometry.HexagonGeometry;

import java.util.Collection;
import java.util.Map;
import java.util.Random;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.generator.BiomeProvider;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.generator.WorldInfo;

public class HoneycombsChunkGenerator extends ChunkGenerator {

    private final WorldConfiguration configuration;
    private final HoneycombsBiomeGenerator biomeProvider;

    public HoneycombsChunkGenerator(WorldConfiguration configuration) {
        this.configuration = configuration;
        // Created once per generator; getDefaultBiomeProvider hands back this same instance for
        // every world info.
        this.biomeProvider = new HoneycombsBiomeGenerator(configuration);
    }

    @Override
    public Location getFixedSpawnLocation(World world, Random random) {
        // Spawn is always column 0,0 at the top world height constant, whatever terrain is
        // generated there.
        return new Location(world, 0.0, MinecraftConstants.WORLD_MAX_Y, 0.0);
    }

    @Override
    public BiomeProvider getDefaultBiomeProvider(WorldInfo worldInfo) {
        return biomeProvider;
    }

    @Override
    public void generateSurface(WorldInfo worldInfo, Random random, int chunkX, int chunkZ, ChunkData chunkData) {

        final int size = configuration.getHexagonOuterSize();
        // Converts chunk indices to world block coordinates of the chunk's corner, e.g. with
        // 16-block chunks chunkX 3 gives x 48; generateBorder needs these to localise border
        // blocks.
        final int worldChunkX = chunkX * MinecraftConstants.CHUNK_SIZE_X;
        final int worldChunkZ = chunkZ * MinecraftConstants.CHUNK_SIZE_Z;

        // Maps each hexagon touching this chunk to the chunk-local XZ columns it covers; both
        // passes below iterate this same map.
        final Map<HexagonCoordinates, Collection<CoordinatesXZ>> chunkBlocksByHexagon = HexagonGeometry.mapChunkBlocksToHexagons(
            size, chunkX, chunkZ
        );

        // Generate the hexagons floor
        for (Map.Entry<HexagonCoordinates, Collection<CoordinatesXZ>> entry : chunkBlocksByHexagon.entrySet()) {

            final HexagonCoordinates coordinates = entry.getKey();
            // The same honeycomb is loaded again by generateBorder for the border pass.
            final Honeycomb honeycomb = configuration.loadHoneycomb(coordinates);
            final Collection<CoordinatesXZ> hexagonFloor = entry.getValue();

            honeycomb.generateChunk(hexagonFloor, worldInfo, chunkX, chunkZ, chunkData);
        }

        // A border size of zero or less skips the whole border pass, leaving only floors.
        if(configuration.getBorderSize() > 0) {
            // Generate the borders
            for (Map.Entry<HexagonCoordinates, Collection<CoordinatesXZ>> entry : chunkBlocksByHexagon.entrySet()) {

                final HexagonCoordinates coordinates = entry.getKey();
                final Collection<CoordinatesXZ> hexagonCoordinates = entry.getValue();

                generateBorder(chunkData, worldChunkX, worldChunkZ, coordinates, hexagonCoordinates);
            }
        }
    }

    /**
     * Border blocks come from the honeycomb in world coordinates. Each is shifted into chunk-local
     * coordinates, and those outside this chunk are dropped. Every kept column is filled from the
     * honeycomb's Ymin up to, but excluding, its border Y plus the configured elevation.
     */
    private void generateBorder(ChunkData chunkData, int worldChunkX, int worldChunkZ, HexagonCoordinates coordinates, Collection<CoordinatesXZ> hexagonCoordinates) {

        final Honeycomb honeycomb = configuration.loadHoneycomb(coordinates);
        final Material borderMaterial = honeycomb.getBorderMaterial();

        // A null border material means neither border columns nor the under-floor layer are placed
        // for this hexagon.
        if (borderMaterial != null) {

            // Generate hexagon border
            for (CoordinatesXZ borderXZ : honeycomb.getHexagonBorderBlocks()) {

                // E.g. with the chunk starting at x 48, a border block at world x 50 becomes 2 and
                // is kept, while x 70 becomes 22 and is skipped.
                final int xInChunk = borderXZ.getX() - worldChunkX;
                final int zInChunk = borderXZ.getZ() - worldChunkZ;

                if (xInChunk >= 0 && xInChunk < MinecraftConstants.CHUNK_SIZE_X && zInChunk >= 0 && zInChunk < MinecraftConstants.CHUNK_SIZE_Z) {

                    final int yMin = honeycomb.getYmin();
                    final int yMax = honeycomb.getBorderY() + configuration.getBorderElevation();

                    // The loop below stops only when y equals yMax, so an inverted range is
                    // rejected here with an exception; equal bounds simply place nothing.
                    if (yMin > yMax) {
                        throw new MinecraftPluginRuntimeException(
                            "Invalid border computation for class %s : %d > %d",
                            honeycomb.getClass().getSimpleName(), yMin, yMax);
                    }

                    // The upper bound is exclusive: yMin 60 and yMax 64 fill y 60 to 63.
                    for (int y = yMin; y != yMax; y++) {
                        chunkData.setBlock(xInChunk, y, zInChunk, borderMaterial);
                    }
                }
            }

            // Add a layer of border material below the hexagon floor
            final int belowBorder = honeycomb.getYmin() - 1;
            // The layer one block under Ymin is written only if it is not below the world's
            // minimum height.
            if (belowBorder >= MinecraftConstants.WORLD_MIN_Y) {
                for (CoordinatesXZ borderXZ : hexagonCoordinates) {
                    // These coordinates are already chunk-local, as produced by
                    // mapChunkBlocksToHexagons, so they are passed straight to setBlock.
                    chunkData.setBlock(borderXZ.getX(), belowBorder, borderXZ.getZ(), borderMaterial);
                }
            }
        }
    }
}
