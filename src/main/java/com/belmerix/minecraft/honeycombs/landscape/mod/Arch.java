/*
 * Generates an arched band of blocks between two points. The constructor derives a midpoint and an
 * inner and outer squared radius from the horizontal span and the band width. apply then keeps,
 * for each column of the chunk, the blocks from the lower endpoint's Y upward that lie in that
 * spherical shell and within the band width of the from-to line seen from above.
 */
package com.belmerix.minecraft.honeycombs.landscape.mod;

import com.belmerix.math.Geometry;
import com.belmerix.minecraft.Coordinates3D;
import com.belmerix.minecraft.CoordinatesXZ;
import com.belmerix.minecraft.MinecraftConstants;
import com.belmerix.minecraft.honeycombs.Honeycomb;
import com.belmerix.minecraft.honeycombs.worldgen.MaterialNoiseGenerator;

import java.util.Collection;

import org.bukkit.Material;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.generator.WorldInfo;

public class Arch extends LandscapeModification {
    private final MaterialNoiseGenerator materialNoiseGenerator;
    private final Coordinates3D from;
    private final Coordinates3D to;
    private final int rainbowWidth;
    private final transient Coordinates3D center;
    private final transient int minRadiusSquared;
    private final transient int maxRadiusSquared;

    public Arch(MaterialNoiseGenerator materialNoiseGenerator, Coordinates3D from, Coordinates3D to, int rainbowWidth) {
        this.materialNoiseGenerator = materialNoiseGenerator;
        this.from = from;
        this.to = to;
        this.rainbowWidth = rainbowWidth;

        // Midpoint with integer division, so odd sums round toward zero.
        center = new Coordinates3D(
                (this.from.getX() + this.to.getX()) / 2,
                (this.from.getY() + this.to.getY()) / 2,
                (this.from.getZ() + this.to.getZ()) / 2);

        Coordinates3D finalVector = to.subtract(from);
        // The span is the larger of the X and Z extents, not the Euclidean length, and Y
        // differences are ignored. From (0,64,0) to (20,64,0), the span is 20, the radius is 10
        // and, with width 4, the half width is 2.
        int length = org.joml.Math.max(Math.abs(finalVector.getX()), Math.abs(finalVector.getZ()));
        int rainbowRadius = length / 2;
        int halfRainbowWidth = this.rainbowWidth / 2;

        // With the example above, this gives 64 and 144, so blocks between 8 and 12 blocks from
        // the center form the arch.
        this.minRadiusSquared = (rainbowRadius - halfRainbowWidth) * (rainbowRadius - halfRainbowWidth);
        this.maxRadiusSquared = (rainbowRadius + halfRainbowWidth) * (rainbowRadius + halfRainbowWidth);

    }

    @Override
    public void apply(Honeycomb honeycomb, Collection<CoordinatesXZ> hexagonFloorInChunk, WorldInfo worldInfo, int chunkX, int chunkZ, ChunkGenerator.ChunkData chunkData) {
        // Starts at the lower endpoint, so only the upper half of the shell is drawn, which
        // produces an arch rather than a ring. The upper bound is exclusive.
        int yMin = org.joml.Math.min(this.from.getY(), this.to.getY()),
                yMax = MinecraftConstants.WORLD_MAX_Y;

        for (CoordinatesXZ chunk2d : hexagonFloorInChunk) {
            CoordinatesXZ world2d = chunk2d.fromChunkCoordinates(chunkX, chunkZ);

            for (int y = yMin; y != yMax; y++) {
                Coordinates3D coordinates = world2d.withY(y);

                double distanceSquared = Geometry.distanceSquared3D(center, coordinates);
                // The 3D shell test selects the curved band, and the 2D line test keeps it to a
                // strip along the from-to direction. For (10,74,0) in the example, the squared
                // distance is 100 and the line distance is 0, so a block is placed.
                if (distanceSquared >= minRadiusSquared && distanceSquared <= maxRadiusSquared) {
                    double distanceFromPointToLine2D = Geometry.distanceFromPointToLine2D(coordinates.getXZ(), from.getXZ(), to.getXZ());
                    // Uses the full width here, while the shell uses half the width on each side.
                    if (distanceFromPointToLine2D <= rainbowWidth) {
                        Material material =materialNoiseGenerator.noise(coordinates.getX(), coordinates.getY(), coordinates.getZ());
                        chunkData.setBlock(chunk2d.getX(), y, chunk2d.getZ(), material);
                    }
                }
            }
        }

    }

    @Override
    public boolean contains(Coordinates3D coordinates) {
        return super.contains(coordinates);
    }
}
