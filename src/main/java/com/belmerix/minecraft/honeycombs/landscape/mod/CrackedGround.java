/*
 * Breaks the solid ground in a disc into Voronoi-like cells. The constructor scatters random seed
 * points around the center. For each column inside the radius, apply finds the nearest seed and
 * the nearest midpoint between that seed and any other seed. Columns farther than the width from
 * that midpoint have every non-air block replaced, while columns near a cell boundary keep their
 * blocks and show as cracks.
 */
package com.belmerix.minecraft.honeycombs.landscape.mod;

import com.belmerix.math.Geometry;
import com.belmerix.minecraft.CoordinatesXZ;
import com.belmerix.minecraft.MinecraftConstants;
import com.belmerix.minecraft.honeycombs.Honeycomb;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;

import org.bukkit.Material;
import org.bukkit.block.data.BlockData;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.generator.WorldInfo;

@Deprecated
public class CrackedGround extends LandscapeModification {
    private final Material material;
    private final CoordinatesXZ center;
    private final int radius;
    private final double intensity;
    private final int width;
    private final List<CoordinatesXZ> points = new ArrayList<>();

    public CrackedGround(Random random, Material material, CoordinatesXZ center, int radius, double intensity, int width) {
        this.material = material;
        this.center = center;
        this.radius = radius;
        this.intensity = intensity;
        this.width = width;

        // Seed count scales with the disc area. With intensity 0.01 and radius 10, π·100·0.01 ≈
        // 3.14, which rounds up to 4, plus one, so 5 points. The +1 ensures at least one seed.
        int numberOfPoints = 1 + (int) Math.ceil(this.intensity * this.radius * this.radius * Math.PI);
        for (int i = 0; i != numberOfPoints; i++) {
            // nextInt(origin, bound) excludes the bound, so offsets run from -radius to radius-1.
            // A radius of 0 makes the call throw IllegalArgumentException.
            CoordinatesXZ point = new CoordinatesXZ(center.getX() + random.nextInt(-this.radius, this.radius), center.getZ() + random.nextInt(-this.radius, this.radius));
            this.points.add(point);
        }
    }

    /**
     * Linear scan over all seeds; on equal distances the earlier seed wins. The constructor always
     * adds at least one seed, so a result is returned for every input.
     */
    private CoordinatesXZ findNearestVoronoiPoint(CoordinatesXZ coordinates) {
        CoordinatesXZ nearestPoint = null;
        double minDistanceSquared = Double.MAX_VALUE;

        for (CoordinatesXZ candidate : this.points) {
            double distanceSquared = Geometry.distanceSquared2D(coordinates, candidate);
            if (distanceSquared < minDistanceSquared) {
                nearestPoint = candidate;
                minDistanceSquared = distanceSquared;
            }
        }

        return nearestPoint;
    }

    /**
     * Approximates the distance to the cell border by the distance to the nearest midpoint between
     * the owning seed and each other seed. With only one seed, the minimum stays at
     * Double.MAX_VALUE and every column counts as far from an edge.
     */
    private double calculateDistanceToVoronoiEdge(CoordinatesXZ nearest, CoordinatesXZ coordinates) {
        double minDistanceSquared = Double.MAX_VALUE;

        for (CoordinatesXZ point : this.points) {
            // Compares by reference, so a second seed at the same position counts as a separate
            // point, and its midpoint coincides with the nearest seed.
            if (point != nearest) {
                // Distance to the midpoint between the nearest point and this point
                double midX = (nearest.getX() + point.getX()) / 2.0;
                double midZ = (nearest.getZ() + point.getZ()) / 2.0;
                double distanceSquared = ((coordinates.getX() - midX) * (coordinates.getX() - midX) + (coordinates.getZ() - midZ) * (coordinates.getZ() - midZ));
                if (distanceSquared < minDistanceSquared) {
                    minDistanceSquared = distanceSquared;
                }

            }
        }

        return Math.sqrt(minDistanceSquared);
    }

    @Override
    public void apply(Honeycomb honeycomb, Collection<CoordinatesXZ> hexagonFloorInChunk, WorldInfo worldInfo, int chunkX, int chunkZ, ChunkGenerator.ChunkData chunkData) {
        for (CoordinatesXZ chunkXZ : hexagonFloorInChunk) {
            CoordinatesXZ worldXZ = chunkXZ.fromChunkCoordinates(chunkX, chunkZ);
            // The squared-radius test limits the effect to a disc; columns outside it cost no
            // Voronoi search.
            if (Geometry.distanceSquared2D(this.center, worldXZ) <= this.radius * this.radius) {
                CoordinatesXZ nearestPoint = findNearestVoronoiPoint(worldXZ);

                double distanceToEdge = calculateDistanceToVoronoiEdge(nearestPoint, worldXZ);
                if (distanceToEdge > this.width) {
                    // Rewrites the whole column from the honeycomb bottom to the top of the world,
                    // but only over solid blocks, so air pockets and the sky stay empty.
                    for (int y = honeycomb.getYmin(); y != MinecraftConstants.WORLD_MAX_Y; y++) {
                        BlockData blockData = chunkData.getBlockData(chunkXZ.getX(), y, chunkXZ.getZ());
                        if (blockData.getMaterial() != Material.AIR) {
                            chunkData.setBlock(chunkXZ.getX(), y, chunkXZ.getZ(), this.material);
                        }
                    }
                }
            }
        }
    }
}
