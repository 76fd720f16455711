/*
 * Builds a volcano inside one hexagon. For each floor column of a chunk, it computes a surface
 * height from the horizontal distance to the crater center, fills the column from the world bottom
 * up to that height, and pours lava into the crater. Inside the crater radius the height rises
 * linearly from the center outward, which gives a bowl. Outside it, the height falls off with the
 * squared distance relative to the hexagon size, which gives the flanks. getCoordinatesData
 * repeats the same height formula for one point, so pickRandomLocation can place a location on
 * that surface.
 */
package com.belmerix.minecraft.honeycombs.landscape;

import com.belmerix.math.Geometry;
import com.belmerix.minecraft.Coordinates3D;
import com.belmerix.minecraft.CoordinatesXZ;
import com.belmerix.minecraft.MinecraftConstants;
import com.belmerix.minecraft.honeycombs.Honeycomb;
import com.belmerix.minecraft.honeycombs.WorldConfiguration;
import com.belmerix.minecraft.honeycombs.structures.StructureSupport;
import com.belmerix.minecraft.honeycombs.worldgen.MaterialNoiseGenerator;

import java.util.Collection;
import java.util.Random;

import org.bukkit.Material;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.generator.WorldInfo;
import org.bukkit.util.noise.NoiseGenerator;

public class VolcanoLandscape extends Landscape implements StructureSupport {
    private final int baseHeight;
    /**
     * Peak height added above baseHeight, before the altitude and noise multipliers are applied.
     */
    private final transient int volcanoHeight;
    private final Coordinates3D craterCenter;
    private final int craterRadius;
    /**
     * Kept squared so the per-column crater test can compare against squared distances without a
     * square root.
     */
    private final transient double craterRadiusSquared;
    /**
     * Offset from the world bottom; crater columns whose surface lies below yMin + lavaLevel are
     * topped with lavaType up to that level.
     */
    private final int lavaLevel;
    private final Material lavaType;
    private final MaterialNoiseGenerator craterMaterialGenerator;
    private final MaterialNoiseGenerator volcanoMaterialGenerator;

    /**
     * Carries the surface Y computed for one column, so callers can place things on top of the
     * volcano.
     */
    private static class CoordinatesData {
        public final int volcanoHeightAtThisPoint;

        public CoordinatesData(int volcanoHeightAtThisPoint) {
            this.volcanoHeightAtThisPoint = volcanoHeightAtThisPoint;
        }
    }

    public VolcanoLandscape(int baseHeight,
                            int volcanoHeight,
                            Coordinates3D craterCenter,
                            int craterRadius,
                            int lavaLevel,
                            Material lavaType,
                            MaterialNoiseGenerator craterMaterialGenerator,
                            MaterialNoiseGenerator volcanoMaterialGenerator
    ) {
        this.baseHeight = baseHeight;
        this.volcanoHeight = volcanoHeight;
        this.craterCenter = craterCenter;
        this.craterRadius = craterRadius;
        this.craterRadiusSquared = this.craterRadius * this.craterRadius;
        this.lavaLevel = lavaLevel;
        this.lavaType = lavaType;
        this.craterMaterialGenerator = craterMaterialGenerator;
        this.volcanoMaterialGenerator = volcanoMaterialGenerator;
    }

    @Override
    public int getBorderHeight() {
        return baseHeight;
    }

    @Override
    public void generateChunk(WorldConfiguration configuration, Honeycomb honeycomb, Collection<CoordinatesXZ> hexagonFloorInChunk, int yMin, WorldInfo worldInfo, int chunkX, int chunkZ, ChunkGenerator.ChunkData chunkData) {
        int hexagonOuterSize = configuration.getHexagonOuterSize();
        // Falloff denominator for the flanks, 2·s². With an outer size of 20 it is 800, so a
        // column at squared distance 400 keeps half the height.
        int hexagonSizeSquared = 2 * hexagonOuterSize * hexagonOuterSize;
        int chunkWorldX = chunkX * MinecraftConstants.CHUNK_SIZE_X;
        int chunkWorldZ = chunkZ * MinecraftConstants.CHUNK_SIZE_Z;

        NoiseGenerator noiseGenerator = honeycomb.getNoiseGenerator();

        // Heights are offsets from the world bottom, so they are converted to absolute Y here.
        int baseY = yMin + this.baseHeight;
        int lavaY = yMin + this.lavaLevel;

        CoordinatesXZ center2D = this.craterCenter.getXZ();

        for (CoordinatesXZ chunkXZ : hexagonFloorInChunk) {
            CoordinatesXZ world = new CoordinatesXZ(chunkWorldX + chunkXZ.getX(), chunkWorldZ + chunkXZ.getZ());

            // Compute the height of the volcano base at this point.
            //
            int distanceToCraterCenterSquared2D = Geometry.distanceSquared2D(world, center2D);

            double altitudeMultiplier = honeycomb.computeAltitudeMultiplier(world);
            // Low-frequency noise scaled to ±10 %, so neighbouring columns vary smoothly instead
            // of forming a perfect cone.
            double noiseHeightVariationMultiplier = 1. + 0.1 * noiseGenerator.noise(world.getX() * 0.05, world.getZ() * 0.05);

            // Is it inside the crater ?
            if (distanceToCraterCenterSquared2D <= this.craterRadiusSquared) {
                double distanceToCrater = Math.sqrt(distanceToCraterCenterSquared2D);

                // Linear in distance, so the crater floor is lowest at the center. With radius 10
                // and a distance of 5, this gives 0.5, and with volcanoHeight 40 and both
                // multipliers at 1, the surface is baseY + 20.
                float relativeHeightDueToCraterDistance = (float) (distanceToCrater / this.craterRadius);
                int volcanoHeightAtThisPoint = baseY + (int) (this.volcanoHeight * relativeHeightDueToCraterDistance * altitudeMultiplier * noiseHeightVariationMultiplier);

                // Guards the fill loops below, which count up with != and therefore need the
                // surface at or above baseY. A negative multiplier product ends generation with an
                // exception.
                if (baseY > volcanoHeightAtThisPoint) {
                    throw new RuntimeException(baseY + " > " + volcanoHeightAtThisPoint);
                }

                // Fill the cone of the volcano.
                for (int y = baseY; y != volcanoHeightAtThisPoint; y++) {
                    chunkData.setBlock(chunkXZ.getX(), y, chunkXZ.getZ(), this.craterMaterialGenerator.noise(world.getX(), y, world.getZ()));
                }

                // Fill with lava.
                for (int y = volcanoHeightAtThisPoint; y < lavaY; y++) {
                    // Lava fills only the gap between this column's crater floor and the lava
                    // level; columns already above lavaY get none.
                    chunkData.setBlock(chunkXZ.getX(), y, chunkXZ.getZ(), lavaType);
                }
            } else {
                // Quadratic falloff clamped at 0, so columns beyond √2 times the hexagon outer
                // size stay at baseY.
                float relativeHeightDueToCraterDistance = Math.max(0.F, 1.F - (float) distanceToCraterCenterSquared2D / hexagonSizeSquared);
                // Rounds up, unlike the crater branch which truncates, so any positive fraction
                // still adds at least one block to the flank.
                int volcanoHeightAtThisPoint = baseY + (int) Math.ceil(this.volcanoHeight * relativeHeightDueToCraterDistance * altitudeMultiplier * noiseHeightVariationMultiplier);

                if (baseY > volcanoHeightAtThisPoint) {
                    throw new RuntimeException(baseY + " > " + volcanoHeightAtThisPoint);
                }

                // Fill the cone of the volcano.
                for (int y = baseY; y != volcanoHeightAtThisPoint; y++) {
                    chunkData.setBlock(chunkXZ.getX(), y, chunkXZ.getZ(), this.volcanoMaterialGenerator.noise(world.getX(), y, world.getZ()));
                }
            }

            // Fill the rest.
            for (int y = yMin; y != baseY; y++) {
                // Fills the foundation under the cone for every column. baseHeight is expected to
                // be zero or more so this loop reaches baseY.
                chunkData.setBlock(chunkXZ.getX(), y, chunkXZ.getZ(), volcanoMaterialGenerator.noise(world.getX(), y, world.getZ()));
            }
        }
    }

    @Override
    public int getHeight() {
        return this.volcanoHeight;
    }

    @Override
    @Deprecated
    public Coordinates3D pickRandomLocation(Random random, Honeycomb honeycomb) {
        CoordinatesXZ location = honeycomb.pickRandomLocation(random);
        return location.withY(getCoordinatesData(honeycomb.getConfiguration(), honeycomb, location).volcanoHeightAtThisPoint);
    }

    @Override
    public boolean contains(Honeycomb honeycomb, Coordinates3D coordinates) {
        // Always reports that no coordinate lies in this landscape's structure area.
        return false;
    }

    @Deprecated
    public CoordinatesData getCoordinatesData(WorldConfiguration configuration, Honeycomb honeycomb, CoordinatesXZ world) {
        double altitudeMultiplier = honeycomb.computeAltitudeMultiplier(world);

        NoiseGenerator noiseGenerator = honeycomb.getNoiseGenerator();
        double noiseHeightVariationMultiplier = 1. + 0.1 * noiseGenerator.noise(world.getX() * 0.05, world.getZ() * 0.05);

        int baseY = honeycomb.getYmin() + this.baseHeight;
        int hexagonOuterSize = configuration.getHexagonOuterSize();
        int hexagonSizeSquared = 2 * hexagonOuterSize * hexagonOuterSize;
        int volcanoHeightAtThisPoint;

        // Compute the height of the volcano base at this point.
        //
        int distanceToCraterCenterSquared2D = Geometry.distanceSquared2D(world, this.craterCenter.getXZ());

        // Is it inside the crater ?
        if (distanceToCraterCenterSquared2D <= this.craterRadiusSquared) {
            double distanceToCrater = Math.sqrt(distanceToCraterCenterSquared2D);
            float relativeHeightDueToCraterDistance = (float) (distanceToCrater / this.craterRadius);

            volcanoHeightAtThisPoint = baseY + (int) (this.volcanoHeight * relativeHeightDueToCraterDistance * altitudeMultiplier * noiseHeightVariationMultiplier);

            if (baseY > volcanoHeightAtThisPoint) {
                throw new RuntimeException(baseY + " > " + volcanoHeightAtThisPoint);
            }
        } else {
            float relativeHeightDueToCraterDistance = Math.max(0.F, 1.F - (float) distanceToCraterCenterSquared2D / hexagonSizeSquared);

            volcanoHeightAtThisPoint = baseY + (int) Math.ceil(this.volcanoHeight * relativeHeightDueToCraterDistance * altitudeMultiplier * noiseHeightVariationMultiplier);

            if (baseY > volcanoHeightAtThisPoint) {
                throw new RuntimeException(baseY + " > " + volcanoHeightAtThisPoint);
            }
        }

        return new CoordinatesData(volcanoHeightAtThisPoint);
    }
}
